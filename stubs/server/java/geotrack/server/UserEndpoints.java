package geotrack.server;

/**
 * Part of the stand-in of the fleet back end: the user endpoints.
 */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(FleetServer server) {
    }
}
