package geotrack.server;

import com.google.gson.JsonObject;

import static geotrack.server.Store.fail;

/**
 * Part of the stand-in of the fleet back end: registers the endpoints, grouped by area, on a
 * server.
 */
final class Endpoints {

    /** An endpoint for a signed-in user: gets the user that the request's user_name and hash_key name. */
    interface UserHandler {
        JsonObject handle(FleetServer.Request request, JsonObject user);
    }

    private Endpoints() {
    }

    static void register(FleetServer server) {
        AccountEndpoints.register(server);
        DashboardEndpoints.register(server);
        LiveEndpoints.register(server);
        ReportEndpoints.register(server);
        AlertEndpoints.register(server);
        GeofenceEndpoints.register(server);
        UserEndpoints.register(server);
        BillingEndpoints.register(server);
    }

    /** Runs the handler for the user that user_name and hash_key name; fails without one. */
    static FleetServer.Handler signedIn(Store store, UserHandler handler) {
        return request -> {
            JsonObject user = store.user(request);
            if (user == null) return fail("Invalid user name or hash key, please sign in again");
            return handler.handle(request, user);
        };
    }
}
