// Stand-in for the store backend's product detail events (see StoreServer): the offers and reviews of a
// product, delivery to a pincode (with the shipping written into the cart when one is named) and inquiries.
package storeserver;

import static storeserver.StoreServer.text;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class ProductEvents {
    private ProductEvents() {}

    static void register(StoreServer s) {
        // Active, current discounts valid on the product (all products, or listed in validOn and not in notValidOn).
        s.on("get:offers:by:product", r -> {
            String product = text(r.body.getAsJsonObject(), "product");
            JsonArray offers = new JsonArray();
            for (JsonElement e : array(StoreServer.storeData(r), "discounts")) {
                JsonObject d = e.getAsJsonObject();
                Instant now = Instant.now();
                if (d.get("isActive").getAsBoolean() && !array(d, "notValidOn").contains(json(product))
                        && !now.isBefore(Instant.parse(text(d, "from"))) && !now.isAfter(Instant.parse(text(d, "to")))
                        && (d.get("validOnAll").getAsBoolean() || array(d, "validOn").contains(json(product)))) {
                    offers.add(d);
                }
            }
            return offers;
        });
        // The product's reviews, newest first.
        s.on("rating:get:by:productId", r -> {
            String product = text(r.body.getAsJsonObject(), "productId");
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonElement e : array(StoreServer.storeData(r), "reviews")) {
                if (product.equals(text(e.getAsJsonObject(), "product"))) {
                    reviews.add(e.getAsJsonObject());
                }
            }
            reviews.sort((a, b) -> text(b, "createdAt").compareTo(text(a, "createdAt")));
            JsonArray reply = new JsonArray();
            reviews.forEach(reply::add);
            return reply;
        });
        // Delivery to a pincode from store.json's logistics: the pincode's charge (the seller's delivery); with a
        // shoppingCartId, the cart's lines get their products' per-item shipping and the cart its total.
        s.on("logistic:get:by-pincode", r -> {
            JsonObject data = StoreServer.storeData(r);
            JsonObject body = r.body.getAsJsonObject();
            String pincode = body.has("logistic") ? text(body.getAsJsonObject("logistic"), "pincode") : "";
            JsonObject logistics = data.getAsJsonObject("logistics");
            JsonObject area = null;
            for (JsonElement e : array(logistics, "pincodes")) {
                if (pincode.equals(text(e.getAsJsonObject(), "pincode"))) {
                    area = e.getAsJsonObject();
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("isAvailable", area != null);
            reply.add("shippingCharge", area != null ? area.get("shippingCharge") : null);
            if (body.has("shoppingCartId")) {
                JsonObject cart = s.carts.get(text(body, "shoppingCartId"));
                if (cart == null) {
                    throw new StoreServer.Failure("unknown shopping cart: " + text(body, "shoppingCartId"));
                }
                if (area != null) {
                    float shipping = 0;
                    for (JsonElement e : array(cart, "items")) {
                        JsonObject item = e.getAsJsonObject().getAsJsonObject("item");
                        JsonElement product = item.get("product");
                        JsonObject p = product(data, product.isJsonObject() ? text(product.getAsJsonObject(), "_id") : product.getAsString());
                        float perItem = p != null && p.get("hasShippingByCustomer").getAsBoolean() ? p.get("shippingCostPerItem").getAsFloat() : 0;
                        item.addProperty("shippingCharge", perItem);
                        shipping += perItem * e.getAsJsonObject().get("quantity").getAsInt();
                    }
                    cart.addProperty("shippingCharges", Math.round(shipping));
                    cart.addProperty("pincode", pincode);
                }
                reply.add("updatedCart", cart);
            }
            return reply;
        });
        // An inquiry (quote request) from the form: every field is required.
        List<JsonObject> inquiries = new ArrayList<>();
        s.on("inquiryDetail:add", r -> {
            JsonObject inquiry = r.body.getAsJsonObject().getAsJsonObject("inquiryDetail").deepCopy();
            for (String field : new String[]{"name", "email", "phone", "subject", "description"}) {
                if (text(inquiry, field).trim().isEmpty()) {
                    throw new StoreServer.Failure(field + " is required");
                }
            }
            inquiry.addProperty("_id", UUID.randomUUID().toString());
            inquiry.addProperty("store", text(StoreServer.storeData(r).getAsJsonObject("store"), "_id"));
            inquiry.addProperty("createdAt", Instant.now().toString());
            synchronized (inquiries) {
                inquiries.add(inquiry);
            }
            return inquiry;
        });
    }

    static JsonObject product(JsonObject data, String id) {
        for (JsonElement e : array(data, "products")) {
            if (id.equals(text(e.getAsJsonObject(), "_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonElement json(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }
}
