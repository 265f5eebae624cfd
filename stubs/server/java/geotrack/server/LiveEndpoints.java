package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.DATE_TIME;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.text;
import static geotrack.server.Store.when;

/**
 * Part of the stand-in of the fleet back end: the live endpoints of one vehicle: its tracking data,
 * a temporary link to share its live location, its parking mode, its relay (immobiliser) state and
 * the device commands sent to it. A command is recorded in "device_commands" (no device is
 * reached); parking and relay changes also change the vehicle's "parking" and "relay_status".
 */
final class LiveEndpoints {

    /** Relay commands: "1101" switches the relay on, "1100" switches it off. */
    static final String RELAY_ON = "1101", RELAY_OFF = "1100";

    private LiveEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        // The live state of the user's vehicles (of device_id only when given), as LiveData's
        // Vehicle reads it; each show_* flag ("true"/"false") keeps or drops the vehicles of its
        // status, show_inactive those whose licence has expired.
        server.on("tracking_data.php", "json", signedIn(store, (request, user) -> {
            String[] shown = {"show_stopped", "show_idling", "show_moving", null, "show_unreachable"};
            JsonArray list = new JsonArray();
            for (JsonObject vehicle : vehicles(store, request, user)) {
                JsonObject live = DashboardEndpoints.live(store, vehicle);
                int status = live.get("device_status").getAsInt();
                if (!request.get(shown[status]).equals("true")) continue;
                if (Store.licence(vehicle).equals("expired") && !request.get("show_inactive").equals("true")) continue;
                JsonObject datum = new JsonObject();
                datum.addProperty("device_id", text(vehicle, "device_id"));
                datum.addProperty("registration_no", text(vehicle, "registration_no"));
                datum.add("latitude", live.get("lat"));
                datum.add("longitude", live.get("long"));
                datum.addProperty("direction", text(live, "direction"));
                datum.addProperty("device_status", status);
                list.add(datum);
            }
            if (list.size() == 0) return fail("No vehicle found");
            JsonObject data = new JsonObject();
            data.add("vehicles", list);
            return ok("Vehicles found", data);
        }));

        // A temporary link to the live location of one vehicle, valid until validity_date.
        server.on("vehicle_result.php", "temp_access", signedIn(store, (request, user) -> {
            JsonObject vehicle = owned(store, user, request.get("device_id"));
            if (vehicle == null) return fail("No vehicle found");
            LocalDateTime until;
            try {
                until = Store.at(request.get("validity_date"), "");
            } catch (RuntimeException e) {
                return fail("Please choose a valid date and time");
            }
            if (!until.isAfter(LocalDateTime.now())) return fail("The link must stay valid beyond now");
            JsonObject link = new JsonObject();
            link.addProperty("device_id", text(vehicle, "device_id"));
            link.addProperty("user_id", text(user, "user_id"));
            link.addProperty("phone", request.get("phone_val"));
            link.addProperty("email", request.get("email_val"));
            link.addProperty("token", Store.newHashKey());
            link.addProperty("valid_till", until.format(DATE_TIME));
            store.add("shared_links", "link_id", link);
            JsonObject company = store.find("companies", "instance_id", text(user, "instance_id"));
            JsonObject data = new JsonObject();
            data.addProperty("tempurl", "https://" + text(company, "domain") + "/live_share.php?token=" + text(link, "token"));
            return ok("Link valid till " + text(link, "valid_till"), data);
        }));

        // Parking mode of one vehicle: parking_status "1" on, "0" off.
        server.on("geofence.php", "parking", signedIn(store, (request, user) -> {
            JsonObject vehicle = owned(store, user, request.get("device_id"));
            if (vehicle == null) return fail("No vehicle found");
            String parking = request.get("parking_status");
            if (!parking.equals("0") && !parking.equals("1")) return fail("Unknown parking status");
            vehicle.addProperty("parking", parking);
            JsonObject command = command(store, vehicle, user, parking.equals("1") ? "parking_on" : "parking_off",
                    parking.equals("1") ? "Parking On" : "Parking Off");
            command.addProperty("lat", request.get("latitude"));
            command.addProperty("lng", request.get("longitude"));
            return ok(parking.equals("1") ? "Parking mode enabled" : "Parking mode disabled", null);
        }));

        // The relay state of one vehicle: its relay commands, the latest first; a vehicle that
        // never got one answers with the state it was installed with.
        server.on("device_command_result.php", "app_checkmobilize", signedIn(store, (request, user) -> {
            JsonObject vehicle = owned(store, user, request.get("device_id"));
            if (vehicle == null) return fail("No vehicle found");
            JsonArray list = new JsonArray();
            for (JsonObject command : commands(store, List.of(vehicle))) {
                String type = text(command, "command_type");
                if (type.equals(RELAY_ON) || type.equals(RELAY_OFF)) list.add(row(store, command));
            }
            if (list.size() == 0) {
                JsonObject datum = new JsonObject();
                datum.addProperty("registration_no", text(vehicle, "registration_no"));
                datum.addProperty("command_type", text(vehicle, "relay_status"));
                list.add(datum);
            }
            return ok("Relay status found", list);
        }));

