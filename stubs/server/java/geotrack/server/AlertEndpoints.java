package geotrack.server;

/**
 * Part of the stand-in of the fleet back end: the alert endpoints.
 */
final class AlertEndpoints {

    private AlertEndpoints() {
    }

    static void register(FleetServer server) {
    }
}
