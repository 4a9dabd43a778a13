// Stand-in for the store backend's customer events (see StoreServer): availability checks, one-time codes
// by SMS or e-mail (random, kept in passcodes, used once), log-in, sign-up, profile, update, password, logout.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class CustomerEvents {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CustomerEvents() {}

    static void register(StoreServer s) {
        s.on("customer:check-availability", r -> {
            JsonObject body = r.body.getAsJsonObject();
            String field = body.get("field").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("field", field);
            reply.addProperty("available", find(s, field, body.get("value").getAsString()) == null);
            return reply;
        });
        s.on("passcode:generate", r -> sendCode(s, "mobile", r.body.getAsJsonObject().get("mobile").getAsString()));
        s.on("passcode:generate:email", r -> sendCode(s, "email", r.body.getAsJsonObject().get("email").getAsString()));
        s.on("customer:login:verify", r -> {
            JsonObject body = r.body.getAsJsonObject();
            String value = body.get("value").getAsString();
            useCode(s, value, body.get("code").getAsString());
            JsonObject customer = find(s, "email", value) != null ? find(s, "email", value) : find(s, "mobile", value);
            if (customer == null) {
                throw new StoreServer.Failure("No account for " + value);
            }
            return login(customer);
        });
        s.on("customer:login:register", r -> {
            JsonObject c = r.body.getAsJsonObject().getAsJsonObject("customer");
            String email = c.get("email").getAsString();
            String mobile = c.has("mobile") ? c.get("mobile").getAsString() : "";
            if (find(s, "email", email) != null) {
                throw new StoreServer.Failure("The e-mail " + email + " is already registered");
            }
            if (!mobile.isEmpty() && find(s, "mobile", mobile) != null) {
                throw new StoreServer.Failure("The mobile " + mobile + " is already registered");
            }
            String code = c.get("code").getAsString();
            useCode(s, code.equals(s.passcodes.get(email)) || mobile.isEmpty() ? email : mobile, code);
            String id = "cust-" + UUID.randomUUID();
            JsonObject customer = new JsonObject();
            customer.addProperty("_id", id);
            for (String key : new String[] {"firstName", "lastName", "email", "mobile"}) {
                customer.addProperty(key, c.has(key) ? c.get(key).getAsString() : "");
            }
            customer.addProperty("isVerified", true);
            customer.add("customerOf", c.get("customerOf"));
            customer.add("addresses", new JsonArray());
            customer.add("type", typeOf("ct-retail"));
            customer.addProperty("wishlist", "wl-" + id);
            s.customers.put(id, customer);
            return login(customer);
        });
        s.on("customer:get-profile", r -> {
            String id = r.body.getAsJsonObject().get("customerId").getAsString();
            JsonObject customer = customer(s, id);
            JsonObject wishlist = s.wishlists.get(customer.get("wishlist").getAsString());
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : s.orders.values()) {
                JsonElement owner = order.get("customer");
                if (owner != null && owner.isJsonObject()) {
                    owner = owner.getAsJsonObject().get("_id");
                }
                if (owner != null && owner.isJsonPrimitive() && id.equals(owner.getAsString())) {
                    orders.add(order);
                }
            }
            orders.sort((a, b) -> String.valueOf(b.get("createdAt")).compareTo(String.valueOf(a.get("createdAt"))));
            JsonObject reply = new JsonObject();
            reply.add("customer", publicView(customer));
            reply.add("wishlist", wishlist != null ? wishlist : new JsonObject());
            JsonArray list = new JsonArray();
            orders.forEach(list::add);
            reply.add("orders", list);
            reply.add("reviews", new JsonArray());
            return reply;
        });
        s.on("customer:update", r -> {
            JsonObject c = r.body.getAsJsonObject().getAsJsonObject("customer");
            JsonObject customer = customer(s, c.get("_id").getAsString());
            customer.addProperty("firstName", c.get("firstName").getAsString());
            customer.addProperty("lastName", c.get("lastName").getAsString());
            return publicView(customer);
        });
        s.on("customer:changePassword", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonObject customer = customer(s, body.get("customerId").getAsString());
            String old = customer.has("password") ? customer.get("password").getAsString() : "";
            JsonObject reply = new JsonObject();
            if (old.equals(body.get("password").getAsString())) {
                customer.addProperty("password", body.get("newPassword").getAsString());
                reply.addProperty("status", 200);
                reply.addProperty("message", "Your password has been changed");
            } else {
                reply.addProperty("status", 401);
                reply.addProperty("message", "The old password is not correct");
            }
            return reply;
        });
        s.on("customer:logout", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("message", "Logged out");
            return reply;
        });
    }

    /** A new random 6-digit code for this e-mail or mobile (replacing any earlier one), as "sent" to it. */
    private static JsonObject sendCode(StoreServer s, String field, String value) {
        s.passcodes.put(value, String.format("%06d", RANDOM.nextInt(1000000)));
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.addProperty("accountExists", find(s, field, value) != null);
        reply.addProperty("message", "A verification code has been sent to " + value);
        return reply;
    }

    /** Checks the code last sent to value and uses it up; Failure if it is wrong or no longer valid. */
    private static void useCode(StoreServer s, String value, String code) throws StoreServer.Failure {
        if (!code.equals(s.passcodes.get(value))) {
            throw new StoreServer.Failure("The verification code is wrong or has expired");
        }
        s.passcodes.remove(value);
    }

    private static JsonObject find(StoreServer s, String field, String value) {
        for (JsonObject c : s.customers.values()) {
            if (c.has(field) && c.get(field).getAsString().equalsIgnoreCase(value)) {
                return c;
            }
        }
        return null;
    }

    static JsonObject customer(StoreServer s, String id) throws StoreServer.Failure {
        JsonObject customer = id == null ? null : s.customers.get(id);
        if (customer == null) {
            throw new StoreServer.Failure("No customer " + id);
        }
        return customer;
    }

    static JsonObject publicView(JsonObject customer) {
        JsonObject view = customer.deepCopy();
        view.remove("password");
        return view;
    }

    private static JsonObject typeOf(String id) {
        JsonObject type = new JsonObject();
        type.addProperty("_id", id);
        return type;
    }

    /** The LOGIN reply of server-events.md §1. */
    private static JsonObject login(JsonObject customer) {
        JsonObject user = new JsonObject();
        for (String key : new String[] {"_id", "firstName", "lastName", "email", "wishlist"}) {
            user.add(key, customer.get(key));
        }
        user.add("type", customer.has("type") ? customer.get("type") : typeOf("ct-retail"));
        JsonObject reply = new JsonObject();
        reply.addProperty("isValidCode", true);
        reply.add("user", user);
        return reply;
    }
}
