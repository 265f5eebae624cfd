package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.text;

/**
 * Part of the stand-in of the fleet back end: sign in and out, forgotten and reset passwords,
 * menu permissions, the profile and user list, the service provider, feedback and queries.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        // Sign in: company id to domain, then user name and password against the store.
        server.on("get_domain_name.php", "*", request -> {
            JsonObject company = store.find("companies", "instance_id", request.get("instance_id"));
            if (company == null) return fail("Invalid company id");
            JsonObject data = new JsonObject();
            data.addProperty("domain_url", company.get("domain").getAsString());
            return ok("Domain found", data);
        });
        server.on("login_result.php", "login", request -> {
            JsonObject user = store.find("users", "user_name", request.get("username"));
            if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
                return fail("Invalid user name or password");
            }
            // A signed-in user keeps the key (the relay screen checks the password by signing in again).
            if (!user.has("hash_key")) user.addProperty("hash_key", Store.newHashKey());
            user.addProperty("user_app_id", request.get("user_app_id"));
            JsonObject data = new JsonObject();
            for (String field : new String[]{"hash_key", "user_id", "map_default_position", "user_name", "phone", "email", "group_id", "user_type_id"}) {
                data.add(field, user.get(field));
            }
            return ok("Login successfully", data);
        });
        server.on("login_result.php", "logoutApp", request -> {
            JsonObject user = store.find("users", "user_id", request.get("user_id"));
            if (user == null) return fail("Unknown user");
            user.remove("hash_key");
            return ok("Logout Successfully!", null);
        });

        // Forgotten password: the user whose phone and/or email match gets a reset request.
        server.on("password_forgot_result.php", "change_password", request -> {
            String phone = request.get("phone").trim(), email = request.get("email").trim();
            if (phone.isEmpty() && email.isEmpty()) return fail("Please enter your phone number or email");
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if ((phone.isEmpty() || phone.equals(text(user, "phone"))) && (email.isEmpty() || email.equalsIgnoreCase(text(user, "email")))) {
                    JsonObject reset = new JsonObject();
                    reset.addProperty("user_id", text(user, "user_id"));
                    reset.addProperty("phone", phone);
                    reset.addProperty("email", email);
                    store.add("password_resets", "reset_id", reset);
                    return ok("Password reset details have been sent to your registered phone and email", null);
                }
            }
            return fail("No user found with this phone number or email");
        });

        server.on("user_result.php", "resetpassword", signedIn(store, (request, user) -> {
            JsonObject target = store.find("users", "user_id", request.get("user_id"));
            if (target == null) return fail("Unknown user");
            target.addProperty("password", request.get("password"));
            return ok("Password changed successfully", null);
        }));

        // The menus of a user type, as PermissionDatum reads them.
        server.on("menu_permissions_result.php", "menuAssignedUser", signedIn(store, (request, user) -> {
            JsonObject permission = store.find("menu_permissions", "user_type_id", request.get("user_type_id"));
            if (permission == null) return fail("No menu assigned to this user type");
            JsonArray menus = new JsonArray();
            for (JsonElement id : permission.getAsJsonArray("menu_ids")) {
                JsonObject menu = store.find("menus", "menu_id", id.getAsString());
                if (menu == null) continue;
                JsonObject datum = menu.deepCopy();
                datum.addProperty("user_type_id", request.get("user_type_id"));
                menus.add(datum);
            }
            return ok("Menu found", menus);
        }));

        // One user (userid: the profile) or the users of a group (group_id: the user list).
        server.on("user_result.php", "search_user_json", signedIn(store, (request, user) -> {
            String userId = request.get("userid"), groupId = request.get("group_id");
            if (userId.isEmpty() && groupId.isEmpty()) userId = text(user, "user_id");
            JsonArray users = new JsonArray();
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (userId.isEmpty() ? groupId.equals(text(u, "group_id")) : userId.equals(text(u, "user_id"))) {
                    JsonObject datum = new JsonObject();
                    datum.addProperty("userid", text(u, "user_id"));
                    datum.addProperty("username", text(u, "user_name"));
                    datum.addProperty("name", text(u, "name"));
                    datum.addProperty("phone", text(u, "phone"));
                    datum.addProperty("email", text(u, "email"));
                    datum.addProperty("address", text(u, "address"));
                    datum.addProperty("company_name", text(u, "company_name"));
                    datum.addProperty("user_company_name", text(u, "company_name"));
                    datum.addProperty("company_address", text(u, "company_address"));
                    users.add(datum);
                }
            }
            return users.size() == 0 ? fail("No user found") : ok("User found", users);
        }));

        // The service provider of a group: the group above it.
        server.on("group_result.php", "service_provider", signedIn(store, (request, user) -> {
            String groupId = request.get("group_id").isEmpty() ? text(user, "group_id") : request.get("group_id");
            JsonObject group = store.find("groups", "group_id", groupId);
            JsonObject provider = group == null ? null : store.find("groups", "group_id", text(group, "parent_group_id"));
            if (provider == null) return fail("No service provider found");
            JsonObject data = new JsonObject();
            for (String field : new String[]{"group_name", "company_name", "phone", "email", "address"}) {
                data.addProperty(field, text(provider, field));
            }
            return ok("Service provider found", data);
        }));

        server.on("feedback.php", "feedback_submit", signedIn(store, (request, user) -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("user_id", text(user, "user_id"));
            for (String field : new String[]{"app_name", "issue_type", "issue_desc"}) {
                feedback.addProperty(field, request.get(field));
            }
            byte[] image = request.files.get("image_file");
            feedback.addProperty("image_size", image == null ? 0 : image.length);
            store.add("feedbacks", "feedback_id", feedback);
            return ok("Thank you, your feedback has been submitted", null);
        }));

        // "Report a query": the phone's diagnostic details with a subject and description.
        server.on("vehicle_api.php", "send_diagnostic", signedIn(store, (request, user) -> {
            JsonObject query = new JsonObject();
            query.addProperty("user_id", text(user, "user_id"));
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                if (!e.getKey().equals("hash_key") && !e.getKey().equals("action")) query.addProperty(e.getKey(), e.getValue());
            }
            store.add("queries", "query_id", query);
            return ok("Your query has been sent, we will get back to you soon", null);
        }));
    }
}
