package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in of the fleet back end: the stub server's in-memory store, seeded from
 * fleet-data.json. Times in the data file are given as a day offset from today ("day": -1 is
 * yesterday) plus a clock time, so that "today", "yesterday" and "last 7 days" always find data.
 * A record of today counts as today's whatever the clock says, so answers don't depend on the hour
 * (only a request's own time range, e.g. "up to now", cuts it).
 */
public class Store {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** A licence ending within this many days is "expiring soon", as the app's badge warns (VehicleSwipeListAdapter). */
    public static final int EXPIRE_SOON_DAYS = 7;

    public final JsonObject root;

    Store(JsonObject root) {
        this.root = root;
    }

    public static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/fleet-data.json")) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** A list of the store, e.g. "users"; created empty when the data file has none. */
    public JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The first element of a list whose field equals the value (compared as text), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The user whose user_name and current hash_key the request carries, or null. */
    public JsonObject user(FleetServer.Request request) {
        JsonObject user = find("users", "user_name", request.get("user_name"));
        if (user == null || !user.has("hash_key") || !user.get("hash_key").getAsString().equals(request.get("hash_key"))) {
            return null;
        }
        return user;
    }

    /** A field as text, "" when absent or null. */
    public static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The vehicles that list the user among their owners ("user_ids"), in data file order. */
    public List<JsonObject> vehiclesOf(String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("vehicles")) {
            for (JsonElement owner : e.getAsJsonObject().getAsJsonArray("user_ids")) {
                if (owner.getAsString().equals(userId)) found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The positions of a device in time order. */
    public List<JsonObject> positions(String deviceId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("positions")) {
            if (text(e.getAsJsonObject(), "device_id").equals(deviceId)) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparing(Store::when));
        return found;
    }

    /** The last position of a device, or null. */
    public JsonObject latest(String deviceId) {
        List<JsonObject> all = positions(deviceId);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Kilometres driven between two times: the haversine lengths between consecutive positions in the range. */
    public double distanceKm(String deviceId, LocalDateTime from, LocalDateTime to) {
        double sum = 0;
        JsonObject previous = null;
        for (JsonObject p : positions(deviceId)) {
            LocalDateTime t = when(p);
            if (t.isBefore(from) || t.isAfter(to)) continue;
            if (previous != null) sum += km(previous, p);
            previous = p;
        }
        return sum;
    }

    /** Great-circle distance in km between two records with "lat" and "lng". */
    public static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble()), lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** What a position shows: "moving" (speed above 0), "idle" (ignition on, standing) or "stopped". */
    public static String state(JsonObject position) {
        if (position.get("speed").getAsDouble() > 0) return "moving";
        return "1".equals(text(position, "ignition")) ? "idle" : "stopped";
    }

    /** The end of a vehicle's licence: the last second of the day "next_billing_day" days from today. */
    public static LocalDateTime billingDate(JsonObject vehicle) {
        return LocalDate.now().plusDays(vehicle.get("next_billing_day").getAsInt()).atTime(23, 59, 59);
    }

    /** A vehicle's licence state: "active", "comming_soon" (ends within EXPIRE_SOON_DAYS) or "expired". */
    public static String licence(JsonObject vehicle) {
        LocalDateTime end = billingDate(vehicle), now = LocalDateTime.now();
        if (end.isBefore(now)) return "expired";
        return end.isBefore(now.plusDays(EXPIRE_SOON_DAYS)) ? "comming_soon" : "active";
    }

    /**
     * A date and time as the app sends them: date "yyyy-M-d" (a time after a space is used when
     * time is empty), time "H:m" or "H:m:s", not necessarily zero-padded; an empty time is midnight.
     */
    public static LocalDateTime at(String date, String time) {
        String[] dateParts = date.trim().split("\\s+");
        String clock = time.trim().isEmpty() && dateParts.length > 1 ? dateParts[1] : time.trim();
        String[] d = dateParts[0].split("-");
        String[] t = clock.isEmpty() ? new String[]{"0"} : clock.split(":");
        return LocalDateTime.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                Integer.parseInt(t[0]), t.length > 1 ? Integer.parseInt(t[1]) : 0, t.length > 2 ? Integer.parseInt(t[2]) : 0);
    }

    /** Adds a record to a list, with the next free number in its id field and today's day and time. */
    public JsonObject add(String list, String idField, JsonObject record) {
        long max = 0;
        for (JsonElement e : list(list)) {
            String id = text(e.getAsJsonObject(), idField);
            if (id.matches("\\d+")) max = Math.max(max, Long.parseLong(id));
        }
        record.addProperty(idField, String.valueOf(max + 1));
        record.addProperty("day", 0);
        record.addProperty("time", LocalDateTime.now().format(TIME));
        list(list).add(record);
        return record;
    }

    public static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public static String newHashKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The date and time of a stored record: today plus its "day" offset, at its "time". */
    public static LocalDateTime when(JsonObject record) {
        return LocalDate.now().plusDays(record.get("day").getAsInt()).atTime(
                java.time.LocalTime.parse(record.get("time").getAsString()));
    }

    public static String date(int dayOffset) {
        return LocalDate.now().plusDays(dayOffset).format(DATE);
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return answer;
    }

    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("message", message);
        return answer;
    }
}
