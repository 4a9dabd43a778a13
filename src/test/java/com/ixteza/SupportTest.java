/*
 * Robolectric tests of the store's help screens (chat, contact, about and terms pages, FAQ), of
 * the offer, notification and gift card screens that MainActivity opens from its "fragment" extra,
 * and of the push message and token services. Both servers start once for the class. The second
 * serves the same data with the "faqs" and "webContents" keys renamed, so the store has neither.
 * Each test normally calls TestSupport.boot first so the splash screen's handshake has run, and
 * @After uninstall resets the socket, preferences, local broadcast receivers and static lists
 * between tests.
 */
package com.ixteza;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import storeserver.StoreServer;

import static com.ixteza.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * startServer() also sets the store.socket.url system property to this server's URL, so the
     * app's socket connects here unless a test switches it.
     */
    private static StoreServer server;
    /**
     * Nothing points the app at this server by default; a test must call
     * TestSupport.useServer(bareServer) before TestSupport.boot.
     */
    private static StoreServer bareServer;

    @BeforeClass
    public static void startServers() throws Exception {
        // This must run first: the overload that edits the data does not set store.socket.url, so
        // the default connection stays on this server.
        server = TestSupport.startServer();
        // the same store without web pages and FAQ
        bareServer = TestSupport.startServer(data -> data.replace("\"faqs\"", "\"faqsGone\"").replace("\"webContents\"", "\"webContentsGone\""));
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        bareServer.stop();
    }

    @After
    public void uninstall() {
        // Without this reset, the closed test's socket listeners, stored preferences and earlier
        // screens' broadcast receivers would answer during the next test.
        TestSupport.uninstall();
    }

    private static Intent screen(Class<? extends Activity> type) {
        // An explicit intent; TestSupport.start reads its component class name to build the
        // activity.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // A RecyclerView creates no child views until it is measured and laid out; an exact 1080
        // by 1920 pass gives it the children that fit on such a screen, which getChildAt then
        // reads.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String bubbles(ChatActivity chat) {
        // Only bubbles laid out within the 1920 pixel height are counted, so a thread longer than
        // the screen would come back cut short.
        RecyclerView rv = laidOut((RecyclerView) chat.findViewById(R.id.recycle_view_chat));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A '|' follows every bubble, so the bubbles "a" and "b" give "a|b|", and an empty
            // chat gives "".
            s.append(text(rv.getChildAt(i), R.id.tv_chat_text)).append('|');
        }
        return s.toString();
    }

    private static String html(Activity activity) {
        WebView web = (WebView) activity.findViewById(R.id.web_view_about_us);
        // Robolectric records the last loadDataWithBaseURL call; until the page has loaded there
        // is none, so this returns null and the tests wait for a non-null value.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void chatStartsWithANameAndShowsTheSellersReplyKeptInHistory() {
        TestSupport.boot();
        ChatActivity chat = TestSupport.start(screen(ChatActivity.class));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_start_dialog).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.text_input_chat_phone_number).getVisibility());

        tap(chat.findViewById(R.id.lr_chat_start));   // no name: refused
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_start_dialog).getVisibility());
        // The refused start must not store the name flag; a later test shows that this flag alone
        // decides whether the dialog appears.
        assertFalse(StoreSharedPreference.getBoolean("pref_chat_name", false));

        type(chat, R.id.et_chat_name, "Asha");
        type(chat, R.id.et_chat_phone_number, "9876543210");
        tap(chat.findViewById(R.id.lr_chat_start));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_start_dialog).getVisibility());
        // Lets the socket's start of the chat finish before the first message is sent.
        TestSupport.idle();

        type(chat, R.id.et_chat_text, "Hello!");
        chat.findViewById(R.id.fab_chat_send).performClick();
        // The user's message and then the server's reply, in that order, each followed by '|'.
        String thread = "Hello!|Hello Asha! How can we help you today?|";
        TestSupport.waitFor("the seller's reply", () -> bubbles(chat).equals(thread));
        type(chat, R.id.et_chat_text, "When do you deliver?");
        chat.findViewById(R.id.fab_chat_send).performClick();
        // Built on thread, so the check also fails if an earlier bubble goes missing or appears
        // twice.
        String longer = thread + "When do you deliver?|Orders arrive in 3 to 5 working days; you can follow yours under My Orders.|";
        TestSupport.waitFor("the second reply", () -> bubbles(chat).equals(longer));

        // the history, once each, when the chat is opened again
        ChatActivity again = TestSupport.start(screen(ChatActivity.class));
        // pref_chat_name was stored by the first start, so the dialog stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.ll_chat_start_dialog).getVisibility());
        assertEquals(longer, bubbles(again));
    }

    @Test
    public void leavingTheChatKeepsTheSocketForTheNextScreen() {
        TestSupport.boot();
        StoreSharedPreference.putBoolean("pref_chat_name", true);
        // Drives the chat through its whole lifecycle to destroy. With the name flag set
        // beforehand, the start dialog does not appear.
        Robolectric.buildActivity(ChatActivity.class, screen(ChatActivity.class)).setup().pause().stop().destroy();
        TestSupport.idle();

        HelpFAQActivity faq = TestSupport.start(screen(HelpFAQActivity.class));
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.expandable_view_faq);
        // The FAQ arrives over the application's shared socket; if leaving the chat had closed it,
        // the adapter would stay null and this fails after 30 s.
        TestSupport.waitFor("the FAQ", () -> list.getExpandableListAdapter() != null);
    }

    @Test
    public void contactUsShowsTheStorePageAndSendInquiryOpensTheQuoteForm() {
        TestSupport.boot();
        ContactUsActivity contact = TestSupport.start(screen(ContactUsActivity.class));
        TestSupport.waitFor("the contact page", () -> html(contact) != null);

        assertTrue(html(contact).contains("support@sample-store.example"));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.ll_send_inquiry_layout).getVisibility());
        tap(contact.findViewById(R.id.lr_send_inquiry));
        // Only reads the intent the tap started; the quote screen itself is not created.
        Intent quote = TestSupport.nextStarted(contact);
        assertEquals(GetQuoteActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("Send inquiry", quote.getStringExtra("title"));
    }

    @Test
    public void aboutUsByDefaultAndTermsOfServiceFromPayment() {
        TestSupport.boot();
        AboutUsActivity about = TestSupport.start(screen(AboutUsActivity.class));
        TestSupport.waitFor("the about page", () -> html(about) != null);
        assertTrue(html(about).contains("<h1>About us</h1>"));
        assertEquals("About US", text(about, R.id.tv_toolbar_name));

        // Without the webContentType extra the screen shows the about page; "terms-of-service"
        // selects the terms page and its toolbar title.
        AboutUsActivity terms = TestSupport.start(screen(AboutUsActivity.class).putExtra("webContentType", "terms-of-service"));
        TestSupport.waitFor("the terms", () -> html(terms) != null);
        assertTrue(html(terms).contains("<h1>Terms of service</h1>"));
        assertEquals("Terms & Conditions", text(terms, R.id.tv_toolbar_name));
    }

    @Test
    public void helpAndFaqListsTheQuestionsWithTheirAnswers() {
        TestSupport.boot();
        HelpFAQActivity faq = TestSupport.start(screen(HelpFAQActivity.class));
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.expandable_view_faq);
        TestSupport.waitFor("the FAQ", () -> list.getExpandableListAdapter() != null);

        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // The rows are inflated directly with a null convertView, so no layout pass is needed;
        // group 1 is the second of the three questions.
        View question = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        View answer = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Can I return an item?", text(question, R.id.tv_faq_question));
        assertEquals("Yes, within 14 days of delivery, unused and with tags.", text(answer, R.id.tv_faq_answer));
    }

    @Test
    public void pagesAndFaqTheStoreLacksShowNoContent() throws Exception {
        // Must come before boot so the splash screen's handshake and store request go to the
        // server without FAQ and web pages.
        TestSupport.useServer(bareServer);
        TestSupport.boot();

        AboutUsActivity about = TestSupport.start(screen(AboutUsActivity.class));
        // The page never loads here, so the end of the progress bar is what shows that the answer
        // has arrived.
        TestSupport.waitFor("the progress to end", () -> about.findViewById(R.id.ll_progressbar_main).getVisibility() == View.GONE);
        assertNull(html(about));

        HelpFAQActivity faq = TestSupport.start(screen(HelpFAQActivity.class));
        TestSupport.waitFor("no FAQ found", () -> faq.findViewById(R.id.ll_no_data_found_main).getVisibility() == View.VISIBLE);
        assertEquals("No help & faq found", text(faq, R.id.tv_no_data_found_title));
        assertEquals(View.GONE, faq.findViewById(R.id.expandable_view_faq).getVisibility());
    }

    @Test
    public void offersNotificationsAndGiftCardsOpenFromMainActivitysFragmentExtra() {
        TestSupport.boot();
        // MainActivity given a "fragment" extra starts another screen; nextStarted takes the
        // intent for that screen and start builds it.
        OfferZoneActivity offers = TestSupport.start(TestSupport.nextStarted(
                TestSupport.start(screen(MainActivity.class).putExtra("fragment", "Offer Zone"))));
        RecyclerView rv = (RecyclerView) offers.findViewById(R.id.recycler_view_offer_zone);
        TestSupport.waitFor("the offers", () -> rv.getAdapter() != null);
        // The adapter is set before any rows exist; the layout pass creates the two offer rows
        // that are read next.
        laidOut(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Promo code: SUMMER10", text(rv.getChildAt(0), R.id.tv_offer_promo_code));
        assertEquals("200 off orders above 2000", text(rv.getChildAt(1), R.id.tv_offer_description));

        Activity notifications = TestSupport.start(TestSupport.nextStarted(
                TestSupport.start(screen(MainActivity.class).putExtra("fragment", "Notifications"))));
        assertEquals(NotificationActivity.class, notifications.getClass());
        // The store data has no notifications, so the empty view is shown.
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.ll_no_data_found_main).getVisibility());

        Activity giftCards = TestSupport.start(TestSupport.nextStarted(
                TestSupport.start(screen(MainActivity.class).putExtra("fragment", "Gift Card"))));
        assertEquals(GiftCardActivity.class, giftCards.getClass());
        assertEquals("Gift Card", text(giftCards, R.id.tv_toolbar_name));
    }

    /** The app's service the manifest registers for the action, created as the system would. */
    private static <T> T service(String action, Class<T> type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Asks the package manager which service class the manifest registers for the action,
        // limited to this app's package.
        ResolveInfo info = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0);
        // The service is built and created through Robolectric as the system would create it. The
        // cast to the base type still calls the app's override, so the test drives the app's own
        // handler.
        return type.cast(Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(android.app.Service.class)).create().get());
    }

    /** Delivers a push message for a store with the given type and details (the data part's values are strings). */
    private static void push(String storeId, String type, String details) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("store_id", storeId);
        data.put("type", type);
        data.put("details", details);
        // Matches the notification part's body; the discount test expects this text as the
        // notification's content.
        data.put("message", "On every order above 2000");
        // Called directly on the test thread, so any notification is posted by the time this
        // returns.
        service("com.google.firebase.MESSAGING_EVENT", FirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Flat 200 off", "On every order above 2000"), data));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void discountPushShowsANotificationThatOpensTheProducts() throws Exception {
        TestSupport.boot();
        // validOnAll true makes the discount apply to every product, which the test expects to
        // open the product list.
        push("st-ixteza-sample", "discount", "{\"fileContains\":false,\"_id\":\"disc-flat200\",\"name\":\"Flat 200 off\",\"validOnAll\":true}");

        assertEquals(1, shadowOf(notifications()).size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Flat 200 off", shadowOf(n).getContentTitle().toString());
        assertEquals("On every order above 2000", shadowOf(n).getContentText().toString());
        // Robolectric keeps the Intent wrapped in the notification's PendingIntent; the test
        // starts MainActivity from it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = TestSupport.start(open);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof ProductListFragment);
    }

    @Test
    public void pushesOfOtherTypesOrStoresShowNothingAndADiscountOnSomeProductsOpensHome() throws Exception {
        TestSupport.boot();
        String details = "{\"fileContains\":false,\"_id\":\"disc-summer10\",\"validOnAll\":false}";
        push("another-store", "discount", details);
        // Each of these types for the right store, plus the discount for another store above, must
        // post nothing.
        for (String type : new String[]{"promotion", "chat", "order_tracking", "coupon_code", "discount_on_wishlist_products"}) {
            push("st-ixteza-sample", type, details);
        }
        assertEquals(0, shadowOf(notifications()).size());

        push("st-ixteza-sample", "discount", details);
        // The six earlier pushes posted nothing, so index 0 is this discount's notification.
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // No "fragment" extra, so MainActivity opens its default screen rather than the product
        // list.
        assertNull(open.getStringExtra("fragment"));
    }

    @Test
    public void newTokenSubscribesTheTopicsAndRegistersTheDevice() throws Exception {
        TestSupport.boot();
        // Read before the refresh; in this build getToken returns the same token on every call, so
        // it is the one the service registers.
        String token = FirebaseInstanceId.getInstance().getToken();
        service("com.google.firebase.INSTANCE_ID_EVENT", FirebaseInstanceIdService.class).onTokenRefresh();

        // Registration goes through the server; the preference stays empty until its reply has
        // been stored.
        TestSupport.waitFor("the registration", () -> !StoreSharedPreference.getString("pref_device_string", "").isEmpty());
        String device = StoreSharedPreference.getString("pref_device_string", "");
        // The device string is the assertion message, so a failure shows what was stored.
        assertTrue(device, device.contains("\"_id\":\"dev-" + token + "\"") && device.contains("\"store\":\"st-ixteza-sample\""));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("ixteza_store_st-ixteza-sample"));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(
                "ixteza_customers_st-ixteza-sample_" + StoreSharedPreference.getString("id", "")));
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
    }
}
