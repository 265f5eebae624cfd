package geotrack.server;

/**
 * Part of the stand-in of the fleet back end: the live endpoints.
 */
final class LiveEndpoints {

    private LiveEndpoints() {
    }

    static void register(FleetServer server) {
    }
}
