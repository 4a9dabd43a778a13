/*
 * Runs the store's main screen. It picks one of three layouts from the saved theme type and the
 * store's purchase setting, wires the toolbar shortcuts, and swaps content fragments in the main
 * container. onCreate applies the theme before super.onCreate, then runs setIDs before either
 * setNavigationDrawerView or setBottomNavigationView, because both use the views setIDs finds.
 * Drawer row taps arrive through onProductItemClicked and go to setFragment by label. Bottom bar
 * taps go to setNavigationItemSelected by menu id, and each path either replaces the main fragment
 * or starts another activity. Public static fields expose the activity, fragment manager and
 * drawer and toolbar views, and onResume reads and resets shared preference flags.
 */
package com.ixteza;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixteza.adapter.NavigationDrawerAdapter;
import com.ixteza.database.WishListDataBase;
import com.ixteza.fragment.CartFragment;
import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the drawer adapter's row click listener; onCreate stores the instance in listener, which
 * is handed to the adapter when the drawer list is built.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerAdapter.NavigationViewHolder.ClickListener, Constants {

    /**
     * These are reassigned in every onCreate, so they refer to the most recently created instance;
     * context holds the application context, not the activity.
     */
    static public Context context;
    static public Activity activity;
    static public FragmentManager fm;

    /**
     * Arguments for the slide-menu cart fragment, built in setNavigationDrawerView and reused by
     * onResume when the cart is reloaded; the bottom navigation path never assigns it.
     */
    public static Bundle bundle;
    public static NavigationDrawerAdapter.NavigationViewHolder.ClickListener listener;
    /**
     * Drawer labels in display order; a row position from the adapter indexes straight into this
     * list, so the two must stay in step.
     */
    public static List<String> navigationItem = new ArrayList<>();
    public static DrawerLayout drawer;
    /**
     * Starts true and is recomputed in onCreate; it selects the two-drawer or single-drawer
     * layout, whether the right cart drawer is used, and whether onResume touches cart data.
     */
    public static boolean isAllowPurchase = true;
    public static LayoutRipple lrToolbarSearchBack;
    public static NavigationDrawerAdapter navigationDrawerAdapter;
    public static LayoutRipple lrToolbarCart;
    public static LayoutRipple lrToolbarWishList;
    public static ActionBarDrawerToggle toggle;
    public static ImageView imgStoreIcon;
    public static TextView tvProfileName;
    private static NavigationView navigationView;
    /**
     * Looked up only when purchases are allowed, which is also the only case that uses it.
     */
    private static NavigationView navigationViewRight;
    public static Toolbar toolbar;
    public static BottomNavigationView bottomNavigationView;
    public static RecyclerView recycleView;
    private ImageView imgToolbarSearch;
    private ImageView imgToolbarWishList;
    /**
     * True for two seconds after the first back press on the home screen; a second press inside
     * that window exits.
     */
    private boolean doublePressToExit = false;
    private String ThemeName;
    /**
     * Fixed once per onCreate; every drawer access in this class is guarded by it, because the
     * bottom navigation layout has no drawer.
     */
    private boolean isBottomNavigationTheme;
    private LinearLayout llBottomNavigation;
    private LinearLayout llFilterBottomLayout;

    @Override
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and the remaining steps are skipped, leaving the
        // screen only partly wired.
        try {
            // Preferences must be initialised before the theme type is read, and the theme is
            // applied before super.onCreate and before any layout is inflated so the inflated
            // views use it.
            StoreSharedPreference.init(this);
            // Default used when no theme type is saved, which leads to the drawer layouts.
            String CurrentStringKeyTheme = "theme_slide_navigation_view";
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", CurrentStringKeyTheme));

            super.onCreate(savedInstanceState);

            fm = getSupportFragmentManager();
            activity = this;
            context = activity.getApplicationContext();
            listener = this;

            // The list is static and outlives the activity, so it is emptied before
            // setNavigationDrawerView appends to it; otherwise a recreated activity would show
            // every label twice.
            navigationItem.clear();

            try {
                // The null checks cover missing settings or store data; if storeDTO itself is null
                // the exception is caught and isAllowPurchase keeps its previous value.
                isAllowPurchase = SplashActivity.storeDTO.getmSettingsData() != null
                        && SplashActivity.storeDTO.getmSettingsData().getmStore() != null
                        && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
                SplashActivity.storeDTO.getmTheme().getDirectory();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same key and default as the theme call above, so the layout always matches the
            // applied theme.
            isBottomNavigationTheme = StoreSharedPreference.getString("theme_type", CurrentStringKeyTheme).equals("theme_bottom_navigation_view");

            // Bottom navigation gets its own layout; otherwise purchases decide between the layout
            // with a right cart drawer and the one with only the left menu.
            if (isBottomNavigationTheme) {
                setContentView(R.layout.activity_main_bottom_navigation);
            } else {
                if (isAllowPurchase) {
                    setContentView(R.layout.activity_main_two_drawer);
                } else {
                    setContentView(R.layout.activity_main_single_drawer);
                }
            }

            Utils.setOrientation(this);
            ThemeUtils.init(getApplicationContext());
            SocketAsyncInterfaceUtils.connectSocket();

            // Must run before the toolbar and navigation setup, which dereference the fields it
            // fills.
            setIDs();

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ToolbarViewUtils.SetToolBar(MainActivity.this, null, 0, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, "", false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            if (isBottomNavigationTheme) {
                setBottomNavigationView();
            } else {
                setNavigationDrawerView();
            }

            // The intent may name a start screen in its "fragment" extra; getExtras() returns null
            // when the intent carries no extras, which throws and falls back to the home label.
            String FragmentName = getString(R.string.label_menu_home);

            try {
                Intent getData = getIntent();
                FragmentName = getData.getExtras().getString("fragment");
            } catch (Exception e) {
                FragmentName = getString(R.string.label_menu_home);
            }

            // Only on a fresh start; after recreation the fragment manager restores the previous
            // fragment, and adding another would stack a duplicate.
            if (savedInstanceState == null) {
                try {
                    // A "/prolist" theme directory overrides the intent; for example, a request
                    // for Categories becomes the product list. If storeDTO or its theme is null,
                    // the catch shows home instead.
                    if (SplashActivity.storeDTO.getmTheme().getDirectory().equals("/prolist")) {
                        FragmentName = getString(R.string.label_menu_Product);
                    }
                    setFragment(FragmentName);
                } catch (Exception e) {
                    e.printStackTrace();
                    setFragment(getString(R.string.label_menu_home));
                }
            }

            // The wishlist shortcut is shown and wired only when the WISHLIST addon is listed;
            // otherwise its visibility stays as the layout defines it.
            if (SplashActivity.addonStaticList.contains("WISHLIST")) {
                lrToolbarWishList.setVisibility(View.VISIBLE);
                lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        changeActivity(WishListActivity.class);
                        Utils.setActivityTransitionAnimation(MainActivity.this);
                    }
                });
            }

            lrToolbarSearchBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    changeActivity(SearchActivity.class);
                    Utils.setActivityTransitionAnimation(MainActivity.this);
                }
            });


            try {

                // The wishlist icon switches to its filled form when the database holds at least
                // one entry; a zero count or a database error leaves the layout's icon.
                WishListDataBase wlDatabase = new WishListDataBase(getApplicationContext());
                int count = wlDatabase.checkTotalCount();
                if (count > 0) {
                    imgToolbarWishList.setImageResource(R.drawable.ic_wishlist_fill);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the views of the inflated layout are looked up, the drawer set or the bottom bar set;
     * the toolbar and filter views exist in every layout.
     */
    private void setIDs() {
        if (!isBottomNavigationTheme) {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            imgStoreIcon = (ImageView) findViewById(R.id.img_main_store_icon);
            tvProfileName = (TextView) findViewById(R.id.tv_main_profile_name);
            recycleView = (RecyclerView) findViewById(R.id.recycle_view_navigation_drawer);

            if (isAllowPurchase) {
                navigationViewRight = (NavigationView) findViewById(R.id.nav_view_right);
            }
        } else {
            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
            llBottomNavigation = (LinearLayout) findViewById(R.id.ll_bottom_navigation);
        }

        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
        lrToolbarWishList = (LayoutRipple) findViewById(R.id.lr_toolbar_wish_list);
        lrToolbarSearchBack = (LayoutRipple) findViewById(R.id.lr_toolbar_search_back);
        imgToolbarSearch = (ImageView) findViewById(R.id.img_toolbar_search);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        llFilterBottomLayout = (LinearLayout) findViewById(R.id.ll_filter_bottom_layout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only shows a toast naming the new orientation; any other orientation value shows
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(MainActivity.this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(MainActivity.this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, and depends on the static activity, drawer, toolbar, recycleView and fm fields
     * having been set by onCreate and setIDs first.
     */
    public static void setNavigationDrawerView() {
        toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View Drawer) {
                super.onDrawerClosed(Drawer);
            }

            @Override
            public void onDrawerOpened(View Drawer) {
                super.onDrawerOpened(Drawer);
            }

            @Override
            public void onDrawerSlide(View Drawer, float slideOffset) {
                // Fixed offset keeps the toolbar icon from animating while sliding
                super.onDrawerSlide(Drawer, 0);
            }
        };

        // Registering the toggle and syncing it makes the toolbar's menu icon open the left drawer
        // and match its current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Each slot is added in fixed order, with null for a disabled module, and all nulls are
        // removed below. For example, with only PRODUCTS and CHAT enabled and purchases off, the
        // list becomes Home, Products, My Account, Chat.
        navigationItem.add("Home");
        navigationItem.add(SplashActivity.moduleStaticList.contains("CATEGORIES") ? "Categories" : null);
        navigationItem.add(SplashActivity.moduleStaticList.contains("PRODUCTS") ? "Products" : null);
        navigationItem.add(SplashActivity.moduleStaticList.contains("COLLECTIONS") ? "Collection" : null);
        navigationItem.add(SplashActivity.moduleStaticList.contains("MANUFACTURERS") ? "Brands" : null);
        navigationItem.add(isAllowPurchase ? "Shopping Cart" : null);
        navigationItem.add(SplashActivity.addonStaticList.contains("WISHLIST") ? "Whishlist" : null);
        navigationItem.add(isAllowPurchase && SplashActivity.moduleStaticList.contains("PRODUCTS") ? "My Orders" : null);
        navigationItem.add("My Account");
        navigationItem.add(SplashActivity.moduleStaticList.contains("CHAT") ? "Chat" : null);
        navigationItem.add(SplashActivity.moduleStaticList.contains("CONTACT_US") ? "Contact US" : null);
        navigationItem.add(SplashActivity.moduleStaticList.contains("ABOUT_US") ? "About US" : null);
        navigationItem.add(SplashActivity.moduleStaticList.contains("FAQ") ? "Help & FAQ" : null);
        // Removes every null entry, so row positions are contiguous.
        navigationItem.removeAll(Collections.singleton(null));

        navigationDrawerAdapter = new NavigationDrawerAdapter(activity, navigationItem, listener);
        LayoutManagerUtils.setLinerLayoutManager(activity, recycleView);
        recycleView.setAdapter(navigationDrawerAdapter);
        // The first row, Home, is highlighted at start whatever screen was actually opened.
        navigationDrawerAdapter.toggleSelection(0);
        ThemeUtils.changeDrawerMenuColor(activity);

        // Kept in the static field so onResume can rebuild the cart fragment with the same
        // argument.
        bundle = new Bundle();
        bundle.putSerializable("cart_type", "cart_slide_menu");

        // With purchases, the cart button is shown and CartFragment is loaded into
        // fragment_main_cart inside the right drawer; without them, only the button is hidden.
        if (isAllowPurchase) {
            lrToolbarCart.setVisibility(View.VISIBLE);
            navigationViewRight.setVisibility(View.VISIBLE);
            Utils.changeFragment(R.id.fragment_main_cart, new CartFragment(), fm, bundle, "");
        } else {
            lrToolbarCart.setVisibility(View.GONE);
        }

        // The cart button toggles the end-side drawer instead of opening a new screen.
        lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });

        // Fills the drawer header's profile name and store icon.
        LayoutViewUtils.setHeaderData(activity, tvProfileName, imgStoreIcon);
    }

    private void setBottomNavigationView() {
        // Bottom bar items for modules the store lacks are hidden, so only enabled sections can be
        // chosen.
        bottomNavigationView.findViewById(R.id.nav_product).setVisibility(SplashActivity.moduleStaticList.contains("PRODUCTS") ? View.VISIBLE : View.GONE);
        bottomNavigationView.findViewById(R.id.nav_categories).setVisibility(SplashActivity.moduleStaticList.contains("CATEGORIES") ? View.VISIBLE : View.GONE);
        bottomNavigationView.findViewById(R.id.nav_brand).setVisibility(SplashActivity.moduleStaticList.contains("MANUFACTURERS") ? View.VISIBLE : View.GONE);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                setNavigationItemSelected(item);
                return true;
            }
        });

        try {
            // The saved accent colour, falling back to the colorAccent resource, paints both the
            // bar and its container.
            int Color = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int themeColor = ThemeUtils.getActionBarColor(this);
            ThemeUtils.init(this);
            llBottomNavigation.setBackgroundColor(Color);
            // Enabled items use the action bar colour and disabled ones a lighter variant; the
            // enabled state set is listed first because the first matching set wins.
            ColorStateList csl = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}},
                    new int[]{themeColor, ThemeUtils.getLighterColor(themeColor)});

            bottomNavigationView.setItemTextColor(csl);
            bottomNavigationView.setItemIconTintList(csl);
            bottomNavigationView.setBackgroundColor(Color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In this theme the cart button opens CartActivity, since there is no cart drawer.
        lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                changeActivity(CartActivity.class);
                Utils.setActivityTransitionAnimation(MainActivity.this);
            }
        });
    }

    /**
     * Each call replaces fragment_main under the tag "fragment" and pushes a back stack entry, so
     * the entry count grows with each navigation and onBackPressed relies on it.
     */
    private void changeFragment(Fragment fragments) {

        try {
            if (!isBottomNavigationTheme) {
                // The drawer exists only in the drawer themes, hence the guard.
                drawer.closeDrawer(GravityCompat.START);
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_main, fragments, "fragment")
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(HomeFragment.class.getName())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the given activity with the shared transition animation; a failure to start is
     * printed and ignored.
     */
    private void changeActivity(Class activityClass) {
        try {
            Intent intent = new Intent(MainActivity.this, activityClass);
            startActivity(intent);
            Utils.setActivityTransitionAnimation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles bottom bar selections by menu id and returns false only if an exception occurs; the
     * listener above returns true regardless, so the tapped item is always shown as selected.
     */
    public boolean setNavigationItemSelected(@NonNull MenuItem Item) {
        boolean isFragmentChange = true;
        try {
            int selectedItem = Item.getItemId();
            // The filter bar belongs to the product list, so it is hidden before any navigation.
            llFilterBottomLayout.setVisibility(View.GONE);

            switch (selectedItem) {
                case R.id.nav_home:
                    try {
                        // A "/prolist" theme shows the product list as home; if the theme data is
                        // missing, the catch shows the category list.
                        changeFragment(SplashActivity.storeDTO.getmTheme().getDirectory().equals("/prolist") ? new ProductListFragment() : new HomeFragment());
                    } catch (Exception e) {
                        e.printStackTrace();
                        changeFragment(new CategoryListFragment());
                    }
                    break;

                case R.id.nav_product:
                    // Search and filter flags and the saved filter selection are reset first, so
                    // the product list opens unfiltered in plain product mode.
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    FilterActivity.filterSelectedList.clear();
                    Bundle bundle = new Bundle();
                    bundle.putString("product_type", "product_type_product");

                    Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), getSupportFragmentManager(), bundle, "");
                    break;

                case R.id.nav_categories:
                    changeFragment(new CategoryListFragment());
                    break;

                case R.id.nav_brand:
                    changeFragment(new ManufacturerListFragment());
                    break;

                case R.id.nav_account:
                    // Preferences are re-initialised with the application context before the login
                    // flag is read; a logged-out user goes to login with source type 0.
                    StoreSharedPreference.init(getApplicationContext());

                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        changeActivity(ProfileActivity.class);
                    } else {
                        Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
                        intentLogin.putExtra("login_from_type", 0);
                        startActivity(intentLogin);
                    }
                    Utils.setActivityTransitionAnimation(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isFragmentChange = false;
        }
        return isFragmentChange;
    }

    @Override
    public void onProductItemClicked(int position) {
        try {
            String Item = (String) navigationItem.get(position);
            setFragment(Item);
            navigationDrawerAdapter.singleSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the screen by comparing the label with string resources, so a drawer label navigates
     * only when its text equals one of them; a label that matches nothing only closes the drawer.
     */
    private void setFragment(String Item) {
        try {
            llFilterBottomLayout.setVisibility(View.GONE);

            if (Item.equals(getString(R.string.label_menu_home))) {
                try {
                    // Unlike the bottom bar path, a failure reading the theme falls back to
                    // HomeFragment here.
                    changeFragment(SplashActivity.storeDTO.getmTheme().getDirectory().equals("/prolist") ? new ProductListFragment() : new HomeFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                    changeFragment(new HomeFragment());
                }
            } else if (Item.equals(getString(R.string.label_menu_categories))) {
                changeFragment(new CategoryListFragment());
            } else if (Item.equals(getString(R.string.label_menu_Product))) {
                StoreSharedPreference.putBoolean("pref_searching_perform", false);
                StoreSharedPreference.putBoolean("apply_filter_data", false);
                FilterActivity.filterSelectedList.clear();
                Bundle bundle = new Bundle();
                bundle.putString("product_type", "product_type_product");

                Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), getSupportFragmentManager(), bundle, "");
            } else if (Item.equals(getString(R.string.label_menu_collection))) {
                changeFragment(new CollectionListFragment());
            } else if (Item.equals(getString(R.string.label_menu_brand))) {
                changeFragment(new ManufacturerListFragment());
            } else if (Item.equals(getString(R.string.label_menu_offer_zone))) {
                changeActivity(OfferZoneActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_notification))) {
                changeActivity(NotificationActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_my_cart))) {
                changeActivity(CartActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_wishlist))) {
                changeActivity(WishListActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_my_order))) {
                changeActivity(MyOrdersActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_account))) {
                StoreSharedPreference.init(getApplicationContext());
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    changeActivity(ProfileActivity.class);
                } else {
                    Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
                    intentLogin.putExtra("login_from_type", 0);
                    startActivity(intentLogin);
                }
            } else if (Item.equals(getString(R.string.label_menu_gift_card))) {
                changeActivity(GiftCardActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_chats))) {
                // Chat requires a logged-in user; otherwise login opens with source type 3.
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    Utils.changeActivity(this, ChatActivity.class);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("login_from_type", 3);
                    startActivity(intent);
                }
            } else if (Item.equals(getString(R.string.label_menu_contact_us))) {
                changeActivity(ContactUsActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_about_us))) {
                changeActivity(AboutUsActivity.class);
            } else if (Item.equals(getString(R.string.label_menu_help_faq))) {
                changeActivity(HelpFAQActivity.class);
            }
            // The drawer is closed after every choice, including ones that start another activity.
            if (!isBottomNavigationTheme) {
                drawer.closeDrawer(GravityCompat.START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Cart work runs only when purchases are allowed; the update flag is cleared before
            // the cart fragment is reloaded, so the reload happens once for each time the flag is
            // set.
            if (isAllowPurchase) {
                StoreSharedPreference.init(this);

                if (!isBottomNavigationTheme) {
                    if (StoreSharedPreference.getBoolean("update_cart_data", false)) {
                        StoreSharedPreference.putBoolean("update_cart_data", false);
                        Utils.changeFragment(R.id.fragment_main_cart, new CartFragment(), getSupportFragmentManager(), bundle, "");
                    }
                }

                ToolbarViewUtils.SetToolBarCartCount(this);
            }

                // A pending search flag is cleared and the product list is shown in searching
                // mode; this runs even when purchases are off.
                if (StoreSharedPreference.getBoolean("pref_searching_perform", false)) {
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);
                    Bundle bundle = new Bundle();
                    bundle.putString("product_type", "product_type_searching");
                    Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), getSupportFragmentManager(), bundle, "");
                }

            if (!isBottomNavigationTheme) {
                // The header is refreshed on each resume, so a name change made on another screen
                // shows here.
                LayoutViewUtils.setHeaderData(this, tvProfileName, imgStoreIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An open left drawer takes priority over every other back action.
            if (!isBottomNavigationTheme && drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                String CurrentClass;

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_main);
                // With no fragment, or at most one back stack entry, the screen counts as home.
                // For example, after startup's single replace the count is 1, so even a product
                // list start screen asks for a second press to exit.
                if (currentFragment == null || getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    CurrentClass = HomeFragment.class.getName();
                } else {
                    CurrentClass = getSupportFragmentManager().findFragmentById(R.id.fragment_main).getClass().getName();
                }

                if (CurrentClass.equals(HomeFragment.class.getName())) {
                    if (doublePressToExit) {
                        // The second press within the window falls through to the default back
                        // handling and finishes the activity.
                        super.onBackPressed();
                        finish();
                    } else {
                        this.doublePressToExit = true;
                        LogToastUtils.ShowToast(getString(R.string.message_press_back), 0);

                        // Clears the flag after 2 × 1000 = 2000 ms, closing the exit window.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doublePressToExit = false;
                            }
                        }, 2 * 1000);
                    }
                } else {
                    // Otherwise the back stack is popped, and in the bottom theme the bar's
                    // container is made visible again.
                    super.onBackPressed();
                    if (isBottomNavigationTheme) {
                        llBottomNavigation.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
