/*
 * Exercises catalogue browsing against a local StoreServer started once for the class with its
 * default data: categories, paging and sorting, filters, on-sale and related products, search with
 * its recent terms, collections and brands. Most tests boot and open MainActivity on a drawer menu
 * label through an ActivityController kept in mainScreen, so that after a child screen finishes,
 * backToMain can pause and resume the same activity. Lists are read by forcing a 4000 by 4000
 * layout on their RecyclerView and collecting the texts of the attached rows. Waits go through
 * TestSupport.waitFor on adapter counts, visible views and the static
 * ProductListFragment.disableProductLazyLoad flag.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.os.Looper;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import io.socket.client.IO;

import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.ProductListFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import storeserver.StoreServer;

import static com.ixteza.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started with the default data, unlike the edited store of the cart tests.
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test of the class.
        server.stop();
    }

    /**
     * Holds the controller of the latest main() call; backToMain needs main() to have run first,
     * and a second main() replaces it.
     */
    private ActivityController<MainActivity> mainScreen;

    /** A fresh install and process: no prefs nor lists kept in statics from an earlier test. */
    @After
    public void uninstall() {
        // Runs after every test, including those that never call main().
        TestSupport.uninstall();
    }

    /** The item of a list that shows text. */
    private static View item(Activity a, int id, String text) {
        // The match uses contains on all of a row's shown texts, so "Footwear" finds the row
        // "Footwear (1)"; the first matching row wins.
        RecyclerView rv = laidOut(a, id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        // The failure message lists every shown text of the list to help locate the mismatch.
        throw new AssertionError(text + " not in " + texts(rv));
    }

    /** Boots the store and opens the main screen on a menu item, as the drawer does. */
    private MainActivity main(int menuLabel) {
        TestSupport.boot();
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), MainActivity.class);
        intent.putExtra("fragment", StoreFrontApplication.getAppContext().getString(menuLabel));
        // setup() runs the activity to resumed and visible; the controller is kept so the
        // lifecycle can be replayed later.
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestSupport.idle();
        return mainScreen.get();
    }

    /** Comes back to the main screen from the screen it started (which has finished). */
    private void backToMain() {
        // Only pause and resume are replayed and the activity is not recreated, so the main
        // activity and its views the test already holds stay valid.
        mainScreen.pause().resume();
        TestSupport.idle();
    }

    /** The texts a view shows, one per line. */
    private static String texts(View view) {
        StringBuilder s = new StringBuilder();
        // isShown is false when the view or any ancestor is not visible, so hidden text is left
        // out.
        if (view.isShown() && view instanceof TextView) {
            s.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited depth-first in order, so three categories give
        // "Clothing\nFootwear\nAccessories\n", with a trailing newline.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Exact 4000 px specs give the rows room to attach; a row that does not fit is left out of
        // every reading.
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv;
    }

    /** The product names a product list shows, in order. */
    private static String names(Activity a, int id) {
        RecyclerView rv = laidOut(a, id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The separator goes before every name but the first, e.g. "Canvas Sneakers, Everyday
            // Backpack".
            s.append(s.length() > 0 ? ", " : "").append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_product_name)).getText());
        }
        return s.toString();
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // -1 stands for no adapter yet, kept apart from 0 for an empty adapter.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void categoriesShowTheStoresParentCategories() {
        MainActivity main = main(R.string.label_menu_categories);
        TestSupport.waitFor("categories", () -> count(main, R.id.recycler_view_category) == 3);
        assertEquals("Clothing\nFootwear\nAccessories\n", texts(laidOut(main, R.id.recycler_view_category)));
        ((CategoryListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_main)).onRefresh();   // pull to refresh
        // Right after the refresh the list is already emptied, before the new answer arrives.
        assertEquals(0, count(main, R.id.recycler_view_category));
        TestSupport.waitFor("categories again", () -> count(main, R.id.recycler_view_category) == 3);
    }

    @Test
    public void productsListNewestFirstAndPagingStopsAtTheLastPage() {
        MainActivity main = main(R.string.label_menu_Product);
        TestSupport.waitFor("products", () -> count(main, R.id.recycler_view_product) == 5);
        // The flag turning true marks that the empty second page came back, so paging stopped
        // after the five products.
        TestSupport.waitFor("the empty second page", () -> ProductListFragment.disableProductLazyLoad);
        assertEquals("Canvas Sneakers, Everyday Backpack, Classic Cotton T-Shirt, Slim Fit Jeans, Analog Steel Watch",
                names(main, R.id.recycler_view_product));
        // Only that the list is no longer a grid after the toggle is checked.
        tap(main.findViewById(R.id.lr_product_grid_list));
        assertFalse(((RecyclerView) main.findViewById(R.id.recycler_view_product)).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void categoryFromTheListShowsItsSubCategoriesAndProducts() {
        MainActivity main = main(R.string.label_menu_categories);
        TestSupport.waitFor("categories", () -> count(main, R.id.recycler_view_category) == 3);
        // The first category row is Clothing, per the order checked just above.
        laidOut(main, R.id.recycler_view_category).getChildAt(0).performClick();
        CategoryDetailActivity clothing = TestSupport.start(TestSupport.nextStarted(main));
        TestSupport.waitFor("its products", () -> count(clothing, R.id.recycler_view_product) == 2);
        assertEquals("Clothing", ((TextView) clothing.findViewById(R.id.tv_product_category_name)).getText().toString());
        assertEquals("Classic Cotton T-Shirt, Slim Fit Jeans", names(clothing, R.id.recycler_view_product));
        // Clothing has two sub-categories, and its first opens T-Shirts.
        assertEquals(2, count(clothing, R.id.recycler_view_sub_category));
        laidOut(clothing, R.id.recycler_view_sub_category).getChildAt(0).performClick();
        CategoryDetailActivity tShirts = TestSupport.start(TestSupport.nextStarted(clothing));
        TestSupport.waitFor("its products", () -> count(tShirts, R.id.recycler_view_product) == 1);
        // Title and product names are joined into one string so a single assertion covers both.
        assertEquals("T-Shirts\nClassic Cotton T-Shirt", ((TextView) tShirts.findViewById(R.id.tv_product_category_name)).getText()
                + "\n" + names(tShirts, R.id.recycler_view_product));
        tap(tShirts.findViewById(R.id.lr_product_grid_list));
        assertFalse(((RecyclerView) tShirts.findViewById(R.id.recycler_view_product)).getLayoutManager() instanceof GridLayoutManager);
        tap(tShirts.findViewById(R.id.lr_toolbar_wish_list));
        // The toolbar wishlist button starts WishListActivity.
        assertEquals(WishListActivity.class.getName(), TestSupport.nextStarted(tShirts).getComponent().getClassName());
    }

    @Test
    public void categorySlugThatMatchesNothingShowsNoData() {
        TestSupport.boot();
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), CategoryDetailActivity.class);
        intent.putExtra("category_slug", "no-such-category");
        intent.putExtra("category_type", "category_type_slider");
        CategoryDetailActivity detail = TestSupport.start(intent);
        // A slug that matches no category ends on the no-data view instead of a list.
        TestSupport.waitFor("the no-data view", () -> detail.findViewById(R.id.ll_no_data_found_main).isShown());
    }

    private static CheckBox filterValue(FilterActivity filter, String value) {
        // Goes through item, so the value label is matched by substring.
        return (CheckBox) item(filter, R.id.recycler_view_filter_values, value).findViewById(R.id.cb_filter_value);
    }

    @Test
    public void filterNarrowsTheListReticksWhenReopenedAndClears() {
        MainActivity main = main(R.string.label_menu_Product);
        // Waiting for the flag too means no page request is still pending when the filter screen
        // opens.
        TestSupport.waitFor("products", () -> count(main, R.id.recycler_view_product) == 5 && ProductListFragment.disableProductLazyLoad);
        tap(main.findViewById(R.id.lr_filter));
        FilterActivity filter = TestSupport.start(TestSupport.nextStarted(main));
        // Choosing the Category filter name loads its values into the values list.
        item(filter, R.id.recycler_view_filter_names, "Category").performClick();
        filterValue(filter, "Footwear (1)").setChecked(true);
        tap(filter.findViewById(R.id.lr_filter_apply));
        // Apply finishes the filter screen, and backToMain then brings the main screen back.
        assertTrue(filter.isFinishing());
        backToMain();
        TestSupport.waitFor("the filtered list", () -> count(main, R.id.recycler_view_product) == 1 && ProductListFragment.disableProductLazyLoad);
        assertEquals("Canvas Sneakers", names(main, R.id.recycler_view_product));

        tap(main.findViewById(R.id.lr_filter));
        FilterActivity again = TestSupport.start(TestSupport.nextStarted(main));
        item(again, R.id.recycler_view_filter_names, "Category").performClick();
        // The reopened filter still ticks Footwear; "Footwear" here matches the label "Footwear
        // (1)" by substring.
        assertTrue(filterValue(again, "Footwear").isChecked());
        filterValue(again, "Footwear").setChecked(false);
        filterValue(again, "Accessories").setChecked(true);
        tap(again.findViewById(R.id.lr_filter_apply));
        backToMain();
        TestSupport.waitFor("the list filtered anew", () -> count(main, R.id.recycler_view_product) == 2 && ProductListFragment.disableProductLazyLoad);
        // Accessories alone leaves the backpack and the watch, in that order.
        assertEquals("Everyday Backpack, Analog Steel Watch", names(main, R.id.recycler_view_product));

        tap(main.findViewById(R.id.lr_filter));
        FilterActivity third = TestSupport.start(TestSupport.nextStarted(main));
        item(third, R.id.recycler_view_filter_names, "Category").performClick();
        tap(third.findViewById(R.id.lr_filter_clear));
        assertFalse(filterValue(third, "Accessories").isChecked());
        // Clear unticks the values and also empties the static list of selections that the filter
        // screen shares.
        assertTrue(FilterActivity.filterSelectedList.isEmpty());
    }

    @Test
    public void eachSortOrderIsComputedByTheServer() {
        MainActivity main = main(R.string.label_menu_Product);
        TestSupport.waitFor("products", () -> count(main, R.id.recycler_view_product) == 5 && ProductListFragment.disableProductLazyLoad);
        tap(main.findViewById(R.id.lr_sort));
        // The sort list's second row gives price low to high and its third row price high to low.
        tap(laidOut(main, R.id.recycle_view_short).getChildAt(1));
        TestSupport.waitFor("price low to high", () -> names(main, R.id.recycler_view_product).startsWith("Classic Cotton T-Shirt")
                && ProductListFragment.disableProductLazyLoad);
        // The whole low-to-high order as the server returned it.
        assertEquals("Classic Cotton T-Shirt, Everyday Backpack, Slim Fit Jeans, Canvas Sneakers, Analog Steel Watch", names(main, R.id.recycler_view_product));
        tap(main.findViewById(R.id.lr_sort));
        tap(laidOut(main, R.id.recycle_view_short).getChildAt(2));
        // Only the first name of the high-to-low order is checked.
        TestSupport.waitFor("price high to low", () -> names(main, R.id.recycler_view_product).startsWith("Analog Steel Watch"));
    }

    @Test
    public void onSaleListShowsTheProductsOfActiveDiscounts() {
        MainActivity main = main(R.string.label_menu_home);
        Bundle bundle = new Bundle();
        bundle.putString("product_type", "product_type_product_on_sale");
        // The on-sale list is put in place by replacing fragment_main with a ProductListFragment
        // whose bundle carries product_type_product_on_sale.
        Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), main.getSupportFragmentManager(), bundle, "");
        // The null check is needed because the list view only exists once the fragment transaction
        // has run.
        TestSupport.waitFor("products on sale", () -> main.findViewById(R.id.recycler_view_product) != null && count(main, R.id.recycler_view_product) == 2);
        assertEquals("Classic Cotton T-Shirt, Canvas Sneakers", names(main, R.id.recycler_view_product));
    }

    @Test
    public void relatedProductsOfAListItemShowInTheBottomStrip() {
        MainActivity main = main(R.string.label_menu_Product);
        TestSupport.waitFor("products", () -> count(main, R.id.recycler_view_product) == 5 && ProductListFragment.disableProductLazyLoad);
        // The related button of the T-shirt's row fills the bottom strip on the same screen.
        tap(item(main, R.id.recycler_view_product, "Classic Cotton T-Shirt").findViewById(R.id.lr_product_related_product));
        TestSupport.waitFor("related products", () -> count(main, R.id.rv_product_detail_related_product) == 2);
        assertEquals("Slim Fit Jeans", names(main, R.id.rv_product_detail_related_product));   // the first of the strip
    }

    /** Opens search from the main screen's toolbar, types a term and searches; back on the main screen. */
    private SearchActivity search(MainActivity main, String term) {
        tap(main.findViewById(R.id.lr_toolbar_search_back));
        SearchActivity search = TestSupport.start(TestSupport.nextStarted(main));
        // A null term only opens the search screen, so a caller can inspect its recent list.
        if (term != null) {
            EditText text = (EditText) search.findViewById(R.id.et_searching_text);
            text.setText(term);
            // IME_ACTION_SEARCH stands in for the keyboard's search key, which runs the search and
            // finishes the screen.
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(search.isFinishing());
            backToMain();
        }
        return search;
    }

    @Test
    public void searchShowsTheProductsOfATypedAndOfARecentTerm() {
        MainActivity main = main(R.string.label_menu_Product);
        search(main, "sneak");
        TestSupport.waitFor("the results", () -> "Canvas Sneakers".equals(names(main, R.id.recycler_view_product)));
        // "STEEL" in capitals finds "Analog Steel Watch", so the search ignores case.
        search(main, "STEEL");
        TestSupport.waitFor("the results", () -> "Analog Steel Watch".equals(names(main, R.id.recycler_view_product)));
        SearchActivity search = search(main, null);
        // The recent term "sneak" is tapped instead of typed, and it runs the same search.
        tap(item(search, R.id.recycler_view_search, "sneak").findViewById(R.id.lr_recent_search));
        assertTrue(search.isFinishing());
        backToMain();
        TestSupport.waitFor("the results", () -> "Canvas Sneakers".equals(names(main, R.id.recycler_view_product)));
        search(main, "no such thing");
        // A term with no products ends on the no-data view.
        TestSupport.waitFor("the no-data view", () -> main.findViewById(R.id.ll_no_data_found_main).isShown());

        // drawer Products afterwards lists the store's products, not the last search's
        tap(TestSupport.drawerItem(laidOut(main, R.id.recycle_view_navigation_drawer), "Products"));
        // Five products means the drawer entry asked for the full list and not the last term's
        // results.
        TestSupport.waitFor("the store's products", () -> count(main, R.id.recycler_view_product) == 5);
    }

    @Test
    public void recentSearchesExpireAfterAnHour() {
        MainActivity main = main(R.string.label_menu_Product);
        search(main, "sneak");
        // One search leaves one recent entry.
        assertEquals(1, count(search(main, null), R.id.recycler_view_search));
        // 61 × 60 × 1000 = 3,660,000 ms, one minute past an hour.
        StoreSharedPreference.putLong("pref_search_time_stamp", System.currentTimeMillis() - 61 * 60 * 1000);
        SearchActivity.recentSearchProductList.clear();   // the app started again
        assertFalse(search(main, null).findViewById(R.id.recycler_view_search).isShown());
        SearchActivity.recentSearchProductList.clear();
        // The list stays hidden when the screen is opened a second time after the expiry.
        assertFalse(search(main, null).findViewById(R.id.recycler_view_search).isShown());
    }

    @Test
    public void searchResultsShowInAStoreWithoutPurchases() throws Exception {
        Path catalogueOnly = Files.createTempFile("catalogue-only", ".json");
        // The temp file is the default store data with allowPurchase set to false.
        Files.write(catalogueOnly, new String(Files.readAllBytes(StoreServer.DEFAULT_DATA), StandardCharsets.UTF_8)
                .replace("\"allowPurchase\": true", "\"allowPurchase\": false").getBytes(StandardCharsets.UTF_8));
        StoreServer catalogueServer = StoreServer.start(0, catalogueOnly);
        try {
            IO.Options opts = new IO.Options();
            // The app-id query comes from the app's own store id resource.
            opts.query = "app-id=" + StoreFrontApplication.getAppContext().getString(R.string.app_store_id);
            // forceNew makes socket.io open a new connection instead of reusing one to the class's
            // server.
            opts.forceNew = true;
            // The app's socket is replaced before main() boots, so the boot reads from the
            // catalogue-only store.
            StoreFrontApplication.setSocket(IO.socket(catalogueServer.url(), opts));
            MainActivity main = main(R.string.label_menu_Product);
            // Confirms the boot took its settings from the catalogue-only server.
            assertFalse(SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase());
            search(main, "sneak");
            TestSupport.waitFor("the results", () -> "Canvas Sneakers".equals(names(main, R.id.recycler_view_product)));
        } finally {
            // The extra server is stopped even when an assertion fails.
            catalogueServer.stop();
        }
    }

    @Test
    public void collectionsOpenWithTheirProductsAndShareLink() {
        MainActivity main = main(R.string.label_menu_collection);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the list asks after 100 ms
        TestSupport.waitFor("collections", () -> count(main, R.id.recycler_view_collection) == 3);
        item(main, R.id.recycler_view_collection, "Summer Essentials").performClick();
        CollectionDetailActivity summer = TestSupport.start(TestSupport.nextStarted(main));
        assertEquals("Summer Essentials", ((TextView) summer.findViewById(R.id.tv_product_collection_name)).getText().toString());
        TestSupport.waitFor("its products", () -> count(summer, R.id.recycler_view_product) == 3);
        // The collection's three products in the order it lists them.
        assertEquals("Classic Cotton T-Shirt, Canvas Sneakers, Everyday Backpack", names(summer, R.id.recycler_view_product));
        tap(summer.findViewById(R.id.lr_product_share_collection));
        // The share tap starts a chooser, and the share intent itself is wrapped in EXTRA_INTENT.
        Intent share = TestSupport.nextStarted(summer).getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the name, a newline, then the saved domain followed by
        // /collections/summer-essentials/.
        assertEquals("Summer Essentials\n" + StoreSharedPreference.getString("pref_domain", "") + "/collections/summer-essentials/",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // the Products list afterwards shows the store's products, not the collection's
        MainActivity products = main(R.string.label_menu_Product);
        TestSupport.waitFor("the store's products", () -> count(products, R.id.recycler_view_product) == 5);
    }

    @Test
    public void collectionFromASliderIdIsFetched() {
        TestSupport.boot();
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), CollectionDetailActivity.class);
        intent.putExtra("collection_id", "gift-ideas");
        intent.putExtra("collection_type", "collection_type_slider");
        CollectionDetailActivity gifts = TestSupport.start(intent);
        // The null check is needed because the list view only exists after the screen has loaded
        // the collection.
        TestSupport.waitFor("its products", () -> gifts.findViewById(R.id.recycler_view_product) != null && count(gifts, R.id.recycler_view_product) == 2);
        assertEquals("Gift Ideas", ((TextView) gifts.findViewById(R.id.tv_product_collection_name)).getText().toString());
    }

    @Test
    public void brandsOpenWithCategoryChipsProductsAndShareLink() {
        MainActivity main = main(R.string.label_menu_brand);
        TestSupport.waitFor("brands", () -> count(main, R.id.recycler_view_manufacturer) == 3);
        item(main, R.id.recycler_view_manufacturer, "Acme Apparel").performClick();
        ManufacturerDetailActivity acme = TestSupport.start(TestSupport.nextStarted(main));
        TestSupport.waitFor("its products", () -> count(acme, R.id.recycler_view_product) == 2);
        assertEquals("Acme Apparel\nClassic Cotton T-Shirt, Slim Fit Jeans", ((TextView) acme.findViewById(R.id.tv_product_manufacturer_name)).getText()
                + "\n" + names(acme, R.id.recycler_view_product));
        // The category chips show the parent Clothing before its T-Shirts and Jeans.
        assertEquals("Clothing\nT-Shirts\nJeans\n", texts(laidOut(acme, R.id.recycler_view_manufacturer_category)));
        tap(acme.findViewById(R.id.lr_product_share_collection));
        Intent share = TestSupport.nextStarted(acme).getParcelableExtra(Intent.EXTRA_INTENT);
        // The brand link uses the /m/ path followed by the brand slug.
        assertEquals("Acme Apparel\n" + StoreSharedPreference.getString("pref_domain", "") + "/m/acme-apparel", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void brandBySlugIsFoundByField() {
        TestSupport.boot();
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), ManufacturerDetailActivity.class);
        intent.putExtra("manufacturer_slug", "stride-footwear");
        intent.putExtra("manufacturer_type", "manufacturer_type_slider");
        ManufacturerDetailActivity stride = TestSupport.start(intent);
        // The brand is found by its slug and has the one product Canvas Sneakers.
        TestSupport.waitFor("its products", () -> count(stride, R.id.recycler_view_product) == 1);
        assertEquals("Stride Footwear\nCanvas Sneakers", ((TextView) stride.findViewById(R.id.tv_product_manufacturer_name)).getText()
                + "\n" + names(stride, R.id.recycler_view_product));
    }
}
