// Stand-in for the store backend's address, order and payment events (see StoreServer): addresses live in
// the CUSTOMER objects of `customers`; order:place moves the cart's items (from `carts`) with its totals into
// an order in `orders` (one shipment per item); payment gateways' orders are checked on order:capture;
// cancel and return change an item's shipment status where its status allows it.
package storeserver;

import static storeserver.StoreServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

final class OrderEvents {
    private static final DateTimeFormatter W3C = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final List<String> CANCELLABLE = Arrays.asList("pending", "confirm", "unconfirm", "paid", "fulfilled", "underProcess");
    private static final List<String> RETURNABLE = Arrays.asList("shipped", "delivered");

    private OrderEvents() {}

    static void register(StoreServer s) {
        s.on("customer:get", r -> CustomerEvents.publicView(CustomerEvents.customer(s, str(r.body.getAsJsonObject(), "_id"))));
        s.on("address:add", r -> {
            JsonObject address = r.body.getAsJsonObject().getAsJsonObject("address").deepCopy();
            JsonObject customer = CustomerEvents.customer(s, str(address, "customerId") != null ? str(address, "customerId") : userId(r));
            address.addProperty("_id", "addr-" + UUID.randomUUID());
            address.addProperty("customerId", str(customer, "_id"));
            customer.getAsJsonArray("addresses").add(address);
            return address;
        });
        s.on("address:update", r -> {
            JsonObject address = r.body.getAsJsonObject().getAsJsonObject("address").deepCopy();
            JsonArray addresses = CustomerEvents.customer(s, userId(r)).getAsJsonArray("addresses");
            addresses.set(indexOf(addresses, str(address, "_id")), address);
            return address;
        });
        s.on("address:delete", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonArray addresses = CustomerEvents.customer(s, str(body, "customerId")).getAsJsonArray("addresses");
            return addresses.remove(indexOf(addresses, str(body, "_id")));
        });
        // the OTP of a cash-on-delivery order (sent by passcode:generate): a right code is used up
        s.on("passcode:verify", r -> {
            JsonObject body = r.body.getAsJsonObject();
            boolean valid = str(body, "code") != null && str(body, "code").equals(s.passcodes.get(str(body, "mobile")));
            if (valid) {
                s.passcodes.remove(str(body, "mobile"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("isValidCode", valid);
            return reply;
        });
        s.on("order:place", r -> {
            JsonObject req = r.body.getAsJsonObject().getAsJsonObject("order");
            JsonObject cart = s.carts.get(String.valueOf(str(req, "cart")));
            if (cart == null || cart.getAsJsonArray("items").size() == 0) {
                throw new StoreServer.Failure("The cart is empty");
            }
            JsonObject order = newOrder(s, req, cart);
            String mode = str(order, "paymentType");
            if (!"razor".equals(mode) && !"paytm".equals(mode)) {
                cart.add("items", new JsonArray());
                return path(order);
            }
            // a payment gateway's order for the amount in paise; the order waits for order:capture
            order.addProperty("status", "unconfirmed");
            setShipmentStatus(order, "unconfirm");
            String gatewayOrder = ("razor".equals(mode) ? "order_" : "PTM") + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            order.addProperty("gatewayOrderId", gatewayOrder);
            JsonObject methods = StoreServer.storeData(r).getAsJsonObject("store").getAsJsonObject("settings")
                    .getAsJsonObject("payment").getAsJsonObject("methods");
            JsonObject form = new JsonObject();
            form.addProperty("orderId", gatewayOrder);
            form.addProperty("amount", Math.round(order.get("amount").getAsFloat() * 100));
            if ("razor".equals(mode)) {
                form.addProperty("card", methods.get("credit-debit-card").getAsBoolean());
                form.addProperty("netbanking", methods.get("net-banking").getAsBoolean());
                form.addProperty("wallet", true);
                form.addProperty("upi", true);
                form.addProperty("key", "rzp_test_standin");
            } else {
                form.addProperty("mid", "STANDIN-MID");
                form.addProperty("txnToken", UUID.randomUUID().toString());
                form.addProperty("callbackUrl", str(order, "hostname") + "/paytm/callback");
            }
            JsonObject reply = new JsonObject();
            reply.add("formObject", form);
            reply.add("order", order);
            return reply;
        });
        // a gateway's payment of an order placed with razor or paytm: the gateway order and amount must match
        s.on("order:capture", r -> {
            JsonObject req = r.body.getAsJsonObject().getAsJsonObject("order");
            JsonObject order = order(s, str(req, "orderId"));
            String gatewayOrder = str(req, req.has("razorpay_order_id") ? "razorpay_order_id" : "paytm_order_id");
            if (!"unconfirmed".equals(str(order, "status")) || !String.valueOf(gatewayOrder).equals(str(order, "gatewayOrderId"))
                    || Math.round(Float.parseFloat(str(req, "amount"))) != Math.round(order.get("amount").getAsFloat() * 100)) {
                throw new StoreServer.Failure("The payment does not match the order " + str(order, "orderId"));
            }
            order.addProperty("status", "paid");
            setShipmentStatus(order, "paid");
            JsonObject transaction = new JsonObject();
            transaction.addProperty("_id", "txn-" + UUID.randomUUID());
            transaction.addProperty("type", str(order, "paymentType"));
            transaction.addProperty("status", "paid");
            transaction.add("paymentId", req.has("razorpay_payment_id") ? req.get("razorpay_payment_id") : req.get("paytm_txn_id"));
            order.getAsJsonArray("transactions").add(transaction);
            JsonObject cart = s.carts.get(String.valueOf(str(order, "cart")));
            if (cart != null) {
                cart.add("items", new JsonArray());
            }
            return path(order);
        });
        s.on("order:get:by:orderId", r -> order(s, str(r.body.getAsJsonObject(), "orderId")));
        s.on("shipment:get-by-order", r -> order(s, str(r.body.getAsJsonObject(), "orderId")).getAsJsonArray("shipments"));
        s.on("shipment:cancel", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonObject order = order(s, str(body, "orderId"));
            JsonObject shipment = shipment(order, str(body, "shipmentId"), body.getAsJsonObject("item"));
            if (!CANCELLABLE.contains(str(shipment, "status"))) {
                throw new StoreServer.Failure("The item can no longer be cancelled: it is " + str(shipment, "status"));
            }
            return changeStatus(order, shipment, "cancelled", "processing", "Cancelled: " + str(body, "reason"));
        });
        s.on("refund:add", r -> {
            JsonObject refund = r.body.getAsJsonObject().getAsJsonObject("refund");
            JsonObject order = order(s, str(refund, "order"));
            JsonObject shipment = shipment(order, null, refund.getAsJsonObject("item"));
            if (!RETURNABLE.contains(str(shipment, "status"))) {
                throw new StoreServer.Failure("The item can't be returned: it is " + str(shipment, "status"));
            }
            refund = refund.deepCopy();
            refund.addProperty("_id", "ref-" + UUID.randomUUID());
            refund.addProperty("createdAt", now());
            order.getAsJsonArray("refunds").add(refund);
            return changeStatus(order, shipment, "returnRequested", "delivery", "Return requested: " + str(refund, "reason"));
        });
    }

    /** A new order from the request and the cart's items and totals, kept in the server's orders. */
    private static JsonObject newOrder(StoreServer s, JsonObject req, JsonObject cart) {
        JsonObject order = new JsonObject();
        order.addProperty("_id", "ord-" + UUID.randomUUID());
        order.addProperty("orderId", "ORD" + (1001 + s.orders.size()));
        order.addProperty("status", "pending");
        order.addProperty("createdAt", now());
        order.addProperty("paymentType", str(req, "paymentMode"));
        for (String key : new String[]{"cart", "customer", "billingAddress", "shippingAddress", "source", "platform", "hostname", "isProspect"}) {
            order.add(key, req.get(key));
        }
        float subTotal = 0, discount = cart.has("cartDiscount") ? cart.get("cartDiscount").getAsFloat() : 0;
        JsonArray items = new JsonArray(), shipments = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            JsonObject item = line.getAsJsonObject("item");
            JsonObject product = item.getAsJsonObject("product"), ref = new JsonObject();
            ref.add("_id", product.get("_id"));
            ref.add("id", product.get("pId"));
            item.add("product", ref);
            subTotal += item.get("salePrice").getAsFloat() * line.get("quantity").getAsInt();
            discount += line.has("totalDiscount") ? line.get("totalDiscount").getAsFloat() : 0;
            items.add(line);
            JsonObject shipment = new JsonObject();
            shipment.addProperty("_id", "shp-" + UUID.randomUUID());
            shipment.addProperty("order", str(order, "_id"));
            shipment.addProperty("status", "pending");
            shipment.addProperty("createdAt", str(order, "createdAt"));
            shipment.add("item", item.deepCopy());
            shipment.add("shipmentStatus", new JsonArray());
            shipments.add(shipment);
        }
        float shipping = cart.has("shippingCharges") ? cart.get("shippingCharges").getAsFloat() : 0;
        order.add("items", items);
        order.addProperty("subTotal", subTotal);
        order.addProperty("discount", discount);
        order.addProperty("shippingCharges", shipping);
        order.addProperty("amount", subTotal - discount + shipping);
        order.addProperty("giftCardUsed", false);
        order.add("transactions", new JsonArray());
        order.add("shipments", shipments);
        order.add("refunds", new JsonArray());
        s.orders.put(str(order, "_id"), order);
        return order;
    }

