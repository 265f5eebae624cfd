package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.DATE_TIME;
import static geotrack.server.Store.TIME;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.text;

/**
 * Part of the stand-in of the fleet back end: the geofence endpoints. A geofence belongs to the
 * user who drew it and holds its polygon corners ("points") and the vehicles it watches, each
 * with its check type ("0" in, "1" out, "2" both), its valid range (day offset and time, as all
 * stored times), its overstay value and, for geofences made in the app, its time_override ("true"
 * when the date restriction was ticked).
 */
final class GeofenceEndpoints {

    private GeofenceEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        // The names of the user's geofences (the search screen's spinner).
        server.on("geofence.php", "geofence_list", signedIn(store, (request, user) -> {
            JsonArray list = new JsonArray();
            for (JsonObject geofence : owned(store, request, user)) {
                JsonObject datum = new JsonObject();
                datum.addProperty("geofence_id", text(geofence, "geofence_id"));
                datum.addProperty("geofence_name", text(geofence, "geofence_name"));
                list.add(datum);
            }
            return ok(list.size() + " geofences found", list);
        }));

        // Search: the user's geofences, only the one of geofence_id when given, only those that
        // watch one of the vehicles of device_id (a comma-separated list) when given.
        server.on("geofencing_result_final.php", "geofence_search_advanced", signedIn(store, (request, user) -> {
            String geofenceId = request.get("geofence_id");
            String deviceIds = "," + request.get("device_id") + ",";
            JsonArray list = new JsonArray();
            for (JsonObject geofence : owned(store, request, user)) {
                if (!geofenceId.isEmpty() && !text(geofence, "geofence_id").equals(geofenceId)) continue;
                if (!request.get("device_id").isEmpty() && !watchesAny(geofence, deviceIds)) continue;
                JsonObject datum = new JsonObject();
                datum.addProperty("geofence_id", text(geofence, "geofence_id"));
                datum.addProperty("geofence_name", text(geofence, "geofence_name"));
                list.add(datum);
            }
            if (list.size() == 0) return fail("No geofence found");
            return ok(list.size() + " geofences found", list);
        }));

        // The vehicles that a geofence watches, with their valid range and check type.
        server.on("geofencing_result_final.php", "view_geofence_data", signedIn(store, (request, user) -> {
            JsonObject geofence = store.find("geofences", "geofence_id", request.get("geofence_id"));
            if (geofence == null) return fail("No geofence found");
            JsonArray list = new JsonArray();
            for (JsonElement e : geofence.getAsJsonArray("vehicles")) {
                JsonObject watch = e.getAsJsonObject();
                JsonObject vehicle = store.find("vehicles", "device_id", text(watch, "device_id"));
                JsonObject datum = new JsonObject();
                datum.addProperty("geofence_id", text(geofence, "geofence_id"));
                datum.addProperty("geofence_name", text(geofence, "geofence_name"));
                datum.addProperty("registration_no", text(vehicle, "registration_no"));
                datum.addProperty("start_date", at(watch, "start").format(DATE_TIME));
                datum.addProperty("end_date", at(watch, "end").format(DATE_TIME));
                datum.addProperty("check_type", text(watch, "check_type"));
                list.add(datum);
            }
            if (list.size() == 0) return fail("No vehicle found in this geofence");
            return ok(list.size() + " vehicles found", list);
        }));

        // The corners of a geofence in order: st_x the latitude, st_y the longitude.
        server.on("geofencing_result.php", "vehicle_geofence", signedIn(store, (request, user) -> {
            JsonObject geofence = store.find("geofences", "geofence_id", request.get("geofencedevice_id"));
            if (geofence == null) return fail("No geofence found");
            JsonArray list = new JsonArray();
            for (JsonElement e : geofence.getAsJsonArray("points")) {
                JsonObject datum = new JsonObject();
                datum.addProperty("st_x", text(e.getAsJsonObject(), "lat"));
                datum.addProperty("st_y", text(e.getAsJsonObject(), "lng"));
                list.add(datum);
            }
            return ok(list.size() + " points found", list);
        }));

        // Creates a geofence: geofence_data is "lat lng,lat lng,...", closed by repeating the first
        // corner; each vehicle of device_id gets check_type, start_date..end_date and overstay_value.
        server.on("geofencing_result.php", "add", signedIn(store, (request, user) -> {
            String name = request.get("geofence_name").trim();
            if (name.isEmpty()) return fail("Please enter the geofence name");
            JsonArray points = new JsonArray();
            for (String corner : request.get("geofence_data").split(",")) {
                if (corner.trim().isEmpty()) continue;
                String[] latLng = corner.trim().split("\\s+");
                JsonObject point = new JsonObject();
                point.addProperty("lat", Double.parseDouble(latLng[0]));
                point.addProperty("lng", Double.parseDouble(latLng[1]));
                points.add(point);
            }
            if (points.size() > 1 && points.get(0).equals(points.get(points.size() - 1))) points.remove(points.size() - 1);
            if (points.size() == 0) return fail("Please draw the geofence");
            List<JsonObject> vehicles = DashboardEndpoints.visible(store, request, user);
            if (request.get("device_id").isEmpty() || vehicles.isEmpty()) return fail("Please select a vehicle");
            LocalDateTime start = Store.at(request.get("start_date"), "");
            LocalDateTime end = Store.at(request.get("end_date"), "");
            JsonArray watches = new JsonArray();
            for (JsonObject vehicle : vehicles) {
                JsonObject watch = new JsonObject();
                watch.addProperty("device_id", text(vehicle, "device_id"));
                watch.addProperty("check_type", request.get("check_type"));
                watch.addProperty("start_day", ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate()));
                watch.addProperty("start_time", start.format(TIME));
                watch.addProperty("end_day", ChronoUnit.DAYS.between(LocalDate.now(), end.toLocalDate()));
                watch.addProperty("end_time", end.format(TIME));
                watch.addProperty("overstay_value", request.get("overstay_value"));
                watch.addProperty("time_override", request.get("time_override"));
                watches.add(watch);
            }
            JsonObject geofence = new JsonObject();
            geofence.addProperty("geofence_name", name);
            geofence.addProperty("user_id", text(user, "user_id"));
            geofence.addProperty("geofence_type", request.get("geofence_type"));
            geofence.add("points", points);
            geofence.add("vehicles", watches);
            store.add("geofences", "geofence_id", geofence);
            return ok("Geofence created successfully", null);
        }));
    }

    /** The geofences of user_id when given, else of the signed-in user, in data file order. */
    private static List<JsonObject> owned(Store store, FleetServer.Request request, JsonObject user) {
        String owner = request.get("user_id").isEmpty() ? text(user, "user_id") : request.get("user_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("geofences")) {
            if (text(e.getAsJsonObject(), "user_id").equals(owner)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** Whether the geofence watches one of the vehicles of ",id,id,". */
    private static boolean watchesAny(JsonObject geofence, String deviceIds) {
        for (JsonElement e : geofence.getAsJsonArray("vehicles")) {
            if (deviceIds.contains("," + text(e.getAsJsonObject(), "device_id") + ",")) return true;
        }
        return false;
    }

    /** The start or end of a watch: today plus its "_day" offset, at its "_time". */
    private static LocalDateTime at(JsonObject watch, String prefix) {
        return LocalDate.now().plusDays(watch.get(prefix + "_day").getAsInt())
                .atTime(java.time.LocalTime.parse(text(watch, prefix + "_time")));
    }
}
