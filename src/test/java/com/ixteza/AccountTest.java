/*
 * Robolectric tests of the account flows: login by e-mail or mobile with a one-time code, code
 * resend and SMS autofill, sign-up, the profile screen, editing the profile, changing the password
 * and logging out. One StoreServer is shared by all tests, and TestSupport boots the app against
 * it and starts screens. The request helper talks to that server directly over the app's own
 * socket to seed carts, orders and wishes. answered lets a test wait for the app's queued requests
 * before it acts. Each test ends with TestSupport.uninstall, so the socket and preferences held in
 * statics start fresh in the next test.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixteza.database.CartDataBase;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.ProductDTO;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;
import storeserver.CryptoJsAes;
import storeserver.StoreServer;

import static com.ixteza.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String ASHA_EMAIL = "asha@example.com";
    private static final String ASHA_MOBILE = "9876543210";
    /**
     * Static, so all tests see one server; passcode(entry) returns the code it currently expects
     * for an e-mail or mobile.
     */
    private static StoreServer server;

    /**
     * Runs once before any test; stopServer releases the server after the last one.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Ends this test's app socket and preferences (kept in statics), so that nothing of them reaches the next test. */
    @After
    public void uninstall() {
        TestSupport.uninstall();
    }

    /** Sends an event over the app's socket as the app does and returns the decrypted reply. */
    private static String request(String event, String body) throws Exception {
        // Uses the AES key the app keeps in preferences, so callers boot the app before calling
        // this; every caller does so through login or loggedIn.
        String key = StoreSharedPreference.getString("pref_aes_key", "");
        // A one-element array lets the listener lambdas hand the reply back to this method.
        String[] reply = new String[1];
        Socket socket = StoreFrontApplication.getSocket();
        // Both listeners are registered before emitting, so a fast reply is not missed, and they
        // write the same slot, so error replies are returned and decrypted too.
        socket.once(event + ":success", args -> reply[0] = args[0].toString());
        socket.once(event + ":error", args -> reply[0] = args[0].toString());
        socket.emit(event, CryptoJsAes.encrypt(body, key));
        TestSupport.waitFor(event, () -> reply[0] != null);
        return CryptoJsAes.decrypt(reply[0], key);
    }

    /** Waits until the app has sent the requests it queued and their replies have run (the server answers in order). */
    private static void answered() throws Exception {
        // The serial executor runs tasks one after another, so when this task counts down, every
        // AsyncTask the app queued earlier has run and emitted its request.
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        assertTrue(sent.await(30, TimeUnit.SECONDS));
        // A further round trip on the same socket: since the server answers in order, its reply
        // comes after the replies to the app's earlier requests.
        request("customer:logout", "{}");
        // Runs the main-looper work those replies posted, such as toasts and field updates.
        TestSupport.idle();
    }

    /** The login screen as a guest opens it (login_from_type: 0 My Account, 1 cart sheet, 2 wishlist, 3 chat). */
    private static LoginActivity login(int from) {
        TestSupport.boot();
        return TestSupport.start(screen(LoginActivity.class).putExtra("login_from_type", from));
    }

    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Enters an e-mail or mobile on the login screen, continues and opens the screen that starts. */
    private static Activity continueWith(LoginActivity login, String entry) {
        type(login, R.id.et_login_email_number, entry);
        tap(login.findViewById(R.id.lr_continue));
        // nextStarted returns the intent the continue tap fired, and start launches it as the next
        // screen.
        return TestSupport.start(TestSupport.nextStarted(login));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Leaves a field, as moving to the next one does. */
    private static void leave(Activity activity, int id) {
        View field = activity.findViewById(id);
        // Calls the focus listener directly with hasFocus false, which is what sends the sign-up
        // availability checks; a field without a listener would throw here.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    private static void typeCode(Activity verify, String code) {
        ViewGroup boxes = verify.findViewById(R.id.otp_view);
        // Puts one character in each box in order; a code longer than the box count would make
        // getChildAt return null.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    private static String codeShown(Activity verify) {
        StringBuilder code = new StringBuilder();
        ViewGroup boxes = verify.findViewById(R.id.otp_view);
        // Joins every box, so boxes the app cleared give an empty string.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            code.append(((EditText) boxes.getChildAt(i)).getText());
        }
        return code.toString();
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** A customer of the seed data logged in on this device, as the login's reply leaves it. */
    private static void loggedIn(String id, String firstName, String lastName, String email) {
        // Only local preferences are written, no login request is sent; the screens started
        // afterwards read these values as the logged-in customer.
        TestSupport.boot();
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("id", id);
        StoreSharedPreference.putString("first_name", firstName);
        StoreSharedPreference.putString("last_name", lastName);
        StoreSharedPreference.putString("fullname", firstName + " " + lastName);
        StoreSharedPreference.putString("emailid", email);
    }

    private static boolean loggedIn() {
        return StoreSharedPreference.getBoolean("LoginStatus", false);
    }

    @Test
    public void loginByEmailVerifiesTheCodeAndOpensTheProfile() { // J37
        // The e-mail is typed mixed-case: the test expects it shown as typed, while the login
        // resolves to the seeded customer with a lower-case address.
        Activity verify = continueWith(login(0), "Asha@Example.com");

        assertEquals(LoginCodeVerificationActivity.class, verify.getClass());
        assertEquals("Asha@Example.com", text(verify, R.id.tv_email_number_verify));
        // No tap follows: filling the last box is what sends the verification.
        typeCode(verify, server.passcode("Asha@Example.com"));

        assertEquals(ProfileActivity.class.getName(), TestSupport.nextStarted(verify).getComponent().getClassName());
        assertTrue(verify.isFinishing());
        assertTrue(loggedIn());
        assertEquals("cust-asha", StoreSharedPreference.getString("id", ""));
        assertEquals("Asha Rao", StoreSharedPreference.getString("fullname", ""));
        assertEquals("wl-cust-asha", StoreSharedPreference.getString("wishlist_Id", ""));
    }

    @Test
    public void loginByMobileGoesBackWhereItWasAskedFor() { // J37: login_from_type 1 checkout, 2 wishlist, 3 chat
        for (int from = 1; from <= 3; from++) {
            Activity verify = continueWith(login(from), ASHA_MOBILE);
            typeCode(verify, server.passcode(ASHA_MOBILE));

            TestSupport.waitFor("the verification to close", verify::isFinishing);
            Intent next = shadowOf(verify).getNextStartedActivity();
            // Only type 1 starts CheckOutActivity; types 2 and 3 just finish the screen.
            assertEquals(from == 1 ? CheckOutActivity.class.getName() : null, next == null ? null : next.getComponent().getClassName());
            assertEquals(from == 2, StoreSharedPreference.getBoolean("login_success_data", false));
            assertEquals(ASHA_MOBILE, StoreSharedPreference.getString("phone_number", ""));
            // Resets the login flags, so the next iteration starts as a guest again.
            StoreSharedPreference.putBoolean("LoginStatus", false);
            StoreSharedPreference.putBoolean("login_success_data", false);
        }
    }

    @Test
    public void theGuestCartIsCarriedIntoTheCustomersCart() throws Exception {
        LoginActivity login = login(0);
        String guest = StoreSharedPreference.getString("id", "");
        // Creates a cart on the server for the guest id that boot stored in "id".
        String cart = new JSONObject(request("shoppingCart:add", "{\"shoppingCart\":{\"guest\":\"" + guest + "\",\"items\":[]}}")).getString("_id");
        // The add-item reply is passed to setCartData, so the app holds that cart as if the guest
        // had added two of the item.
        LoginSignUpUtils.setCartData(login, request("shoppingCart:add:item", "{\"_id\":\"" + cart + "\",\"items\":{\"quantity\":2,\"item\":{\"variantId\":\"var-jeans-32\"}}}"));

        // The cart checks below read the cart of cust-ben, so this mobile logs in as that seeded
        // customer.
        Activity verify = continueWith(login, "9123456780");
        typeCode(verify, server.passcode("9123456780"));
        TestSupport.nextStarted(verify);

        List<ProductDTO> lines = new CartDataBase(verify).getData();
        assertEquals(1, lines.size());
        assertEquals("var-jeans-32", lines.get(0).get_id());
        // After login the merged line keeps the guest quantity of 2.
        assertEquals(2, lines.get(0).getmProductQTY());
        String customerCart = request("shoppingCart:by:customer", "{\"customerId\":\"cust-ben\"}");
        // The cart id the app stored must be the customer's server cart, which now holds the
        // guest's item.
        assertEquals(StoreSharedPreference.getString("pref_cart_id", ""), new JSONObject(customerCart).getString("_id"));
        assertTrue(customerCart.contains("var-jeans-32"));
    }

    @Test
    public void loginRefusesAnEmptyOrMalformedEntry() {
        LoginActivity login = login(0);
        TextInputLayout input = (TextInputLayout) login.findViewById(R.id.text_input_login_email_number);

        tap(login.findViewById(R.id.lr_continue));
        assertEquals(login.getString(R.string.error_field_required), input.getError().toString());
        // Not empty but rejected as malformed, so the error changes from "required" to "enter
        // valid data".
        type(login, R.id.et_login_email_number, "asha@sample");
        tap(login.findViewById(R.id.lr_continue));
        assertEquals(login.getString(R.string.error_message_enter_valid_data), input.getError().toString());

        // Runs any pending work, so a screen started late would still be caught by the assertion.
        TestSupport.idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // An address with no customer leads to sign-up instead of the code screen.
        type(login, R.id.et_login_email_number, "nia.shah@mail.sample-store.example");
        tap(login.findViewById(R.id.lr_continue));
        assertEquals(SignUpActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aWrongOrExpiredCodeIsRefusedAndANewCodeCanBeAskedAfter30Seconds() {
        Activity verify = continueWith(login(0), ASHA_EMAIL);
        // Saved so it can be tried after a resend has replaced it.
        String expired = server.passcode(ASHA_EMAIL);
        View resend = verify.findViewById(R.id.lr_resend);
        assertEquals("30", text(verify, R.id.countdown));
        assertEquals(View.GONE, resend.getVisibility());
        // The countdown starts at 30 and loses one per second: after 29 seconds it shows 1 and
        // resend is still hidden; the 30th second takes it to 0 and the finish callback shows
        // resend.
        for (int second = 1; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, resend.getVisibility());

        tap(verify.findViewById(R.id.lr_resend));
        // A changed passcode on the server shows the resend request arrived.
        TestSupport.waitFor("a new code", () -> !expired.equals(server.passcode(ASHA_EMAIL)));
        // Resend hides again because the countdown restarts.
        TestSupport.waitFor("the countdown again", () -> resend.getVisibility() == View.GONE);
        typeCode(verify, expired);
        waitForToast("The verification code is wrong or has expired");
        // A refused code clears every box, and resend is shown again at once.
        assertEquals("", codeShown(verify));
        assertEquals(View.VISIBLE, resend.getVisibility());
        String fresh = server.passcode(ASHA_EMAIL);
        // Builds a wrong code by moving the last digit up one, with 9 wrapping to 0 so it stays a
        // digit: "123459" becomes "123450", "123456" becomes "123457".
        typeCode(verify, fresh.substring(0, 5) + (fresh.charAt(5) == '9' ? '0' : (char) (fresh.charAt(5) + 1)));
        TestSupport.waitFor("the second refusal", () -> codeShown(verify).isEmpty());
        assertFalse(loggedIn());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void anSmsWithTheCodeFillsTheCodeAndLogsIn() throws Exception { // J49
        // Type 3, so success just finishes the screen, as it does after a chat login.
        Activity verify = continueWith(login(3), ASHA_MOBILE);
        String code = server.passcode(ASHA_MOBILE);

        // The broadcast carries the PDU array and format extras the platform puts on incoming SMS;
        // the app's receiver must read the code out of the body text.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {smsPdu("5550100", "Your Ixteza code is " + code)})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        TestSupport.idle();

        assertEquals(code, codeShown(verify));
        TestSupport.waitFor("the login to go back to the chat", verify::isFinishing);
        assertTrue(loggedIn());
    }

    /** An SMS-DELIVER PDU from a sender with a UCS-2 body, as the radio hands it over. */
    private static byte[] smsPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length is counted in digits, 7 for "5550100", not in bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Packs two digits per byte with the first digit in the low nibble, padding an odd last
        // digit with 0xF: "5550100" gives 0x55, 0x05, 0x01, 0xF0.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[] {0x42, 0x10, 0x10, 0, 0, 0, 0}, 0, 7); // sent 2024-01-01
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length is written as one byte, so the body must stay within 255 bytes of UTF-16,
        // which is 127 characters.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    @Test
    public void signUpRegistersWithTheCodeAndLogsIn() throws Exception { // J38
        Activity signUp = continueWith(login(0), "new.shopper@example.com");
        assertEquals(SignUpActivity.class, signUp.getClass());
        // The entry from the login screen arrives prefilled in the sign-up e-mail field.
        assertEquals("new.shopper@example.com", text(signUp, R.id.et_signup_email_id));

        type(signUp, R.id.et_signup_first_name, "Nia");
        type(signUp, R.id.et_signup_last_name, "Shah");
        type(signUp, R.id.et_signup_phone, "9000000001");
        leave(signUp, R.id.et_signup_phone);
        String code = server.passcode("new.shopper@example.com");
        // Same wrong-last-digit trick as in the code test, so the first submit is refused.
        type(signUp, R.id.et_signup_otp, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        // Lets the phone check sent by leaving the field finish before the submit.
        answered();
        tap(signUp.findViewById(R.id.lr_signup));
        waitForToast("The verification code is wrong or has expired");
        assertEquals("new.shopper@example.com", text(signUp, R.id.et_signup_email_id));

        // A refused sign-up empties these fields and keeps only the e-mail, so they are typed
        // again before the submit with the right code.
        type(signUp, R.id.et_signup_first_name, "Nia");
        type(signUp, R.id.et_signup_last_name, "Shah");
        type(signUp, R.id.et_signup_phone, "9000000001");
        type(signUp, R.id.et_signup_otp, code);
        tap(signUp.findViewById(R.id.lr_signup));

        assertEquals(ProfileActivity.class.getName(), TestSupport.nextStarted(signUp).getComponent().getClassName());
        assertTrue(loggedIn());
        assertEquals("Nia Shah", StoreSharedPreference.getString("fullname", ""));
        assertEquals("new.shopper@example.com", StoreSharedPreference.getString("emailid", ""));
    }

    @Test
    public void signUpRefusesATakenEmailAndAWrongCodeAndSendsOnlyWhenAsked() throws Exception {
        TestSupport.boot();
        SignUpActivity signUp = TestSupport.start(screen(SignUpActivity.class).putExtra("login_from_type", 1));
        fillSignUp(signUp, ASHA_EMAIL, "9000000002");
        // Leaving the field with a taken address shows "email " plus the already-taken text.
        assertTrue(ShadowToast.showedToast("email " + signUp.getString(R.string.already_taken_data)));
        tap(signUp.findViewById(R.id.lr_signup));
        assertEquals(signUp.getString(R.string.error_message_already_register), ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.et_signup_email_id, "second.shopper@example.com");
        leave(signUp, R.id.et_signup_email_id);
        answered();
        tap(signUp.findViewById(R.id.lr_signup));
        waitForToast("The verification code is wrong or has expired");
        // The refusal empties the first name, which the last part of this test then relies on.
        assertEquals("", text(signUp, R.id.et_signup_first_name));

        // Counts toasts so far, so the last part can check that leaving the field again adds none.
        int toasts = ShadowToast.shownToastCount();
        type(signUp, R.id.et_signup_first_name, "Nia");
        type(signUp, R.id.et_signup_email_id, "second.shopper@example.com");
        leave(signUp, R.id.et_signup_email_id);
        answered();
        answered();
        // The same available address left twice more, with two round trips awaited, adds no toast
        // and keeps the retyped name, so leaving the field does not submit or reset the form.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("Nia", text(signUp, R.id.et_signup_first_name));
        assertFalse(loggedIn());
    }

    /** Fills the sign-up form with a wrong code, leaving the e-mail and mobile fields as the user moves on. */
    private static void fillSignUp(Activity signUp, String email, String mobile) throws Exception {
        type(signUp, R.id.et_signup_first_name, "Nia");
        type(signUp, R.id.et_signup_last_name, "Shah");
        type(signUp, R.id.et_signup_otp, "123456");
        type(signUp, R.id.et_signup_email_id, email);
        leave(signUp, R.id.et_signup_email_id);
        // Waits for each check's reply before the next step, so the toast and field state are
        // settled.
        answered();
        type(signUp, R.id.et_signup_phone, mobile);
        leave(signUp, R.id.et_signup_phone);
        answered();
    }

    @Test
    public void profileShowsTheCustomerTheLatestOrderThreeWishesAndLinksOn() throws Exception { // J39
        loggedIn("cust-asha", "Asha", "Rao", ASHA_EMAIL);
        // Four wishes are added so that the profile showing three proves it caps the list.
        for (String variant : new String[] {"var-tshirt-red-m", "var-jeans-32", "var-backpack-grey", "var-watch-silver"}) {
            request("wishlist:add:item", "{\"wishlist\":{\"_id\":\"wl-cust-asha\",\"item\":{\"variantId\":\"" + variant + "\"}}}");
        }
        String latest = "";
        // Two orders are placed from separate carts; latest keeps the reply of the second one.
        for (String variant : new String[] {"var-jeans-32", "var-backpack-grey"}) {
            String cart = new JSONObject(request("shoppingCart:add", "{\"shoppingCart\":{\"customer\":\"cust-asha\",\"items\":[]}}")).getString("_id");
            request("shoppingCart:add:item", "{\"_id\":\"" + cart + "\",\"items\":{\"quantity\":1,\"item\":{\"variantId\":\"" + variant + "\"}}}");
            latest = request("order:place", "{\"order\":{\"cart\":\"" + cart + "\",\"customer\":{\"_id\":\"cust-asha\"},\"paymentMode\":\"cash-on-delivery\"}}");
        }
        ProfileActivity profile = TestSupport.start(screen(ProfileActivity.class));
        TestSupport.waitFor("the profile", () -> text(profile, R.id.tv_profile_address).contains("12 Lake Road"));

        assertEquals("Asha Rao", text(profile, R.id.tv_profile_user_name));
        assertEquals(ASHA_EMAIL, text(profile, R.id.tv_profile_user_email_id));
        assertTrue(text(profile, R.id.tv_profile_address).endsWith(": " + ASHA_MOBILE));
        RecyclerView orders = (RecyclerView) profile.findViewById(R.id.recycler_view_profile_order);
        // The RecyclerView has no child views until it is measured and laid out, so it is given
        // 1080 wide and up to 1920 high.
        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        orders.layout(0, 0, 1080, orders.getMeasuredHeight());
        // One child means the profile shows just one order; the id check shows it is the latest.
        assertEquals(1, orders.getChildCount());
        assertTrue(latest.contains(((android.widget.TextView) orders.getChildAt(0).findViewById(R.id.tv_order_id)).getText()));
        assertEquals(3, ((RecyclerView) profile.findViewById(R.id.recycler_view_profile_wishlist)).getAdapter().getItemCount());

        int[] links = {R.id.lr_profile_add_address, R.id.lr_profile_view_all_address, R.id.lr_profile_order_view_all,
                R.id.lr_profile_view_all_wishlist, R.id.lr_profile_edit, R.id.lr_profile_change_password};
        Class<?>[] screens = {CustomerAddressAddEditActivity.class, CustomerAddressListActivity.class, MyOrdersActivity.class,
                WishListActivity.class, EditProfileActivity.class, ChangePasswordActivity.class};
        // The two arrays are paired by index; getNextStartedActivity consumes each intent, so
        // every tap is checked against its own screen.
        for (int i = 0; i < links.length; i++) {
            tap(profile.findViewById(links[i]));
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editProfileSavesTheNamesAndTheProfileShowsThem() { // J40
        loggedIn("cust-ben", "Ben", "Clarke", "ben@example.com");
        EditProfileActivity edit = TestSupport.start(screen(EditProfileActivity.class));
        // The edit screen is prefilled from the stored first name.
        assertEquals("Ben", text(edit, R.id.et_edit_profile_first_name));

        type(edit, R.id.et_edit_profile_first_name, "Benjamin");
        tap(edit.findViewById(R.id.lr_edit_profile_save));
        // The screen finishing is the sign that the server accepted the update.
        TestSupport.waitFor("the update", edit::isFinishing);

        ProfileActivity profile = TestSupport.start(screen(ProfileActivity.class));
        // This customer has no address, so loading ends with the no-address label.
        TestSupport.waitFor("the profile", () -> text(profile, R.id.tv_profile_address).equals(profile.getString(R.string.label_profile_no_address)));
        assertEquals("Benjamin Clarke", text(profile, R.id.tv_profile_user_name));
        assertEquals("Benjamin", StoreSharedPreference.getString("first_name", ""));
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordOrAMismatchThenChangesIt() { // J41
        loggedIn("cust-ben", "Ben", "Clarke", "ben@example.com");
        ChangePasswordActivity change = TestSupport.start(screen(ChangePasswordActivity.class));
        type(change, R.id.et_change_old_password, "ben-pass-1");
        type(change, R.id.et_change_new_password, "ben-pass-2");
        type(change, R.id.et_change_confirm_password, "ben-pass-3");
        tap(change.findViewById(R.id.lr_change));
        // The mismatch is refused locally, so its toast is there at once without waiting for the
        // server.
        assertEquals(change.getString(R.string.label_change_password_not_match), ShadowToast.getTextOfLatestToast());

        type(change, R.id.et_change_old_password, "not-my-password");
        type(change, R.id.et_change_confirm_password, "ben-pass-2");
        tap(change.findViewById(R.id.lr_change));
        // A wrong old password is refused by the server and the screen stays open.
        waitForToast("The old password is not correct");
        assertFalse(change.isFinishing());

        type(change, R.id.et_change_old_password, "ben-pass-1");
        tap(change.findViewById(R.id.lr_change));
        waitForToast("Your password has been changed");
        assertTrue(change.isFinishing());
    }

    @Test
    public void logoutClearsTheLocalDataAndGoesBackAsAGuest() { // J42
        loggedIn("cust-ben", "Ben", "Clarke", "ben@example.com");
        // A stored cart id lets the test show that logout clears it.
        StoreSharedPreference.putString("pref_cart_id", "cart-of-ben");
        ProfileActivity profile = TestSupport.start(screen(ProfileActivity.class));
        TestSupport.waitFor("the profile", () -> text(profile, R.id.tv_profile_address).equals(profile.getString(R.string.label_profile_no_address)));
        // Local cart and wish rows are added after the profile has loaded, so logout has something
        // to delete.
        new CartDataBase(profile).addData(new ProductDTO("var-1", "line-1", "T-shirt", "", "", 10, 12, 1, 5, ""));
        new WishListDataBase(profile).addData(new ProductDTO("prod-1", "var-1", "prod-1", "T-shirt", "", "", 10, 12, 0, 0, ""));

        tap(profile.findViewById(R.id.lr_profile_logout));

        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(profile).getComponent().getClassName());
        assertFalse(loggedIn());
        // After logout "id" holds a guest id rather than the customer's.
        assertNotEquals("cust-ben", StoreSharedPreference.getString("id", ""));
        assertEquals("", StoreSharedPreference.getString("pref_cart_id", ""));
        assertEquals(0, new CartDataBase(profile).getData().size());
        assertEquals(0, new WishListDataBase(profile).getData().size());
    }
}
