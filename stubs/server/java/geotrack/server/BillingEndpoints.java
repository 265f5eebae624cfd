package geotrack.server;

/**
 * Part of the stand-in of the fleet back end: the billing endpoints.
 */
final class BillingEndpoints {

    private BillingEndpoints() {
    }

    static void register(FleetServer server) {
    }
}
