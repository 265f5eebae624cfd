package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.DATE_TIME;
import static geotrack.server.Store.TIME;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.text;
import static geotrack.server.Store.when;

/**
 * Part of the stand-in of the fleet back end: the alert endpoints: the alerts raised for vehicles
 * in a time range (the details screen's alert tab and the alerts report), the alert types, the
 * alert types assigned to a user's vehicles with their channels, days and times (list, assign,
 * delete, the per-type notification settings) and the user's app notifications.
 * An assignment's "active_days" is "0" followed by one flag per day from Sunday back to Monday
 * (index 1 Sunday ... index 7 Monday), as the app reads it.
 */
final class AlertEndpoints {

    private static final String PATH = "user_alert_permissions_result.php";

    private AlertEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        // The alerts of the chosen vehicles (device_id: one id or a comma-separated list) between
        // date_from time_picker_from and date_to time_picker_to, of the chosen types (alert_type_id:
        // a comma-separated list, empty for all): one row per vehicle, its alerts in time order
        // (empty when it has none). Nothing in the range at all is "no alerts".
        server.on("report_alert_result.php", "report_alert_json", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = DashboardEndpoints.visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            LocalDateTime from = Store.at(request.get("date_from"), request.get("time_picker_from"));
            LocalDateTime to = Store.at(request.get("date_to"),
                    request.get("time_picker_to").isEmpty() ? "23:59:59" : request.get("time_picker_to"));
            String types = request.get("alert_type_id");
            JsonArray rows = new JsonArray();
            int found = 0;
            for (JsonObject vehicle : vehicles) {
                List<JsonObject> alerts = new ArrayList<>();
                for (JsonElement e : store.list("alerts")) {
                    JsonObject alert = e.getAsJsonObject();
                    LocalDateTime at = when(alert);
                    if (text(alert, "device_id").equals(text(vehicle, "device_id")) && !at.isBefore(from) && !at.isAfter(to)
                            && (types.isEmpty() || ("," + types + ",").contains("," + text(alert, "alert_type_id") + ","))) {
                        alerts.add(alert);
                    }
                }
                alerts.sort((a, b) -> when(a).compareTo(when(b)));
                JsonArray children = new JsonArray();
                for (JsonObject alert : alerts) {
                    JsonObject child = new JsonObject();
                    child.addProperty("alert_type_name", typeName(store, text(alert, "alert_type_id")));
                    child.addProperty("alert_location", text(alert, "place"));
                    child.addProperty("alert_time", when(alert).format(DATE_TIME));
                    children.add(child);
                }
                found += alerts.size();
                JsonObject row = new JsonObject();
                row.addProperty("device_id", text(vehicle, "device_id"));
                row.addProperty("registration_no", text(vehicle, "registration_no"));
                row.add("alertchild_data", children);
                rows.add(row);
            }
            if (found == 0) return fail("No alerts found");
            JsonObject data = new JsonObject();
            data.add("alert_data", rows);
            return ok(found + " alerts found", data);
        }));

        server.on("alert_type_result.php", "display", signedIn(store, (request, user) -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : store.list("alert_types")) {
                JsonObject datum = new JsonObject();
                datum.addProperty("alert_type_id", text(e.getAsJsonObject(), "alert_type_id"));
                datum.addProperty("alert_type_name", text(e.getAsJsonObject(), "alert_type_name"));
                types.add(datum);
            }
            return types.size() == 0 ? fail("No alert type found") : ok("Alert types found", types);
        }));

        // The alert types assigned to the signed-in user's vehicles, one row per type with the
        // number of vehicles that carry it.
        server.on(PATH, "user_devices_alert_show", signedIn(store, (request, user) -> {
            Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
            for (JsonObject assignment : assignments(store, text(user, "user_id"), null)) {
                byType.computeIfAbsent(text(assignment, "alert_type_id"), k -> new ArrayList<>()).add(assignment);
            }
            if (byType.isEmpty()) return fail("No alert assigned");
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byType.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("alert_type_id", e.getKey());
                row.addProperty("alert_type_name", typeName(store, e.getKey()));
                row.addProperty("active_days", text(e.getValue().get(0), "active_days"));
                row.addProperty("total_alert", String.valueOf(e.getValue().size()));
                row.addProperty("user_id", text(user, "user_id"));
                rows.add(row);
            }
            return ok("Assigned alerts found", rows);
        }));

        // The signed-in user's vehicles that carry one alert type, with their channels and days.
        server.on(PATH, "devices_alert_search_via_alrty_type", signedIn(store, (request, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject assignment : assignments(store, text(user, "user_id"), request.get("alert_type_id"))) {
                JsonObject vehicle = store.find("vehicles", "device_id", text(assignment, "device_id"));
                JsonObject row = new JsonObject();
                row.addProperty("useralerttype_id", text(assignment, "useralerttype_id"));
                row.addProperty("device_id", text(assignment, "device_id"));
                row.addProperty("registration_no", text(vehicle, "registration_no"));
                for (String field : new String[]{"phone", "email", "app_notification", "email_notification",
                        "sms_notification", "active_days", "active_time_start", "active_time_end"}) {
                    row.addProperty(field, text(assignment, field));
                }
                rows.add(row);
            }
            return rows.size() == 0 ? fail("No vehicle has this alert") : ok(rows.size() + " vehicles found", rows);
        }));

        // Removes one alert type from all of a user's vehicles.
        server.on(PATH, "delete_useralerttype_alldevice", signedIn(store, (request, user) -> {
            String userId = request.get("user_id").isEmpty() ? text(user, "user_id") : request.get("user_id");
            int removed = 0;
            for (Iterator<JsonElement> it = store.list("alert_assignments").iterator(); it.hasNext(); ) {
                JsonObject assignment = it.next().getAsJsonObject();
                if (text(assignment, "user_id").equals(userId)
                        && text(assignment, "alert_type_id").equals(request.get("alert_type_id"))) {
                    it.remove();
                    removed++;
                }
            }
            return removed == 0 ? fail("No alert found to delete") : ok("Alert deleted for " + removed + " vehicles", null);
        }));

        // Removes one alert assignment of the signed-in user.
        server.on(PATH, "delete_useralerttype", signedIn(store, (request, user) -> {
            for (Iterator<JsonElement> it = store.list("alert_assignments").iterator(); it.hasNext(); ) {
                JsonObject assignment = it.next().getAsJsonObject();
                if (text(assignment, "useralerttype_id").equals(request.get("useralerttype_id"))
                        && text(assignment, "user_id").equals(text(user, "user_id"))) {
                    it.remove();
                    return ok("Vehicle alert deleted successfully", null);
                }
            }
            return fail("No alert found to delete");
        }));

        // Assigns an alert type with its channels, days, times, email and phone: to the vehicles in
        // device_id (added, or updated where the user has them already), or without device_id to
        // every vehicle of the user that carries it already (the settings switch turning it off).
        server.on(PATH, "alertassignment", signedIn(store, (request, user) -> {
            String typeId = request.get("alert_type_id");
            if (store.find("alert_types", "alert_type_id", typeId) == null) return fail("Unknown alert type");
            String userId = request.get("user_id").isEmpty() ? text(user, "user_id") : request.get("user_id");
            List<JsonObject> targets = assignments(store, userId, typeId);
            if (!request.get("device_id").isEmpty()) {
                List<JsonObject> vehicles = DashboardEndpoints.visible(store, request, user);
                if (vehicles.isEmpty()) return fail("No vehicle found");
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject vehicle : vehicles) {
                    JsonObject assignment = null;
                    for (JsonObject a : targets) {
                        if (text(a, "device_id").equals(text(vehicle, "device_id"))) assignment = a;
                    }
                    if (assignment == null) {
                        assignment = new JsonObject();
                        assignment.addProperty("user_id", userId);
                        assignment.addProperty("device_id", text(vehicle, "device_id"));
                        assignment.addProperty("alert_type_id", typeId);
                        store.add("alert_assignments", "useralerttype_id", assignment);
                    }
                    chosen.add(assignment);
                }
                targets = chosen;
            }
            String days = "0";
            for (String day : new String[]{"sunday", "saturday", "friday", "thursday", "wednesday", "tuesday", "monday"}) {
                days += request.get(day).equals("1") ? "1" : "0";
            }
            for (JsonObject assignment : targets) {
                for (String field : new String[]{"app_notification", "email_notification", "sms_notification", "phone", "email"}) {
                    assignment.addProperty(field, request.get(field));
                }
                assignment.addProperty("active_days", days);
                assignment.addProperty("active_time_start", clock(request.get("active_time_start")));
                assignment.addProperty("active_time_end", clock(request.get("active_time_end")));
            }
            return ok("Alert settings saved for " + targets.size() + " vehicles", null);
        }));

        // One entry per alert type, in the order of the alert type list: app notifications are on
        // ("1") when any of the user's vehicles carries the type with them on; the times are those
        // of the first such vehicle.
        server.on(PATH, "user_notification_setting", signedIn(store, (request, user) -> {
            String userId = request.get("user_id").isEmpty() ? text(user, "user_id") : request.get("user_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.list("alert_types")) {
                String typeId = text(e.getAsJsonObject(), "alert_type_id");
                JsonObject on = null;
                for (JsonObject assignment : assignments(store, userId, typeId)) {
                    if (on == null && text(assignment, "app_notification").equals("1")) on = assignment;
                }
                JsonObject row = new JsonObject();
                row.addProperty("alert_type_id", typeId);
                row.addProperty("app_notification", on == null ? "0" : "1");
                row.addProperty("active_time_start", on == null ? "00:00:00" : text(on, "active_time_start"));
                row.addProperty("active_time_end", on == null ? "00:00:00" : text(on, "active_time_end"));
                rows.add(row);
            }
            return ok("Notification settings found", rows);
        }));

        // The signed-in user's app notifications, newest first.
        server.on("report_alert_result.php", "user_specific_app_alert", signedIn(store, (request, user) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("notifications")) {
                if (text(e.getAsJsonObject(), "user_id").equals(text(user, "user_id"))) found.add(e.getAsJsonObject());
            }
            if (found.isEmpty()) return fail("No notification found");
            found.sort((a, b) -> when(b).compareTo(when(a)));
            JsonArray rows = new JsonArray();
            for (JsonObject notification : found) {
                JsonObject vehicle = store.find("vehicles", "device_id", text(notification, "device_id"));
                JsonObject row = new JsonObject();
                row.addProperty("alert_type_name", typeName(store, text(notification, "alert_type_id")));
                row.addProperty("registration_no", text(vehicle, "registration_no"));
                row.addProperty("alert_location", text(notification, "place"));
                row.addProperty("alert_time", when(notification).format(DATE_TIME));
                rows.add(row);
            }
            return ok(rows.size() + " notifications found", rows);
        }));
    }

    /** A user's alert assignments on vehicles they still have, of one type (null: all), in store order. */
    private static List<JsonObject> assignments(Store store, String userId, String typeId) {
        List<JsonObject> vehicles = store.vehiclesOf(userId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("alert_assignments")) {
            JsonObject assignment = e.getAsJsonObject();
            if (text(assignment, "user_id").equals(userId) && DashboardEndpoints.owned(vehicles, text(assignment, "device_id"))
                    && (typeId == null || text(assignment, "alert_type_id").equals(typeId))) {
                found.add(assignment);
            }
        }
        return found;
    }

    private static String typeName(Store store, String typeId) {
        return text(store.find("alert_types", "alert_type_id", typeId), "alert_type_name");
    }

    /** A clock time as the app sends it ("9:5:00", "00:00") as HH:mm:ss. */
    private static String clock(String time) {
        String[] t = time.trim().split(":");
        return LocalTime.of(Integer.parseInt(t[0]), t.length > 1 ? Integer.parseInt(t[1]) : 0,
                t.length > 2 ? Integer.parseInt(t[2]) : 0).format(TIME);
    }
}