    /** The reply the app reads the order id from: its last "/" segment. */
    private static JsonElement path(JsonObject order) {
        return new JsonPrimitive("/order/" + str(order, "orderId"));
    }

    private static void setShipmentStatus(JsonObject order, String status) {
        for (JsonElement e : order.getAsJsonArray("shipments")) {
            e.getAsJsonObject().addProperty("status", status);
        }
    }

    /** Sets the item's shipment status (with a dated activity the customer sees), and the order's once all items share it. */
    private static JsonObject changeStatus(JsonObject order, JsonObject shipment, String status, String type, String activity) {
        shipment.addProperty("status", status);
        JsonObject step = new JsonObject();
        step.addProperty("type", type);
        step.addProperty("activity", activity);
        step.addProperty("date", now());
        step.addProperty("visibleToCustomer", true);
        shipment.getAsJsonArray("shipmentStatus").add(step);
        boolean all = true;
        for (JsonElement e : order.getAsJsonArray("shipments")) {
            all &= status.equals(str(e.getAsJsonObject(), "status"));
        }
        if (all) {
            order.addProperty("status", status);
        }
        return order;
    }

    /** An order by its _id or its orderId, or Failure. */
    private static JsonObject order(StoreServer s, String id) throws StoreServer.Failure {
        for (JsonObject order : s.orders.values()) {
            if (id != null && (id.equals(str(order, "_id")) || id.equals(str(order, "orderId")))) {
                return order;
            }
        }
        throw new StoreServer.Failure("No such order: " + id);
    }

    /** The order's shipment by its _id, else the one of the item's variant, or Failure. */
    private static JsonObject shipment(JsonObject order, String shipmentId, JsonObject item) throws StoreServer.Failure {
        for (JsonElement e : order.getAsJsonArray("shipments")) {
            JsonObject shipment = e.getAsJsonObject();
            if ((shipmentId != null && shipmentId.equals(str(shipment, "_id")))
                    || (item != null && str(item, "variantId") != null && str(item, "variantId").equals(str(shipment.getAsJsonObject("item"), "variantId")))) {
                return shipment;
            }
        }
        throw new StoreServer.Failure("The item is not in the order " + str(order, "orderId"));
    }

    private static int indexOf(JsonArray addresses, String id) throws StoreServer.Failure {
        for (int i = 0; i < addresses.size(); i++) {
            if (id != null && id.equals(str(addresses.get(i).getAsJsonObject(), "_id"))) {
                return i;
            }
        }
        throw new StoreServer.Failure("No such address: " + id);
    }

    private static String userId(StoreServer.Request r) {
        return str(r.body.getAsJsonObject().getAsJsonObject("auth"), "userId");
    }

    private static String now() {
        return W3C.format(Instant.now());
    }
}
