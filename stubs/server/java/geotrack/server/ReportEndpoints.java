package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.DATE_TIME;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.text;
import static geotrack.server.Store.when;

/**
 * Part of the stand-in of the fleet back end: the report endpoints. Every report computes its rows
 * from the stored position history (and the stored alerts and camera pictures) of the vehicles
 * and the date range asked: trips are runs of one state, distance is the haversine length between
 * consecutive positions, over-speed is the positions above the limit, and so on. Also the
 * signed-in user's vehicle list that the reports' vehicle pickers load. (The alerts report's
 * report_alert_json is served by AlertEndpoints.)
 */
final class ReportEndpoints {

    /** Run states as the trip report draws them: stopped, idle, moving, no data. */
    private static final String STOPPED = "0", IDLE = "1", MOVING = "2", UNREACH = "4";

    private ReportEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        // The user's vehicles, for the vehicle pickers and the vehicle list.
        server.on("vehicle_result.php", "search_json", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = DashboardEndpoints.visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            JsonArray list = new JsonArray();
            for (JsonObject vehicle : vehicles) {
                JsonObject datum = new JsonObject();
                for (String field : new String[]{"device_id", "registration_no", "device_serial", "device_tag", "voice_no",
                        "vehicle_type_id", "fleet_driver_name", "driver_phone_number", "driver_id"}) {
                    datum.addProperty(field, text(vehicle, field));
                }
                JsonObject type = store.find("vehicle_types", "vehicle_type_id", text(vehicle, "vehicle_type_id"));
                datum.addProperty("vehicle_type_name", text(type, "vehicle_type_name"));
                datum.addProperty("next_billing_date", Store.billingDate(vehicle).format(DATE_TIME));
                String licence = Store.licence(vehicle);
                datum.addProperty("data_color", licence.equals("expired") ? "bg-red" : licence.equals("comming_soon") ? "bg-yellow" : "bg-green");
                if (licence.equals("active")) {
                    datum.addProperty("data_text", "");
                } else {
                    JsonArray texts = new JsonArray();
                    texts.add(licence.equals("expired") ? "Expired" : "Expiring soon");
                    datum.add("data_text", texts);
                }
                list.add(datum);
            }
            JsonObject data = new JsonObject();
            data.add("return_json", list);
            return ok(list.size() + " vehicles found", data);
        }));

        // Trips: the runs of one state (moving, idle, stopped, no data) of one vehicle in the
        // range, only the states whose flag is "1".
        server.on("report_trip_result.php", "report_trip_json", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            LocalDateTime from = from(request, "date_from", "time_picker_from"), to = to(request, "date_to", "time_picker_to");
            if (from == null || to == null) return fail("Please select the date and time");
            String id = text(vehicle, "device_id");
            List<String> wanted = new ArrayList<>();
            if (request.get("stoppage").equals("1")) wanted.add(STOPPED);
            if (request.get("idling").equals("1")) wanted.add(IDLE);
            if (request.get("moving").equals("1")) wanted.add(MOVING);
            if (request.get("unreach").equals("1")) wanted.add(UNREACH);
            JsonArray trips = new JsonArray();
            for (Run run : runs(store, id, from, to, ReportEndpoints::stateCode)) {
                if (!wanted.contains(run.key)) continue;
                JsonObject trip = new JsonObject();
                trip.addProperty("vehicle_status_image", Integer.parseInt(run.key));
                trip.addProperty("average_speed", String.format(Locale.ROOT, "%.0f km/h", run.averageSpeed()));
                trip.addProperty("distance", String.format(Locale.ROOT, "%.2f km", store.distanceKm(id, run.start, run.end)));
                trip.addProperty("time_interval", DashboardEndpoints.hours(run.seconds()) + " Hrs");
                trip.addProperty("start_location", text(run.first, "place"));
                trip.addProperty("start_date", run.start.format(DATE_TIME));
                trip.addProperty("end_location", text(run.last, "place"));
                trip.addProperty("end_date", run.end.format(DATE_TIME));
                trips.add(trip);
            }
            if (trips.size() == 0) return fail("No trip found for this period");
            JsonObject data = new JsonObject();
            data.add("trip_data", trips);
            return ok(trips.size() + " trips found", data);
        }));

        // The moving legs of one trip: each stretch between two positions that starts moving.
        server.on("report_trip_result.php", "trip_moving", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            if (request.get("start_date").isEmpty() || request.get("end_date").isEmpty()) return fail("Please select the date and time");
            LocalDateTime start = Store.at(request.get("start_date"), ""), end = Store.at(request.get("end_date"), "");
            List<JsonObject> positions = store.positions(text(vehicle, "device_id"));
            JsonArray legs = new JsonArray();
            for (int i = 0; i + 1 < positions.size(); i++) {
                JsonObject p = positions.get(i), next = positions.get(i + 1);
                if (!Store.state(p).equals("moving") || !when(next).isAfter(start) || !when(p).isBefore(end)) continue;
                JsonObject leg = new JsonObject();
                leg.addProperty("speed", text(p, "speed"));
                leg.addProperty("start_location", text(p, "place"));
                leg.addProperty("start_date", when(p).format(DATE_TIME));
                leg.addProperty("end_location", text(next, "place"));
                leg.addProperty("end_date", when(next).format(DATE_TIME));
                legs.add(leg);
            }
            if (legs.size() == 0) return fail("No moving trip found");
            JsonObject data = new JsonObject();
            data.add("trip_moving_data", legs);
            return ok(legs.size() + " moving trips found", data);
        }));

        // Map history: the positions of one vehicle in the range (each date carries its time; a
        // date alone is the whole day), with the distance, trip count and engine-on time.
        server.on("report_map_history_result.php", "map_history_json", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            LocalDateTime from = from(request, "date_from", ""), to = to(request, "date_to", "");
            if (from == null || to == null) return fail("Please select the date and time");
            String id = text(vehicle, "device_id");
            List<JsonObject> positions = store.positions(id);
            JsonArray points = new JsonArray();
            for (int i = 0; i < positions.size(); i++) {
                JsonObject p = positions.get(i);
                if (when(p).isBefore(from) || when(p).isAfter(to)) continue;
                JsonObject point = new JsonObject();
                point.add("latitude", p.get("lat"));
                point.add("longitude", p.get("lng"));
                point.addProperty("direction", text(p, "direction"));
                point.addProperty("vehicle_status", Integer.parseInt(stateCode(p)));
                point.addProperty("start_date", when(p).format(DATE_TIME));
                point.addProperty("end_date", (i + 1 < positions.size() ? when(positions.get(i + 1)) : when(p)).format(DATE_TIME));
                point.addProperty("place", text(p, "place"));
                point.addProperty("speed", text(p, "speed"));
                points.add(point);
            }
            if (points.size() == 0) return fail("No history found for this period");
            int trips = 0;
            long working = 0;
            for (Run run : runs(store, id, from, to, ReportEndpoints::stateCode)) {
                if (run.key.equals(MOVING)) trips++;
                if (run.key.equals(MOVING) || run.key.equals(IDLE)) working += run.seconds();
            }
            JsonObject data = new JsonObject();
            data.addProperty("sum_of_distance", String.format(Locale.ROOT, "%.2f", store.distanceKm(id, from, to)));
            data.addProperty("registration_no", text(vehicle, "registration_no"));
            data.addProperty("vehicle_type_id", text(vehicle, "vehicle_type_id"));
            data.addProperty("trip_count", trips);
            data.addProperty("total_working_hours", DashboardEndpoints.hours(working));
            data.add("trip_data", points);
            return ok("History found", data);
        }));

        // Distance per period of group_hour hours (24 when not grouped) from the start of the
        // range, each with every chosen vehicle's distance and average moving speed.
        server.on("report_vehicle_distance_result.php", "", signedIn(store, (request, user) -> {
            if (request.get("device_id").replace(",", "").isEmpty()) return fail("Please select at least one vehicle");
            List<JsonObject> vehicles = DashboardEndpoints.visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            LocalDateTime from = from(request, "date_from", "time_picker_from"), to = to(request, "date_to", "time_picker_to");
            if (from == null || to == null) return fail("Please select the date and time");
            int hours = request.get("group_hour").matches("\\d+") ? Integer.parseInt(request.get("group_hour")) : 24;
            if (hours <= 0) return fail("Please select the grouping hours");
            boolean any = false;
            JsonArray periods = new JsonArray();
            for (LocalDateTime start = from; start.isBefore(to); start = start.plusHours(hours)) {
                LocalDateTime end = start.plusHours(hours).isBefore(to) ? start.plusHours(hours) : to;
                JsonArray rows = new JsonArray();
                for (JsonObject vehicle : vehicles) {
                    String id = text(vehicle, "device_id");
                    double speeds = 0;
                    int moving = 0;
                    for (JsonObject p : store.positions(id)) {
                        if (when(p).isBefore(start) || when(p).isAfter(end)) continue;
                        any = true;
                        if (p.get("speed").getAsDouble() > 0) {
                            speeds += p.get("speed").getAsDouble();
                            moving++;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("registration_no", text(vehicle, "registration_no"));
                    row.addProperty("total_distance", String.format(Locale.ROOT, "%.2f km", store.distanceKm(id, start, end)));
                    row.addProperty("speed", String.format(Locale.ROOT, "%.0f km/h", moving == 0 ? 0 : speeds / moving));
                    rows.add(row);
                }
                JsonObject period = new JsonObject();
                period.addProperty("start_date", start.format(DATE_TIME));
                period.addProperty("end_date", end.format(DATE_TIME));
                period.add("device_data", rows);
                periods.add(period);
            }
            if (!any) return fail("No distance found for this period");
            JsonObject data = new JsonObject();
            data.add("vehicledistance_data", periods);
            return ok("Distance found", data);
        }));

        // Over-speed: the positions above speed_limit, one row per chosen vehicle.
        server.on("report.api.php", "over_speed", signedIn(store, (request, user) -> {
            if (request.get("device_id").replace(",", "").isEmpty()) return fail("Please select at least one vehicle");
            List<JsonObject> vehicles = DashboardEndpoints.visible(store, request, user);
            if (vehicles.isEmpty()) return fail("No vehicle found");
            LocalDateTime from = from(request, "date_from", "time_picker_from"), to = to(request, "date_to", "time_picker_to");
            if (from == null || to == null) return fail("Please select the date and time");
            double limit = request.get("speed_limit").isEmpty() ? 0 : Double.parseDouble(request.get("speed_limit"));
            int found = 0;
            JsonArray parents = new JsonArray();
            for (JsonObject vehicle : vehicles) {
                JsonArray events = new JsonArray();
                for (JsonObject p : store.positions(text(vehicle, "device_id"))) {
                    if (when(p).isBefore(from) || when(p).isAfter(to) || p.get("speed").getAsDouble() <= limit) continue;
                    JsonObject event = new JsonObject();
                    event.addProperty("speed", text(p, "speed") + " km/h");
                    event.addProperty("location_name", text(p, "place"));
                    event.addProperty("log_date_start", when(p).format(DATE_TIME));
                    events.add(event);
                }
                found += events.size();
                JsonObject parent = new JsonObject();
                parent.addProperty("registration_no", text(vehicle, "registration_no"));
                parent.add("overspeed_data", events);
                parents.add(parent);
            }
            if (found == 0) return fail("No over speed found above " + request.get("speed_limit") + " km/h");
            JsonObject data = new JsonObject();
            data.add("parent_data", parents);
            return ok(found + " over speed found", data);
        }));

        // Fuel: the fuel level at each position of one vehicle, with the distance driven since the
        // start of the range.
        server.on("report_fuel_result.php", "fuel_graph", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            LocalDateTime from = from(request, "date_from", "time_picker_from"), to = to(request, "date_to", "time_picker_to");
            if (from == null || to == null) return fail("Please select the date and time");
            JsonArray rows = new JsonArray();
            for (Reading r : readings(store, text(vehicle, "device_id"), from, to)) {
                JsonObject row = new JsonObject();
                row.addProperty("fuel_level", text(r.position, "fuel") + " Ltr");
                row.addProperty("log_date_start", when(r.position).format(DATE_TIME));
                row.addProperty("distance", r.km);
                rows.add(row);
            }
            if (rows.size() == 0) return fail("No fuel data found for this period");
            JsonObject data = new JsonObject();
            data.add("fuel_data", rows);
            return ok("Fuel data found", data);
        }));

        // Temperature: the temperature at each position of one vehicle that has a temperature
        // sensor, with the distance driven since the start of the range.
        server.on("report_temperature_result.php", "temperature_graph", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            LocalDateTime from = from(request, "date_from", "time_picker_from"), to = to(request, "date_to", "time_picker_to");
            if (from == null || to == null) return fail("Please select the date and time");
            if (sensor(vehicle, "Temperature") == null) return fail("This vehicle has no temperature sensor");
            JsonArray rows = new JsonArray();
            for (Reading r : readings(store, text(vehicle, "device_id"), from, to)) {
                JsonObject row = new JsonObject();
                row.addProperty("location", text(r.position, "place"));
                row.addProperty("temperature", text(r.position, "temperature"));
                row.addProperty("log_date_start", when(r.position).format(DATE_TIME));
                row.addProperty("distance", r.km);
                rows.add(row);
            }
            if (rows.size() == 0) return fail("No temperature data found for this period");
            JsonObject data = new JsonObject();
            data.add("temperature_data", rows);
            return ok("Temperature data found", data);
        }));

        // The sensors fitted to a vehicle.
        server.on("report_sensor_result.php", "search_sensor", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            JsonArray sensors = vehicle.getAsJsonArray("sensors");
            if (sensors == null || sensors.size() == 0) return fail("No sensor found for this vehicle");
            return ok("Sensors found", sensors.deepCopy());
        }));

        // Digital sensor: the runs in which the sensor at sensor_type (its index in the position's
        // sensor_status) had sensor_value ("0" off, "1" on), split by the vehicle's state
        // (vehicle_status 1 moving, 2 idle, 0 stopped), with their total times.
        server.on("report_sensor_result.php", "", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            LocalDateTime from = from(request, "date_from", "time_picker_from"), to = to(request, "date_to", "time_picker_to");
            if (from == null || to == null) return fail("Please select the date and time");
            String type = request.get("sensor_type"), value = request.get("sensor_value");
            if (!type.matches("\\d+")) return fail("Please select a sensor type");
            if (!value.equals("0") && !value.equals("1")) return fail("Please select ON or OFF");
            int position = Integer.parseInt(type);
            String id = text(vehicle, "device_id");
            long[] totals = new long[3];
            long total = 0;
            JsonArray rows = new JsonArray();
            for (Run run : runs(store, id, from, to, p -> sensorBit(p, position) + stateCode(p))) {
                if (run.key.equals(UNREACH) || !run.key.startsWith(value)) continue;
                String state = run.key.substring(1);
                int status = state.equals(MOVING) ? 1 : state.equals(IDLE) ? 2 : 0;
                JsonObject row = new JsonObject();
                row.addProperty("start_date", run.start.format(DATE_TIME));
                row.addProperty("end_date", run.end.format(DATE_TIME));
                row.addProperty("time_interval", DashboardEndpoints.hours(run.seconds()) + " Hrs");
                row.addProperty("vehicle_distance", String.format(Locale.ROOT, "%.2f", store.distanceKm(id, run.start, run.end)));
                row.addProperty("start_location", text(run.first, "place"));
                row.addProperty("end_location", text(run.last, "place"));
                row.addProperty("vehicle_status", status);
                rows.add(row);
                totals[status] += run.seconds();
                total += run.seconds();
            }
            if (rows.size() == 0) return fail("No sensor data found for this period");
            JsonObject data = new JsonObject();
            data.add("json_data", rows);
            data.addProperty("total_moving_time", DashboardEndpoints.hours(totals[1]));
            data.addProperty("total_idle_time", DashboardEndpoints.hours(totals[2]));
            data.addProperty("total_stop_time", DashboardEndpoints.hours(totals[0]));
            data.addProperty("total_time", DashboardEndpoints.hours(total) + " Hrs");
            data.addProperty("report_sensor_count", rows.size());
            return ok("Sensor data found", data);
        }));

        // Camera pictures of one vehicle in the range, each with its URL on this server.
        server.on("vehicle_result.php", "photo_search", signedIn(store, (request, user) -> {
            JsonObject vehicle = oneVehicle(store, request, user);
            if (vehicle == null) return fail("Please select a vehicle");
            LocalDateTime from = from(request, "date_from", "time_from"), to = to(request, "date_to", "time_to");
            if (from == null || to == null) return fail("Please select the date and time");
            List<JsonObject> pictures = new ArrayList<>();
            for (JsonElement e : store.list("device_pictures")) {
                JsonObject picture = e.getAsJsonObject();
                if (text(picture, "device_id").equals(text(vehicle, "device_id")) && !when(picture).isBefore(from) && !when(picture).isAfter(to)) {
                    pictures.add(picture);
                }
            }
            if (pictures.isEmpty()) return fail("No pictures found for this period");
            pictures.sort((a, b) -> when(a).compareTo(when(b)));
            JsonArray list = new JsonArray();
            for (JsonObject picture : pictures) {
                JsonObject datum = new JsonObject();
                datum.addProperty("registration_no", text(vehicle, "registration_no"));
                datum.addProperty("picture_url", server.url() + text(picture, "picture_url"));
                datum.addProperty("picture_date", when(picture).format(DATE_TIME));
                datum.addProperty("place", text(picture, "place"));
                list.add(datum);
            }
            JsonObject data = new JsonObject();
            data.add("devicepicture_data", list);
            return ok(list.size() + " pictures found", data);
        }));
    }

    /** A run of one kind in a device's history: its time span and the positions it starts and ends at. */
    private static final class Run {
        final String key;
        final LocalDateTime start;
        LocalDateTime end;
        final JsonObject first;
        JsonObject last;
        final List<JsonObject> positions = new ArrayList<>();

        Run(String key, LocalDateTime start, LocalDateTime end, JsonObject first, JsonObject last) {
            this.key = key;
            this.start = start;
            this.end = end;
            this.first = first;
            this.last = last;
            positions.add(first);
        }

        long seconds() {
            return Duration.between(start, end).getSeconds();
        }

        /** The mean of the speeds reported while moving. */
        double averageSpeed() {
            double sum = 0;
            int count = 0;
            for (JsonObject p : positions) {
                if (p.get("speed").getAsDouble() > 0) {
                    sum += p.get("speed").getAsDouble();
                    count++;
                }
            }
            return count == 0 ? 0 : sum / count;
        }
    }

    /**
     * A device's history between two times as runs: the time from each position to the next (the
     * last one's to the end of the range) has the kind of that position, or UNREACH when the gap
     * is a day or more; consecutive stretches of one kind make one run.
     */
    private static List<Run> runs(Store store, String deviceId, LocalDateTime from, LocalDateTime to, Function<JsonObject, String> kind) {
        List<JsonObject> positions = store.positions(deviceId);
        List<Run> runs = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            JsonObject p = positions.get(i);
            boolean hasNext = i + 1 < positions.size();
            LocalDateTime start = when(p), next = hasNext ? when(positions.get(i + 1)) : to;
            LocalDateTime a = start.isBefore(from) ? from : start, b = next.isAfter(to) ? to : next;
            if (!b.isAfter(a)) continue;
            String key = Duration.between(start, next).toHours() >= 24 ? UNREACH : kind.apply(p);
            JsonObject end = hasNext && !next.isAfter(to) ? positions.get(i + 1) : p;
            Run last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
            if (last != null && last.key.equals(key) && last.end.equals(a)) {
                last.end = b;
                last.last = end;
                last.positions.add(p);
            } else {
                runs.add(new Run(key, a, b, p, end));
            }
        }
        return runs;
    }

    /** A position in a range with the kilometres driven from the start of the range up to it. */
    private static final class Reading {
        final JsonObject position;
        final String km;

        Reading(JsonObject position, double km) {
            this.position = position;
            this.km = String.format(Locale.ROOT, "%.2f", km);
        }
    }

    /** The positions of a device in the range, each with the distance driven since the range start. */
    private static List<Reading> readings(Store store, String deviceId, LocalDateTime from, LocalDateTime to) {
        List<Reading> readings = new ArrayList<>();
        double km = 0;
        JsonObject previous = null;
        for (JsonObject p : store.positions(deviceId)) {
            if (when(p).isBefore(from) || when(p).isAfter(to)) continue;
            if (previous != null) km += Store.km(previous, p);
            previous = p;
            readings.add(new Reading(p, km));
        }
        return readings;
    }

    /** The one vehicle of the user that device_id names, or null. */
    private static JsonObject oneVehicle(Store store, FleetServer.Request request, JsonObject user) {
        if (request.get("device_id").isEmpty()) return null;
        for (JsonObject vehicle : store.vehiclesOf(text(user, "user_id"))) {
            if (text(vehicle, "device_id").equals(request.get("device_id"))) return vehicle;
        }
        return null;
    }

    /** A vehicle's sensor of that name, or null. */
    private static JsonObject sensor(JsonObject vehicle, String name) {
        JsonArray sensors = vehicle.getAsJsonArray("sensors");
        if (sensors == null) return null;
        for (JsonElement sensor : sensors) {
            if (text(sensor.getAsJsonObject(), "sensor_name").equals(name)) return sensor.getAsJsonObject();
        }
        return null;
    }

    /** A position's state as a run kind: MOVING (speed above 0), IDLE (ignition on) or STOPPED. */
    private static String stateCode(JsonObject position) {
        String state = Store.state(position);
        return state.equals("moving") ? MOVING : state.equals("idle") ? IDLE : STOPPED;
    }

    /** The state ("0" off, "1" on) of the sensor at that index of a position's sensor_status. */
    private static String sensorBit(JsonObject position, int index) {
        String status = text(position, "sensor_status");
        return index < status.length() && status.charAt(index) == '1' ? "1" : "0";
    }

    /** The start of the range: the date with the time field, or the time after a space in the date; null without a date. */
    private static LocalDateTime from(FleetServer.Request request, String date, String time) {
        if (request.get(date).trim().isEmpty()) return null;
        return Store.at(request.get(date), time.isEmpty() ? "" : request.get(time));
    }

    /** The end of the range, as from(); a date without any time is the end of that day. */
    private static LocalDateTime to(FleetServer.Request request, String date, String time) {
        String day = request.get(date).trim(), clock = time.isEmpty() ? "" : request.get(time).trim();
        if (day.isEmpty()) return null;
        return Store.at(day, clock.isEmpty() && !day.contains(" ") ? "23:59:59" : clock);
    }
}
