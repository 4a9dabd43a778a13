// Stand-in for the store backend's cart, discount and wishlist events (see StoreServer): carts and
// wishlists live in the server's `carts` / `wishlists` maps in the reply shapes of server-events.md §1;
// item data, stock, shipping (per item when the product ships by customer) and discounts come from store.json.
package storeserver;

import static storeserver.StoreServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.UUID;

final class CartEvents {
    private CartEvents() {}

    static void register(StoreServer s) {
        s.on("shoppingCart:add", r -> {
            JsonObject req = r.body.getAsJsonObject().getAsJsonObject("shoppingCart");
            String owner = req.has("customer") ? "customer" : "guest";
            JsonObject cart = cartOf(s, str(req, "customer"));
            if (cart == null) {
                cart = new JsonObject();
                cart.addProperty("_id", "cart-" + UUID.randomUUID());
                cart.addProperty(owner, str(req, owner));
                cart.add("items", new JsonArray());
                s.carts.put(str(cart, "_id"), cart);
            }
            return totals(cart);
        });
        s.on("shoppingCart:add:item", r -> {
            JsonObject cart = cart(s, str(r.body.getAsJsonObject(), "_id"));
            JsonObject req = r.body.getAsJsonObject().getAsJsonObject("items");
            addItem(StoreServer.storeData(r), cart, str(req.getAsJsonObject("item"), "variantId"), req.get("quantity").getAsInt());
            return reapply(StoreServer.storeData(r), cart);
        });
        s.on("shoppingCart:update:item:quantity", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonObject cart = cart(s, str(body, "_id"));
            JsonObject line = line(cart, str(body, "productId"), str(body, "variantId"));
            int quantity = body.get("quantity").getAsInt();
            JsonObject variant = variant(StoreServer.storeData(r), str(line.getAsJsonObject("item"), "variantId"))[1];
            if (quantity < 1 || quantity > variant.get("quantity").getAsInt()) {
                throw new StoreServer.Failure("Only " + variant.get("quantity").getAsInt() + " in stock");
            }
            line.addProperty("quantity", quantity);
            return reapply(StoreServer.storeData(r), cart);
        });
        s.on("shoppingCart:remove:item", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonObject cart = cart(s, str(body, "_id"));
            cart.getAsJsonArray("items").remove(line(cart, str(body, "productId"), null));
            return reapply(StoreServer.storeData(r), cart);
        });
        // after login: the guest cart becomes the customer's, merged into a cart the customer already has
        s.on("shoppingCart:update", r -> {
            JsonObject req = r.body.getAsJsonObject().getAsJsonObject("shoppingCart");
            JsonObject guest = cart(s, str(req, "_id"));
            JsonObject cart = cartOf(s, str(req, "customer"));
            if (cart == null || cart == guest) {
                guest.remove("guest");
                guest.addProperty("customer", str(req, "customer"));
                return reapply(StoreServer.storeData(r), guest);
            }
            for (JsonElement e : guest.getAsJsonArray("items")) {
                JsonObject line = e.getAsJsonObject();
                String variantId = str(line.getAsJsonObject("item"), "variantId");
                int stock = variant(StoreServer.storeData(r), variantId)[1].get("quantity").getAsInt();
                JsonObject own = line(cart, null, variantId, false);
                int quantity = Math.min(stock, line.get("quantity").getAsInt() + (own == null ? 0 : own.get("quantity").getAsInt()));
                if (own == null) {
                    cart.getAsJsonArray("items").add(line);
                } else {
                    own.addProperty("quantity", quantity);
                }
            }
            s.carts.remove(str(guest, "_id"));
            return reapply(StoreServer.storeData(r), cart);
        });
        s.on("shoppingCart:by:customer", r -> {
            JsonObject cart = cartOf(s, str(r.body.getAsJsonObject(), "customerId"));
            if (cart == null) {
                throw new StoreServer.Failure("No cart for this customer");
            }
            return reapply(StoreServer.storeData(r), cart);
        });
        // a coupon code: refused (on success, with the message the cart shows) when unknown, expired or not reached
        s.on("discount:byCode", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonObject cart = cart(s, str(body, "cartId"));
            JsonObject discount = null;
            for (JsonElement e : StoreServer.storeData(r).getAsJsonArray("discounts")) {
                if (str(body, "discountCode").equalsIgnoreCase(str(e.getAsJsonObject(), "discountCode"))) {
                    discount = e.getAsJsonObject();
                }
            }
            String refusal = discount == null ? "Invalid coupon code" : refusal(discount, cart);
            if (refusal != null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("message", refusal);
                return reply;
            }
            cart.addProperty("discountCode", str(discount, "discountCode"));
            JsonObject reply = new JsonObject();
            reply.add("discount", discount);
            reply.addProperty("discountCode", str(discount, "discountCode"));
            reply.add("items", reapply(StoreServer.storeData(r), cart).get("items"));
            reply.add("grandTotal", cart.get("grandTotal"));
            return reply;
        });
        s.on("discount:remove:byCartId", r -> {
            JsonObject cart = cart(s, str(r.body.getAsJsonObject(), "cartId"));
            cart.remove("discountCode");
            return reapply(StoreServer.storeData(r), cart);
        });
        // the store's automatic cart discount (no code): the largest one the cart reaches, else an error
        s.on("apply:cart:discount", r -> {
            JsonObject cart = cart(s, str(r.body.getAsJsonObject(), "cartId"));
            float subTotal = subTotal(cart);
            JsonObject best = null;
            float bestAmount = 0;
            for (JsonElement e : StoreServer.storeData(r).getAsJsonArray("discounts")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("codeRequired").getAsBoolean() && d.get("isCartDiscount").getAsBoolean()
                        && refusal(d, cart) == null && amount(d, subTotal) > bestAmount) {
                    best = d;
                    bestAmount = amount(d, subTotal);
                }
            }
            cart.remove("cartDiscount");
            if (best == null) {
                throw new StoreServer.Failure("No cart discount applies");
            }
            cart.addProperty("cartDiscount", bestAmount);
            totals(cart);
            JsonObject reply = new JsonObject();
            reply.add("discount", best);
            reply.addProperty("discountAmt", bestAmount);
            reply.addProperty("grandTotal", cart.get("grandTotal").getAsFloat()
                    - (best.get("isFreeDelivery").getAsBoolean() ? cart.get("shippingCharges").getAsFloat() : 0));
            return reply;
        });

        s.on("wishlist:get", r -> wishlist(s, str(r.body.getAsJsonObject(), "_id")));
        s.on("wishlist:add:item", r -> {
            JsonObject req = r.body.getAsJsonObject().getAsJsonObject("wishlist");
            JsonObject wishlist = wishlist(s, str(req, "_id"));
            String variantId = str(req.getAsJsonObject("item"), "variantId");
            JsonObject[] found = variant(StoreServer.storeData(r), variantId);
            removeItem(wishlist, variantId);
            JsonObject item = snapshot(found[0], found[1]);
            JsonObject product = new JsonObject();
            product.addProperty("id", str(found[0], "pId"));
            product.addProperty("_id", str(found[0], "_id"));
            item.add("product", product);
            wishlist.getAsJsonArray("items").add(item);
            return wishlist;
        });
        s.on("wishlist:remove:item", r -> {
            JsonObject req = r.body.getAsJsonObject().getAsJsonObject("wishlist");
            JsonObject wishlist = wishlist(s, str(req, "_id"));
            if (!removeItem(wishlist, str(req, "itemId"))) {
                throw new StoreServer.Failure("Item is not in the wishlist");
            }
            return wishlist;
        });
    }

    /** Adds quantity of a variant to the cart (a new line, or more of its line), within the variant's stock. */
    static void addItem(JsonObject data, JsonObject cart, String variantId, int quantity) throws StoreServer.Failure {
        JsonObject[] found = variant(data, variantId);
        JsonObject line = line(cart, null, variantId, false);
        int total = quantity + (line == null ? 0 : line.get("quantity").getAsInt());
        int stock = found[1].get("quantity").getAsInt();
        if (total > stock) {
            throw new StoreServer.Failure(stock == 0 ? "Out of stock" : "Only " + stock + " in stock");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("_id", "line-" + UUID.randomUUID());
            JsonObject item = snapshot(found[0], found[1]);
            item.addProperty("shippingCharge", found[0].get("hasShippingByCustomer").getAsBoolean()
                    ? found[0].get("shippingCostPerItem").getAsFloat() : 0);
            JsonObject product = new JsonObject();
            for (String key : new String[]{"_id", "pId", "name", "slug", "sku", "images"}) {
                product.add(key, found[0].get(key));
            }
            product.addProperty("productId", str(found[0], "pId"));
            product.addProperty("id", variantId);
            JsonArray variants = new JsonArray();
            for (JsonElement e : found[0].getAsJsonArray("variants")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.add("_id", v.remove("id"));
                variants.add(v);
            }
            product.add("variants", variants);
            item.add("product", product);
            line.add("item", item);
            cart.getAsJsonArray("items").add(line);
        }
        line.addProperty("quantity", total);
    }

    /** Recomputes the cart's per-line coupon discount (dropping a code it no longer reaches) and its totals;
     *  an automatic cart discount is dropped until apply:cart:discount applies it again. */
    static JsonObject reapply(JsonObject data, JsonObject cart) {
        cart.remove("cartDiscount");
        JsonObject discount = null;
        for (JsonElement e : data.getAsJsonArray("discounts")) {
            if (cart.has("discountCode") && str(cart, "discountCode").equals(str(e.getAsJsonObject(), "discountCode"))) {
                discount = e.getAsJsonObject();
            }
        }
        if (discount != null && refusal(discount, cart) != null) {
            cart.remove("discountCode");
            discount = null;
        }
        float eligible = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            eligible += discount != null && appliesTo(discount, e.getAsJsonObject()) ? lineTotal(e.getAsJsonObject()) : 0;
        }
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            float share = discount != null && appliesTo(discount, line) ? amount(discount, eligible) * lineTotal(line) / eligible : 0;
            line.addProperty("totalDiscount", Math.round(share * 100) / 100f);
        }
        return totals(cart);
    }

    /** Sets the cart's shippingCharges (sum of per-item charges) and grandTotal (items - discounts + shipping). */
    static JsonObject totals(JsonObject cart) {
        float shipping = 0, discount = cart.has("cartDiscount") ? cart.get("cartDiscount").getAsFloat() : 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            shipping += line.getAsJsonObject("item").get("shippingCharge").getAsFloat() * line.get("quantity").getAsInt();
            discount += line.has("totalDiscount") ? line.get("totalDiscount").getAsFloat() : 0;
        }
        cart.addProperty("shippingCharges", Math.round(shipping));
        cart.addProperty("grandTotal", subTotal(cart) - discount + shipping);
        return cart;
    }

    static float subTotal(JsonObject cart) {
        float total = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            total += lineTotal(e.getAsJsonObject());
        }
        return total;
    }

    private static float lineTotal(JsonObject line) {
        return line.getAsJsonObject("item").get("salePrice").getAsFloat() * line.get("quantity").getAsInt();
    }

    /** Why the discount can't apply to the cart now (inactive, outside its dates, order too small), or null. */
    private static String refusal(JsonObject discount, JsonObject cart) {
        Instant now = Instant.now();
        if (!discount.get("isActive").getAsBoolean() || now.isBefore(Instant.parse(str(discount, "from")))
                || now.isAfter(Instant.parse(str(discount, "to")))) {
            return "Coupon code " + str(discount, "discountCode") + " has expired";
        }
        float eligible = 0;
        int quantity = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            if (appliesTo(discount, e.getAsJsonObject())) {
                eligible += lineTotal(e.getAsJsonObject());
                quantity += e.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        if (quantity == 0 || quantity < discount.get("minOrderQuantity").getAsInt()) {
            return "Coupon code " + str(discount, "discountCode") + " is not valid on these products";
        }
        if (eligible < discount.get("minOrderAmount").getAsFloat()) {
            return "Coupon code " + str(discount, "discountCode") + " needs an order of " + discount.get("minOrderAmount").getAsInt();
        }
        return null;
    }

    private static boolean appliesTo(JsonObject discount, JsonObject line) {
        JsonElement product = line.getAsJsonObject("item").getAsJsonObject("product").get("_id");
        return (discount.get("validOnAll").getAsBoolean() || discount.getAsJsonArray("validOn").contains(product))
                && !discount.getAsJsonArray("notValidOn").contains(product);
    }

    private static float amount(JsonObject discount, float total) {
        float value = discount.get("discountValue").getAsFloat();
        return "percentage-discount".equals(str(discount, "type")) ? total * value / 100 : Math.min(value, total);
    }

    /** The item fields a cart line and a wishlist item share, from the product and its variant. */
    private static JsonObject snapshot(JsonObject product, JsonObject variant) {
        JsonObject item = new JsonObject();
        item.add("variantId", variant.get("id"));
        item.add("name", product.get("name"));
        item.add("slug", product.get("slug"));
        item.add("sku", variant.get("sku"));
        item.add("salePrice", variant.get("salePrice"));
        item.add("listPrice", variant.get("listPrice"));
        item.add("images", variant.get("images"));
        JsonArray groups = new JsonArray(), names = new JsonArray();
        for (JsonElement e : variant.getAsJsonArray("variation")) {
            groups.add(e.getAsString().split("\\|")[0]);
            names.add(e.getAsString().split("\\|")[1]);
        }
        item.add("variantGroups", groups);
        item.add("variantNames", names);
        return item;
    }

    /** {product, variant} of store.json for a variant id, or Failure. */
    static JsonObject[] variant(JsonObject data, String variantId) throws StoreServer.Failure {
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement v : p.getAsJsonObject().getAsJsonArray("variants")) {
                if (str(v.getAsJsonObject(), "id").equals(variantId)) {
                    return new JsonObject[]{p.getAsJsonObject(), v.getAsJsonObject()};
                }
            }
        }
        throw new StoreServer.Failure("No such product: " + variantId);
    }

    private static JsonObject cart(StoreServer s, String id) throws StoreServer.Failure {
        JsonObject cart = id == null ? null : s.carts.get(id);
        if (cart == null) {
            throw new StoreServer.Failure("No such cart: " + id);
        }
        return cart;
    }

    /** The cart a customer owns, or null. */
    static JsonObject cartOf(StoreServer s, String customerId) {
        for (JsonObject cart : s.carts.values()) {
            if (customerId != null && customerId.equals(str(cart, "customer"))) {
                return cart;
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject cart, String lineId, String variantId) throws StoreServer.Failure {
        JsonObject line = line(cart, lineId, variantId, true);
        if (line == null) {
            throw new StoreServer.Failure("The item is not in the cart");
        }
        return line;
    }

    private static JsonObject line(JsonObject cart, String lineId, String variantId, boolean byLineId) {
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            if ((byLineId && lineId != null && lineId.equals(str(line, "_id")))
                    || (variantId != null && variantId.equals(str(line.getAsJsonObject("item"), "variantId")))) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject wishlist(StoreServer s, String id) {
        return s.wishlists.computeIfAbsent(id, k -> {
            JsonObject wishlist = new JsonObject();
            wishlist.addProperty("_id", k);
            wishlist.add("items", new JsonArray());
            return wishlist;
        });
    }

    private static boolean removeItem(JsonObject wishlist, String variantId) {
        JsonArray items = wishlist.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            if (str(items.get(i).getAsJsonObject(), "variantId").equals(variantId)) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }
}
