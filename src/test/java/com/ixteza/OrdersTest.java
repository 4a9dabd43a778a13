/*
 * Robolectric tests that drive the customer's order screens against one StoreServer shared by the
 * class: the payment confirmation, the list of orders, a single order with its per-item tracker,
 * and the return and cancel forms reached from it. Each test first boots the app and logs in as
 * the same customer, and calls TestSupport.uninstall afterwards. Screens are chained by taking the
 * Intent the current activity started (next) and starting it with TestSupport.start.
 * waitWithTimers then holds the test until the server's replies have filled the views. The order
 * helper bundles that wait for the order screen, and orderIntent builds the two extras an order
 * row sends.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixteza.database.CartDataBase;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storeserver.StoreServer;

import static com.ixteza.CheckoutTest.logIn;
import static com.ixteza.CheckoutTest.next;
import static com.ixteza.CheckoutTest.row;
import static com.ixteza.TestSupport.tap;
import static com.ixteza.CheckoutTest.text;
import static com.ixteza.CheckoutTest.waitForToast;
import static com.ixteza.TestSupport.waitWithTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Started once in startServer and stopped in stopServer; every test in the class talks to it.
     */
    private static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void bootAsCustomer() {
        TestSupport.boot();
        // The assertions below expect this customer's orders: ORD0901 delivered and ORD0902
        // pending.
        logIn("cust-chen");
    }

    @After
    public void uninstall() {
        TestSupport.uninstall();
    }

    /** The order screen as an order row opens it, with its requests answered and its items laid out. */
    static Activity order(Intent intent) {
        Activity order = TestSupport.start(intent);
        // The wait is on the first item row, not on the activity's creation, because the items
        // come from the server. Callers can read item rows without waiting again.
        waitWithTimers("the order's items", () -> row(order, R.id.recycle_view_order_items, 0) != null);
        return order;
    }

    /**
     * Both ids are needed: orderId holds the order number, such as ORD0901, and order_id the
     * server's document id, such as ord-chen-1. These are the extras asserted on intents the app
     * itself starts.
     */
    static Intent orderIntent(String orderId, String id) {
        return new Intent(StoreFrontApplication.getAppContext(), SingleOrderActivity.class).putExtra("orderId", orderId).putExtra("order_id", id);
    }

    // J36: the confirmation gets the order, clears the cart, tracks the order or goes back to shopping
    @Test
    public void confirmationClearsTheCartAndTracksTheOrder() throws Exception {
        // One item goes in the cart first so that the assertions below can see the confirmation
        // empty it.
        CheckoutTest.cart("var-tshirt-red-l", 1);
        Intent confirmation = new Intent(StoreFrontApplication.getAppContext(), PaymentSuccessActivity.class).putExtra("orderId", "ORD0902");
        Activity success = TestSupport.start(confirmation);
        // The main scroll view turning visible is the sign the order has loaded.
        waitWithTimers("the order", () -> success.findViewById(R.id.sc_payment_success_main).getVisibility() == View.VISIBLE);

        assertEquals(0, new CartDataBase(success).getData().size());
        // The default -1 makes a missing key fail the check, so the count must have been written
        // as 0.
        assertEquals(0, StoreSharedPreference.getInt("pref_cart_count", -1));
        tap(success.findViewById(R.id.lr_payment_success_track_order));
        Intent track = next(success);
        assertEquals("ORD0902", track.getStringExtra("orderId"));
        // The confirmation intent carried only the order number, so this document id must come
        // from the server's reply for ORD0902.
        assertEquals("ord-chen-2", track.getStringExtra("order_id"));

        // A second confirmation is started from the same intent because the first one already
        // launched the tracker; this one exercises continue shopping.
        Activity again = TestSupport.start(confirmation);
        waitWithTimers("the order", () -> again.findViewById(R.id.sc_payment_success_main).getVisibility() == View.VISIBLE);
        tap(again.findViewById(R.id.lr_payment_success_continue_shopping));
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    // J44: the customer's orders; a row, or an item's picture in it, opens that order
    @Test
    public void myOrdersListsTheOrdersAndOpensOne() {
        Activity orders = TestSupport.start(new Intent(StoreFrontApplication.getAppContext(), MyOrdersActivity.class));
        RecyclerView list = orders.findViewById(R.id.recycler_view_my_orders);
        waitWithTimers("the orders", () -> list.getAdapter() != null && row(orders, R.id.recycler_view_my_orders, 0) != null);
        // -1 means not found. The loop keeps the last index whose order id reads ORD0901, so the
        // test does not depend on the order the server lists orders in.
        int delivered = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            delivered = "ORD0901".equals(((TextView) row(orders, R.id.recycler_view_my_orders, i).findViewById(R.id.tv_order_id)).getText().toString()) ? i : delivered;
        }
        View row = row(orders, R.id.recycler_view_my_orders, delivered);
        // The total is the amount converted at the store's rate, 1598 × 0.012 = 19.176, shown
        // rounded to 19.18. The item count and its label follow.
        assertEquals(Utils.getCurrencySymbol("USD") + " 19.18 - 1 " + orders.getString(R.string.label_order_item),
                ((TextView) row.findViewById(R.id.tv_order_item_total_amount)).getText().toString()); // 1598 at the rate 0.012

        // Clicking the row itself opens that order with both ids.
        row.performClick();
        Intent opened = next(orders);
        assertEquals("ORD0901", opened.getStringExtra("orderId"));
        assertEquals("ord-chen-1", opened.getStringExtra("order_id"));
        ((android.view.ViewGroup) row.findViewById(R.id.ll_multiple_view_first_layout)).getChildAt(0).performClick();
        // The first child of the pictures layout is the first item's picture; clicking it must
        // open the same order.
        assertEquals("ord-chen-1", next(orders).getStringExtra("order_id"));
    }

    // J45 and J47: the order with its per-item tracker; a delivered item is returned (refund:add), after which a cancel is refused
    @Test
    public void orderTracksItsItemsAndReturnsADeliveredItem() {
        Activity order = order(orderIntent("ORD0901", "ord-chen-1"));
        assertEquals("DELIVERED", text(order, R.id.tv_order_tracker_status));
        assertEquals("1", text(order, R.id.tv_order_tracker_item));
        assertEquals("Wei Chen", text(order, R.id.tv_order_tracker_customer_name));
        assertTrue(text(order, R.id.tv_order_tracker_delivered_address).contains("7 MG Road"));
        assertEquals("CASH-ON-DELIVERY", text(order, R.id.tv_order_tracker_payment_method));
        View item = row(order, R.id.recycle_view_order_items, 0);
        // A delivered item can be returned but not cancelled, so the cancel control is hidden and
        // the return/exchange block is shown.
        assertEquals(View.GONE, item.findViewById(R.id.lr_order_tracker_cancel).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.ll_order_tracker_return_exchange).getVisibility());
        // This expands the shipment history, whose first entry is read from the first child of the
        // details layout.
        item.findViewById(R.id.ll_shipment_delivery_text).performClick();
        assertEquals("Delivered", ((TextView) ((android.view.ViewGroup) item.findViewById(R.id.ll_shipment_details)).getChildAt(0).findViewById(R.id.tv_shipment_activity)).getText().toString());

        tap(item.findViewById(R.id.lr_order_tracker_return));
        Activity returnForm = TestSupport.start(next(order));
        assertEquals("Classic Cotton T-Shirt", text(returnForm, R.id.tv_order_return_item_name));
        ((TextView) returnForm.findViewById(R.id.et_order_return_reason)).setText("Too small");
        tap(returnForm.findViewById(R.id.lr_order_return_submit));

        // Submitting the return leads back to the order screen, which is loaded again through
        // order so that the new status has arrived.
        Activity returned = order(next(returnForm));
        assertEquals("RETURNREQUESTED", text(returned, R.id.tv_order_tracker_status));
        View returnedItem = row(returned, R.id.recycle_view_order_items, 0);
        // Once the return is requested, the return/exchange block is hidden so that a second
        // return cannot be started.
        assertEquals(View.GONE, returnedItem.findViewById(R.id.ll_order_tracker_return_exchange).getVisibility());

        // The item is already being returned, so the server refuses this cancel: the form shows
        // the retry toast and starts no screen.
        tap(returnedItem.findViewById(R.id.lr_order_tracker_cancel));
        Activity cancelForm = TestSupport.start(next(returned));
        ((TextView) cancelForm.findViewById(R.id.et_cancel_order_reason)).setText("Changed my mind");
        tap(cancelForm.findViewById(R.id.lr_cancel_order_submit));
        waitForToast(cancelForm.getString(R.string.message_please_try_again));
        // A null next activity proves the form did not go back to the order screen.
        assertNull(shadowOf(cancelForm).getNextStartedActivity());
    }

    // J46: a pending item is cancelled (shipment:cancel) with a reason the form requires; the order shows it cancelled
    @Test
    public void cancelOrderCancelsAPendingItem() {
        Activity order = order(orderIntent("ORD0902", "ord-chen-2"));
        assertEquals("PENDING", text(order, R.id.tv_order_tracker_status));
        tap(row(order, R.id.recycle_view_order_items, 0).findViewById(R.id.lr_order_tracker_cancel));
        Intent cancel = next(order);
        assertEquals("ord-chen-2", cancel.getStringExtra("order_id"));
        Activity cancelForm = TestSupport.start(cancel);

        // Submitting with an empty reason sets the required-field error on the input layout, and
        // the form stays open for the second submit.
        tap(cancelForm.findViewById(R.id.lr_cancel_order_submit));
        assertEquals(cancelForm.getString(R.string.error_field_required), ((android.support.design.widget.TextInputLayout) cancelForm.findViewById(R.id.text_input_cancel_order_reason)).getError());
        ((TextView) cancelForm.findViewById(R.id.et_cancel_order_reason)).setText("Ordered by mistake");
        tap(cancelForm.findViewById(R.id.lr_cancel_order_submit));

        // A successful cancel leads back to the order, now CANCELLED, with the cancel control
        // hidden so the item cannot be cancelled twice.
        Activity cancelled = order(next(cancelForm));
        assertEquals("CANCELLED", text(cancelled, R.id.tv_order_tracker_status));
        assertEquals(View.GONE, row(cancelled, R.id.recycle_view_order_items, 0).findViewById(R.id.lr_order_tracker_cancel).getVisibility());
    }

    // the order carries the cart's totals: its items and the shipping to the pincode written into the cart
    @Test
    public void placedOrderCarriesTheCartsTotals() throws Exception {
        // The cart's server id is needed to ask for the shipping charge of the same cart the order
        // is placed from.
        String cartId = CheckoutTest.cart("var-tshirt-red-m", 1).getString("_id");
        // The logistic request with the cart id returns the updated cart, whose shippingCharges
        // the last check adds to the item price.
        double shipping = CheckoutTest.request("logistic:get:by-pincode", "{\"logistic\":{\"pincode\":\"110001\"},\"shoppingCartId\":\"" + cartId + "\"}").getJSONObject("updatedCart").getDouble("shippingCharges");
        // pay returns the intent of the code verification screen; the code the server issued for
        // the customer's phone is then typed in.
        Intent otp = CheckoutTest.pay(CheckoutTest.payment(), 0);
        LoginCodeVerificationActivity verify = TestSupport.start(otp);
        ((com.ixteza.views.OtpView) verify.findViewById(R.id.otp_view)).setOTP(server.passcode("9000011111"));
        Activity success = TestSupport.start(next(verify));
        waitWithTimers("the order", () -> success.findViewById(R.id.sc_payment_success_main).getVisibility() == View.VISIBLE);
        tap(success.findViewById(R.id.lr_payment_success_track_order));

        Activity order = order(next(success));
        // The shipment total is the item's 799 plus shipping, converted at 0.012 and formatted
        // with PriceFormat. A shipping of 50, for example, would give (799 + 50) × 0.012 = 10.188
        // before formatting.
        assertEquals(Utils.getCurrencySymbol("USD") + " " + Utils.PriceFormat((float) (799 + shipping) * 0.012f), text(order, R.id.tv_order_tracker_shipment));
        // The new order's item is still pending, so its cancel control is visible.
        assertEquals(View.VISIBLE, row(order, R.id.recycle_view_order_items, 0).findViewById(R.id.lr_order_tracker_cancel).getVisibility());
    }
}
