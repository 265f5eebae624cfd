package geotrack.server;

/**
 * Part of the stand-in of the fleet back end: the report endpoints.
 */
final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(FleetServer server) {
    }
}
