package geotrack.server;

/**
 * Part of the stand-in of the fleet back end: the geofence endpoints.
 */
final class GeofenceEndpoints {

    private GeofenceEndpoints() {
    }

    static void register(FleetServer server) {
    }
}
