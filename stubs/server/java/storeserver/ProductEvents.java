// Stand-in for the store backend's product detail events (see StoreServer): the offers and reviews of a
// product, delivery to a pincode (with the shipping written into the cart when one is named) and inquiries.
package storeserver;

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
        // Active discounts valid on the product (all products, or listed in validOn and not in notValidOn).
        s.on("get:offers:by:product", r -> {
            String product = string(r.body.getAsJsonObject(), "product");
            JsonArray offers = new JsonArray();
            for (JsonElement e : array(StoreServer.storeData(r), "discounts")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("isActive").getAsBoolean() && !array(d, "notValidOn").contains(json(product))
                        && (d.get("validOnAll").getAsBoolean() || array(d, "validOn").contains(json(product)))) {
                    offers.add(d);
                }
            }
            return offers;
        });
        // The product's reviews, newest first.
        s.on("rating:get:by:productId", r -> {
            String product = string(r.body.getAsJsonObject(), "productId");
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonElement e : array(StoreServer.storeData(r), "reviews")) {
                if (product.equals(string(e.getAsJsonObject(), "product"))) {
                    reviews.add(e.getAsJsonObject());
                }
            }
            reviews.sort((a, b) -> string(b, "createdAt").compareTo(string(a, "createdAt")));
            JsonArray reply = new JsonArray();
            reviews.forEach(reply::add);
            return reply;
        });
        // Delivery to a pincode from store.json's logistics: the pincode's charge; with a shoppingCartId, the
        // cart's lines get their products' per-item shipping and the cart the total (the pincode's charge is
        // waived from freeShippingAbove on).
        s.on("logistic:get:by-pincode", r -> {
            JsonObject data = StoreServer.storeData(r);
            JsonObject body = r.body.getAsJsonObject();
            String pincode = body.has("logistic") ? string(body.getAsJsonObject("logistic"), "pincode") : "";
            JsonObject logistics = data.getAsJsonObject("logistics");
            JsonObject area = null;
            for (JsonElement e : array(logistics, "pincodes")) {
                if (pincode.equals(string(e.getAsJsonObject(), "pincode"))) {
                    area = e.getAsJsonObject();
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("isAvailable", area != null);
            reply.add("shippingCharge", area != null ? area.get("shippingCharge") : null);
            if (body.has("shoppingCartId")) {
                JsonObject cart = s.carts.get(string(body, "shoppingCartId"));
                if (cart == null) {
                    throw new StoreServer.Failure("unknown shopping cart: " + string(body, "shoppingCartId"));
                }
                if (area != null) {
                    double subTotal = 0, shipping = 0;
                    for (JsonElement e : array(cart, "items")) {
                        JsonObject line = e.getAsJsonObject();
                        JsonObject item = line.getAsJsonObject("item");
                        int quantity = line.get("quantity").getAsInt();
                        subTotal += item.get("salePrice").getAsDouble() * quantity;
                        JsonElement product = item.get("product");
                        JsonObject p = product(data, product.isJsonObject() ? string(product.getAsJsonObject(), "_id") : product.getAsString());
                        double perItem = p != null && p.get("hasShippingByCustomer").getAsBoolean() ? p.get("shippingCostPerItem").getAsDouble() : 0;
                        item.addProperty("shippingCharge", perItem * quantity);
                        shipping += perItem * quantity;
                    }
                    if (subTotal < logistics.get("freeShippingAbove").getAsDouble()) {
                        shipping += area.get("shippingCharge").getAsDouble();
                    }
                    cart.addProperty("shippingCharges", (int) Math.round(shipping));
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
                if (string(inquiry, field).trim().isEmpty()) {
                    throw new StoreServer.Failure(field + " is required");
                }
            }
            inquiry.addProperty("_id", UUID.randomUUID().toString());
            inquiry.addProperty("store", string(StoreServer.storeData(r).getAsJsonObject("store"), "_id"));
            inquiry.addProperty("createdAt", Instant.now().toString());
            synchronized (inquiries) {
                inquiries.add(inquiry);
            }
            return inquiry;
        });
    }

    static JsonObject product(JsonObject data, String id) {
        for (JsonElement e : array(data, "products")) {
            if (id.equals(string(e.getAsJsonObject(), "_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonElement json(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }
}
