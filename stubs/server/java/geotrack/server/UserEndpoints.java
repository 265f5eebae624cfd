package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static geotrack.server.DashboardEndpoints.owned;
import static geotrack.server.DashboardEndpoints.visible;
import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.DATE_TIME;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.text;

/**
 * Part of the stand-in of the fleet back end: the user endpoints: users of the group (add, edit,
 * delete), the vehicles assigned to a user, vehicle types and vehicle edits, a vehicle's users and
 * groups, and maintenance reminders. (The vehicle list, search_json, is in ReportEndpoints.)
 */
final class UserEndpoints {

    /** A reminder due within this many days is "due soon" (yellow); an overdue one is red. */
    static final int REMINDER_SOON_DAYS = 7;

    private UserEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        // Users of the signed-in user's group: add, edit, delete.
        server.on("user_result.php", "add", signedIn(store, (request, user) -> {
            String userName = request.get("username").trim(), password = request.get("password");
            if (userName.isEmpty() || password.isEmpty()) return fail("Please enter user name and password");
            if (store.find("users", "user_name", userName) != null) return fail("User name already exists");
            String groupId = request.get("group_type").isEmpty() ? text(user, "group_id") : request.get("group_type");
            if (!groupId.equals(text(user, "group_id"))) return fail("You can add users to your own group only");
            JsonObject added = new JsonObject();
            added.addProperty("user_name", userName);
            added.addProperty("password", password);
            added.addProperty("name", request.get("name"));
            added.addProperty("user_type_id", request.get("user_type"));
            added.addProperty("group_id", groupId);
            added.addProperty("instance_id", text(user, "instance_id"));
            added.addProperty("phone", request.get("phone"));
            added.addProperty("email", request.get("email"));
            added.addProperty("map_default_position", text(user, "map_default_position"));
            added.addProperty("address", encode(request.get("address")));
            added.addProperty("company_name", request.get("company_name"));
            added.addProperty("company_address", text(user, "company_address"));
            added.addProperty("user_status", "1");
            added.addProperty("billing_contact", request.get("billing_contact"));
            store.add("users", "user_id", added);
            return ok("User added successfully", null);
        }));

        server.on("user_result.php", "update", signedIn(store, (request, user) -> {
            JsonObject target = groupUser(store, user, request.get("user_id"));
            if (target == null) return fail("Unknown user");
            target.addProperty("email", request.get("email"));
            target.addProperty("name", request.get("name"));
            target.addProperty("address", encode(request.get("address")));
            target.addProperty("company_name", request.get("company_name"));
            target.addProperty("phone", request.get("phone"));
            return ok("User updated successfully", null);
        }));

        server.on("user_result.php", "delete", signedIn(store, (request, user) -> {
            JsonObject target = groupUser(store, user, request.get("user_id"));
            if (target == null) return fail("Unknown user");
            if (target == user) return fail("You cannot delete your own account");
            store.list("users").remove(target);
            for (JsonElement e : store.list("vehicles")) {
                removeText(e.getAsJsonObject().getAsJsonArray("user_ids"), text(target, "user_id"));
            }
            return ok("User deleted successfully", null);
        }));

        // Vehicles for the assignment dialog: inverse_user "1" gives the signed-in user's vehicles
        // that the user user_id does not have yet, "0" those it has.
        server.on("vehicle_result.php", "search", signedIn(store, (request, user) -> {
            JsonObject target = groupUser(store, user, request.get("user_id"));
            if (target == null) return fail("Unknown user");
            boolean assigned = request.get("inverse_user").equals("0");
            List<JsonObject> targets = store.vehiclesOf(text(target, "user_id"));
            JsonArray list = new JsonArray();
            for (JsonObject vehicle : store.vehiclesOf(text(user, "user_id"))) {
                if (targets.contains(vehicle) != assigned) continue;
                JsonObject datum = new JsonObject();
                datum.addProperty("device_id", text(vehicle, "device_id"));
                datum.addProperty("registration_no", text(vehicle, "registration_no"));
                list.add(datum);
            }
            return list.size() == 0 ? fail("No vehicle found") : ok(list.size() + " vehicles found", list);
        }));

        // status "1" assigns the listed vehicles (device_id, comma-separated) to user_id, "0" takes them away.
        server.on("user_result.php", "vehicleassign", signedIn(store, (request, user) -> {
            JsonObject target = groupUser(store, user, request.get("user_id"));
            if (target == null) return fail("Unknown user");
            Set<JsonObject> vehicles = new LinkedHashSet<>();
            List<JsonObject> own = store.vehiclesOf(text(user, "user_id"));
            for (String id : request.get("device_id").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject vehicle = store.find("vehicles", "device_id", id.trim());
                if (vehicle == null || !own.contains(vehicle)) return fail("Unknown vehicle " + id.trim());
                vehicles.add(vehicle);
            }
            if (vehicles.isEmpty()) return fail("Please select a vehicle");
            boolean assign = request.get("status").equals("1");
            String userId = text(target, "user_id");
            for (JsonObject vehicle : vehicles) {
                JsonArray owners = vehicle.getAsJsonArray("user_ids");
                removeText(owners, userId);
                if (assign) owners.add(userId);
            }
            return ok(vehicles.size() + (vehicles.size() == 1 ? " vehicle " : " vehicles ")
                    + (assign ? "assigned to " : "unassigned from ") + text(target, "user_name"), null);
        }));

