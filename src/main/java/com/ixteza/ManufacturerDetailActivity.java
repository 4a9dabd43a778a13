/*
 * Shows one manufacturer's header (name, website, description and image) above a paged grid or
 * list of its products, with every request sent as a JSON payload through
 * SocketAsyncInterfaceUtils and every answer handled in onSuccessListener on the UI thread.
 * onCreate reads the launching intent, which holds either a full ManufacturerDTO or only a slug. A
 * slug is first resolved with a "search:by-field" request, whose reply is turned into a
 * ManufacturerDTO. Both paths meet in setManufacturerFromMainData, which fills the header and
 * requests the first "search:filters" page. Replies fill the static productList and categoryList,
 * and setProductData builds the adapter plus a scroll listener that requests further pages. Sort
 * broadcasts, the filter flag and the sort flag in shared preferences reload from page 1, with
 * productPageNo and disableProductLazyLoad controlling paging.
 */
package com.ixteza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.CategorySlugListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.dto.FilterDTO;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.ProductFilterDTO;
import com.ixteza.dto.ProductSolrDTO;
import com.ixteza.dto.WishListDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.utils.WishListUtils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SocketAsyncInterfaceUtils.SuccessListener so socket replies come back to
 * onSuccessListener. Implements ProductListAdapter's ClickListener so product taps reach
 * onProductItemClicked.
 */
public class ManufacturerDetailActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, ProductListAdapter.ProductViewHolder.ClickListener {

    private Toolbar toolbar, toolbarPin;
    private ImageView imgManufacturer, imgToolbarBack, imgToolbarWishList, imgToolbarCart, imgProductGrid, imgToolbarItemCountBackground;
    private TextView tvManufacturerName, tvManufacturerLink, tvManufacturerDescription, tvNoDataFound, tvToolbarPinName, tvToolbarCartItemCount;
    private RecyclerView recyclerView, recyclerViewCategory;
    private AppBarLayout appbarProduct;
    private LinearLayout llProductBottomLayout, llNoDataFound, llProgressbarMain;
    private FrameLayout flToolbarCartItemCount;
    private LayoutRipple lrProductGridList, lrToolbarCart, lrToolbarWishList, lrShare, lrToolbarPinCart, lrToolbarPinBack;
    private ProductListAdapter mAdapter;
    /**
     * Holds the theme's list divider colour, used to tint the grid/list toggle icon.
     */
    private int selectedColor;
    /**
     * Holds the layout shared by the progress and no-data views: full width, wrapped height, top
     * gravity and a top margin of dmn_dp_20.
     */
    private FrameLayout.LayoutParams params;
    /**
     * Holds this activity, passed to LayoutViewUtils.setGridListLayout as the product click
     * target.
     */
    private ProductListAdapter.ProductViewHolder.ClickListener clickListener;
    /**
     * Kept so that setProductData can remove the previous listener before adding a new one.
     * Without that, each rebuild would add another listener and one scroll could request several
     * pages.
     */
    private RecyclerView.OnScrollListener productScrollListener;

    /**
     * Static, so one list is shared by every instance of this activity. onProductItemClicked
     * indexes into this list, and clearData empties it on create and destroy.
     */
    private static List<ProductDTO> productList = new ArrayList<>();
    private List<ProductSolrDTO> productSolrList = new ArrayList<>();
    private List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    public static List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    /**
     * The query begins as "*" and is replaced by the manufacturer id in
     * setManufacturerFromMainData. sortPara and sort become the sort object {sortPara: sort},
     * {"createdAt":"desc"} by default. manufacturerSlug drives the by-field lookup and the share
     * link.
     */
    private String query = "*", sort = "desc", sortPara = "createdAt", variantId = "", objectString = "", manufacturerSlug = "", titleName = "";
    /**
     * isGridLayout tracks which layout the toggle shows. isFacets is true when the "FACETS" addon
     * is listed. isAllowPurchase decides whether the cart buttons are shown.
     */
    private boolean isGridLayout = false, isFacets, isAllowPurchase;
    /**
     * Updated by the product scroll listener and passed to setGridListLayout whenever the layout
     * is switched.
     */
    private int lastVisibleViewPosition = 1;
    /**
     * Page number, starting at 1, sent in each "search:filters" request. The scroll listener
     * increments it, and clearData plus the filter and sort reloads in onResume reset it to 1.
     */
    public int productPageNo = 1;
    /**
     * Set true when a reply holds no products, which stops further page requests. It is set false
     * again by a non-empty reply, clearData, or the reloads in onResume.
     */
    public static boolean disableProductLazyLoad = false;

