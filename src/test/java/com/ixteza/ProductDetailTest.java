/*
 * Robolectric tests for the product screen and the screens it opens: full-screen images,
 * description and specification tabs, reviews, file downloads, pincode delivery checks, sharing
 * and the quote form. Two StoreServers run for the class. One is the plain store. The other is a
 * quote store whose data is rewritten to add the quote and download add-ons, forbid purchase and
 * point its file links at a local HttpServer serving GUIDE. Each test clears the preferences,
 * opens a product with open or openLoaded, taps views and follows the started intents with
 * TestSupport.nextStarted and TestSupport.start. A test that needs the quote store calls
 * TestSupport.useServer before opening the product.
 */
package com.ixteza;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixteza.dto.ProductDTO;
import com.ixteza.utils.StoreSharedPreference;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import storeserver.StoreServer;

import static com.ixteza.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * The file server returns this text as the body for any path, and the download test compares
     * the saved file with it.
     */
    private static final String GUIDE = "Wipe clean with a damp cloth.";
    private static StoreServer server;
    /** The same store selling nothing (quotes only) with product downloads, its files on a local HTTP server. */
    private static StoreServer quoteStore;
    /**
     * This local file server is the source of every download the quote store links to.
     */
    private static HttpServer files;

    @BeforeClass
    public static void startServers() throws Exception {
        server = TestSupport.startServer();
        // Port 0 lets the system choose a free port; the actual port is read back from getAddress
        // when the quote store's links are rewritten.
        files = HttpServer.create(new InetSocketAddress(StoreServer.HOST, 0), 0);
        // The root context matches every path, so any file link answers 200. The header length is
        // the UTF-8 byte count of GUIDE, and close ends the exchange.
        files.createContext("/", exchange -> {
            byte[] body = GUIDE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        // The lambda receives the store's data as text and returns it edited. It adds the two
        // add-ons to the package and sets allowPurchase to false. It then points the files host at
        // the local server so downloads come from it.
        quoteStore = TestSupport.startServer(text -> {
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            JsonObject store = data.getAsJsonObject("store");
            store.getAsJsonObject("package").getAsJsonArray("addons").add("PRODUCT_QUOTES");
            store.getAsJsonObject("package").getAsJsonArray("addons").add("PRODUCT_DOWNLOADS");
            store.getAsJsonObject("settings").getAsJsonObject("store").addProperty("allowPurchase", false);
            // The replace runs on the serialized JSON, so it changes that host wherever it occurs
            // in any field.
            return data.toString().replace("https://files.sample-store.example",
                    "http://" + StoreServer.HOST + ":" + files.getAddress().getPort());
        });
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        quoteStore.stop();
        // stop(0) closes the file server without waiting for open exchanges.
        files.stop(0);
    }

    /** Starts from a fresh install: the prefs are kept in statics across tests. */
    @Before
    public void clearPrefs() {
        StoreSharedPreference.ClearPreference();
    }

    @After
    public void uninstall() {
        TestSupport.uninstall();
    }

    /** Boots the store and opens a product as its card does (its list doc in product_data). */
    private static ProductDetailsActivity open(String id, String pId, String name) {
        // The boot talks to whichever server is current, so a test that calls useServer must do so
        // before open.
        TestSupport.boot();
        Intent card = new Intent(StoreFrontApplication.getAppContext(), ProductDetailsActivity.class);
        // Only _id, pId and name are set, as on a product card; the screen has to fetch everything
        // else from the server.
        String doc = "{\"_id\":\"" + id + "\",\"pId\":\"" + pId + "\",\"name\":\"" + name + "\"}";
        ProductDetailsActivity detail = TestSupport.start(card.putExtra("product_data", new Gson().fromJson(doc, ProductDTO.class)));
        return detail;
    }

    /** open, then waits for the end of the chained requests (the related products) and lays the screen out. */
    private static ProductDetailsActivity openLoaded(String id, String pId, String name) {
        ProductDetailsActivity detail = open(id, pId, name);
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.rv_product_detail_related_product);
        TestSupport.waitFor("the related products", () -> related.getAdapter() != null);
        // The laid-out screen lets tapItem and count find the lists' view holders and adapters
        // ready.
        layout(detail);
        return detail;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Robolectric does not lay views out on its own. Without this pass RecyclerView creates no
        // view holders, and findViewHolderForAdapterPosition in tapItem would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TestSupport.idle();
    }

    private static void tapItem(Activity a, int list, int position) {
        // This works only on a laid-out list, which is why the variant test calls layout again
        // before its second tap.
        tap(((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static int pages(Activity a) {
        return ((ViewPager) a.findViewById(R.id.pager_single_product)).getAdapter().getCount();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not visible.
     */
    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * All five quote fields are set in one call, in the form's order: name, email, phone, subject,
     * description.
     */
    private static void fill(Activity a, String name, String email, String phone, String subject, String description) {
        ((EditText) a.findViewById(R.id.et_get_quote_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_get_quote_email)).setText(email);
        ((EditText) a.findViewById(R.id.et_get_quote_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_get_quote_subject)).setText(subject);
        ((EditText) a.findViewById(R.id.et_get_quote_desc)).setText(description);
    }

    @Test
    public void productDetailShowsTheProductFromItsCard() {
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");

        assertEquals("Classic Cotton T-Shirt", text(detail, R.id.tv_product_detail_name));
        // The variant name joins the colour and size with no separator: Red and M give RedM.
        assertEquals("RedM", text(detail, R.id.tv_product_detail_variant_name));
        // A list price of 11.99 with 20% off gives 11.99 × 0.8 = 9.592, shown as 9.59. The list
        // price text starts with a space.
        assertEquals("US$ 9.59", text(detail, R.id.tv_product_detail_sale_price));
        assertEquals(" US$ 11.99", text(detail, R.id.tv_product_detail_list_price));
        assertEquals("20% off", text(detail, R.id.tv_product_detail_discount));
        assertEquals(2, pages(detail));                                         // its image, the cover
        assertEquals(2, count(detail, R.id.rv_product_detail_first_variant));   // Red, Blue
        assertEquals(2, count(detail, R.id.rv_product_detail_second_variant));  // M, L
        assertEquals(" : TS-CLASSIC-RED-M", text(detail, R.id.tv_product_detail_sku));
        assertEquals(1, count(detail, R.id.rv_product_detail_features));
        assertEquals(2, count(detail, R.id.recycler_view_product_offer));       // SUMMER10, FLAT200
        assertEquals("4", text(detail, R.id.tv_product_detail_rating));          // the newest review's
        assertEquals(1, count(detail, R.id.recycle_view_product_detail_reviews));
        assertEquals(2, count(detail, R.id.rv_product_detail_related_product)); // jeans, sneakers
        // The plain store has no download add-on and allows purchase. The download section and
        // quote bar are therefore hidden and the buy bar shown.
        assertFalse(visible(detail, R.id.ll_product_detail_download));
        assertTrue(visible(detail, R.id.ll_product_detail_bottom_layout));
        assertFalse(visible(detail, R.id.ll_product_detail_get_quote_bottom_layout));
    }

    @Test
    public void pickingAVariantChipSwitchesTheVariantAndAnOutOfStockOneIsNotAdded() {
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");

        tapItem(detail, R.id.rv_product_detail_first_variant, 1);  // Blue (with size M: none in stock)

        assertEquals("BlueM", text(detail, R.id.tv_product_detail_variant_name));
        // Choosing Blue changes the price to that of the Blue M variant.
        assertEquals("US$ 10.19", text(detail, R.id.tv_product_detail_sale_price));
        assertEquals(2, pages(detail));
        tap(detail.findViewById(R.id.lr_product_detail_add_to_cart));
        // Adding the out-of-stock variant shows the quantity error toast and creates no cart, so
        // the stored cart id keeps the empty default.
        assertEquals(detail.getString(R.string.message_cart_qty_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", StoreSharedPreference.getString("pref_cart_id", ""));

        // The screen is laid out again so the variant list has view holders before the next tap.
        layout(detail);
        tapItem(detail, R.id.rv_product_detail_first_variant, 0);  // back to Red: the cover is not added again
        assertEquals("RedM", text(detail, R.id.tv_product_detail_variant_name));
        assertEquals(2, pages(detail));
    }

    @Test
    public void aProductTheServerDoesNotKnowShowsNoData() {
        // The product is opened without openLoaded's wait on related products; the test waits for
        // the no-data title instead.
        ProductDetailsActivity detail = open("prod-gone", "P9999", "Gone");

        String noData = detail.getString(R.string.message_fetch);
        TestSupport.waitFor("the no-data view", () -> noData.equals(text(detail, R.id.tv_no_data_found_title)));
        assertTrue(visible(detail, R.id.ll_no_data_found_main));
        // With no product loaded, neither bottom bar is shown.
        assertFalse(visible(detail, R.id.ll_product_detail_bottom_layout));
        assertFalse(visible(detail, R.id.ll_product_detail_get_quote_bottom_layout));
    }

    @Test
    public void tappingTheImagesOpensThemFullScreen() {
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");

        // The pager's first child is the first page; tapping it starts the full-screen images
        // activity with the same two images.
        tap(((ViewPager) detail.findViewById(R.id.pager_single_product)).getChildAt(0));
        Activity images = TestSupport.start(TestSupport.nextStarted(detail));

        assertEquals(ProductImagesActivity.class, images.getClass());
        assertEquals(2, ((ViewPager) images.findViewById(R.id.pager_product_images)).getAdapter().getCount());
        assertEquals("Classic Cotton T-Shirt", text(images, R.id.tv_toolbar_name));
    }

    @Test
    public void moreDetailsShowsDescriptionAndSpecification() {
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");

        tap(detail.findViewById(R.id.lr_product_detail_more_details));
        Activity description = TestSupport.start(TestSupport.nextStarted(detail));
        // The description screen is laid out so its tabs and lists are built before they are read.
        layout(description);

        TabLayout tabs = description.findViewById(R.id.tab_layout_description);
        assertEquals(2, tabs.getTabCount());
        assertEquals(description.getString(R.string.title_single_product_description),
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_name)).getText().toString());
        assertEquals("Classic Cotton T-Shirt", text(description, R.id.tv_product_description_name));
        // The HTML is read from the WebView's shadow as the last loadDataWithBaseURL call, because
        // Robolectric does not render it.
        assertEquals("<p>Pre-shrunk cotton, regular fit.</p>", shadowOf((android.webkit.WebView) description
                .findViewById(R.id.web_view_product_description)).getLastLoadDataWithBaseURL().data);
        assertEquals(1, count(description, R.id.rv_product_specification_key_features));
        assertEquals(1, count(description, R.id.rv_product_specification_attributes));
    }

    @Test
    public void viewMoreListsAllReviews() {
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");

        tap(detail.findViewById(R.id.lr_product_detail_reviews_view_more));
        Activity reviews = TestSupport.start(TestSupport.nextStarted(detail));

        RecyclerView list = reviews.findViewById(R.id.recycle_view_reviews);
        TestSupport.waitFor("the reviews", () -> list.getAdapter() != null);
        // The detail screen showed one review, while the full list holds two.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void downloadingAFileAsksForStorageAndSavesItUnderTheAppFolder() throws Exception {
        // Only the quote store has the download add-on and file links pointing at the local
        // server.
        TestSupport.useServer(quoteStore);
        ProductDetailsActivity detail = openLoaded("prod-backpack", "P1004", "Everyday Backpack");
        assertEquals(1, count(detail, R.id.recycler_view_product_download));

        tap(((RecyclerView) detail.findViewById(R.id.recycler_view_product_download))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lr_file_download));
        // The tap only asks for the storage write permission; the download starts after the result
        // below.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        // The grant is delivered by calling onRequestPermissionsResult directly, with request code
        // 300 as the code the activity checks.
        detail.onRequestPermissionsResult(300, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        String done = detail.getString(R.string.message_single_product_file_download);
        // The success toast marks the end of the download.
        TestSupport.waitFor("the download", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The file is saved with its own name in a folder named after the app in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), detail.getString(R.string.app_name) + "/backpack-care-guide.pdf");
        assertEquals(GUIDE, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification carries the same success text in its android.text extra.
        assertEquals(done, shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void pincodeCheckShowsAndSavesTheServersShippingChargeAndChangeChecksTheNewPincode() {
        ProductDetailsActivity detail = openLoaded("prod-backpack", "P1004", "Everyday Backpack");

        ((EditText) detail.findViewById(R.id.et_product_detail_pincode_validate)).setText("110001");
        tap(detail.findViewById(R.id.lr_product_detail_send_pincode));

        TestSupport.waitFor("the pincode reply", () -> visible(detail, R.id.tv_product_detail_pincode_detail));
        assertEquals("110001", StoreSharedPreference.getString("pref_pin_code", ""));
        // The charge is stored converted: 50 × 0.012 = 0.6 for 110001. It is compared within 1e-6
        // because of float rounding.
        assertEquals(50 * 0.012f, StoreSharedPreference.getFloat("pref_shipping_charge", -1), 1e-6);
        assertEquals(detail.getString(R.string.message_single_product_pincode_by_seller) + "\nDelivery available US$ 0.6",
                text(detail, R.id.tv_product_detail_shipping_charges_detail));
        // The progress overlay must be hidden once the reply is shown.
        assertFalse(visible(detail, R.id.ll_progress_dialog_layout));

        // After a successful check the same button re-opens the input, and the tap two lines down
        // sends the new pincode.
        tap(detail.findViewById(R.id.lr_product_detail_send_pincode));  // Change
        ((EditText) detail.findViewById(R.id.et_product_detail_pincode_validate)).setText("400001");
        tap(detail.findViewById(R.id.lr_product_detail_send_pincode));

        TestSupport.waitFor("the new pincode's reply", () -> visible(detail, R.id.tv_product_detail_pincode_detail));
        assertEquals("400001", StoreSharedPreference.getString("pref_pin_code", ""));
        // In float, 75 × 0.012 is within the tolerance of 0.9, and the text shows it formatted as
        // 0.9.
        assertEquals(75 * 0.012f, StoreSharedPreference.getFloat("pref_shipping_charge", -1), 1e-6);  // 0.90000004
        assertEquals(detail.getString(R.string.message_single_product_pincode_by_seller) + "\nDelivery available US$ 0.9",
                text(detail, R.id.tv_product_detail_shipping_charges_detail));
    }

    @Test
    public void anUndeliverablePincodeIsRefused() {
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");

        ((EditText) detail.findViewById(R.id.et_product_detail_pincode_validate)).setText("999999");
        tap(detail.findViewById(R.id.lr_product_detail_send_pincode));

        String refused = detail.getString(R.string.message_single_product_delivery_not_available);
        TestSupport.waitFor("the pincode reply", () -> refused.equals(text(detail, R.id.tv_product_detail_shipping_charges_detail)));
        // A refused pincode is not saved, so the empty default comes back.
        assertEquals("", StoreSharedPreference.getString("pref_pin_code", ""));
        assertFalse(visible(detail, R.id.tv_product_detail_pincode_detail));
        assertFalse(visible(detail, R.id.ll_progress_dialog_layout));
    }

    @Test
    public void shareSendsTheProductsNameAndLink() {
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");

        tap(detail.findViewById(R.id.ll_product_detail_share));
        Intent chooser = TestSupport.nextStarted(detail);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the product name, a newline, then the product URL built from pId.
        assertEquals("Classic Cotton T-Shirt\nhttp://www.sample-store.example/product/P1001/",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void getQuoteFromAProductSendsTheInquiry() throws Exception {
        TestSupport.useServer(quoteStore);
        ProductDetailsActivity detail = openLoaded("prod-tshirt", "P1001", "Classic Cotton T-Shirt");
        // The quote store disables purchase, so the buy bar is hidden and the get-quote bar shown.
        assertFalse(visible(detail, R.id.ll_product_detail_bottom_layout));
        assertTrue(visible(detail, R.id.ll_product_detail_get_quote_bottom_layout));

        tap(detail.findViewById(R.id.lr_product_detail_get_quote));
        Activity quote = TestSupport.start(TestSupport.nextStarted(detail));
        // The form opens with the product's name filled in as the subject.
        assertEquals("Classic Cotton T-Shirt", text(quote, R.id.et_get_quote_subject));
        fill(quote, "Asha Rao", "asha@example.com", "5550100", "Classic Cotton T-Shirt", "50 pieces, printed");
        tap(quote.findViewById(R.id.lr_get_quote_submit));

        // The form finishing marks the server's reply, so waitFor polls quote::isFinishing.
        TestSupport.waitFor("the quote reply", quote::isFinishing);
        assertEquals(quote.getString(R.string.message_get_quote_success), ShadowToast.getTextOfLatestToast());
        assertFalse(visible(quote, R.id.ll_progress_dialog_layout));
    }

    @Test
    public void getQuoteRefusesEmptyAndInvalidFields() {
        // The form is opened directly with a title and no product, so the subject starts empty.
        TestSupport.boot();
        Intent contactUs = new Intent(StoreFrontApplication.getAppContext(), GetQuoteActivity.class);
        Activity quote = TestSupport.start(contactUs.putExtra("title", "Send inquiry"));
        assertEquals("", text(quote, R.id.et_get_quote_subject));

        // With every field empty, the name's required-field error is the one checked.
        tap(quote.findViewById(R.id.lr_get_quote_submit));
        assertEquals(quote.getString(R.string.error_field_required),
                ((TextInputLayout) quote.findViewById(R.id.text_input_get_quote_name)).getError().toString());
        // Every field is filled but the email has no @, so the email format error is set.
        fill(quote, "Asha Rao", "asha-at-example", "5550100", "Bulk order", "50 pieces");
        tap(quote.findViewById(R.id.lr_get_quote_submit));
        assertEquals(quote.getString(R.string.error_field_email_validation),
                ((TextInputLayout) quote.findViewById(R.id.text_input_get_quote_email)).getError().toString());

        // Once the queued work has run, the form must still be open, with no progress overlay and
        // no toast.
        TestSupport.idle();
        assertFalse(quote.isFinishing());
        assertFalse(visible(quote, R.id.ll_progress_dialog_layout));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
