/*
 * Robolectric tests that walk a shopper from the cart through checkout, address handling and
 * payment, against a local store server started once for the whole class. Each test boots the app
 * first and uninstalls it afterwards, so no test sees another's preferences or local database. The
 * helpers copy what a finished login leaves in shared preferences, then reuse the app's own socket
 * and AES key to build a server-side cart or read back orders and addresses. Screens are started
 * from the intents that earlier taps produced, and each intent is taken exactly once through
 * `next`, so a test can follow the flow one screen at a time.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import io.socket.client.Socket;
import storeserver.CryptoJsAes;
import storeserver.StoreServer;

import static com.ixteza.TestSupport.tap;
import static com.ixteza.TestSupport.waitWithTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Shared by every test in the class. Tests also ask it for the one-time passcode it issued to
     * a phone number, so they can type the right code.
     */
    static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void bootStore() {
        TestSupport.boot();
    }

    @After
    public void uninstall() {
        TestSupport.uninstall();
    }

    /** Lays a list out so that its rows are bound, and returns row i. */
    static View row(Activity activity, int listId, int i) {
        // With no layout manager attached, nothing can be laid out, so null is returned. Callers
        // either poll until the result is non-null or treat null as "not bound yet".
        RecyclerView list = activity.findViewById(listId);
        if (list.getLayoutManager() == null) {
            return null;
        }
        // The list is measured at exactly 1080 wide and at most 4000 tall, then laid out, so the
        // adapter binds every row that fits. `findViewByPosition` returns null for any row beyond
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the screen that from starts next. */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // A one-element array is used because the lambda cannot assign a local variable.
        // `getNextStartedActivity` removes the intent it returns, so each started screen is handed
        // out once, and a second call waits for a newer one.
        waitWithTimers("a screen started from " + from.getClass().getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitForToast(String text) {
        // Comparing with `text.equals(...)` stays false, without throwing, while no toast has been
        // shown yet.
        TestSupport.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the customer in as a completed login leaves the app (LoginSignUpUtils.setLoginSignUpResponse). */
    static void logIn(String customerId) {
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", customerId);
    }

    /** Sends an event over the app's socket as the app does and returns the decrypted reply. */
    static JSONObject request(String event, String body) throws Exception {
        // The same key the app stored is used both to encrypt the request and to decrypt the
        // reply. The empty default applies only if the app has not stored one.
        String key = StoreSharedPreference.getString("pref_aes_key", "");
        String[] reply = new String[1];
        Socket socket = StoreFrontApplication.getSocket();
        // Both listeners are registered before the emit, so a fast reply is not missed. Whichever
        // of success or error arrives first fills `reply[0]`, and an error reply is decrypted and
        // parsed just like a success.
        socket.once(event + ":success", args -> reply[0] = args[0].toString());
        socket.once(event + ":error", args -> reply[0] = args[0].toString());
        socket.emit(event, CryptoJsAes.encrypt(body, key));
        TestSupport.waitFor(event, () -> reply[0] != null);
        return new JSONObject(CryptoJsAes.decrypt(reply[0], key));
    }

    /** The user's cart on the server with quantity of a variant, and in the app as after login (setCartData). */
    static JSONObject cart(String variantId, int quantity) throws Exception {
        // The cart's owner field depends on the login state: "customer" when `LoginStatus` is
        // true, otherwise "guest". Either way it is filled with the stored id.
        String owner = StoreSharedPreference.getBoolean("LoginStatus", false) ? "customer" : "guest";
        // Two requests are needed: the first creates an empty cart and yields its `_id`, and the
        // second adds one line with the given variant and quantity to that cart.
        String id = request("shoppingCart:add", "{\"shoppingCart\":{\"" + owner + "\":\"" + StoreSharedPreference.getString("id", "") + "\",\"items\":[]}}").getString("_id");
        JSONObject cart = request("shoppingCart:add:item", "{\"_id\":\"" + id + "\",\"items\":{\"quantity\":" + quantity + ",\"item\":{\"variantId\":\"" + variantId + "\"}}}");
        // `setCartData` only needs a context here, so an activity is built but never created.
        LoginSignUpUtils.setCartData(Robolectric.buildActivity(Activity.class).get(), cart.toString());
        // The server's `grandTotal` is stored as a float under the key that the payment screens
        // read the payable amount from.
        StoreSharedPreference.putFloat("pref_cart_total_payable", (float) cart.getDouble("grandTotal"));
        return cart;
    }

    /** The checkout screen of a logged-in customer, opened with the billing address the app fetches (customer:get). */
    static CheckOutActivity checkout() {
        CheckOutActivity checkout = TestSupport.start(new Intent(StoreFrontApplication.getAppContext(), CheckOutActivity.class));
        // A non-empty billing address means the `customer:get` reply has arrived and been shown,
        // so callers can read the screen straight away.
        TestSupport.waitFor("the billing address", () -> !text(checkout, R.id.tv_checkout_billing_address).isEmpty());
        return checkout;
    }

    // J28: a logged-in customer's "Place order" gets the customer (customer:get), keeps the first address and checks out
    @Test
    public void placeOrderFromTheCartChecksOutWithTheCustomersAddress() throws Exception {
        logIn("cust-chen");
        StoreSharedPreference.putString("pref_pin_code", "560001");
        cart("var-tshirt-red-m", 1);
        Activity cartScreen = TestSupport.start(new Intent(StoreFrontApplication.getAppContext(), CartActivity.class));
        TestSupport.settle(cartScreen);

        // Because the user is logged in, "Place order" leads straight to checkout. The test then
        // reads the local guest-user record keyed by the customer id and expects the first address
        // to serve as both billing and shipping.
        tap(cartScreen.findViewById(R.id.lr_cart_place_order));

        assertEquals(CheckOutActivity.class.getName(), next(cartScreen).getComponent().getClassName());
        GuestUserDTO stored = new GuestUserDataBase(cartScreen).getData("cust-chen");
        assertTrue(stored.getmUserBillingAddress().contains("7 MG Road"));
        assertEquals(stored.getmUserBillingAddress(), stored.getmUserShippingAddress());
    }

    // J29: checkout shows the billing address and mobile, shipping, items; edit, select another, continue to payment
    @Test
    public void checkoutShowsTheOrderAndLeadsToAddressesAndPayment() throws Exception {
        logIn("cust-chen");
        cart("var-jeans-32", 2);
        CheckOutActivity checkout = checkout();

        assertTrue(text(checkout, R.id.tv_checkout_billing_address).contains("7 MG Road"));
        assertTrue(text(checkout, R.id.tv_checkout_billing_address_mobile).contains("9000011111"));
        // A non-null row 0 shows that the products list has been bound with the cart's items.
        assertTrue(row(checkout, R.id.recycle_view_checkout_products, 0) != null);

        // Each tap starts one screen, and `next` takes its intent before the following tap. That
        // keeps the edit, select-another and payment intents apart and in order.
        tap(checkout.findViewById(R.id.lr_checkout_edit_billing_address));
        Intent edit = next(checkout);
        assertEquals("EditAddress", edit.getStringExtra("type"));
        tap(checkout.findViewById(R.id.lr_checkout_select_another_billing_address));
        assertEquals("customer_address_selection", next(checkout).getStringExtra("customer_address_action_type"));
        tap(checkout.findViewById(R.id.lr_checkout_continue_to_payment));
        assertEquals(PaymentOptionActivity.class.getName(), next(checkout).getComponent().getClassName());
    }

    // J28: a guest's "Place order" in the cart screen offers guest checkout, login or sign-up; login goes on to checkout
    @Test
    public void guestChoosesGuestLoginOrSignUpAndLoginGoesOnToCheckout() throws Exception {
        // No `logIn` here, so `cart` creates a guest cart under the empty stored id.
        StoreSharedPreference.putString("pref_pin_code", "560001");
        cart("var-tshirt-red-m", 1);
        Activity cartScreen = TestSupport.start(new Intent(StoreFrontApplication.getAppContext(), CartActivity.class));
        TestSupport.settle(cartScreen);
        View sheet = cartScreen.findViewById(R.id.ll_cart_login_signup_layout);

        // For a guest, "Place order" shows the login/sign-up sheet instead of starting checkout.
        tap(cartScreen.findViewById(R.id.lr_cart_place_order));
        assertEquals(View.VISIBLE, sheet.getVisibility());
        tap(cartScreen.findViewById(R.id.lr_cart_login_continue_checkout));
        assertEquals("AddAddress", next(cartScreen).getStringExtra("type"));
        // The sheet is opened again before each option, so each option's intent comes from a fresh
        // tap on "Place order".
        tap(cartScreen.findViewById(R.id.lr_cart_place_order));
        tap(cartScreen.findViewById(R.id.lr_cart_sign_up));
        Intent signUp = next(cartScreen);
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // A `login_from_type` of 1 marks a sign-up that began in the cart. The default of 0 is
        // used when the extra is missing.
        assertEquals(1, signUp.getIntExtra("login_from_type", 0));
        tap(cartScreen.findViewById(R.id.lr_cart_place_order));
        tap(cartScreen.findViewById(R.id.lr_cart_login));
        // The login option hides the sheet as it starts the login screen.
        assertEquals(View.GONE, sheet.getVisibility());

        // The login screen is started from the intent that the cart's login option produced, and
        // the phone number is typed as the user would.
        Activity login = TestSupport.start(next(cartScreen));
        ((TextView) login.findViewById(R.id.et_login_email_number)).setText("9000011111");
        tap(login.findViewById(R.id.lr_continue));
        LoginCodeVerificationActivity verify = TestSupport.start(next(login));
        ((com.ixteza.views.OtpView) verify.findViewById(R.id.otp_view)).setOTP(server.passcode("9000011111"));

        // Setting the full code is enough to trigger verification. After it, the user lands on
        // checkout, and the customer's first address is stored locally as billing.
        assertEquals(CheckOutActivity.class.getName(), next(verify).getComponent().getClassName());
        assertTrue(new GuestUserDataBase(verify).getData("cust-chen").getmUserBillingAddress().contains("7 MG Road"));
    }

    // J43: the customer's addresses (customer:get); delete one (address:delete); select another as billing address
    @Test
    public void addressListDeletesAndSelectsAddresses() throws Exception {
        logIn("cust-chen");
        // A second address is added on the server before anything is shown, so the list holds at
        // least two rows and the one to delete can be found.
        request("address:add", "{\"auth\":{\"userId\":\"cust-chen\"},\"address\":{\"customerId\":\"cust-chen\",\"address1\":\"3 Park Street\",\"city\":\"Kolkata\",\"zip\":\"700016\",\"type\":\"residential\",\"firstName\":\"Wei\",\"lastName\":\"Chen\",\"phone\":{\"number\":\"9000011111\"}}}");
        // Opened for its side effect only: the customer's addresses are fetched and the first one
        // stored locally before the list screens start.
        checkout();
        // This selection-mode intent is kept unchanged for later. The edit/delete screen is
        // started from a copy whose extra is overwritten.
        Intent selection = new Intent(StoreFrontApplication.getAppContext(), CustomerAddressListActivity.class)
                .putExtra("customer_address_action_type", "customer_address_selection");
        Activity list = TestSupport.start(new Intent(selection).putExtra("customer_address_action_type", "customer_address_edit_delete"));
        RecyclerView addresses = list.findViewById(R.id.recycler_view_customer_address);
        // The adapter is set only once the address reply arrives, so the item count is read after
        // this wait.
        waitWithTimers("the addresses", () -> addresses.getAdapter() != null);
        int count = addresses.getAdapter().getItemCount();
        assertTrue(text(list, R.id.tv_toolbar_custom_name).length() > 0);

        // The last row is the address added above. Deleting it shows the delete toast, shrinks the
        // list by one, and removes the address on the server.
        row(list, R.id.recycler_view_customer_address, count - 1).findViewById(R.id.img_add_edit_customer_address_delete).performClick();
        waitForToast(list.getString(R.string.message_delete_data));
        assertEquals(count - 1, addresses.getAdapter().getItemCount());
        assertNull(addressOf("3 Park Street"));

        Activity select = TestSupport.start(selection);
        // The row is polled because binding depends on the address reply. Row 1 is the second
        // address, which the save then stores locally as billing and flags with
        // `update_address_data`.
        waitWithTimers("the addresses", () -> row(select, R.id.recycler_view_customer_address, 1) != null);
        row(select, R.id.recycler_view_customer_address, 1).performClick();
        tap(select.findViewById(R.id.lr_toolbar_custom_save));
        assertTrue(new GuestUserDataBase(select).getData("cust-chen").getmUserBillingAddress().contains("21 Janpath"));
        assertTrue(StoreSharedPreference.getBoolean("update_address_data", false));
    }

    // J43: the address form refuses an empty required field or an undeliverable pincode, then adds (address:add) and edits (address:update)
    @Test
    public void addressFormChecksDeliveryThenAddsAndEditsTheAddress() throws Exception {
        logIn("cust-chen");
        String cartId = cart("var-tshirt-red-m", 1).getString("_id");
        // A controller is kept instead of a bare activity so the list can later be paused and
        // resumed, which reloads it.
        ActivityController<CustomerAddressListActivity> list = Robolectric.buildActivity(CustomerAddressListActivity.class,
                new Intent(StoreFrontApplication.getAppContext(), CustomerAddressListActivity.class).putExtra("customer_address_action_type", "customer_address_edit_delete")).setup();
        RecyclerView addresses = (RecyclerView) list.get().findViewById(R.id.recycler_view_customer_address);
        waitWithTimers("the addresses", () -> addresses.getAdapter() != null);
        int count = addresses.getAdapter().getItemCount();
        list.get().findViewById(R.id.fab_customer_address_add_new).performClick();
        Intent add = next(list.get());
        Activity form = TestSupport.start(add);
        // `fields` and `values` are parallel arrays. The city is left empty and the zip code is
        // set separately to a code the server will not deliver to.
        int[] fields = {R.id.et_customer_address_first_name, R.id.et_customer_address_last_name, R.id.et_customer_address_email,
                R.id.et_customer_address_phone, R.id.et_customer_address_line1, R.id.et_customer_address_state, R.id.et_customer_address_country};
        String[] values = {"Wei", "Chen", "wei@sample-store.example", "9000011111", "5 Connaught Place", "Delhi", "India"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
        ((TextView) form.findViewById(R.id.et_customer_address_zipcode)).setText("999999");
        // The empty city is caught on the device, and its error is set at once, before any request
        // is sent.
        tap(form.findViewById(R.id.lr_toolbar_custom_save));
        assertEquals(form.getString(R.string.error_field_required), ((android.support.design.widget.TextInputLayout) form.findViewById(R.id.text_input_customer_address_city)).getError());

        ((TextView) form.findViewById(R.id.et_customer_address_city)).setText("New Delhi");
        // With the city filled in, the pincode is checked with the server, so its error appears
        // asynchronously. No screen starts while it is refused.
        tap(form.findViewById(R.id.lr_toolbar_custom_save));
        android.support.design.widget.TextInputLayout zip = (android.support.design.widget.TextInputLayout) form.findViewById(R.id.text_input_customer_address_zipcode);
        waitWithTimers("the pincode refused", () -> zip.getError() != null);
        assertEquals(form.getString(R.string.message_single_product_delivery_not_available), zip.getError());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((TextView) form.findViewById(R.id.et_customer_address_zipcode)).setText("110001");
        // A deliverable pincode leads on to checkout.
        tap(form.findViewById(R.id.lr_toolbar_custom_save));
        assertEquals(CheckOutActivity.class.getName(), next(form).getComponent().getClassName());
        // The same pincode lookup is repeated to get the shipping charge the server computes for
        // this cart. The stored charge must equal that value scaled by the factor shown, within
        // 0.001.
        float shipping = (float) request("logistic:get:by-pincode", "{\"logistic\":{\"pincode\":\"110001\"},\"shoppingCartId\":\"" + cartId + "\"}")
                .getJSONObject("updatedCart").getDouble("shippingCharges");
        assertEquals(shipping * 0.012f, StoreSharedPreference.getFloat("pref_shipping_charge", 0), 0.001f);
        assertTrue(new GuestUserDataBase(form).getData("cust-chen").getmUserBillingAddress().contains("5 Connaught Place"));
        // The address is added on the server asynchronously from the screen change, so its
        // presence is polled.
        waitWithTimers("the address added", () -> addressOf("5 Connaught Place") != null);
        JSONObject added = addressOf("5 Connaught Place");
        // Pausing and resuming the kept list screen makes it reload, after which it holds one more
        // address than before.
        list.pause().resume();
        waitWithTimers("the list with the new address", () -> addresses.getAdapter().getItemCount() == count + 1);

        // The edit screen reuses the add intent, marked `EditAddress`, and carries the added
        // address converted by Gson into the DTO that the form reads.
        Activity edit = TestSupport.start(new Intent(add).putExtra("type", "EditAddress").putExtra("customer_address_data",
                new com.google.gson.Gson().fromJson(added.toString(), com.ixteza.dto.CustomerDataPassDTO.CustomerAddress.class)));
        assertEquals("New Delhi", text(edit, R.id.et_customer_address_city));
        ((TextView) edit.findViewById(R.id.et_customer_address_line1)).setText("6 Connaught Place");
        tap(edit.findViewById(R.id.lr_toolbar_custom_save));
        // The intent is only consumed here: the update is checked on the server below.
        next(edit);
        waitWithTimers("the address updated", () -> addressOf("6 Connaught Place") != null);
        // The edited address keeps its `_id`, so the save updated the existing address rather than
        // adding a new one.
        assertEquals(added.getString("_id"), addressOf("6 Connaught Place").getString("_id"));
    }

    /** The logged-in customer's address with this first line on the server (customer:get), or null. */
    static JSONObject addressOf(String line1) {
        // Checked exceptions are wrapped in `AssertionError` so the helper can be called inside
        // `waitWithTimers` lambdas. It returns the first address whose `address1` matches exactly,
        // or null when none does.
        try {
            org.json.JSONArray addresses = request("customer:get", "{\"_id\":\"cust-chen\"}").getJSONArray("addresses");
            for (int i = 0; i < addresses.length(); i++) {
                if (line1.equals(addresses.getJSONObject(i).optString("address1"))) {
                    return addresses.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The payment screen checkout's "Continue to payment" opens, for the logged-in customer's cart. */
    static PaymentOptionActivity payment() {
        // The checkout screen opened here has already shown the billing address, because
        // `checkout` waits for it.
        CheckOutActivity checkout = checkout();
        tap(checkout.findViewById(R.id.lr_checkout_continue_to_payment));
        PaymentOptionActivity payment = TestSupport.start(next(checkout));
        // The result is ignored. The call lays out the options list so that `option` and `pay` can
        // find its rows.
        row(payment, R.id.recycle_view_payment_selection, 0);
        return payment;
    }

    /** Ticks the terms, picks the option in row i and pays. */
    static Intent pay(PaymentOptionActivity payment, int i) {
        ((CheckBox) payment.findViewById(R.id.cb_payment_terms_condition)).setChecked(true);
        // The option row is laid out again after the click so the selection is rebound before "Pay
        // now" reads it.
        row(payment, R.id.recycle_view_payment_selection, i).performClick();
        row(payment, R.id.recycle_view_payment_selection, i);
        tap(payment.findViewById(R.id.lr_payment_pay_now));
        return next(payment);
    }

    /**
     * Fails with a `NullPointerException` if row i is not within the laid-out area.
     */
    static String option(Activity payment, int i) {
        return ((TextView) row(payment, R.id.recycle_view_payment_selection, i).findViewById(R.id.tv_payment_option)).getText().toString();
    }

    // J30: the methods the store's settings enable; the terms link; paying needs the terms ticked
    @Test
    public void paymentOptionsFollowTheStoreSettingsAndNeedTheTerms() throws Exception {
        logIn("cust-chen");
        cart("var-tshirt-red-m", 1);
        PaymentOptionActivity payment = payment();

        // Five methods are enabled by the store's settings, and the first three appear in this
        // order: cash on delivery, card, then net banking.
        assertEquals(5, ((RecyclerView) payment.findViewById(R.id.recycle_view_payment_selection)).getAdapter().getItemCount());
        assertEquals(payment.getString(R.string.label_payment_title_cod), option(payment, 0));
        assertEquals(payment.getString(R.string.label_payment_title_credit_debit_card), option(payment, 1));
        assertEquals(payment.getString(R.string.label_payment_title_net_banking), option(payment, 2));
        payment.findViewById(R.id.tv_payment_terms_condition).performClick();
        assertEquals("terms-of-service", next(payment).getStringExtra("webContentType"));

        // The terms box is still unticked, so paying only shows the terms toast and starts no
        // screen.
        tap(payment.findViewById(R.id.lr_payment_pay_now));
        waitForToast(payment.getString(R.string.label_payment_terms_condition));
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    // J31: cash on delivery: an OTP to the billing mobile; a wrong code shakes and says so; the right one places the order
    @Test
    public void cashOnDeliveryConfirmsTheOrderWithTheOtp() throws Exception {
        logIn("cust-chen");
        cart("var-jeans-32", 1);
        // Row 0 is cash on delivery. It starts code verification, marked by `verify_type` 1, for
        // the billing mobile.
        Intent otp = pay(payment(), 0);
        assertEquals(1, otp.getIntExtra("verify_type", 0));
        LoginCodeVerificationActivity verify = TestSupport.start(otp);
        com.ixteza.views.OtpView code = (com.ixteza.views.OtpView) verify.findViewById(R.id.otp_view);
        String sent = server.passcode("9000011111");

        // The wrong code is chosen so that it always differs from the one sent. For example, if
        // the server sent 111111, then 222222 is typed.
        code.setOTP(sent.equals("111111") ? "222222" : "111111");
        waitForToast(verify.getString(R.string.error_message_incorrect_verification_code));
        // A rejected code is cleared from the field before the right one is entered.
        assertEquals("", code.getOTP());
        code.setOTP(sent);

        Intent success = next(verify);
        assertEquals(PaymentSuccessActivity.class.getName(), success.getComponent().getClassName());
        // A cash-on-delivery order is placed as "pending", and the customer's cart is emptied on
        // the server.
        assertEquals("pending", request("order:get:by:orderId", "{\"orderId\":\"" + success.getStringExtra("orderId") + "\"}").getString("status"));
        assertEquals(0, request("shoppingCart:by:customer", "{\"customerId\":\"cust-chen\"}").getJSONArray("items").length());
    }

    // J32 and the payment stand-in's unpaid answer: Razorpay opens unpaid and the app says so; once paid, order:capture places the order
    @Test
    public void razorpayPaymentFailsUnpaidAndCapturesTheOrderOncePaid() throws Exception {
        logIn("cust-chen");
        cart("var-tshirt-red-m", 2);
        // Row 1 is the card option, which starts the card-payment screen with `payment_sub_method`
        // 1.
        Intent razorpay = pay(payment(), 1);
        assertEquals(1, razorpay.getIntExtra("payment_sub_method", 0));

        // Without `payNextCheckout`, the checkout answers unpaid. The error toast appears and no
        // confirmation screen starts.
        Activity unpaid = TestSupport.start(razorpay);
        waitForToast(unpaid.getString(R.string.error_payment_success));
        assertNull(shadowOf(unpaid).getNextStartedActivity());

        // Only the checkout opened after this call is answered as paid. That is why it is called
        // again before the second payment.
        com.razorpay.Checkout.payNextCheckout();
        Activity paid = TestSupport.start(razorpay);
        Intent success = next(paid);
        // The confirmation carries the same order id as the payment details the screen was started
        // with, and the server marks that order "paid".
        assertEquals(new JSONObject(razorpay.getStringExtra("payment_details")).getJSONObject("order").getString("orderId"), success.getStringExtra("orderId"));
        assertEquals("paid", request("order:get:by:orderId", "{\"orderId\":\"" + success.getStringExtra("orderId") + "\"}").getString("status"));

        // a second payment of the paid order: the capture is refused, the dialog goes and the app says so
        com.razorpay.Checkout.payNextCheckout();
        // Capturing an order that is already paid is refused. The progress dialog is hidden, the
        // failure toast is shown, and no screen starts.
        Activity refused = TestSupport.start(razorpay);
        waitForToast(refused.getString(R.string.error_order_place_fail));
        assertEquals(View.GONE, refused.findViewById(R.id.ll_progress_dialog_layout).getVisibility());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    // J33: with PayTm enabled in the store it is listed; its stand-in answers unpaid, and once paid the order goes on to the confirmation
    @Test
    public void payTmIsListedWhenEnabledAndPaysTheOrder() throws Exception {
        // The PayTm method is switched on in the static store data before the payment screen is
        // built, and it appears in row 0.
        SplashActivity.storeDTO.getmSettingsData().getmPayment().getMethods().setPaytm(true);
        logIn("cust-chen");
        cart("var-tshirt-red-m", 1);
        PaymentOptionActivity payment = payment();
        assertEquals(payment.getString(R.string.label_payment_paytm), option(payment, 0));
        Intent payTm = pay(payment, 0);
        assertEquals(PayTmActivity.class.getName(), payTm.getComponent().getClassName());

        Activity unpaid = TestSupport.start(payTm);
        // The unpaid answer shows the failure toast and closes the PayTm screen.
        waitForToast(unpaid.getString(R.string.error_payment_fail));
        assertTrue(unpaid.isFinishing());

        // The next transaction is answered as paid, so a fresh start of the same intent leads to
        // the confirmation with the order id from `payment_response`.
        com.paytm.pgsdk.TransactionManager.payNextTransaction();
        Intent success = next(TestSupport.start(payTm));
        assertEquals(new JSONObject(payTm.getStringExtra("payment_response")).getJSONObject("order").getString("orderId"), success.getStringExtra("orderId"));
    }
}
