package geotrack.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static geotrack.server.Endpoints.signedIn;
import static geotrack.server.Store.DATE;
import static geotrack.server.Store.DATE_TIME;
import static geotrack.server.Store.fail;
import static geotrack.server.Store.ok;
import static geotrack.server.Store.text;
import static geotrack.server.Store.when;

/**
 * Part of the stand-in of the fleet back end: the billing endpoints: invoices, statements and
 * payments in a date range, the billing details (unit rate, taxes, scheme, users), licence orders
 * and the direct quota. Prices are computed here from the store's unit rate and taxes: units x
 * months x rate, plus each tax in percent of that.
 * <p>
 * A payment service can't be reached from here: a payment order ("payment_order") is stored
 * unpaid, and a reported payment ("order_success") is only recorded, to be verified; it adds no
 * licence. Licences are added without payment only where the account's quota scheme is "1"
 * (vehicle_quota_result.php).
 */
final class BillingEndpoints {

    /** A licence month, as the app counts it for the expiry date. */
    static final int MONTH_DAYS = 30;
    /** Invoice and payment states as the app reads them: "0" success, "1" cancelled, else in progress. */
    static final String PAID = "0", IN_PROGRESS = "2";

    private BillingEndpoints() {
    }

    static void register(FleetServer server) {
        Store store = server.store;

        server.on("billing_api.php", "invoice_search_app", signedIn(store, (request, user) -> {
            LocalDateTime from = Store.at(request.get("start_date"), ""), to = Store.at(request.get("end_date"), "");
            JsonArray list = new JsonArray();
            for (JsonObject invoice : ofUser(store, "invoices", request, user)) {
                if (!matches(invoice, "invoice_id", request.get("invoice_id")) || !matches(invoice, "invoice_code", request.get("invoice_code"))
                        || !matches(invoice, "invoice_status", request.get("status"))
                        || !matches(invoice, "consolidated_status", request.get("consolidated_status"))
                        || !matches(invoice, "invoice_type", request.get("invoice_type_search"))
                        || when(invoice).isBefore(from) || when(invoice).isAfter(to)) {
                    continue;
                }
                JsonObject datum = new JsonObject();
                datum.addProperty("invoice_id", text(invoice, "invoice_id"));
                datum.addProperty("invoice_code", text(invoice, "invoice_code"));
                datum.addProperty("total_amount", text(invoice, "total_amount"));
                datum.addProperty("date", when(invoice).format(DATE_TIME));
                datum.addProperty("note", text(invoice, "note"));
                datum.addProperty("invoice_status", text(invoice, "invoice_status"));
                list.add(datum);
            }
            return list.size() == 0 ? fail("No invoice found") : ok(list.size() + " invoices found", list);
        }));

        // Statements are dated by day; the range is compared by its days.
        server.on("billing_api.php", "statement_generate_app", signedIn(store, (request, user) -> {
            LocalDate from = Store.at(request.get("date_from"), request.get("time_picker_from")).toLocalDate();
            LocalDate to = Store.at(request.get("date_to"), request.get("time_picker_to")).toLocalDate();
            JsonArray list = new JsonArray();
            for (JsonObject statement : ofUser(store, "statements", request, user)) {
                LocalDate day = LocalDate.now().plusDays(statement.get("day").getAsInt());
                if (day.isBefore(from) || day.isAfter(to)) continue;
                JsonObject datum = new JsonObject();
                datum.addProperty("statement_id", text(statement, "statement_id"));
                datum.addProperty("total_amount", text(statement, "total_amount"));
                datum.addProperty("statement_date", day.format(DATE));
                datum.addProperty("note", text(statement, "note"));
                datum.addProperty("invoice_status", text(statement, "invoice_status"));
                list.add(datum);
            }
            return list.size() == 0 ? fail("No statement found") : ok(list.size() + " statements found", list);
        }));

        server.on("billing_api.php", "payment_search_app", signedIn(store, (request, user) -> {
            LocalDateTime from = Store.at(request.get("start_date"), ""), to = Store.at(request.get("end_date"), "");
            JsonArray list = new JsonArray();
            for (JsonObject payment : ofUser(store, "payments", request, user)) {
                if (!matches(payment, "total_amount", request.get("payment_amount")) || !matches(payment, "payment_mode", request.get("payment_mode"))
                        || !text(payment, "note").toLowerCase(Locale.ROOT).contains(request.get("payment_note").toLowerCase(Locale.ROOT))
                        || when(payment).isBefore(from) || when(payment).isAfter(to)) {
                    continue;
                }
                JsonObject datum = new JsonObject();
                datum.addProperty("payment_id", text(payment, "payment_id"));
                datum.addProperty("total_amount", text(payment, "total_amount"));
                datum.addProperty("date", when(payment).format(DATE_TIME));
                datum.addProperty("note", text(payment, "note"));
                datum.addProperty("payment_status", text(payment, "payment_status"));
                datum.addProperty("payment_mode", text(payment, "payment_mode"));
                list.add(datum);
            }
            return list.size() == 0 ? fail("No payment found") : ok(list.size() + " payments found", list);
        }));

        // The billing details of the signed-in user; renewals also list the users of the group
        // (the signed-in user left out) to choose vehicles by.
        server.on("billing_api.php", "billing_details", signedIn(store, (request, user) -> ok("Billing details found", details(store, user))));
        server.on("billing_api.php", "renew_licence_details", signedIn(store, (request, user) -> ok("Billing details found", details(store, user))));

        // A licence order for the payment checkout: new licences (no device_ids) or the renewal of
        // the given vehicles. Priced here; stored unpaid with its payment record.
        server.on("billing_api.php", "payment_order", signedIn(store, (request, user) -> {
            List<JsonObject> vehicles = new ArrayList<>();
            String error = vehiclesOf(store, user, request.get("device_ids"), vehicles);
            if (error != null) return fail(error);
            int units = vehicles.isEmpty() ? number(request.get("licence_quantity")) : vehicles.size();
            int months = number(request.get("billing_term"));
            if (units <= 0) return fail("Please enter the number of licences");
            if (months <= 0) return fail("Please choose the number of months");
            double total = price(store, units, months);
            String description = request.get("productinfo").isEmpty()
                    ? units + " VTS Licences For " + months + " months." : request.get("productinfo");

            JsonObject quota = new JsonObject();
            quota.addProperty("user_id", text(user, "user_id"));
            quota.addProperty("quota_type", vehicles.isEmpty() ? "add" : "renew");
            quota.addProperty("licence_quantity", units);
            quota.addProperty("billing_term", months);
            quota.addProperty("device_ids", ids(vehicles));
            quota.addProperty("total_amount", money(total));
            quota.addProperty("quota_status", "unpaid");
            store.add("quota_requests", "requestquota_id", quota);
            quota.addProperty("order_id", "order_" + text(quota, "requestquota_id"));

            JsonObject payment = new JsonObject();
            payment.addProperty("user_id", text(user, "user_id"));
            payment.addProperty("total_amount", money(total));
            payment.addProperty("note", description);
            payment.addProperty("payment_status", IN_PROGRESS);
            payment.addProperty("payment_mode", "online");
            payment.addProperty("requestquota_id", text(quota, "requestquota_id"));
            store.add("payments", "payment_id", payment);
            quota.addProperty("payment_id", text(payment, "payment_id"));

            JsonObject notes = new JsonObject();
            notes.addProperty("merchant_order_id", text(quota, "requestquota_id"));
            JsonObject data = new JsonObject();
            data.addProperty("order_id", text(quota, "order_id"));
            data.addProperty("description", description);
            data.addProperty("amount", Math.round(total * 100));
            data.addProperty("payment_id", Integer.parseInt(text(payment, "payment_id")));
            data.add("notes", notes);
            data.addProperty("requestquota_id", text(quota, "requestquota_id"));
            data.addProperty("device_ids", ids(vehicles));
            // The checkout's key id from the billing section: a placeholder that no payment service accepts.
            data.addProperty("key", text(store.root.getAsJsonObject("billing"), "checkout_key_id"));
            return ok("Order created", data);
        }));

        // The checkout reports a payment of an order: it is recorded against the order to be
        // verified with the payment service, which can't be reached here, so the order stays
        // unpaid and no licence is added.
        server.on("billing_api.php", "order_success", signedIn(store, (request, user) -> {
            JsonObject quota = store.find("quota_requests", "requestquota_id", request.get("requestquota_id"));
            if (quota == null || !text(quota, "user_id").equals(text(user, "user_id"))) return fail("Unknown order");
            if (!text(quota, "payment_id").equals(request.get("payment_id"))) return fail("The payment does not belong to this order");
            if (request.get("razorpay_paymentId").isEmpty()) return fail("No payment reported");
            if (!text(quota, "quota_status").equals("unpaid")) return fail("This order has already been reported");
            quota.addProperty("quota_status", "verifying");
            quota.addProperty("razorpay_payment_id", request.get("razorpay_paymentId"));
            JsonObject payment = store.find("payments", "payment_id", text(quota, "payment_id"));
            payment.addProperty("razorpay_payment_id", request.get("razorpay_paymentId"));
            return ok("Payment received; the licences will be added once it has been verified", null);
        }));

        // The direct quota (scheme "1"): licences are added, or the vehicles renewed, at once and
        // invoiced to the account. Other schemes buy licences through a payment order.
        server.on("vehicle_quota_result.php", "add_device_quota", signedIn(store, (request, user) -> {
            if (!text(store.root.getAsJsonObject("billing"), "quota_scheme").equals("1")) return fail("Licences are bought through payment on this account");
            int units = number(request.get("licence_quantity")), months = number(request.get("billing_term"));
            if (units <= 0) return fail("Please enter the number of licences");
            if (months <= 0) return fail("Please choose the number of months");
            JsonObject quota = quota(store, user, "add", units, months, "");
            quota.addProperty("valid_till", LocalDate.now().plusDays((long) MONTH_DAYS * months).format(DATE));
            invoice(store, user, quota, units + " VTS licences for " + months + " months");
            return ok("Quota added", null);
        }));
        server.on("vehicle_quota_result.php", "edit_device_quota", signedIn(store, (request, user) -> {
            if (!text(store.root.getAsJsonObject("billing"), "quota_scheme").equals("1")) return fail("Licences are renewed through payment on this account");
            List<JsonObject> vehicles = new ArrayList<>();
            String error = vehiclesOf(store, user, request.get("device_ids"), vehicles);
            if (error != null) return fail(error);
            if (vehicles.isEmpty()) return fail("Please select a vehicle");
            int months = number(request.get("billing_term"));
            if (months <= 0) return fail("Please choose the number of months");
            for (JsonObject vehicle : vehicles) {
                int left = Math.max(0, vehicle.get("next_billing_day").getAsInt());
                vehicle.addProperty("next_billing_day", left + MONTH_DAYS * months);
            }
            JsonObject quota = quota(store, user, "renew", vehicles.size(), months, ids(vehicles));
            invoice(store, user, quota, "Renewal of " + vehicles.size() + (vehicles.size() == 1 ? " vehicle" : " vehicles") + " for " + months + " months");
            return ok("Vehicles renewed", null);
        }));
    }

