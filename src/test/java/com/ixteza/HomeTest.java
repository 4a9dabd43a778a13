/*
 * Robolectric tests of the launch flow and the main screen: the permission screen, the
 * bottom-navigation and drawer layouts, each home component, the newsletter form and the home
 * cache. Two store servers run for the whole class: the default one, and one whose data is edited
 * so that a collection's priority differs. Before each test, preferences are initialised and
 * permissions marked as granted, so booting lands on the main screen. `openHome` boots and waits
 * for the full home, `shownFragment` waits for a fragment's data, and `texts`/`page` walk view
 * trees to read what a list or slider shows.
 */
package com.ixteza;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteza.component.SliderComponent;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.CartFragment;
import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.utils.StoreSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.thread.EventThread;
import storeserver.StoreServer;

import static com.ixteza.TestSupport.tap;
import static com.ixteza.TestSupport.waitWithTimers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The drawer labels, in order, for a store with purchase and every module enabled. The refresh
     * test also uses their count to tell when the drawer is full again.
     */
    private static final String[] SHOP_DRAWER = {"Home", "Categories", "Products", "Collection", "Brands", "Shopping Cart",
            "Whishlist", "My Orders", "My Account", "Chat", "Contact US", "About US", "Help & FAQ"};
    private static StoreServer server;
    private static StoreServer giftsSecondServer;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
        // Gift Ideas (2 products) sorted second among the collections, before Weekend Picks
        giftsSecondServer = TestSupport.startServer(data -> data.replace("always fit\",\n      \"priority\": 1", "always fit\",\n      \"priority\": 2"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        giftsSecondServer.stop();
    }

    /** The permission screen was answered before: each test launches into the main screen. */
    @Before
    public void newProcess() {
        // Preferences are initialised before anything is written, since the writes below go
        // through them.
        StoreSharedPreference.init(RuntimeEnvironment.getApplication());
        StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
    }

    @After
    public void uninstall() {
        TestSupport.uninstall();
    }

    @Test
    public void permissionScreenAsksOnNextAndBothNextAndSkipReachMain() {
        // With the grant flag false and `pref_first_time` empty, booting shows the permission
        // screen instead of the main one.
        StoreSharedPreference.putBoolean("pref_permission_grant_status", false);
        StoreSharedPreference.putString("pref_first_time", "");
        Activity permission = TestSupport.start(TestSupport.boot());
        assertEquals(PermissionGetActivity.class, permission.getClass());

        tap(permission.findViewById(R.id.lr_permission_skip));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(permission).getComponent().getClassName());

        // "Next" requests storage and SMS permissions. The grant is then simulated by feeding the
        // same request code back, which stores the flag, starts the main screen and finishes this
        // one.
        tap(permission.findViewById(R.id.lr_permission_next));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS},
                shadowOf(permission).getLastRequestedPermission().requestedPermissions);
        permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode,
                shadowOf(permission).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(StoreSharedPreference.getBoolean("pref_permission_grant_status", false));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(permission).getComponent().getClassName());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void bottomNavigationTabsToolbarAndDoubleBackToExit() {
        // This theme preference makes the main screen use bottom tabs instead of only the drawer.
        StoreSharedPreference.putString("theme_type", "theme_bottom_navigation_view");
        MainActivity main = openHome();
        BottomNavigationView tabs = (BottomNavigationView) main.findViewById(R.id.bottom_navigation);
        for (int tab : new int[]{R.id.nav_product, R.id.nav_categories, R.id.nav_brand}) {
            assertEquals(View.VISIBLE, tabs.findViewById(tab).getVisibility());
        }
        // The search and wishlist toolbar buttons are static fields on `MainActivity`, so they are
        // read from the class rather than the instance.
        assertTrue(MainActivity.lrToolbarSearchBack.isClickable() && MainActivity.lrToolbarWishList.isClickable());

        // the bottom theme's home: new arrivals newest first in a grid with "view more", social links
        assertEquals(Arrays.asList("Canvas Sneakers", "Everyday Backpack", "Classic Cotton T-Shirt", "Slim Fit Jeans", "Analog Steel Watch"),
                texts(main.findViewById(R.id.recycler_view_product_new_arrival), R.id.tv_product_name));
        // The social icon opens the store's link through an `ACTION_VIEW` intent.
        main.findViewById(R.id.img_home_social_links_twitter).performClick();
        Intent twitter = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://twitter.com/ixteza_sample", twitter.getDataString());
        tap(main.findViewById(R.id.lr_home_view_all_new_arrival_product));
        assertEquals(ProductListFragment.class, shownFragment(main).getClass());

        tabs.setSelectedItemId(R.id.nav_categories);
        assertEquals(CategoryListFragment.class, shownFragment(main).getClass());
        tabs.setSelectedItemId(R.id.nav_brand);
        assertEquals(ManufacturerListFragment.class, shownFragment(main).getClass());
        tabs.setSelectedItemId(R.id.nav_product);
        assertEquals(ProductListFragment.class, shownFragment(main).getClass());
        // When logged out, the account tab opens login with `login_from_type` 0. The default of -1
        // tells a missing extra apart from 0.
        tabs.setSelectedItemId(R.id.nav_account);
        Intent login = TestSupport.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("login_from_type", -1));
        tap(main.findViewById(R.id.lr_toolbar_cart));
        assertEquals(CartActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        tap(MainActivity.lrToolbarSearchBack);
        assertEquals(SearchActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        tap(MainActivity.lrToolbarWishList);
        assertEquals(WishListActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());

        tabs.setSelectedItemId(R.id.nav_home);
        // The test returns to the home first so that back-press handling is the home's: the first
        // press only toasts, and the second finishes the activity.
        waitWithTimers("the home again", () -> shownFragment(main) instanceof HomeFragment);
        main.onBackPressed();
        assertEquals(main.getString(R.string.message_press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void slideDrawerItemsOpenTheirScreensAndTheRightDrawerHoldsTheCart() {
        MainActivity main = openHome();
        // `navigationItem` is a static list on `MainActivity` that holds the drawer labels in
        // order.
        assertEquals(Arrays.asList(SHOP_DRAWER), MainActivity.navigationItem);
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.tv_main_profile_name)).getText().toString());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        tap(main.findViewById(R.id.lr_toolbar_cart));
        waitWithTimers("the cart drawer", () -> {
            // `computeScroll` advances the drawer's opening animation on each poll, so that
            // `isDrawerOpen` can become true.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_main_cart) instanceof CartFragment);

        // Each row pairs a drawer label with the fragment it shows or the activity it starts.
        // "Chat" also opens login while logged out.
        Object[][] opens = {{"Categories", CategoryListFragment.class}, {"Products", ProductListFragment.class},
                {"Collection", CollectionListFragment.class}, {"Brands", ManufacturerListFragment.class}, {"Home", HomeFragment.class},
                {"Shopping Cart", CartActivity.class}, {"Whishlist", WishListActivity.class}, {"My Orders", MyOrdersActivity.class},
                {"My Account", LoginActivity.class}, {"Chat", LoginActivity.class}, {"Contact US", ContactUsActivity.class},
                {"About US", AboutUsActivity.class}, {"Help & FAQ", HelpFAQActivity.class}};
        RecyclerView items = (RecyclerView) main.findViewById(R.id.recycle_view_navigation_drawer);
        for (Object[] open : opens) {
            // The list is laid out again before each tap because the previous item may have
            // swapped the fragment and rebound the drawer.
            layOut(items);
            tap(TestSupport.drawerItem(items, (String) open[0]));
            if (Fragment.class.isAssignableFrom((Class<?>) open[1])) {
                // For a fragment, the test waits until that fragment is shown and some list inside
                // it has rows. Activities are checked through their started intent instead.
                waitWithTimers(open[0] + "'s list", () -> shownFragment(main).getClass() == open[1] && filled(shownFragment(main).getView()));
            } else {
                Intent started = TestSupport.nextStarted(main);
                assertEquals((String) open[0], ((Class<?>) open[1]).getName(), started.getComponent().getClassName());
                if (open[0].equals("Chat")) {
                    // Chat's login is marked with `login_from_type` 3.
                    assertEquals(3, started.getIntExtra("login_from_type", -1));
                }
            }
        }
    }

    @Test
    public void storeWithoutPurchaseAndFewerModulesGetsTheSingleDrawerWithOnlyItsItems() throws Exception {
        // The app is booted once so the store data is saved. That saved copy is then edited:
        // purchase is turned off and the module list shortened, before the main screen reads it.
        TestSupport.boot();
        String store = StoreSharedPreference.getString("pref_store_dto", "");
        JSONObject changed = new JSONObject(store);
        changed.getJSONObject("settings").getJSONObject("store").put("allowPurchase", false);
        changed.getJSONObject("package").put("modules", new JSONArray(Arrays.asList("PRODUCTS", "CATEGORIES", "ABOUT_US", "SLIDERS", "TESTIMONIALS")));
        StoreSharedPreference.putString("pref_store_dto", changed.toString());
        StoreSharedPreference.putBoolean("LoginStatus", true);
        StoreSharedPreference.putString("fullname", "Asha Rao");
        StoreSharedPreference.putString("first_name", "Asha");
        try {
            MainActivity main = openHome();

            // Without purchase there is no right-hand cart drawer and no toolbar cart. The drawer
            // keeps only the six items that match the remaining modules.
            assertNull(main.findViewById(R.id.nav_view_right));
            assertEquals(View.GONE, main.findViewById(R.id.lr_toolbar_cart).getVisibility());
            assertEquals(Arrays.asList("Home", "Categories", "Products", "Whishlist", "My Account", "About US"), MainActivity.navigationItem);
            assertEquals("Asha Rao", ((TextView) main.findViewById(R.id.tv_main_profile_name)).getText().toString());
            // The store icon is drawn as a `TextDrawable`.
            assertTrue(((android.widget.ImageView) main.findViewById(R.id.img_main_store_icon)).getDrawable() instanceof com.ixteza.helper.TextDrawable);
        } finally {
            // The edited store data is cleared even when an assertion fails.
            StoreSharedPreference.putString("pref_store_dto", "");
        }
    }

    @Test
    public void homeShowsTheStandInsDataInEveryComponent() {
        MainActivity main = openHome();

        ViewPager slider = (ViewPager) main.findViewById(R.id.pager_images);
        // The slider holds five slides and advances on its own, first to slide 1 and then to slide
        // 2.
        assertEquals(5, slider.getAdapter().getCount());
        waitWithTimers("the slider to advance", () -> slider.getCurrentItem() == 1);
        waitWithTimers("the slider to go on", () -> slider.getCurrentItem() == 2);

        assertEquals(Arrays.asList("Clothing", "Footwear", "Accessories"), texts(main.findViewById(R.id.recycler_view_category), R.id.tv_home_category_name));
        assertEquals("Shop by Clothing", text(main, R.id.tv_home_subcategory_title));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycle_view_sub_cat)).getAdapter().getItemCount());
        assertEquals("Canvas Sneakers", texts(main.findViewById(R.id.recycler_view_product_new_arrival), R.id.tv_product_name).get(0));
        assertEquals("Summer Essentials", text(main, R.id.tv_home_first_collection_name));
        assertEquals("Weekend Picks", text(main, R.id.tv_home_second_collection_name));
        assertEquals(Arrays.asList("Canvas Sneakers", "Classic Cotton T-Shirt"), texts(main.findViewById(R.id.recycler_view_sale_product), R.id.tv_product_name));
        assertEquals("On Sale", text(main, R.id.tv_home_sale_product_title));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recycler_view_trending_products)).getAdapter().getItemCount());
        assertEquals("Asha Rao", text(main, R.id.tv_home_testimonial_user_name));
        assertEquals("Fast delivery and the T-shirts are great.", text(main, R.id.tv_home_testimonial_description));

        // The second collection's "view more" opens the collection detail screen, marked
        // `collection_type_main`, with the collection named in that block.
        tap(main.findViewById(R.id.lr_home_second_collection_view_more));
        Intent collection = TestSupport.nextStarted(main);
        assertEquals(CollectionDetailActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("collection_type_main", collection.getStringExtra("collection_type"));
        assertEquals("Weekend Picks", ((CollectionDTO) collection.getSerializableExtra("collection_products")).getmCollectionName());
    }

    @Test
    public void secondCollectionsViewMoreOpensTheCollectionTheBlockShows() {
        // Switches the app to the server where the collection priority was changed. The block's
        // name and the collection it opens must still agree.
        TestSupport.useServer(giftsSecondServer);
        MainActivity main = openHome();
        assertEquals("Weekend Picks", text(main, R.id.tv_home_second_collection_name));
        tap(main.findViewById(R.id.lr_home_second_collection_view_more));
        assertEquals("Weekend Picks", ((CollectionDTO) TestSupport.nextStarted(main).getSerializableExtra("collection_products")).getmCollectionName());
    }

    @Test
    public void homeCacheLastsAnHourAndPullToRefreshReloadsFromTheServer() {
        openHome();
        long loaded = StoreSharedPreference.getLong("pref_time_stamp", 0);
        String categories = StoreSharedPreference.getString("pref_home_category", "");
        assertTrue(categories.contains("Clothing"));

        // Backdating the load time by 59 minutes keeps the cache: opening again leaves the stored
        // categories as they were.
        StoreSharedPreference.putLong("pref_time_stamp", loaded - 59 * 60 * 1000);
        openHome();
        assertEquals(categories, StoreSharedPreference.getString("pref_home_category", ""));

        // Backdating by 61 minutes passes the hour, so the cached categories are cleared and the
        // timestamp is renewed to at least the first load time.
        StoreSharedPreference.putLong("pref_time_stamp", loaded - 61 * 60 * 1000);
        MainActivity main = openHome();
        assertEquals("", StoreSharedPreference.getString("pref_home_category", ""));
        assertTrue(StoreSharedPreference.getLong("pref_time_stamp", 0) >= loaded);

        ((HomeFragment) shownFragment(main)).onRefresh();
        waitWithTimers("the reloaded home", () -> StoreSharedPreference.getString("pref_testimonial", "").contains("Asha Rao")
                && main.findViewById(R.id.ll_home_testimonial).isShown() && MainActivity.navigationItem.size() == SHOP_DRAWER.length);
        assertEquals(categories, StoreSharedPreference.getString("pref_home_category", ""));
        assertEquals(Arrays.asList(SHOP_DRAWER), MainActivity.navigationItem);
    }

    @Test
    public void failedHomeRequestShowsTheNoDataViewWhoseRefreshReloads() throws Exception {
        MainActivity main = openHome();
        Socket store = StoreFrontApplication.getSocket();
        IO.Options opts = new IO.Options();
        // An unknown app id makes the store request fail. `forceNew` gives a separate connection
        // rather than reusing the app's current one.
        opts.query = "app-id=unknown-store";
        opts.forceNew = true;
        StoreFrontApplication.setSocket(IO.socket(server.url(), opts));
        boolean[] failed = new boolean[1];
        // set once every listener of the error reply (the app's own too) has run
        StoreFrontApplication.getSocket().on("store:get:by-domain:error", args -> EventThread.nextTick(() -> failed[0] = true));
        try {
            ((HomeFragment) shownFragment(main)).onRefresh();
            waitWithTimers("the failed store request", () -> failed[0]);
            // Runs the queued main-thread work so the error reply's effect on the views is applied
            // before the checks.
            TestSupport.idle();
            assertTrue(main.findViewById(R.id.img_no_data_found).isShown());
            assertFalse(main.findViewById(R.id.sc_home).isShown());
        } finally {
            // The failing socket's listeners are removed and the socket closed, and the original
            // socket is restored, even if an assertion fails.
            StoreFrontApplication.getSocket().off();
            StoreFrontApplication.getSocket().close();
            StoreFrontApplication.setSocket(store);
        }
        // Tapping the no-data image reloads over the restored socket, bringing back the home and
        // hiding the image.
        main.findViewById(R.id.img_no_data_found).performClick();
        waitWithTimers("the home", () -> main.findViewById(R.id.sc_home).isShown() && main.findViewById(R.id.ll_home_testimonial).isShown());
        assertFalse(main.findViewById(R.id.img_no_data_found).isShown());
    }

    @Test
    public void newsletterSubscribesAWellFormedEmailOnly() {
        MainActivity main = openHome();
        EditText email = (EditText) main.findViewById(R.id.et_home_subscribe);
        View dialog = main.findViewById(R.id.ll_progress_dialog_layout);

        // An empty email is stopped on the device: no progress dialog is shown.
        tap(main.findViewById(R.id.lr_home_subscribe));
        assertFalse(dialog.isShown());

        // An address without a top-level domain reaches the server and is refused. The dialog
        // closes, the form stays, and no subscription is stored.
        email.setText("asha.rao@example");
        tap(main.findViewById(R.id.lr_home_subscribe));
        assertTrue(dialog.isShown());
        waitWithTimers("the refusal", () -> !dialog.isShown());
        assertTrue(main.findViewById(R.id.ll_home_subscribe).isShown());
        assertFalse(StoreSharedPreference.getBoolean("pref_subscribed", false));

        email.setText("asha.rao@example.com");
        tap(main.findViewById(R.id.lr_home_subscribe));
        // A well-formed email is subscribed: the form is hidden and `pref_subscribed` is set.
        waitWithTimers("the subscription", () -> !main.findViewById(R.id.ll_home_subscribe).isShown());
        assertTrue(StoreSharedPreference.getBoolean("pref_subscribed", false));
        assertFalse(dialog.isShown());
    }

    @Test
    public void sliderLinksOpenProductCategoryBrandCollectionOrWebPage() {
        MainActivity main = openHome();
        ViewPager slider = (ViewPager) main.findViewById(R.id.pager_images);

        // Each slide's link type decides the screen it opens: category, brand, product, collection
        // or web page. Each intent carries its slug or id and, where shown, a slider marker.
        Intent category = tapSlide(main, slider, "Summer Sale");
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("clothing", category.getStringExtra("category_slug"));
        assertEquals("category_type_slider", category.getStringExtra("category_type"));
        Intent brand = tapSlide(main, slider, "Carry more");
        assertEquals(ManufacturerDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("carry-co", brand.getStringExtra("manufacturer_slug"));
        Intent product = tapSlide(main, slider, "Everyday Backpack");
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P1004", ((ProductDTO) product.getSerializableExtra("product_data")).getpId());
        // The detail screen is opened so the product's data can be checked. The related-products
        // adapter is set once the reply arrives.
        ProductDetailsActivity detail = TestSupport.start(product);  // the product's detail from the server's reply
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.rv_product_detail_related_product);
        TestSupport.waitFor("the product's related products", () -> related.getAdapter() != null);
        assertEquals("Everyday Backpack", text(detail, R.id.tv_product_detail_name));
        assertEquals("US$ 21.59", text(detail, R.id.tv_product_detail_sale_price));
        Intent collection = tapSlide(main, slider, "Gift Ideas");
        assertEquals(CollectionDetailActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("gift-ideas", collection.getStringExtra("collection_id"));
        assertEquals("collection_type_slider", collection.getStringExtra("collection_type"));

        // The slide's own button opens the same collection that tapping the slide does.
        tap(page(slider, "Gift Ideas").findViewById(R.id.lr_slider_button));
        assertEquals("gift-ideas", TestSupport.nextStarted(main).getStringExtra("collection_id"));

        Intent web = tapSlide(main, slider, "Summer lookbook");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page screen loads the slide's link into its web view.
        Activity page = TestSupport.start(web);
        assertEquals("https://blog.sample-store.example/summer-lookbook",
                shadowOf((WebView) page.findViewById(R.id.web_view_about_us)).getLastLoadedUrl());
    }

    // a slide with no text or button stays in the slider and its preview, a blend-mode slide is tinted with its own
    // colour, and the slider stops when the home's view goes
    @Test
    public void sliderKeepsImageOnlySlidesTintsBlendSlidesAndStopsWithTheHome() throws Exception {
        MainActivity main = openHome();
        JSONObject store = new JSONObject(StoreSharedPreference.getString("pref_store_dto", ""));
        // The first page's first slider is edited in a copy of the stored store data, then applied
        // through `setSliderView`.
        JSONObject sliderData = store.getJSONObject("custom").getJSONArray("pages").getJSONObject(0).getJSONArray("sliders").getJSONObject(0).getJSONObject("slider");
        JSONArray slides = sliderData.getJSONArray("slides");
        // Slide 4 loses all its attributes, so it has no text or button. Both the main slider and
        // the preview still count all five slides.
        slides.getJSONObject(4).put("attributes", new JSONArray());
        SliderComponent.setSliderView(store.toString(), null);
        ViewPager slider = (ViewPager) main.findViewById(R.id.pager_images);
        assertEquals(5, slider.getAdapter().getCount());
        SlidertestActivity preview = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SlidertestActivity.class));
        assertEquals(5, ((ViewPager) preview.findViewById(R.id.pager_images)).getAdapter().getCount());

        // Marking the slider "blend-mode" and giving every slide a video attribute with an empty
        // link leaves slide 3 as the only one with a slide colour.
        sliderData.getJSONObject("id").put("sliderId", "blend-mode");
        for (int i = 0; i < slides.length(); i++) {
            slides.getJSONObject(i).put("attributes", new JSONArray().put(new JSONObject("{\"type\": \"video\", \"link\": \"\"}")));
        }
        slides.getJSONObject(3).getJSONArray("attributes").put(new JSONObject("{\"type\": \"slide-color\", \"color\": \"#AD1457\"}"));
        SliderComponent.setSliderView(store.toString(), null);
        // Slide 3 is made current and the pager laid out, so that it and its neighbours are bound.
        slider.setCurrentItem(3, false);
        layOut(slider);
        List<Integer> overlays = new ArrayList<>();
        for (int c = 0; c < slider.getChildCount(); c++) {
            android.graphics.drawable.Drawable overlay = slider.getChildAt(c).findViewById(R.id.ll_slider_blur_layout).getBackground();
            if (overlay instanceof android.graphics.drawable.ColorDrawable) {
                overlays.add(((android.graphics.drawable.ColorDrawable) overlay).getColor());
            }
        }
        // Exactly one bound page has a colour overlay: `#AD1457` at alpha `0x80`, which is
        // `0x80AD1457`.
        assertEquals(Arrays.asList(0x80AD1457), overlays);

        RecyclerView items = (RecyclerView) main.findViewById(R.id.recycle_view_navigation_drawer);
        layOut(items);
        // Switching to categories removes the home's view, which must stop the automatic slide
        // changes.
        tap(TestSupport.drawerItem(items, "Categories"));
        waitWithTimers("the categories", () -> shownFragment(main) instanceof CategoryListFragment);
        int shown = slider.getCurrentItem();
        // For 3.5 seconds of idling, the slider must stay on the same slide.
        for (long end = System.currentTimeMillis() + 3500; System.currentTimeMillis() < end; TestSupport.idle()) {
            assertEquals(shown, slider.getCurrentItem());
        }
    }

    @Test
    public void sliderPreviewShowsTheStoredSlidesInEachStyle() {
        // The preview reads the slides that the boot stored, without opening the main screen.
        TestSupport.boot();
        SlidertestActivity preview = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SlidertestActivity.class));
        ViewPager slider = (ViewPager) preview.findViewById(R.id.pager_images);
        assertEquals(5, slider.getAdapter().getCount());
        assertEquals("Summer Sale", texts(slider, R.id.tv_slider_title).get(0));

        Object premiumCars = slider.getAdapter();
        // Choosing the "hero-image" style swaps in a new adapter that still shows the same slides.
        assertTrue(preview.onOptionsItemSelected(new RoboMenuItem().setTitle("hero-image")));
        TestSupport.idle();
        assertTrue(slider.getAdapter() != premiumCars);
        assertEquals("Summer Sale", texts(slider, R.id.tv_slider_title).get(0));
    }

    /** Boots as the launcher does (permissions granted on an earlier launch) and waits for the home's last part. */
    private static MainActivity openHome() {
        // The home's last part is the testimonial. Waiting for it means every component has been
        // filled.
        MainActivity main = TestSupport.start(TestSupport.boot());
        waitWithTimers("the home's testimonial", () -> TestSupport.homeShown(main));
        return main;
    }

    private static Intent tapSlide(Activity main, ViewPager slider, String title) {
        // `page` has already scrolled to the slide, so the click is on a bound page, and the
        // click's started intent is returned.
        page(slider, title).performClick();
        return TestSupport.nextStarted(main);
    }

    private static View page(ViewPager slider, String title) {
        // Each index is made current in turn because the pager only keeps pages near the current
        // one as children. If no page shows the title, an `AssertionError` is thrown.
        for (int i = 0; i < slider.getAdapter().getCount(); i++) {
            slider.setCurrentItem(i, false);
            for (int c = 0; c < slider.getChildCount(); c++) {
                if (texts(slider.getChildAt(c), R.id.tv_slider_title).contains(title)) {
                    return slider.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no slide " + title);
    }

    /**
     * The fragment shown, once its first request is answered and, for a product list, the next page it asks for at once
     * (the app answers one request at a time).
     */
    private static Fragment shownFragment(MainActivity main) {
        // Idling first lets pending fragment transactions run, so the fragment found is the one
        // just chosen.
        TestSupport.idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        View progress = shown.getView().findViewById(R.id.ll_progressbar_main);
        // A fragment with no progress bar counts as loaded once it is found. A product list must
        // also have switched off lazy loading, meaning the page it asks for next has been
        // answered.
        waitWithTimers("the fragment's data", () -> (progress == null || !progress.isShown())
                && (!(shown instanceof ProductListFragment) || ProductListFragment.disableProductLazyLoad));
        return shown;
    }

    private static void layOut(View view) {
        // An exact 4000 by 4000 size lets a list bind all its rows, assuming they fit in that
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 4000, 4000);
    }

    /** Whether a list inside view has its rows: the screen's request was answered. */
    private static boolean filled(View view) {
        // A list with an adapter decides by its own item count, and its children are not searched.
        // Any other view group counts as filled if any descendant is.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (filled(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id inside view, in order (lists laid out in full first). */
    private static List<String> texts(View view, int id) {
        // The walk is depth-first and in child order. Lists are laid out before being read, so
        // their rows are bound children.
        if (view instanceof RecyclerView) {
            layOut(view);
        }
        List<String> texts = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }
}