    /**
     * Categories gathered from product replies, kept unique by category slug, shown in the
     * horizontal strip above the products.
     */
    private List<CategoryDTO> categoryList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            /* Get Data from saved preferences */
            StoreSharedPreference.init(this);

            // The theme is applied before super.onCreate and setContentView because a theme only
            // affects views inflated after it is set.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_manufaturer_detail);
            Utils.setOrientation(this);

            // Connects the socket before any request below is sent through
            // SocketAsyncInterfaceUtils.
            SocketAsyncInterfaceUtils.connectSocket();

            // Listens for sort choices. The receiver is unregistered in destroyData, which
            // onDestroy calls.
            LocalBroadcastManager.getInstance(this).registerReceiver(SortDataReceiver,
                    new IntentFilter("response_data_sort"));

            clickListener = this;

            // Because productList is static, items left by an earlier instance would otherwise
            // show here. This also resets paging to page 1.
            clearData();

            // Binds every view field. It must run before any line below touches a view.
            setIDs();

            ProgressUtils.initProgressbar(this, recyclerView);

            try {
                // Any missing level of the settings gives false, and a thrown exception also
                // leaves the default false.
                isAllowPurchase = SplashActivity.storeDTO.getmSettingsData() != null && SplashActivity.storeDTO.getmSettingsData().getmStore() != null && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both toolbars get the same setup, and in each the visibility argument tied to
            // isAllowPurchase follows the store setting.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);

            ToolbarViewUtils.SetToolBarPin(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);
            Drawable drawable = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            toolbar.setBackground(drawable);

            ThemeUtils.init(getApplicationContext());
            // Tints the back, wish-list and cart icons white to stand out over the drop-shadow
            // background set above.
            ThemeUtils.setImageColor(imgToolbarBack, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarWishList, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarCart, Color.WHITE);

            ThemeUtils.init(this);
            selectedColor = ThemeUtils.getListDividerColor();

            try {
                ThemeUtils.init(this);
                toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Applied in setManufacturerFromMainData and setNoDataFoundView so the progress and
            // no-data views sit at the top with a 20dp offset.
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            int size = (int) getResources().getDimension(R.dimen.dmn_dp_20);
            params.setMargins(0, size, 0, 0);

            isFacets = SplashActivity.addonStaticList.contains("FACETS");

            try {
                Intent getData = getIntent();
                if (getData != null) {
                    StoreSharedPreference.init(getApplicationContext());
                    // Clears the filter and search flags so that choices made on another screen
                    // are not applied here. callSocketAsyncUtils adds the filter query only when
                    // apply_filter_data is true.
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);

                    lrShare.setVisibility(View.VISIBLE);
                    // "manufacturer_type_main" carries a full ManufacturerDTO.
                    // "manufacturer_type_slider" carries only a slug, which is resolved by a
                    // by-field request first. Any other value is handled like main. A missing type
                    // throws, because switching on a null String raises a NullPointerException,
                    // and the catch below then shows the no-data view.
                    String manufactureType = getData.getExtras().getString("manufacturer_type");

                    switch (manufactureType) {
                        case "manufacturer_type_main":
                            ManufacturerDTO manufacturerData = (ManufacturerDTO) getData.getExtras().get("manufacturer_data");
                            setManufacturerFromMainData(manufacturerData);
                            break;
                        case "manufacturer_type_slider":
                            manufacturerSlug = getData.getExtras().getString("manufacturer_slug");
                            callSocketAsyncUtils(false, "search:by-field", "", false);
                            break;
                        default:
                            ManufacturerDTO manufacturerData2 = (ManufacturerDTO) getData.getExtras().get("manufacturer_data");
                            setManufacturerFromMainData(manufacturerData2);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                setNoDataFoundView();
            }

            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(ManufacturerDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(ManufacturerDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(ManufacturerDetailActivity.this, WishListActivity.class);
                }
            });

            lrShare.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    try {
                        // Builds the shared link from the stored domain and the slug. For example,
                        // domain "D" and slug "red-wood" give "D/m/red-wood", sent after the
                        // manufacturer name on a new line.
                        String domain = StoreSharedPreference.getString("pref_domain", "") + "/m/" + manufacturerSlug;
                        String shareBody = titleName + "\n" + domain;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, titleName);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.message_single_product_share_using)));
                        Utils.setActivityTransitionAnimation(ManufacturerDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The back button on the pinned toolbar closes the screen with the back animation.
            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    finish();
                    Utils.setActivityBackAnimation(ManufacturerDetailActivity.this);
                }
            });

            /* Show Cart Count */
            if (StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {
                // The count badge shows only when the stored cart count is above zero, tinted with
                // the red circle background.
                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText("" + StoreSharedPreference.getInt("pref_cart_count", 0));
                ThemeUtils.init(this);
                ThemeUtils.setImageColor(this, imgToolbarItemCountBackground, R.drawable.ic_circle, getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarCartItemCount.setVisibility(View.GONE);
            }

            appbarProduct.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The app bar offset is zero when fully expanded and grows negative as it
                    // collapses. At -400 the pinned toolbar shows; at -200 it stays hidden.
                    toolbarPin.setVisibility(verticalOffset <= -350 ? View.VISIBLE : View.GONE);
                }
            });

            lrToolbarPinCart.setVisibility((isAllowPurchase) ? View.VISIBLE : View.GONE);

            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("pref_searching_perform", false);

            ThemeUtils.setImageColor(imgProductGrid, selectedColor);
            // The screen starts in grid mode, so isGridLayout is set to match right after.
            LayoutViewUtils.setGridListLayout(this, true, imgProductGrid, recyclerView, productList, lastVisibleViewPosition, clickListener);
            isGridLayout = true;

            isFacets = SplashActivity.addonStaticList.contains("FACETS");

            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Flips between list and grid, handing the current productList and last
                    // visible position to LayoutViewUtils each time.
                    if (isGridLayout) {
                        isGridLayout = false;
                        LayoutViewUtils.setGridListLayout(ManufacturerDetailActivity.this, false, imgProductGrid, recyclerView, productList, lastVisibleViewPosition, clickListener);

                    } else {
                        isGridLayout = true;
                        LayoutViewUtils.setGridListLayout(ManufacturerDetailActivity.this, true, imgProductGrid, recyclerView, productList, lastVisibleViewPosition, clickListener);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view this activity uses. It must run after setContentView, or each lookup
     * returns null.
     */
    public void setIDs() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        imgManufacturer = (ImageView) findViewById(R.id.img_manufacturer_detail);
        imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);

        tvManufacturerName = (TextView) findViewById(R.id.tv_product_manufacturer_name);
        tvManufacturerLink = (TextView) findViewById(R.id.tv_product_manufacturer_link);
        tvManufacturerDescription = (TextView) findViewById(R.id.tv_product_collection_description);

        tvToolbarPinName = (TextView) findViewById(R.id.tv_toolbar_pin_name);
        appbarProduct = (AppBarLayout) findViewById(R.id.appbar_product_details_view);
        toolbarPin = (Toolbar) findViewById(R.id.toolbar_pin);
        tvToolbarCartItemCount = (TextView) findViewById(R.id.tv_toolbar_pin_total_item);
        flToolbarCartItemCount = (FrameLayout) findViewById(R.id.fl_toolbar_pin_cart_item_count);
        imgToolbarItemCountBackground = (ImageView) findViewById(R.id.img_toolbar_pin_cart_item_count_background);
        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
        lrToolbarWishList = (LayoutRipple) findViewById(R.id.lr_toolbar_wish_list);
        lrShare = (LayoutRipple) findViewById(R.id.lr_product_share_collection);
        lrToolbarPinCart = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_search_back);

        lrProductGridList = (LayoutRipple) findViewById(R.id.lr_product_grid_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_product);
        recyclerViewCategory = (RecyclerView) findViewById(R.id.recycler_view_manufacturer_category);
        llProductBottomLayout = (LinearLayout) findViewById(R.id.ll_filter_bottom_layout);

        llProgressbarMain = (LinearLayout) findViewById(R.id.ll_progressbar_main);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found_button_text);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        imgProductGrid = (ImageView) findViewById(R.id.img_product_grid_list);

    }

    /**
     * Does nothing for a null DTO, so no product request is made in that case. Otherwise it sets
     * the query to the manufacturer id, stores the slug and title, and fills the header texts. It
     * then requests page productPageNo of products and shows the progress bar.
     */
    private void setManufacturerFromMainData(ManufacturerDTO manufacturerData) {
        if (manufacturerData != null) {
            query = manufacturerData.getmManufacturerId();
            manufacturerSlug = manufacturerData.getmManufacturerSlug();

            tvManufacturerName.setText(manufacturerData.getmManufacturerName());
            tvManufacturerLink.setText(manufacturerData.getmManufacturerWebsite());
            tvManufacturerDescription.setText(manufacturerData.getmManufacturerDescription());

            titleName = manufacturerData.getmManufacturerName();

            try {
                // A non-empty cover image list wins, using its first entry. Otherwise the single
                // manufacturer image is used. With neither, the header gets a plain
                // secondary-text-colour background. A failure while reading an image is caught,
                // leaving the header without a picture.
                if (manufacturerData.getImageSize() > 0 || manufacturerData.getmManufacturerImage() != null) {
                    CloudinaryImageSetUtils.LoadImage(this,  manufacturerData.getImageSize() > 0 ? manufacturerData.getmManufacturerCoverImagesList().get(0).getmMediaUrl() : manufacturerData.getmManufacturerImage().getmMediaUrl(), imgManufacturer);
                } else {
                    imgManufacturer.setBackgroundColor(ThemeUtils.getSecondaryTextColor());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvToolbarPinName.setVisibility(View.VISIBLE);
            tvToolbarPinName.setText(titleName);

            // Starts the first product request. Its reply is handled in the "search:filters"
            // branch of onSuccessListener.
            callSocketAsyncUtils(false, "search:filters", "", false);
            ProgressUtils.setProgressbar(true);

            llProgressbarMain.setLayoutParams(params);
        }
    }

    /**
     * Builds the message from three strings, such as "No" + "product" + "found", hides the filter
     * bar and shows the no-data layout over the product list. Its button closes this screen.
     */
    private void setNoDataFoundView() {
        String noDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_Product).toLowerCase() + " " + getString(R.string.message_found);
        llProductBottomLayout.setVisibility(View.GONE);

        llNoDataFound.setLayoutParams(params);

        Utils.NoDataFoundLayout(ManufacturerDetailActivity.this, 0, noDataString, "",
                "" + getString(R.string.label_browse_manufacturer), recyclerView, 0);

        tvNoDataFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Utils.setActivityBackAnimation(ManufacturerDetailActivity.this);
            }
        });
    }

    /**
     * Builds the JSON payload for one socket event and starts the request. Only "search:filters",
     * "search:by-field" and "wishlist:get" get a payload; any other event name sends an empty
     * object. isLazyLoad is passed through to the request and comes back as the isLazyLoad
     * argument of onSuccessListener, which decides between appending and replacing products.
     */
    private void callSocketAsyncUtils(boolean sIsCheckForSolr, String eventName, String eventAction, boolean isLazyLoad) {
        try {
            StoreSharedPreference.init(getApplicationContext());

            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));

            JSONObject jsonObjectSortData = new JSONObject();
            // Single-key sort object. For example, sortPara "createdAt" and sort "desc" give
            // {"createdAt":"desc"}.
            jsonObjectSortData.put(sortPara, sort);


            switch (eventName) {
                case "search:filters":
                    // Serialised with Gson, so the request object's fields become the JSON keys.
                    // The page number comes from productPageNo. Unlike the other two events, this
                    // payload carries no auth object.
                    ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", productPageNo, fields, 0, 30, productListData);

                    jsonObjectData = new JSONObject();
                    JSONObject jsonObjectFilterData = new JSONObject(new Gson().toJson(productFilterDTO));

                    jsonObjectFilterData.put("sort", jsonObjectSortData);

                    JSONObject jsonObjectQuery = new JSONObject();
                    // Wraps the manufacturer id in asterisks. For example, id "42" is sent as
                    // "*42*".
                    jsonObjectQuery.put("manufacturer", "*" + query + "*");
                    jsonObjectFilterData.put("query", jsonObjectQuery);
                    jsonObjectFilterData.put("forStore", true);
                    jsonObjectFilterData.put("withoutFilters", false);
                    jsonObjectFilterData.put("withExtras", false);

                    // Added filter data
                    if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                        JSONArray jsonArrayFilterQuery = new JSONArray();
                        for (FilterDTO.FilterValuesDTO filterValuesDTO : FilterActivity.filterSelectedList) {
                            boolean isVariationNameAvailable = filterValuesDTO.getmFilterVariationName().equals("");
                            String key = (!isVariationNameAvailable) ? "variation" : filterValuesDTO.getmFilterName();
                            String value = (!isVariationNameAvailable) ? filterValuesDTO.getmFilterVariationName().replace("\"",
                                    "") : filterValuesDTO.getmFilterValue();

                            ProductFilterDTO.FilterQueryDTO filterQueryDTO = new
                                    ProductFilterDTO.FilterQueryDTO(key, value);
                            jsonArrayFilterQuery.put(new JSONObject(new Gson().toJson(filterQueryDTO)));
                        }
                        jsonObjectFilterData.put("filterQuery", jsonArrayFilterQuery);
                    }

                    jsonObjectData.put("filters", jsonObjectFilterData);

                    break;

                // Looks up a manufacturer record in the "manufacturers" core by its slug. The
                // reply is handled in the matching branch of onSuccessListener.
                case "search:by-field":
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("auth", jsonObjectAuthenticationData);

                    JSONObject jsonObjectFiltersData = new JSONObject();
                    jsonObjectFiltersData.put("core", "manufacturers");
                    jsonObjectFiltersData.put("field", "slug");
                    jsonObjectFiltersData.put("query", manufacturerSlug);
                    jsonObjectFiltersData.put("sort", jsonObjectSortData);
                    jsonObjectData.put("filters", jsonObjectFiltersData);

                    break;

                // Requests the wish list whose id is stored under "wishlist_Id".
                case "wishlist:get":
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("auth", jsonObjectAuthenticationData);
                    jsonObjectData.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;
            }

            // Hands this activity in as context and listener together with the event data. The
            // execute call below starts the request, and its reply arrives in onSuccessListener.
            SocketAsyncInterfaceUtils.init(this, this, eventName,
                    eventAction, sIsCheckForSolr, isLazyLoad, "", jsonObjectData, null);

            // Passes the product list view and label to SocketAsyncInterfaceUtils for its no-data
            // display.
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, this, getString(R.string.label_menu_Product));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getProducts = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getProducts.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list shows the no-data view. Otherwise it shows the category strip from
     * categoryList and shows the filter bar only with facets and more than one product. It then
     * installs a new adapter and grid layout manager and replaces the scroll listener. A new
     * adapter is built on each call, so the list is redrawn from its first item.
     */
    private void setProductData(final List<ProductDTO> productList) {
        try {
            if (productList != null && productList.size() > 0) {
                try {
                    recyclerViewCategory.setVisibility(View.VISIBLE);

                    CategorySlugListAdapter categorySlugListAdapter = new CategorySlugListAdapter(this, categoryList);

                    LayoutManagerUtils.setHorizontalLayoutManager(this, recyclerViewCategory);
                    recyclerViewCategory.setAdapter(categorySlugListAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                llProductBottomLayout.setVisibility(isFacets && productList.size() > 1 ? View.VISIBLE : View.GONE);
                LogToastUtils.ShowToast(productList.size()+" "+getString(R.string.label_menu_Product), 0);

                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                mAdapter = new ProductListAdapter(this, productList, 0, this, 1);

                final GridLayoutManager layoutManager = LayoutManagerUtils.setGridLayoutManager(this, recyclerView, true);
                recyclerView.setAdapter(mAdapter);

                if (productScrollListener != null) {
                    recyclerView.removeOnScrollListener(productScrollListener);
                }
                productScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        try {
                            // The local lastVisibleViewPosition hides the field of the same name,
                            // so it is copied to the field on the next line.
                            int firstVisibleViewPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleViewPosition = layoutManager.findLastVisibleItemPosition();
                            // Counts the list passed into setProductData. onSuccessListener passes
                            // the shared productList, so appended pages are included.
                            int totalItemCount = productList.size();
                            int visibleThreshold = 10;

                            ManufacturerDetailActivity.this.lastVisibleViewPosition = lastVisibleViewPosition;

                            // While dragging, adapter animations are locked and the filter bar is
                            // hidden. When the list settles, the bar is restored under the same
                            // rule setProductData uses.
                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                mAdapter.setAnimationsLocked(true);
                                llProductBottomLayout.setVisibility(View.GONE);
                            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                llProductBottomLayout.setVisibility(isFacets && productList.size() > 1 ? View.VISIBLE : View.GONE);
                                // Requests the next page when the last visible row is within ten
                                // of the end. For example, with 30 products, settling at position
                                // 20 or later increments productPageNo and sends a lazy
                                // "search:filters" request.
                                if (!disableProductLazyLoad && lastVisibleViewPosition >= totalItemCount - visibleThreshold) {
                                    productPageNo++;
                                    callSocketAsyncUtils(false, "search:filters", "", true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                };
                recyclerView.addOnScrollListener(productScrollListener);

            } else {
                setNoDataFoundView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* On Component click handle here */
    @Override
    public void onProductItemClicked(int position) {
        try {
            Intent intentProductDetail = new Intent(getApplicationContext(), ProductDetailsActivity.class);
            // Passes the tapped product to ProductDetailsActivity. A position outside productList
            // throws and is caught.
            intentProductDetail.putExtra("product_data", productList.get(position));
            startActivity(intentProductDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRelatedProductItemClicked(int position) {
    }

    /* Socket Listener */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError) {
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (responseEventName) {
                            case "search:filters":
                                try {
                                    // The progress bar is hidden whether or not the request
                                    // succeeded.
                                    ProgressUtils.setProgressbar(false);

                                    if (responseStatus) {
                                        JSONObject jsonObjectSearchFilter = new JSONObject(responseString);

                                        StoreSharedPreference.init(getApplicationContext());
                                        // A first-page reply replaces the list, while a lazy-load
                                        // reply is appended to it.
                                        if (!isLazyLoad) {
                                            // Clear productList if not lazy loading process
                                            if (productList != null)
                                                productList.clear();
                                        }

                                        try {
                                            JSONObject jsonObjectResponse = jsonObjectSearchFilter.getJSONObject("response");

                                            JSONArray jsonArrayDocsData = jsonObjectResponse.getJSONArray("docs");

                                            // Each doc's "categories" value is parsed as a JSON
                                            // array, and each category is added unless its slug is
                                            // already in categoryList. A doc without categories
                                            // throws here, skipping the rest of the category pass,
                                            // but the products are still parsed below.
                                            if (jsonArrayDocsData.length() > 0) {
                                                if (isFacets && (!StoreSharedPreference.getBoolean("apply_filter_data", false))) {
                                                    // The filter and sort options are rebuilt from the
                                                    // reply only with facets enabled and no filter
                                                    // applied, so applying a filter does not reset the
                                                    // option list.
                                                    LayoutViewUtils.SetFilterShortLayout(ManufacturerDetailActivity.this, jsonObjectSearchFilter.getJSONObject("filters"));
                                                }
                                                // The strip is hidden while categories are
                                                // collected; setProductData shows it again when
                                                // products exist.
                                                recyclerViewCategory.setVisibility(View.GONE);
                                                for (int j = 0; j < jsonArrayDocsData.length(); j++) {
                                                    String category = jsonArrayDocsData.getJSONObject(j).getString("categories");
                                                    JSONArray categoryArray = new JSONArray(category);
                                                    for (int k = 0; k < categoryArray.length(); k++) {
                                                        CategoryDTO categoryDTO = new Gson().fromJson(categoryArray.get(k).toString(), CategoryDTO.class);
                                                        int catSize = categoryList.size();

                                                        if (catSize > 0) {
                                                            boolean isMatch = false;

                                                            for (int catPosition = 0; catPosition < catSize; catPosition++) {
                                                                if (categoryDTO.getmCategorySlug().equals(categoryList.get(catPosition).getmCategorySlug())) {
                                                                    // There is match
                                                                    isMatch = true;
                                                                    break;
                                                                }
                                                            }

                                                            if (!isMatch) {
                                                                categoryList.add(categoryDTO);
                                                            }
                                                        } else {
                                                            categoryList.add(categoryDTO);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The whole reply is parsed again with Gson into
                                        // ProductDTO to reach its product list.
                                        ProductDTO.productResponse productResultResponse = new Gson().fromJson(responseString, ProductDTO.class).getProductResponse();

                                        // An empty page stops further lazy loads. On the first
                                        // page it also shows the no-data view.
                                        if (productResultResponse.getmListProducts() != null && productResultResponse.getmListProducts().size() > 0) {
                                            productList.addAll(productResultResponse.getmListProducts());
                                            disableProductLazyLoad = false;
                                        } else {
                                            disableProductLazyLoad = true;
                                            if (!isLazyLoad) {
                                                setNoDataFoundView();
                                            }
                                        }

                                        // An appended page only refreshes the existing adapter,
                                        // while a first page rebuilds the list through
                                        // setProductData.
                                        if (isLazyLoad) {
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            setProductData(productList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If parsing above throws,
                                    // LayoutViewUtils.setFilteredProductData parses the reply
                                    // instead, and its result replaces the static productList.
                                    productList = LayoutViewUtils.setFilteredProductData(ManufacturerDetailActivity.this, responseString, productList);

                                    if (isLazyLoad) {
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        setProductData(productList);
                                    }
                                }
                                break;

                            case "search:by-field":
                                if (responseStatus) {
                                    ProgressUtils.setProgressbar(false);

                                    // The reply is an array, and only its first manufacturer is
                                    // used; an empty array throws and is caught by the outer
                                    // handler. Cover images and the single image are parsed
                                    // separately, and each is optional. The slug already held here
                                    // is kept, and the rebuilt DTO then follows the same path as a
                                    // directly passed manufacturer.
                                    JSONArray jsonArrayManufacturer = new JSONArray(responseString);
                                    JSONObject jsonObjectManufacturer = jsonArrayManufacturer.getJSONObject(0);

                                    ManufacturerDTO.ManufacturerDetailDTO mManufacturerData = new Gson().fromJson(jsonObjectManufacturer.toString(), ManufacturerDTO.ManufacturerDetailDTO.class);

                                    try {
                                        String coverImages = jsonObjectManufacturer.get("coverImages").toString();
                                        List<MediaFileDTO> coverImagesList = new Gson().fromJson(coverImages, new TypeToken<Collection<MediaFileDTO>>() {
                                        }.getType());
                                        mManufacturerData.setmManufacturerCoverImagesList(coverImagesList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        String coverImages = jsonObjectManufacturer.get("image").toString();
                                        MediaFileDTO manufacturerImage = new Gson().fromJson(coverImages, MediaFileDTO.class);
                                        mManufacturerData.setmManufacturerImage(manufacturerImage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    ManufacturerDTO manufacturerData = new ManufacturerDTO(mManufacturerData.getmManufacturerId(), mManufacturerData.getmManufacturerName(), mManufacturerData.getmManufacturerIndustry(), mManufacturerData.getmManufacturerDescription(), mManufacturerData.getmManufacturerWebsite(), mManufacturerData.getmManufacturerImage(), mManufacturerData.getmManufacturerCoverImagesList(), ManufacturerDetailActivity.this.manufacturerSlug);
                                    setManufacturerFromMainData(manufacturerData);
                                }
                                break;

                            case "wishlist:get":
                                WishListDTO wishListData;
                                // The parsed wish list is handed to WishListUtils.
                                wishListData = new Gson().fromJson(responseString, WishListDTO.class);
                                WishListUtils.SettWishListDataFromAPI(ManufacturerDetailActivity.this, wishListData);
                                break;

                            case "wishlist:remove:item":
                                try {
                                    if (responseStatus) {
                                        // On success, the item for variantId is removed locally
                                        // and the products are redrawn. On failure or an
                                        // exception, a toast reports that it could not be removed.
                                        WishListUtils.RemoveWishListData(ManufacturerDetailActivity.this, variantId);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
                                }
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Receives the selected sort order and reloads the products
    private BroadcastReceiver SortDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                sort = intent.getExtras().getString("sort_data");
                sortPara = intent.getExtras().getString("sort_para");
                clearData();

                callSocketAsyncUtils(false, "search:filters", "", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Empties each list, or creates it if null. productList and filterValuesList are static, so
     * this also clears them for any other instance. Paging restarts at page 1 with lazy loading
     * re-enabled.
     */
    private void clearData() {
        try {
            if (productList != null) {
                productList.clear();
            } else {
                productList = new ArrayList<>();
            }

            if (productSolrList != null) {
                productSolrList.clear();
            } else {
                productSolrList = new ArrayList<>();
            }

            if (filterNamesList != null) {
                filterNamesList.clear();
            } else {
                filterNamesList = new ArrayList<>();
            }

            if (filterValuesList != null) {
                filterValuesList.clear();
            } else {
                filterValuesList = new ArrayList<>();
            }

            if (categoryList != null) {
                categoryList.clear();
            } else {
                categoryList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        productPageNo = 1;
        disableProductLazyLoad = false;
    }

    /* When user go back Activity then these events called */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ToolbarViewUtils.SetToolBarCartCount(this);
            ToolbarViewUtils.SetToolBarPinCartCount(this);
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (SortDataReceiver == null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(SortDataReceiver,
                        new IntentFilter("response_data_sort"));
            }

            // A filter applied elsewhere reloads from page 1 with the filter query. The flag is
            // not cleared here, so each resume while it is set reloads again.
            if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                productPageNo = 1;
                disableProductLazyLoad = false;
                callSocketAsyncUtils(false, "search:filters", "", false);
            }

            // A pending sort choice is read and its preference flags are cleared, so this reload
            // happens once per choice.
            if (StoreSharedPreference.getBoolean("pref_short", false)) {
                sort = StoreSharedPreference.getString("pref_short_string", "");
                StoreSharedPreference.putString("pref_short_string", "");
                StoreSharedPreference.putBoolean("pref_short", false);

                productPageNo = 1;
                disableProductLazyLoad = false;
                callSocketAsyncUtils(false, "search:filters", "", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the sort receiver, clears the filter flag so the next screen starts unfiltered,
     * and empties the shared lists.
     */
    private void destroyData() {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(SortDataReceiver);
            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after super.onDestroy; because the lists are static, clearing them here
        // matters beyond this instance.
        super.onDestroy();
        destroyData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