    /** The records of a list that belong to the request's user_id, or to the signed-in user. */
    static List<JsonObject> ofUser(Store store, String list, FleetServer.Request request, JsonObject user) {
        String userId = request.get("user_id").isEmpty() ? text(user, "user_id") : request.get("user_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (text(e.getAsJsonObject(), "user_id").equals(userId)) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparing((JsonObject o) -> o.get("day").getAsInt()).thenComparing(o -> text(o, "time")).reversed());
        return found;
    }

    /** Whether a record's field equals a filter value; an empty filter matches all. */
    static boolean matches(JsonObject record, String field, String value) {
        return value.isEmpty() || text(record, field).equals(value);
    }

    static JsonObject details(Store store, JsonObject user) {
        JsonObject billing = store.root.getAsJsonObject("billing");
        JsonObject data = new JsonObject();
        data.addProperty("unit_rate", text(billing, "unit_rate"));
        data.addProperty("user_name", text(user, "user_name"));
        data.addProperty("user_id", text(user, "user_id"));
        data.addProperty("user_phone", text(user, "phone"));
        data.addProperty("user_email", text(user, "email"));
        data.addProperty("quota_scheme", text(billing, "quota_scheme"));
        if (!text(billing, "tax_name").isEmpty()) {
            data.addProperty("tax_name", text(billing, "tax_name"));
            data.addProperty("tax_value", text(billing, "tax_value"));
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!text(u, "group_id").equals(text(user, "group_id")) || text(u, "user_id").equals(text(user, "user_id"))) continue;
            JsonObject datum = new JsonObject();
            datum.addProperty("userid", text(u, "user_id"));
            datum.addProperty("email", text(u, "email"));
            users.add(datum);
        }
        data.add("user_group_search", users);
        return data;
    }

