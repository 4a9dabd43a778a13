package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.os.Looper;

import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<MainActivity> mainScreen;

    /** A fresh process: no lists kept in memory from an earlier test. */
    @Before
    public void clearMemory() {
        ProductListFragment.productList.clear();
        CategoryListFragment.categoryList.clear();
        CollectionListFragment.collectionList.clear();
        ManufacturerListFragment.manufacturerList.clear();
        SearchActivity.recentSearchProductList.clear();
        FilterActivity.filterSelectedList.clear();
    }

    /** The item of a list that shows text. */
    private static View item(Activity a, int id, String text) {
        RecyclerView rv = laidOut(a, id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(rv));
    }

    /** Boots the store and opens the main screen on a menu item, as the drawer does. */
    private MainActivity main(int menuLabel) {
        TestSupport.boot();
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), MainActivity.class);
        intent.putExtra("fragment", StoreFrontApplication.getAppContext().getString(menuLabel));
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestSupport.idle();
        return mainScreen.get();
    }

    /** Comes back to the main screen from the screen it started (which has finished). */
    private void backToMain() {
        mainScreen.pause().resume();
        TestSupport.idle();
    }

    /** The texts a view shows, one per line. */
    private static String texts(View view) {
        StringBuilder s = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            s.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv;
    }

    /** Clicks a ripple and lets its animation end (the ripple acts when it ends). */
    private static void ripple(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The product names a product list shows, in order. */
    private static String names(Activity a, int id) {
        RecyclerView rv = laidOut(a, id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(s.length() > 0 ? ", " : "").append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_product_name)).getText());
        }
        return s.toString();
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void categoriesShowTheStoresParentCategories() {
        MainActivity main = main(R.string.label_menu_categories);
        TestSupport.waitFor("categories", () -> count(main, R.id.recycler_view_category) == 3);
        System.out.println("TEXTS:\n" + texts(laidOut(main, R.id.recycler_view_category)));
    }

    @Test
    public void productsListNewestFirstAndPagingStopsAtTheLastPage() {
        MainActivity main = main(R.string.label_menu_Product);
        TestSupport.waitFor("products", () -> count(main, R.id.recycler_view_product) == 5);
        TestSupport.waitFor("the empty second page", () -> ProductListFragment.disableProductLazyLoad);
        assertEquals("Canvas Sneakers, Everyday Backpack, Classic Cotton T-Shirt, Slim Fit Jeans, Analog Steel Watch",
                names(main, R.id.recycler_view_product));
        ripple(main.findViewById(R.id.lr_product_grid_list));
        System.out.println("LM " + ((RecyclerView) main.findViewById(R.id.recycler_view_product)).getLayoutManager());
    }

    @Test
    public void categoryFromTheListShowsItsSubCategoriesAndProducts() {
        MainActivity main = main(R.string.label_menu_categories);
        TestSupport.waitFor("categories", () -> count(main, R.id.recycler_view_category) == 3);
        laidOut(main, R.id.recycler_view_category).getChildAt(0).performClick();
        CategoryDetailActivity clothing = TestSupport.start(TestSupport.nextStarted(main));
        TestSupport.waitFor("its products", () -> count(clothing, R.id.recycler_view_product) == 2);
        assertEquals("Clothing", ((TextView) clothing.findViewById(R.id.tv_product_category_name)).getText().toString());
        assertEquals("Classic Cotton T-Shirt, Slim Fit Jeans", names(clothing, R.id.recycler_view_product));
        assertEquals(2, count(clothing, R.id.recycler_view_sub_category));
        laidOut(clothing, R.id.recycler_view_sub_category).getChildAt(0).performClick();
        CategoryDetailActivity tShirts = TestSupport.start(TestSupport.nextStarted(clothing));
        TestSupport.waitFor("its products", () -> count(tShirts, R.id.recycler_view_product) == 1);
        assertEquals("T-Shirts\nClassic Cotton T-Shirt", ((TextView) tShirts.findViewById(R.id.tv_product_category_name)).getText()
                + "\n" + names(tShirts, R.id.recycler_view_product));
        ripple(tShirts.findViewById(R.id.lr_product_grid_list));
        assertEquals(LinearLayoutManager.class, ((RecyclerView) tShirts.findViewById(R.id.recycler_view_product)).getLayoutManager().getClass().getSuperclass());
        ripple(tShirts.findViewById(R.id.lr_toolbar_wish_list));
        assertEquals(WishListActivity.class.getName(), TestSupport.nextStarted(tShirts).getComponent().getClassName());
    }

    @Test
    public void categorySlugThatMatchesNothingShowsNoData() {
        TestSupport.boot();
        Intent intent = new Intent(StoreFrontApplication.getAppContext(), CategoryDetailActivity.class);
        intent.putExtra("category_slug", "no-such-category");
        intent.putExtra("category_type", "category_type_slider");
        CategoryDetailActivity detail = TestSupport.start(intent);
        TestSupport.waitFor("the no-data view", () -> detail.findViewById(R.id.ll_no_data_found_main).isShown());
    }

    @Test
    public void filterNarrowsTheListReticksWhenReopenedAndClears() {
        MainActivity main = main(R.string.label_menu_Product);
        TestSupport.waitFor("products", () -> count(main, R.id.recycler_view_product) == 5);
        ripple(main.findViewById(R.id.lr_filter));
        FilterActivity filter = TestSupport.start(TestSupport.nextStarted(main));
        item(filter, R.id.recycler_view_filter_names, "Category").performClick();
        ((CheckBox) item(filter, R.id.recycler_view_filter_values, "Footwear (1)").findViewById(R.id.cb_filter_value)).setChecked(true);
        ripple(filter.findViewById(R.id.lr_filter_apply));
        assertTrue(filter.isFinishing());
        backToMain();
        TestSupport.waitFor("the filtered list", () -> count(main, R.id.recycler_view_product) == 1 && ProductListFragment.disableProductLazyLoad);
        assertEquals("Canvas Sneakers", names(main, R.id.recycler_view_product));

        ripple(main.findViewById(R.id.lr_filter));
        FilterActivity again = TestSupport.start(TestSupport.nextStarted(main));
        item(again, R.id.recycler_view_filter_names, "Category").performClick();
        assertTrue(((CheckBox) item(again, R.id.recycler_view_filter_values, "Footwear").findViewById(R.id.cb_filter_value)).isChecked());
        ripple(again.findViewById(R.id.lr_filter_clear));
        assertFalse(((CheckBox) item(again, R.id.recycler_view_filter_values, "Footwear").findViewById(R.id.cb_filter_value)).isChecked());
        assertTrue(FilterActivity.filterSelectedList.isEmpty());
    }

    @Test
    public void eachSortOrderIsComputedByTheServer() {
        MainActivity main = main(R.string.label_menu_Product);
        TestSupport.waitFor("products", () -> count(main, R.id.recycler_view_product) == 5);
        ripple(main.findViewById(R.id.lr_sort));
        ripple(laidOut(main, R.id.recycle_view_short).getChildAt(1));
        TestSupport.waitFor("price low to high", () -> names(main, R.id.recycler_view_product).startsWith("Classic Cotton T-Shirt"));
        assertEquals("Classic Cotton T-Shirt, Everyday Backpack, Slim Fit Jeans, Canvas Sneakers, Analog Steel Watch", names(main, R.id.recycler_view_product));
        ripple(main.findViewById(R.id.lr_sort));
        ripple(laidOut(main, R.id.recycle_view_short).getChildAt(2));
        TestSupport.waitFor("price high to low", () -> names(main, R.id.recycler_view_product).startsWith("Analog Steel Watch"));
    }
}
