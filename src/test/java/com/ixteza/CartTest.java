/*
 * Drives the cart and wishlist flows end to end under Robolectric against a local StoreServer
 * started once for the class, with its sample data edited so the jeans carry customer shipping of
 * 50 per item. The helpers build on each other: products() boots and opens the product list,
 * detail() opens a product card, addToCart() saves a pincode once and adds lines, and cart() opens
 * the cart screen. Every wait polls a condition while advancing the main looper and running
 * TestSupport.idle. Assertions read views, shared preferences and the local CartDataBase and
 * WishListDataBase, and the customer tests log in through logIn with the OTP the server holds.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteza.database.CartDataBase;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import storeserver.StoreServer;

import static com.ixteza.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the sample store, with the jeans shipped by the customer at 50 per item
        server = TestSupport.startServer(store -> {
            // indexOf returns -1 when the id is absent, and substring(-1) then throws, so the
            // class fails at start-up if the sample data loses the jeans.
            int jeans = store.indexOf("\"_id\": \"prod-jeans\"");
            // replaceFirst on the tail changes only the first matching shipping pair at or after
            // the jeans' id, and $1 keeps the whitespace that was between the two fields.
            return store.substring(0, jeans) + store.substring(jeans).replaceFirst(
                    "\"hasShippingByCustomer\": false,(\\s*)\"shippingCostPerItem\": 0", "\"hasShippingByCustomer\": true,$1\"shippingCostPerItem\": 50");
        });
        // Set before any test runs, so every activity started in this class sees the same server
        // address.
        System.setProperty("store.socket.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test of the class.
        server.stop();
    }

    @After
    public void uninstall() {
        // Runs after each test, so each test starts from its own boot.
        TestSupport.uninstall();
    }

    /** Lets ripples end and posted delays pass, then what the socket answered run. */
    private static void settle() {
        // Each round moves the looper clock by 300 ms, so a delay longer than that takes several
        // rounds of waitUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.idle();
    }

    /** Waits for done as the app runs: ripples, posted delays and socket replies. */
    private static void waitUntil(String what, java.util.function.BooleanSupplier done) {
        // The condition is checked before the first settle, so a condition that already holds
        // returns without idling. The 30 s limit is wall-clock time, while each round advances the
        // looper by only 300 ms.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); settle()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    private static RecyclerView laidOut(View rv) {
        // Without a measure and layout the RecyclerView attaches no rows, so getChildCount would
        // be 0; exact 1080 by 6000 specs give room for every row of these short lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return (RecyclerView) rv;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a list whose name text is name. */
    private static View row(Activity a, int list, int nameId, String name) {
        // Only attached rows are searched, not adapter positions, so a row that does not fit in
        // the 6000 px layout is reported as not listed.
        RecyclerView rv = laidOut(a.findViewById(list));
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The match is exact, so a partial name such as "Jeans" finds nothing.
            if (((TextView) rv.getChildAt(i).findViewById(nameId)).getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * The store's product list (drawer "Products"), after the boot, once its answers are in as a user would wait for
     * them (the app answers one request at a time): the cards, the next page it asks for at once, and for a cart with
     * lines the drawer cart's refresh after its 8 s.
     */
    private static MainActivity products() {
        // Boot has to run before MainActivity starts.
        TestSupport.boot();
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), MainActivity.class);
        // The fragment is chosen by the label string of the Products menu entry, not by an id.
        intent.putExtra("fragment", StoreFrontApplication.getAppContext().getString(R.string.label_menu_Product));
        MainActivity main = TestSupport.start(intent);
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recycler_view_product);
        // Both parts of the condition are needed: the cards can be in while the next page is still
        // outstanding, and the static flag turning true marks that the page request is over.
        TestSupport.waitFor("product cards and the next page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                && ProductListFragment.disableProductLazyLoad);
        // Only a cart that already has lines waits for the drawer refresh; with an empty cart the
        // list is returned straight away.
        if (new CartDataBase(main).checkTotalCount() > 0) {
            StoreSharedPreference.putFloat("pref_cart_discount", -1);  // the refresh ends with the cart discount's answer, which sets it
            // One idleFor of 8 s passes the drawer's delay in a single step instead of about 27
            // rounds of 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            waitUntil("the drawer cart's refresh", () -> StoreSharedPreference.getFloat("pref_cart_discount", -1) != -1);
        }
        return main;
    }

    /**
     * Opens a product card's detail screen and waits for its requests (variants ... related products, then delivery
     * to a saved pincode, which fills the pincode field until its answer clears it).
     */
    private static ProductDetailsActivity detail(Activity from, String name) {
        // The row is found by its exact name and tapped like a user would.
        tap(row(from, R.id.recycler_view_product, R.id.tv_product_name, name));
        // The intent the list started is taken from Robolectric and turned into a running
        // activity.
        ProductDetailsActivity detail = TestSupport.start(TestSupport.nextStarted(from));
        // The related adapter alone can be set while the saved pincode's delivery answer is still
        // outstanding, so the empty pincode field is part of the condition.
        waitUntil("the product's details", () -> ((RecyclerView) detail.findViewById(R.id.rv_product_detail_related_product)).getAdapter() != null
                && text(detail, R.id.et_product_detail_pincode_validate).isEmpty());
        return detail;
    }

    /** Adds the products to the cart from their detail screens, after checking delivery to the pincode on the first. */
    private static ProductDetailsActivity addToCart(String pincode, String... names) {
        MainActivity main = products();
        ProductDetailsActivity detail = null;
        for (String name : names) {
            detail = detail(main, name);
            // Only the first screen sends the pincode; later names find pref_pin_code already
            // saved and skip straight to adding.
            if (StoreSharedPreference.getString("pref_pin_code", "").isEmpty()) {
                ((EditText) detail.findViewById(R.id.et_product_detail_pincode_validate)).setText(pincode);
                tap(detail.findViewById(R.id.lr_product_detail_send_pincode));
                // Waits until the saved pincode equals the typed one, e.g. exactly "560001".
                waitUntil("delivery", () -> pincode.equals(StoreSharedPreference.getString("pref_pin_code", "")));
            }
            // The line count is taken before the tap so the wait can spot a new line. If a name
            // only raised the quantity of an existing line, the count would stay the same and the
            // wait would time out, so the names passed are distinct products.
            int lines = new CartDataBase(detail).getData().size();
            tap(detail.findViewById(R.id.lr_product_detail_add_to_cart));
            // A fresh CartDataBase on the main activity reads the same local cart that the detail
            // screen wrote.
            waitUntil("the line in the cart", () -> new CartDataBase(main).getData().size() > lines);
        }
        // Returns the screen of the last name, which callers use for the toolbar badge and further
        // taps.
        return detail;
    }

    /** Opens the cart screen and waits for its delivery and discount requests. */
    private static Activity cart() {
        Activity cart = TestSupport.start(new Intent(StoreFrontApplication.getAppContext(), CartActivity.class));
        // One settle round runs before the check, so delays posted at start have passed and the
        // progress layout reflects the requests in flight.
        settle();
        waitUntil("the cart's requests", () -> cart.findViewById(R.id.ll_progress_dialog_layout).getVisibility() != View.VISIBLE);
        return cart;
    }

    /**
     * Expected amounts are built from this symbol, a space and the number, e.g. $ + " 9.59".
     */
    private static final String $ = com.ixteza.utils.Utils.getCurrencySymbol("USD");

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a toast replaced by a later one before the check
        // is missed.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the app's login screen with a mobile number and the OTP the server sent to it. */
    private static void logIn(String mobile) {
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), LoginActivity.class);
        intent.putExtra("login_from_type", 3);
        Activity login = TestSupport.start(intent);
        ((EditText) login.findViewById(R.id.et_login_email_number)).setText(mobile);
        tap(login.findViewById(R.id.lr_continue));
        // The verify screen is the one the continue tap started.
        Activity verify = TestSupport.start(TestSupport.nextStarted(login));
        ((com.ixteza.views.OtpView) verify.findViewById(R.id.otp_view)).setOTP(server.passcode(mobile));
        // The verify screen finishing marks that the login and the cart sync are done.
        waitUntil("the login and cart sync", verify::isFinishing);
    }

    @Test
    public void j23HeartOnCardAndDetailAddsAndRemovesGuestWishlistItem() {
        MainActivity main = products();
        // The heart on the card adds the item for a guest without opening the product.
        tap(row(main, R.id.recycler_view_product, R.id.tv_product_name, "Slim Fit Jeans").findViewById(R.id.lr_product_wishlist));
        List<ProductDTO> wishlist = new WishListDataBase(main).getData();
        assertEquals(1, wishlist.size());
        // The card's product is stored under its variant id var-jeans-32.
        assertEquals("var-jeans-32", wishlist.get(0).getmProductVariantId());

        ProductDetailsActivity detail = detail(main, "Slim Fit Jeans");
        // The detail heart shows the filled drawable because the item is already in the wishlist;
        // getCreatedFromResId tells which resource was set.
        assertEquals(R.drawable.ic_wishlist_fill, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.img_product_detail_wishlist)).getDrawable()).getCreatedFromResId());
        // The two taps toggle the item out and back in, and the counts are checked with no wait,
        // so a guest's toggle takes effect on the local database at once.
        tap(detail.findViewById(R.id.ll_product_detail_wishlist));
        assertEquals(0, new WishListDataBase(detail).checkTotalCount());
        tap(detail.findViewById(R.id.ll_product_detail_wishlist));
        assertEquals(1, new WishListDataBase(detail).checkTotalCount());
    }

    @Test
    public void j24GuestWishlistListsSavesAndMovesItemToCart() {
        MainActivity main = products();
        tap(row(main, R.id.recycler_view_product, R.id.tv_product_name, "Analog Steel Watch").findViewById(R.id.lr_product_wishlist));
        Activity wishlist = TestSupport.start(new Intent(main, WishListActivity.class));
        // For a guest the bottom layout is visible; for a logged-in customer the server-kept
        // wishlist test expects it gone.
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.ll_wishlist_bottom_layout).getVisibility());

        View watch = row(wishlist, R.id.recycler_view_wishlist, R.id.tv_product_cart_name, "Analog Steel Watch");
        tap(watch);
        // Tapping the row starts a screen whose intent carries the ProductDTO under product_data,
        // here with pId P1005.
        ProductDTO opened = (ProductDTO) TestSupport.nextStarted(wishlist).getSerializableExtra("product_data");
        assertEquals("P1005", opened.getpId());

        // Add to cart from the wishlist opens the cart, takes the item off the wishlist and adds
        // one cart line.
        tap(watch.findViewById(R.id.lr_product_cart_add_to_cart));
        assertEquals(CartActivity.class.getName(), TestSupport.nextStarted(wishlist).getComponent().getClassName());
        assertEquals(0, new WishListDataBase(wishlist).checkTotalCount());
        List<ProductDTO> cart = new CartDataBase(wishlist).getData();
        assertEquals(1, cart.size());
        // The line's item id starts with "line-".
        assertTrue(cart.get(0).getmProductItemId().startsWith("line-"));
    }

    @Test
    public void j25AddToCartCountsInTheBadgeAndBuyNowOpensTheCart() {
        ProductDetailsActivity detail = addToCart("560001", "Classic Cotton T-Shirt");
        // One added line shows as 1 in the toolbar badge.
        assertEquals("1", text(detail, R.id.tv_toolbar_total_item));

        tap(detail.findViewById(R.id.lr_product_detail_buy_now));
        assertEquals(CartActivity.class.getName(), TestSupport.nextStarted(detail).getComponent().getClassName());
        // Buy now adds one more unit to the same variant, bringing it from 1 to 2, as well as
        // opening the cart.
        assertEquals(2, new CartDataBase(detail).getAvailableQty("var-tshirt-red-m"));
    }

    @Test
    public void j25QuantityIsBoundedByStock() {
        ProductDetailsActivity detail = addToCart("560001", "Analog Steel Watch");
        // addToCart leaves the quantity at 1, so the taps raise it to 2, 3, 4 and 5; expected
        // copies qty into an effectively final local for the lambda.
        for (int qty = 2; qty <= 5; qty++) {
            int expected = qty;
            tap(detail.findViewById(R.id.lr_product_detail_add_to_cart));
            waitUntil("quantity " + qty, () -> new CartDataBase(detail).getAvailableQty("var-watch-silver") == expected);
        }
        // A sixth tap is refused with the quantity error toast and the quantity stays at 5, the
        // stock bound of var-watch-silver; the check needs no wait.
        tap(detail.findViewById(R.id.lr_product_detail_add_to_cart));
        assertEquals(detail.getString(R.string.message_cart_qty_error), ShadowToast.getTextOfLatestToast());
        assertEquals(5, new CartDataBase(detail).getAvailableQty("var-watch-silver"));
    }

    @Test
    public void j26CartEditsItemsWithTotalsAndShippingAndRefreshesWhenEmpty() {
        addToCart("560001", "Classic Cotton T-Shirt");
        Activity cart = cart();
        // One T-shirt: item total 9.59, saved 2.4, and a grand total equal to the item total since
        // shipping is free.
        assertEquals($ + " 9.59", text(cart, R.id.tv_cart_total_item_amount));
        assertEquals(" - " + $ + " 2.4", text(cart, R.id.tv_cart_saved_amount));
        assertEquals($ + " 9.59", text(cart, R.id.tv_cart_grand_total));

        assertEquals(cart.getString(R.string.label_free), text(cart, R.id.tv_cart_shipping_charge));
        // The first tap on the check control comes before anything is typed; the second sends
        // 110001.
        tap(cart.findViewById(R.id.lr_cart_option_pincode_check));
        ((EditText) cart.findViewById(R.id.et_cart_option_pincode)).setText("110001");
        tap(cart.findViewById(R.id.lr_cart_option_pincode_check));
        // Waits for the saved pincode and also for the progress layout to hide, so the shipping
        // label read next is not stale.
        waitUntil("delivery to 110001", () -> "110001".equals(StoreSharedPreference.getString("pref_pin_code", ""))
                && cart.findViewById(R.id.ll_progress_dialog_layout).getVisibility() != View.VISIBLE);
        assertEquals(cart.getString(R.string.label_free), text(cart, R.id.tv_cart_shipping_charge));

        View shirt = row(cart, R.id.rv_cart_products, R.id.tv_product_cart_name, "Classic Cotton T-Shirt");
        // Raising the quantity to 2 doubles the grand total: 2 × 9.59 = 19.18.
        tap(shirt.findViewById(R.id.lr_product_cart_increase_qty));
        waitUntil("quantity 2 and its discount check", () -> new CartDataBase(cart).getAvailableQty("var-tshirt-red-m") == 2
                && cart.findViewById(R.id.ll_progress_dialog_layout).getVisibility() != View.VISIBLE);
        assertEquals($ + " 19.18", text(cart, R.id.tv_cart_grand_total));

        tap(cart.findViewById(R.id.lr_cart_add_more_wishlist));
        assertEquals(WishListActivity.class.getName(), TestSupport.nextStarted(cart).getComponent().getClassName());

        // Deleting the only line shows the no-data view and empties the local cart.
        tap(shirt.findViewById(R.id.lr_product_cart_delete));
        waitUntil("the empty cart", () -> cart.findViewById(R.id.ll_cart_no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(0, new CartDataBase(cart).checkTotalCount());
    }

    @Test
    public void j27CouponCodeAppliesAndRemoves() {
        addToCart("560001", "Classic Cotton T-Shirt");
        Activity cart = cart();
        ((EditText) cart.findViewById(R.id.et_cart_coupon_code)).setText("SUMMER10");
        tap(cart.findViewById(R.id.lr_cart_option_coupon_apply));
        waitUntil("the coupon", () -> "SUMMER10".equals(StoreSharedPreference.getString("pref_discount_code", "")));
        // SUMMER10 takes 0.96 off, so 9.59 − 0.96 = 8.63, and the apply button now reads as
        // remove.
        assertEquals(" - " + $ + " 0.96", text(cart, R.id.tv_cart_discount));
        assertEquals($ + " 8.63", text(cart, R.id.tv_cart_grand_total));
        assertEquals(cart.getString(R.string.label_cart_remove), text(cart, R.id.tv_cart_option_coupon_apply));

        // The same button removes the code. The default "x" means the wait passes only when an
        // empty string is stored, not when the key is missing.
        tap(cart.findViewById(R.id.lr_cart_option_coupon_apply));
        waitUntil("the coupon removed", () -> StoreSharedPreference.getString("pref_discount_code", "x").isEmpty());
        assertEquals($ + " 9.59", text(cart, R.id.tv_cart_grand_total));
    }

    @Test
    public void j27UnknownAndExpiredCodesAreRefusedWithTheServersMessage() {
        addToCart("560001", "Everyday Backpack");
        Activity cart = cart();
        // Each pair holds a code and the toast text the server answers with.
        for (String[] code : new String[][]{{"NOPE", "Invalid coupon code"}, {"WINTER5", "Coupon code WINTER5 has expired"}}) {
            ((EditText) cart.findViewById(R.id.et_cart_coupon_code)).setText(code[0]);
            tap(cart.findViewById(R.id.lr_cart_option_coupon_apply));
            waitForToast(code[1]);
        }
        // Neither code is saved and the backpack's grand total of 21.59 is left unchanged.
        assertEquals("", StoreSharedPreference.getString("pref_discount_code", ""));
        assertEquals($ + " 21.59", text(cart, R.id.tv_cart_grand_total));
    }

    @Test
    public void j27j26AutomaticCartDiscountWithShippingInTheTotalsGoesUnderItsMinimum() {
        addToCart("560001", "Classic Cotton T-Shirt", "Slim Fit Jeans");
        Activity cart = cart();
        // With the T-shirt and the jeans the automatic cart discount is saved as 200.
        assertEquals(200, StoreSharedPreference.getFloat("pref_cart_discount", 0), 0);
        assertEquals($ + " 33.58", text(cart, R.id.tv_cart_total_item_amount));
        assertEquals($ + " 0.6", text(cart, R.id.tv_cart_shipping_charge));
        assertEquals(" - " + $ + " 2.4", text(cart, R.id.tv_cart_discount));
        // 33.58 items + 0.6 shipping − 2.4 discount = 31.78.
        assertEquals($ + " 31.78", text(cart, R.id.tv_cart_grand_total));

        // removing the jeans leaves 799, under the discount's minimum of 2000
        tap(row(cart, R.id.rv_cart_products, R.id.tv_product_cart_name, "Slim Fit Jeans").findViewById(R.id.lr_product_cart_delete));
        // The -1 default keeps the wait going until the dropped discount is saved as 0.
        waitUntil("the discount dropped", () -> StoreSharedPreference.getFloat("pref_cart_discount", -1) == 0);
        assertEquals(cart.getString(R.string.label_cart_total_item_caps) + " (1)", text(cart, R.id.tv_cart_total_item_count));
        assertEquals(View.GONE, cart.findViewById(R.id.rl_cart_discount).getVisibility());
        assertEquals($ + " 9.59", text(cart, R.id.tv_cart_grand_total));
        // 799 × 0.012 = 9.588, shown rounded as 9.59; the payable pref keeps the unrounded value
        // within 0.001.
        assertEquals(799 * 0.012f, StoreSharedPreference.getFloat("pref_cart_total_payable", 0), 0.001);
    }

    @Test
    public void guestCartIsCarriedOverAtLoginAndFetchedForTheCustomer() {
        addToCart("560001", "Everyday Backpack");
        String guestCart = StoreSharedPreference.getString("pref_cart_id", "");
        logIn("9123456780");
        // Login keeps the guest's cart id for the customer.
        assertEquals(guestCart, StoreSharedPreference.getString("pref_cart_id", ""));

        Activity cart = cart();
        waitUntil("the customer's cart", () -> cart.findViewById(R.id.ll_progress_dialog_layout).getVisibility() != View.VISIBLE);
        // row throws when the backpack is missing, so this call is the assertion.
        row(cart, R.id.rv_cart_products, R.id.tv_product_cart_name, "Everyday Backpack");
    }

    @Test
    public void j23j24CustomerWishlistIsKeptOnTheServer() {
        TestSupport.boot();
        logIn("9123456780");
        MainActivity main = products();
        ProductDetailsActivity detail = detail(main, "Canvas Sneakers");
        // The static response string is cleared so the wait can see the next answer arrive.
        SocketAsyncInterfaceUtils.responseString = "";
        tap(detail.findViewById(R.id.ll_product_detail_wishlist));
        waitUntil("the item added on the server", () -> !SocketAsyncInterfaceUtils.responseString.isEmpty());
        Activity wishlist = TestSupport.start(new Intent(main, WishListActivity.class));
        // For a logged-in customer the bottom layout is gone.
        assertEquals(View.GONE, wishlist.findViewById(R.id.ll_wishlist_bottom_layout).getVisibility());
        RecyclerView rows = (RecyclerView) wishlist.findViewById(R.id.recycler_view_wishlist);
        // Rows come from the server for a customer, so the count is polled until the one item is
        // listed.
        waitUntil("the customer's wishlist", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);

        tap(row(wishlist, R.id.recycler_view_wishlist, R.id.tv_product_cart_name, "Canvas Sneakers").findViewById(R.id.lr_product_cart_wishlist_remove));
        waitUntil("the item removed", () -> rows.getAdapter().getItemCount() == 0);
        Activity again = TestSupport.start(new Intent(main, WishListActivity.class));
        // A second wishlist screen fetches again, and the local copy it writes has no items.
        waitUntil("the wishlist fetched again, without the item", () -> new WishListDataBase(again).checkTotalCount() == 0);
    }

    @Test
    public void j26SlideThemeRightDrawerShowsTheCartRefreshedFromTheServer() {
        ProductDetailsActivity detail = addToCart("560001", "Classic Cotton T-Shirt", "Slim Fit Jeans");
        MainActivity main = TestSupport.start(new Intent(detail, MainActivity.class));
        // a user's 8 s: the home page (asked for after 100 ms) has all its answers before the drawer's refresh asks
        // (the app answers one request at a time)
        settle();
        TestSupport.waitFor("the home", () -> TestSupport.homeShown(main));
        // The total is read from the drawer's cart fragment fragment_main_cart, not from a cart
        // screen.
        TextView grandTotal = (TextView) main.findViewById(R.id.fragment_main_cart).findViewById(R.id.tv_cart_grand_total);
        // row throws if the T-shirt is not in the drawer's cart list.
        row(main, R.id.rv_cart_products, R.id.tv_product_cart_name, "Classic Cotton T-Shirt");
        // with the pincode's shipping and the automatic cart discount, as the cart screen shows them
        waitUntil("the drawer cart's refresh", () -> ($ + " 31.78").equals(grandTotal.getText().toString()));
        // The saved payable matches the cart screen's grand total for the same two items, 31.78,
        // within 0.01.
        assertEquals(31.78f, StoreSharedPreference.getFloat("pref_cart_total_payable", 0), 0.01);
    }
}