        // The users of a vehicle and the groups they belong to.
        server.on("user_result.php", "vehicleusergroup", signedIn(store, (request, user) -> {
            JsonObject vehicle = ownVehicle(store, user, request.get("device_id"));
            if (vehicle == null) return fail("Unknown vehicle");
            JsonArray users = new JsonArray(), groups = new JsonArray();
            Set<String> groupIds = new LinkedHashSet<>();
            for (JsonElement id : vehicle.getAsJsonArray("user_ids")) {
                JsonObject owner = store.find("users", "user_id", id.getAsString());
                if (owner == null) continue;
                JsonObject datum = new JsonObject();
                datum.addProperty("email", text(owner, "email"));
                users.add(datum);
                groupIds.add(text(owner, "group_id"));
            }
            for (String groupId : groupIds) {
                JsonObject datum = new JsonObject();
                datum.addProperty("group_name", text(store.find("groups", "group_id", groupId), "group_name"));
                groups.add(datum);
            }
            JsonObject data = new JsonObject();
            data.add("vehicle_group", groups);
            data.add("vehicle_user", users);
            return ok("Users and groups found", data);
        }));

        server.on("vehicle_type_result.php", "display", signedIn(store, (request, user) -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : store.list("vehicle_types")) {
                JsonObject datum = new JsonObject();
                datum.addProperty("vehicle_type_id", text(e.getAsJsonObject(), "vehicle_type_id"));
                datum.addProperty("vehicle_type_name", text(e.getAsJsonObject(), "vehicle_type_name"));
                types.add(datum);
            }
            return ok("Vehicle types found", types);
        }));

        // "vehicleedit" with last_update resets the vehicle's date to that time; without it, it
        // edits the vehicle's type, registration number, driver and tag.
        server.on("vehicle_result.php", "vehicleedit", signedIn(store, (request, user) -> {
            JsonObject vehicle = ownVehicle(store, user, request.get("device_id"));
            if (vehicle == null) return fail("Unknown vehicle");
            if (request.params.containsKey("last_update")) {
                LocalDateTime reset = Store.at(request.get("last_update"), "");
                vehicle.addProperty("last_update", reset.format(DATE_TIME));
                return ok("Vehicle date reset to " + reset.format(DATE_TIME), null);
            }
            if (request.get("registration_no").trim().isEmpty()) return fail("Please enter the registration number");
            if (store.find("vehicle_types", "vehicle_type_id", request.get("vehicle_type")) == null) {
                return fail("Please select a vehicle type");
            }
            vehicle.addProperty("vehicle_type_id", request.get("vehicle_type"));
            vehicle.addProperty("registration_no", request.get("registration_no").trim());
            vehicle.addProperty("fleet_driver_name", request.get("driver_name"));
            vehicle.addProperty("driver_phone_number", request.get("driver_no"));
            vehicle.addProperty("driver_id", request.get("driver_id"));
            vehicle.addProperty("device_tag", request.get("tag"));
            return ok("Vehicle updated successfully", null);
        }));

        // Maintenance reminders of the signed-in user's vehicles, one entry per vehicle, filtered by
        // the request's device_id, reminder_text and due date range when given.
        server.on("reminder_result.php", "reminder_search_app", signedIn(store, (request, user) -> {
            LocalDateTime from = request.get("date_from").isEmpty() ? null : Store.at(request.get("date_from"), request.get("time_picker_from"));
            LocalDateTime to = request.get("date_to").isEmpty() ? null
                    : Store.at(request.get("date_to"), request.get("time_picker_to").isEmpty() ? "23:59:59" : request.get("time_picker_to"));
            JsonArray list = new JsonArray();
            for (JsonObject vehicle : visible(store, request, user)) {
                JsonArray activities = new JsonArray();
                for (JsonElement e : store.list("reminders")) {
                    JsonObject reminder = e.getAsJsonObject();
                    if (!text(reminder, "device_id").equals(text(vehicle, "device_id")) || !text(reminder, "reminder_status").equals("1")) continue;
                    if (!request.get("reminder_text").isEmpty() && !request.get("reminder_text").equalsIgnoreCase(text(reminder, "reminder_text"))) continue;
                    LocalDateTime due = due(reminder);
                    if ((from != null && due.isBefore(from)) || (to != null && due.isAfter(to))) continue;
                    JsonObject activity = new JsonObject();
                    activity.addProperty("reminder_id", text(reminder, "reminder_id"));
                    activity.addProperty("reminder_text", text(reminder, "reminder_text"));
                    activity.addProperty("reminder_date", due.format(DATE_TIME));
                    activity.addProperty("colorrows", due.isBefore(LocalDateTime.now()) ? 2
                            : due.isBefore(LocalDateTime.now().plusDays(REMINDER_SOON_DAYS)) ? 1 : 0);
                    activities.add(activity);
                }
                if (activities.size() == 0) continue;
                JsonObject datum = new JsonObject();
                datum.addProperty("registration_no", text(vehicle, "registration_no"));
                datum.add("activity", activities);
                list.add(datum);
            }
            return list.size() == 0 ? fail("No maintenance record found") : ok(list.size() + " vehicles with reminders", list);
        }));

        server.on("reminder_result.php", "delete", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = store.vehiclesOf(text(user, "user_id"));
            for (Iterator<JsonElement> it = store.list("reminders").iterator(); it.hasNext(); ) {
                JsonObject reminder = it.next().getAsJsonObject();
                if (text(reminder, "reminder_id").equals(request.get("reminder_id")) && owned(vehicles, text(reminder, "device_id"))) {
                    it.remove();
                    return ok("Reminder deleted successfully", null);
                }
            }
            return fail("Unknown reminder");
        }));

        // One reminder per listed vehicle (device_id, comma-separated), due at the given date and
        // time and repeating every reminder_interval days.
        server.on("reminder_result.php", "add_reminder_app", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = new ArrayList<>();
            for (String id : request.get("device_id").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject vehicle = ownVehicle(store, user, id.trim());
                if (vehicle == null) return fail("Unknown vehicle " + id.trim());
                vehicles.add(vehicle);
            }
            if (vehicles.isEmpty()) return fail("Please select one vehicle");
            if (request.get("reminder_text").trim().isEmpty()) return fail("Please select an activity");
            if (request.get("reminder_next_due_date").isEmpty()) return fail("Please select the next due date");
            LocalDateTime due = Store.at(request.get("reminder_next_due_date"), request.get("reminder_next_due_time"));
            for (JsonObject vehicle : vehicles) {
                JsonObject reminder = new JsonObject();
                reminder.addProperty("device_id", text(vehicle, "device_id"));
                reminder.addProperty("reminder_text", request.get("reminder_text").trim());
                reminder.addProperty("reminder_based_on", "date");
                reminder.addProperty("reminder_interval", request.get("reminder_interval"));
                reminder.addProperty("frequency", frequency(request.get("reminder_interval")));
                reminder.addProperty("reminder_notification", request.get("reminder_notification"));
                reminder.addProperty("due_day", ChronoUnit.DAYS.between(LocalDate.now(), due.toLocalDate()));
                reminder.addProperty("due_time", due.format(Store.TIME));
                reminder.addProperty("reminder_km_value", "");
                reminder.addProperty("reminder_status", "1");
                reminder.addProperty("created_day", 0);
                store.add("reminders", "reminder_id", reminder);
            }
            return ok("Maintenance reminder added for " + vehicles.size() + (vehicles.size() == 1 ? " vehicle" : " vehicles"), null);
        }));
    }

    /** A user of the signed-in user's group, by id, or null. */
    static JsonObject groupUser(Store store, JsonObject user, String userId) {
        JsonObject target = store.find("users", "user_id", userId);
        return target != null && text(target, "group_id").equals(text(user, "group_id")) ? target : null;
    }

    /** One of the signed-in user's vehicles, by device id, or null. */
    static JsonObject ownVehicle(Store store, JsonObject user, String deviceId) {
        JsonObject vehicle = store.find("vehicles", "device_id", deviceId);
        return vehicle != null && store.vehiclesOf(text(user, "user_id")).contains(vehicle) ? vehicle : null;
    }

    /** When a reminder is due: today plus its "due_day", at its "due_time". */
    static LocalDateTime due(JsonObject reminder) {
        return LocalDate.now().plusDays(reminder.get("due_day").getAsInt()).atTime(java.time.LocalTime.parse(text(reminder, "due_time")));
    }

    /** The frequency name of a reminder interval in days, as the app offers them. */
    static String frequency(String intervalDays) {
        switch (intervalDays) {
            case "1": return "Daily";
            case "7": return "Weekly";
            case "30": return "Monthly";
            case "90": return "Quaterly";
            case "180": return "Half Yearly";
            case "365": return "Yearly";
            default: return "";
        }
    }

    /** Addresses are kept Base64-encoded, as the app reads them. */
    static String encode(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    private static void removeText(JsonArray array, String value) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(value)) it.remove();
        }
    }
}
