// Stand-in for the store backend's home-page events (see StoreServer): the newsletter subscription
// (a well-formed e-mail is accepted) and the store's testimonials from store.json, sorted and limited as asked.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeEvents {
    private HomeEvents() {}

    static void register(StoreServer s) {
        s.on("newsLetterSubscription:add", r -> {
            StoreServer.storeData(r);
            JsonElement email = r.body.getAsJsonObject().get("customerEmail");
            String address = email == null || email.isJsonNull() ? "" : email.getAsString().trim();
            if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new StoreServer.Failure("Please enter a valid e-mail address");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("customerEmail", address);
            reply.addProperty("isSubscribed", true);
            return reply;
        });
        s.on("testimonial:getAll", r -> {
            JsonObject body = r.body.getAsJsonObject();
            String column = body.has("sortColumn") ? body.get("sortColumn").getAsString() : "createdAt";
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : StoreServer.storeData(r).getAsJsonArray("testimonials")) {
                list.add(e.getAsJsonObject());
            }
            Comparator<JsonObject> order = Comparator.comparing(t -> t.has(column) ? t.get(column).getAsString() : "");
            list.sort(body.has("sortOrder") && body.get("sortOrder").getAsString().equals("desc") ? order.reversed() : order);
            int limit = body.has("limit") ? body.get("limit").getAsInt() : list.size();
            JsonArray reply = new JsonArray();
            list.stream().limit(limit).forEach(reply::add);
            return reply;
        });
    }
}
