package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.DATE;
import static geotrack.server.Store.DATE_TIME;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.round2;
import static geotrack.server.Store.text;
import static geotrack.server.Store.when;

/**
 * Part of the stand-in of the fleet back end: the dashboard and live list: live status of the
 * vehicles, today's and this week's distances, the distance chart, licence counts and lists,
 * fleet usage and distance per vehicle.
 */
final class DashboardEndpoints {

    /** The device_status codes the app draws: stopped red, idle yellow, moving green, no data black. */
    static final int STOPPED = 0, IDLE = 1, MOVING = 2, NO_DATA = 4;
    /** Fleet usage categories. */
    private static final int USE_MOVING = 0, USE_IDLE = 1, USE_STOP = 2, USE_TOW = 3, USE_UNREACH = 4;

    private DashboardEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        server.on("tracking_api.php", "track", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            JsonArray list = new JsonArray();
            int[] counts = new int[5];
            int expired = 0;
            for (JsonObject vehicle : vehicles) {
                JsonObject live = live(store, vehicle);
                counts[live.get("device_status").getAsInt()]++;
                if (Store.licence(vehicle).equals("expired")) expired++;
                list.add(live);
            }
            JsonObject company = store.find("companies", "instance_id", text(user, "instance_id"));
            JsonObject data = new JsonObject();
            data.add("vehicles", list);
            data.addProperty("total", vehicles.size());
            data.addProperty("alert", alertsToday(store, vehicles).size());
            for (String field : new String[]{"company_name", "company_address", "company_email", "company_phone", "company_website"}) {
                data.addProperty(field, text(company, field));
            }
            data.addProperty("user_status", text(user, "user_status"));
            data.addProperty("current_timestamp", LocalDateTime.now().format(DATE_TIME));
            data.addProperty("current_date", LocalDate.now().format(DATE));
            data.addProperty("moving_count", counts[MOVING]);
            data.addProperty("idling_count", counts[IDLE]);
            data.addProperty("stopped_count", counts[STOPPED]);
            data.addProperty("unreachable_count", counts[NO_DATA]);
            data.addProperty("inactive_count", expired);
            return ok("Vehicles found", data);
        }));

        // "extra": today's and this week's (last 7 days) distance per vehicle, or with graph "1"
        // the distance of the whole fleet per day over the last 7 days.
        server.on("tracking_api.php", "extra", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            LocalDate today = LocalDate.now();
            if (request.get("graph").equals("1")) {
                JsonArray days = new JsonArray();
                for (int offset = -6; offset <= 0; offset++) {
                    LocalDate day = today.plusDays(offset);
                    double sum = 0;
                    for (JsonObject vehicle : vehicles) {
                        sum += store.distanceKm(text(vehicle, "device_id"), day.atStartOfDay(), day.atTime(23, 59, 59));
                    }
                    JsonObject datum = new JsonObject();
                    datum.addProperty("date", day.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)));
                    datum.addProperty("distance", round2(sum));
                    days.add(datum);
                }
                return ok("Distance found", days);
            }
            JsonArray list = new JsonArray();
            double todaySum = 0, weekSum = 0;
            for (JsonObject vehicle : vehicles) {
                String id = text(vehicle, "device_id");
                double todayKm = store.distanceKm(id, today.atStartOfDay(), today.atTime(23, 59, 59));
                double weekKm = store.distanceKm(id, today.minusDays(6).atStartOfDay(), today.atTime(23, 59, 59));
                JsonObject latest = store.latest(id);
                JsonObject datum = new JsonObject();
                datum.addProperty("device_id", id);
                datum.addProperty("today_distance", round2(todayKm));
                datum.addProperty("week_distance", round2(weekKm));
                datum.addProperty("place", text(latest, "place"));
                list.add(datum);
                todaySum += todayKm;
                weekSum += weekKm;
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_today_distance", round2(todaySum));
            data.addProperty("total_week_distance", round2(weekSum));
            data.add("vehicle_data", list);
            return ok("Distance found", data);
        }));

        server.on("tracking_api.php", "licence_count", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = visible(store, request, user);
            int active = 0, soon = 0, expired = 0, reminders = 0;
            for (JsonObject vehicle : vehicles) {
                switch (Store.licence(vehicle)) {
                    case "active": active++; break;
                    case "comming_soon": soon++; break;
                    default: expired++;
                }
            }
            // Reminders count once due within a week, or overdue.
            for (JsonElement e : store.list("reminders")) {
                JsonObject reminder = e.getAsJsonObject();
                if (text(reminder, "reminder_status").equals("1") && owned(vehicles, text(reminder, "device_id"))
                        && reminder.get("due_day").getAsInt() <= UserEndpoints.REMINDER_SOON_DAYS) {
                    reminders++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("active_device", String.valueOf(active));
            data.addProperty("expire_soon", String.valueOf(soon));
            data.addProperty("expired", String.valueOf(expired));
            data.addProperty("alert_notification_count", String.valueOf(alertsToday(store, vehicles).size()));
            data.addProperty("maintenance_reminder", String.valueOf(reminders));
            return ok("Count found", data);
        }));

        server.on("vehicle_api.php", "vehicle_status_filter", signedIn(store, (request, user) -> {
            String status = request.get("vehicle_status");
            if (!status.equals("active") && !status.equals("comming_soon") && !status.equals("expired")) {
                return fail("Unknown vehicle status");
            }
            JsonArray list = new JsonArray();
            for (JsonObject vehicle : visible(store, request, user)) {
                if (!Store.licence(vehicle).equals(status)) continue;
                JsonObject datum = new JsonObject();
                datum.addProperty("registration_no", text(vehicle, "registration_no"));
                datum.addProperty("vehicle_type_id", text(vehicle, "vehicle_type_id"));
                datum.addProperty("vehicle_name", text(vehicle, "device_tag"));
                datum.addProperty("next_billing_date", Store.billingDate(vehicle).format(DATE_TIME));
                list.add(datum);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_vehicle", list.size());
            data.addProperty("status", status);
            data.add("vehicle_data_result", list);
            return ok(list.size() + " vehicles found", data);
        }));

        server.on("report_vehicle_distance_result.php", "display_app_vehicle_distance", signedIn(store, (request, user) -> {
            LocalDateTime from = Store.at(request.get("start_date"), "00:00:00");
            LocalDateTime to = Store.at(request.get("end_date"), "23:59:59");
            List<JsonObject> vehicles = visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            JsonArray list = new JsonArray();
            for (JsonObject vehicle : vehicles) {
                JsonObject datum = new JsonObject();
                datum.addProperty("device_id", text(vehicle, "device_id"));
                datum.addProperty("registration_number", text(vehicle, "registration_no"));
                datum.addProperty("total_distance", String.format(Locale.ROOT, "%.2f", store.distanceKm(text(vehicle, "device_id"), from, to)));
                list.add(datum);
            }
            return ok("Distance found", list);
        }));

        // Fleet usage: the time between consecutive positions goes to the state of the earlier one
        // (a gap of more than a day counts as unreachable), cut to the range and to now.
        server.on("report_fleet_usage_result.php", "report_fleet_json", signedIn(store, (request, user) -> {
            if (request.get("date_from").isEmpty() || request.get("date_to").isEmpty()) return fail("Please select the date and time");
            LocalDateTime from = Store.at(request.get("date_from"), request.get("time_picker_from"));
            LocalDateTime to = Store.at(request.get("date_to"), request.get("time_picker_to").isEmpty() ? "23:59:59" : request.get("time_picker_to"));
            List<JsonObject> vehicles = visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            String[] names = {"moving", "idle", "stoppage", "towing", "unreach"};
            long[] totals = new long[5];
            List<long[]> rows = new ArrayList<>();
            JsonArray fleet = new JsonArray();
            for (JsonObject vehicle : vehicles) {
                long[] secs = usage(store, text(vehicle, "device_id"), from, to);
                rows.add(secs);
                long sum = 0;
                for (int i = 0; i < 5; i++) {
                    totals[i] += secs[i];
                    sum += secs[i];
                }
                JsonObject row = new JsonObject();
                row.addProperty("registration_no", text(vehicle, "registration_no"));
                for (int i = 0; i < 5; i++) {
                    row.addProperty((i == USE_IDLE ? "idling" : names[i]) + "_time", hours(secs[i]));
                    row.addProperty("per_" + (i == USE_IDLE ? "idle" : names[i]) + "_time", percent(secs[i], sum));
                }
                fleet.add(row);
            }
            long total = 0;
            for (long t : totals) total += t;
            JsonObject data = new JsonObject();
            data.addProperty("date_text_display", from.format(DATE_TIME) + " to " + to.format(DATE_TIME));
            for (int i = 0; i < 5; i++) {
                data.addProperty("total_" + names[i] + "_time", hours(totals[i]));
                data.addProperty("per_total_" + names[i] + "_time", percent(totals[i], total));
            }
            data.addProperty("total_vehicle_count", vehicles.size());
            data.addProperty("total_vehicle", store.vehiclesOf(text(user, "user_id")).size());
            data.add("fleet_data", fleet);
            String[] keys = {"Mov", "Idle", "Stop", null, "Unreach"};
            for (int i = 0; i < 5; i++) {
                if (keys[i] == null) continue;
                int max = 0, min = 0;
                for (int r = 1; r < rows.size(); r++) {
                    if (rows.get(r)[i] > rows.get(max)[i]) max = r;
                    if (rows.get(r)[i] < rows.get(min)[i]) min = r;
                }
                data.addProperty("maxValue" + keys[i], hours(rows.get(max)[i]));
                data.addProperty("maxIndex" + keys[i], String.valueOf(max));
                data.addProperty("minValue" + keys[i], hours(rows.get(min)[i]));
                data.addProperty("minIndex" + keys[i], String.valueOf(min));
            }
            return ok("Fleet usage found", data);
        }));
    }

    /**
     * The signed-in user's vehicles; only those of user_id too when given, only those of device_id
     * (one id or a comma-separated list; "all" is all) when given.
     */
    static List<JsonObject> visible(Store store, FleetServer.Request request, JsonObject user) {
        List<JsonObject> vehicles = store.vehiclesOf(text(user, "user_id"));
        if (!request.get("user_id").isEmpty()) vehicles.retainAll(store.vehiclesOf(request.get("user_id")));
        String ids = request.get("device_id");
        if (!ids.isEmpty() && !ids.equals("all")) {
            vehicles.removeIf(vehicle -> !("," + ids + ",").contains("," + text(vehicle, "device_id") + ","));
        }
        return vehicles;
    }

    static boolean owned(List<JsonObject> vehicles, String deviceId) {
        for (JsonObject vehicle : vehicles) {
            if (text(vehicle, "device_id").equals(deviceId)) return true;
        }
        return false;
    }

    /** The alerts raised today for the vehicles, in time order. */
    static List<JsonObject> alertsToday(Store store, List<JsonObject> vehicles) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("alerts")) {
            JsonObject alert = e.getAsJsonObject();
            if (alert.get("day").getAsInt() == 0 && owned(vehicles, text(alert, "device_id"))) found.add(alert);
        }
        found.sort((a, b) -> when(a).compareTo(when(b)));
        return found;
    }

    /** A vehicle as VehicleLiveData reads it, its live status from its latest position. */
    static JsonObject live(Store store, JsonObject vehicle) {
        String id = text(vehicle, "device_id");
        List<JsonObject> positions = store.positions(id);
        JsonObject p = positions.isEmpty() ? null : positions.get(positions.size() - 1);
        LocalDateTime now = LocalDateTime.now();
        int status = p == null || when(p).isBefore(now.minusDays(1)) ? NO_DATA
                : Store.state(p).equals("moving") ? MOVING : Store.state(p).equals("idle") ? IDLE : STOPPED;
        LocalDate today = LocalDate.now();
        double todayKm = store.distanceKm(id, today.atStartOfDay(), today.atTime(23, 59, 59));

        JsonObject o = new JsonObject();
        o.addProperty("device_id", id);
        o.addProperty("registration_no", text(vehicle, "registration_no"));
        o.addProperty("vehicle_type_id", text(vehicle, "vehicle_type_id"));
        o.addProperty("device_type_id", text(vehicle, "device_type_id"));
        o.addProperty("serial", text(vehicle, "device_serial"));
        o.addProperty("tag", text(vehicle, "device_tag"));
        o.addProperty("voice_no", text(vehicle, "voice_no"));
        o.addProperty("driver_id", text(vehicle, "driver_id"));
        o.addProperty("driver_name", text(vehicle, "fleet_driver_name"));
        o.addProperty("driver_mobile", text(vehicle, "driver_phone_number"));
        o.addProperty("parking", text(vehicle, "parking"));
        o.addProperty("sensor_layout", text(vehicle, "sensor_layout"));
        o.addProperty("fuel_tank_capacity", text(vehicle, "fuel_tank_capacity"));
        o.addProperty("timeout", text(vehicle, "timeout"));
        o.addProperty("start_date", today.plusDays(vehicle.get("installed_day").getAsInt()).atStartOfDay().format(DATE_TIME));
        o.addProperty("next_billing_date", Store.billingDate(vehicle).format(DATE_TIME));
        o.addProperty("billing_status", Store.licence(vehicle));
        o.addProperty("status", status);
        o.addProperty("device_status", status);
        o.addProperty("today_distance", round2(todayKm));
        o.addProperty("distance", String.format(Locale.ROOT, "%.2f", todayKm));
        o.addProperty("speed", p == null ? "0" : text(p, "speed"));
        o.addProperty("direction", p == null ? "0" : text(p, "direction"));
        o.addProperty("ignition_status", p == null ? "0" : text(p, "ignition"));
        o.addProperty("fuel_level", p == null ? "0" : text(p, "fuel"));
        o.addProperty("fuel_to_show", p == null ? "" : text(p, "fuel") + " Ltr");
        o.addProperty("temperature", p == null ? "0" : text(p, "temperature"));
        o.addProperty("odo", p == null ? "0" : text(p, "odometer"));
        o.addProperty("sensor_status", text(p, "sensor_status"));
        o.addProperty("place", text(p, "place"));
        o.addProperty("last_update", p == null ? "" : when(p).format(DATE_TIME));
        if (p != null) {
            o.addProperty("lat", text(p, "lat"));
            o.addProperty("long", text(p, "lng"));
            // How long the vehicle has been in its status: since the first of the latest run of
            // positions with the same state, up to now (or the latest position if that is later).
            int first = positions.size() - 1;
            while (first > 0 && Store.state(positions.get(first - 1)).equals(Store.state(p))) first--;
            LocalDateTime end = now.isAfter(when(p)) ? now : when(p);
            o.addProperty("status_time", hours(Duration.between(when(positions.get(first)), end).getSeconds()) + " Hrs");
        } else {
            o.addProperty("status_time", "");
        }
        List<JsonObject> alerts = alertsToday(store, List.of(vehicle));
        JsonObject alert = alerts.isEmpty() ? null : alerts.get(alerts.size() - 1);
        JsonObject type = alert == null ? null : store.find("alert_types", "alert_type_id", text(alert, "alert_type_id"));
        o.addProperty("alert_type_id", text(alert, "alert_type_id"));
        o.addProperty("alert_type", text(type, "alert_type_name"));
        o.addProperty("alert_name", alert == null ? "" : text(type, "alert_type_name") + " at " + text(alert, "place"));
        o.addProperty("alert_priority", text(type, "alert_priority"));
        return o;
    }

    /** Seconds moving, idle, stopped, towed and unreachable between two times, cut at now. */
    static long[] usage(Store store, String deviceId, LocalDateTime from, LocalDateTime to) {
        long[] secs = new long[5];
        LocalDateTime end = to.isBefore(LocalDateTime.now()) ? to : LocalDateTime.now();
        List<JsonObject> positions = store.positions(deviceId);
        for (int i = 0; i < positions.size(); i++) {
            JsonObject p = positions.get(i);
            LocalDateTime start = when(p), next = i + 1 < positions.size() ? when(positions.get(i + 1)) : end;
            LocalDateTime a = start.isBefore(from) ? from : start, b = next.isAfter(end) ? end : next;
            if (!b.isAfter(a)) continue;
            String state = Store.state(p);
            int use = Duration.between(start, next).toHours() >= 24 ? USE_UNREACH
                    : state.equals("moving") ? ("1".equals(text(p, "ignition")) ? USE_MOVING : USE_TOW)
                    : state.equals("idle") ? USE_IDLE : USE_STOP;
            secs[use] += Duration.between(a, b).getSeconds();
        }
        return secs;
    }

    static String hours(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    static String percent(long part, long total) {
        return String.format(Locale.ROOT, "%.2f", total == 0 ? 0.0 : part * 100.0 / total);
    }
}