        // Switches the relay of one vehicle ("vehicle" is its device id).
        server.on("device_command_result.php", "add", signedIn(store, (request, user) -> {
            JsonObject vehicle = owned(store, user, request.get("vehicle"));
            if (vehicle == null) return fail("No vehicle found");
            String type = request.get("command");
            if (!type.equals(RELAY_ON) && !type.equals(RELAY_OFF)) return fail("Unknown command");
            vehicle.addProperty("relay_status", type);
            command(store, vehicle, user, type, type.equals(RELAY_ON) ? "Relay On" : "Relay Off");
            return ok("Relay " + (type.equals(RELAY_ON) ? "ON" : "OFF") + " command sent to "
                    + text(vehicle, "registration_no"), null);
        }));

        // The device command report: the commands sent to the user's vehicles (of device_id only,
        // unless it is empty or "null"; of the type device_command only, when given) between
        // date_from time_from and date_to time_to, the latest first.
        server.on("device_command_result.php", "display", signedIn(store, (request, user) -> {
            LocalDateTime from = Store.at(request.get("date_from"), request.get("time_from"));
            LocalDateTime to = Store.at(request.get("date_to"), request.get("time_to").isEmpty() ? "23:59:59" : request.get("time_to"));
            String type = request.get("device_command");
            JsonArray list = new JsonArray();
            for (JsonObject command : commands(store, vehicles(store, request, user))) {
                if (when(command).isBefore(from) || when(command).isAfter(to)) continue;
                if (!type.isEmpty() && !type.equals(text(command, "command_type"))) continue;
                JsonObject datum = row(store, command);
                datum.addProperty("command_type", text(command, "command_name"));
                list.add(datum);
            }
            if (list.size() == 0) return fail("No command found for this period");
            JsonObject data = new JsonObject();
            data.add("dc_data", list);
            return ok(list.size() + " commands found", data);
        }));
    }

    /**
     * The signed-in user's vehicles; only those of user_id too when given, only the one of
     * device_id when given (empty, "null" or "all" is all).
     */
    static List<JsonObject> vehicles(Store store, FleetServer.Request request, JsonObject user) {
        List<JsonObject> vehicles = store.vehiclesOf(text(user, "user_id"));
        if (!request.get("user_id").isEmpty()) vehicles.retainAll(store.vehiclesOf(request.get("user_id")));
        String id = request.get("device_id");
        if (!id.isEmpty() && !id.equals("null") && !id.equals("all")) vehicles.removeIf(v -> !text(v, "device_id").equals(id));
        return vehicles;
    }

    /** The user's vehicle of the device id, or null. */
    static JsonObject owned(Store store, JsonObject user, String deviceId) {
        for (JsonObject vehicle : store.vehiclesOf(text(user, "user_id"))) {
            if (text(vehicle, "device_id").equals(deviceId)) return vehicle;
        }
        return null;
    }

    /** Records a command sent now by the user to the vehicle; it stays "Sent", no device answers. */
    static JsonObject command(Store store, JsonObject vehicle, JsonObject user, String type, String name) {
        JsonObject command = new JsonObject();
        command.addProperty("device_id", text(vehicle, "device_id"));
        command.addProperty("command_type", type);
        command.addProperty("command_name", name);
        command.addProperty("command_status", "Sent");
        command.addProperty("user_id", text(user, "user_id"));
        return store.add("device_commands", "command_id", command);
    }

    /** The commands sent to the vehicles, the latest first. */
    static List<JsonObject> commands(Store store, List<JsonObject> vehicles) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("device_commands")) {
            JsonObject command = e.getAsJsonObject();
            if (DashboardEndpoints.owned(vehicles, text(command, "device_id"))) found.add(command);
        }
        found.sort((a, b) -> when(b).compareTo(when(a)));
        return found;
    }

    /** A command as the relay state reads it (the report shows the command's name as its type). */
    static JsonObject row(Store store, JsonObject command) {
        JsonObject vehicle = store.find("vehicles", "device_id", text(command, "device_id"));
        JsonObject datum = new JsonObject();
        datum.addProperty("registration_no", text(vehicle, "registration_no"));
        datum.addProperty("command_type", text(command, "command_type"));
        datum.addProperty("command_name", text(command, "command_name"));
        datum.addProperty("command_date", when(command).format(DATE_TIME));
        datum.addProperty("command_status", text(command, "command_status"));
        return datum;
    }
}