    /** Units x months x the unit rate, plus each tax in percent of that, to the paisa. */
    static double price(Store store, int units, int months) {
        JsonObject billing = store.root.getAsJsonObject("billing");
        double amount = units * months * Double.parseDouble(text(billing, "unit_rate"));
        double total = amount;
        if (!text(billing, "tax_value").isEmpty()) {
            for (String tax : text(billing, "tax_value").split(",")) total += amount * Double.parseDouble(tax.trim()) / 100;
        }
        return Store.round2(total);
    }

    /**
     * Finds the signed-in user's vehicles named in a comma-separated id list (empty: none) and
     * gives an error message if one is not the user's.
     */
    static String vehiclesOf(Store store, JsonObject user, String ids, List<JsonObject> into) {
        List<JsonObject> own = store.vehiclesOf(text(user, "user_id"));
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject vehicle = store.find("vehicles", "device_id", id.trim());
            if (vehicle == null || !own.contains(vehicle)) return "Unknown vehicle " + id.trim();
            if (!into.contains(vehicle)) into.add(vehicle);
        }
        return null;
    }

    static String ids(List<JsonObject> vehicles) {
        List<String> ids = new ArrayList<>();
        for (JsonObject vehicle : vehicles) ids.add(text(vehicle, "device_id"));
        return String.join(",", ids);
    }

    /** A whole number sent as text, 0 when it is none. */
    static int number(String value) {
        return value.trim().matches("\\d+") ? Integer.parseInt(value.trim()) : 0;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A licence quota granted without payment (direct scheme). */
    static JsonObject quota(Store store, JsonObject user, String type, int units, int months, String deviceIds) {
        JsonObject quota = new JsonObject();
        quota.addProperty("user_id", text(user, "user_id"));
        quota.addProperty("quota_type", type);
        quota.addProperty("licence_quantity", units);
        quota.addProperty("billing_term", months);
        quota.addProperty("device_ids", deviceIds);
        quota.addProperty("total_amount", money(price(store, units, months)));
        quota.addProperty("quota_status", "added");
        return store.add("quota_requests", "requestquota_id", quota);
    }

    /** Invoices a direct quota to the account (to be paid: in progress) and enters it in the statement. */
    static void invoice(Store store, JsonObject user, JsonObject quota, String note) {
        JsonObject invoice = new JsonObject();
        invoice.addProperty("user_id", text(user, "user_id"));
        invoice.addProperty("total_amount", text(quota, "total_amount"));
        invoice.addProperty("note", note);
        invoice.addProperty("invoice_status", IN_PROGRESS);
        invoice.addProperty("consolidated_status", "0");
        invoice.addProperty("invoice_type", text(quota, "quota_type").equals("add") ? "1" : "2");
        invoice.addProperty("requestquota_id", text(quota, "requestquota_id"));
        store.add("invoices", "invoice_id", invoice);
        invoice.addProperty("invoice_code", "INV-" + text(invoice, "invoice_id"));
        JsonObject statement = new JsonObject();
        statement.addProperty("user_id", text(user, "user_id"));
        statement.addProperty("total_amount", text(quota, "total_amount"));
        statement.addProperty("note", "Statement for " + note);
        statement.addProperty("invoice_status", IN_PROGRESS);
        statement.addProperty("invoice_id", text(invoice, "invoice_id"));
        store.add("statements", "statement_id", statement);
    }
}
