// Stand-in for the store backend's support events (see StoreServer): the chat with the seller (a thread per user in
// `chats`; the seller answers each message from store.json's sellerReplies and pushes the thread as a plain-JSON
// new-message to that client), the FAQ, the store's web pages, its current discounts and FCM device registrations.
package storeserver;

import static storeserver.StoreServer.text;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SupportEvents {
    private SupportEvents() {}

    static void register(StoreServer s) {
        // the devices registered for push on this server, by FCM token
        Map<String, JsonObject> devices = new ConcurrentHashMap<>();
        s.on("customer:connect:chat", r -> thread(s, r.body.getAsJsonObject()));
        s.on("customer:add:chat", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonObject thread = thread(s, body);
            String text = text(body, "message");
            if (text.isEmpty()) {
                throw new StoreServer.Failure("message is required");
            }
            JsonArray messages = thread.getAsJsonArray("messages");
            messages.add(message(text, "customer"));
            messages.add(message(sellerReply(StoreServer.storeData(r), text, text(thread.getAsJsonObject("userDetails"), "name")), "seller"));
            JsonObject push = new JsonObject();
            push.addProperty("from", "seller");
            push.add("obj", thread);
            r.client.sendEvent("new-message", push.toString());
            return thread;
        });
        s.on("faq:getAll", r -> {
            JsonArray faqs = array(r, "faqs");
            if (faqs.size() == 0) {
                throw new StoreServer.Failure("No FAQ found");
            }
            return faqs;
        });
        s.on("webContentByStore:get", r -> {
            JsonObject content = r.body.getAsJsonObject().getAsJsonObject("content");
            for (JsonElement e : array(r, "webContents")) {
                JsonObject page = e.getAsJsonObject();
                if (text(page, "type").equals(text(content, "type")) && text(page, "store").equals(text(content, "store"))) {
                    return page;
                }
            }
            throw new StoreServer.Failure("No " + text(content, "type") + " page for this store");
        });
        // the store's active discounts that have not ended
        s.on("discount:getAll", r -> {
            JsonArray current = new JsonArray();
            for (JsonElement e : array(r, "discounts")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("isActive").getAsBoolean() && Instant.parse(text(d, "to")).isAfter(Instant.now())) {
                    current.add(d);
                }
            }
            return current;
        });
        s.on("device:add:ForFCM", r -> {
            JsonObject device = r.body.getAsJsonObject().getAsJsonObject("device").deepCopy();
            if (text(device, "registrationId").isEmpty()) {
                throw new StoreServer.Failure("registrationId is required");
            }
            device.addProperty("_id", "dev-" + text(device, "registrationId"));
            devices.put(text(device, "registrationId"), device);
            return device;
        });
    }

    /** The chat thread of the request's user, made on first use; the user's details are kept when given. */
    private static JsonObject thread(StoreServer s, JsonObject body) throws StoreServer.Failure {
        String userId = text(body.getAsJsonObject("auth"), "userId");
        if (userId.isEmpty()) {
            throw new StoreServer.Failure("auth.userId is required");
        }
        JsonObject thread = s.chats.computeIfAbsent(userId, id -> {
            JsonObject t = new JsonObject();
            t.addProperty("_id", id);
            t.add("userDetails", new JsonObject());
            t.add("messages", new JsonArray());
            return t;
        });
        JsonObject details = body.has("userDetails") ? body.getAsJsonObject("userDetails") : new JsonObject();
        for (String key : details.keySet()) {
            if (!text(details, key).isEmpty()) {
                thread.getAsJsonObject("userDetails").addProperty(key, text(details, key));
            }
        }
        return thread;
    }

    /** The seller's answer: the first of sellerReplies whose word the message holds, else its "*" entry. */
    private static String sellerReply(JsonObject data, String text, String name) {
        JsonObject replies = data.getAsJsonObject("sellerReplies");
        String reply = text(replies, "*");
        for (String word : replies.keySet()) {
            if (text.toLowerCase(Locale.ROOT).contains(word)) {
                reply = text(replies, word);
                break;
            }
        }
        return reply.replace("{name}", name.isEmpty() ? "there" : name);
    }

    private static JsonObject message(String text, String from) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        m.addProperty("from", from);
        m.addProperty("createdAt", Instant.now().toString());
        return m;
    }

    private static JsonArray array(StoreServer.Request r, String name) throws StoreServer.Failure {
        JsonObject data = StoreServer.storeData(r);
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }
}
