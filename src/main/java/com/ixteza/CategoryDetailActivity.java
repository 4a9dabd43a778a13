/*
 * Shows one category: its header image, name and description, a horizontal row of its sub
 * categories, and a paged grid or list of its products with optional filter and sort. onCreate
 * either takes a complete CategoryDTO from the intent or, when only a slug is given, first sends
 * "search:by-field" to look the category up; both paths end in setCategoryFromMainData, which
 * sends "search:filters" for the products. onSuccessListener handles both replies on the UI
 * thread. It appends pages to productList when lazy loading and rebuilds the adapter otherwise.
 * productList, productPageNo and disableProductLazyLoad are the shared paging state: clearData
 * resets them, and onResume reloads them when stored filter or sort flags are set.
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.adapter.SubCategoryListAdapter;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.dto.FilterDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.ProductFilterDTO;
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
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This CategoryDetailActivity class shows a category: header, its sub categories and its products (filter, sort, grid/list)
 */
public class CategoryDetailActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, ProductListAdapter.ProductViewHolder.ClickListener {

    private Toolbar toolbar, toolbarPin;
    private ImageView imgCategory, imgToolbarBack, imgToolbarWishList, imgToolbarCart, imgProductGrid, imgToolbarItemCountBackground;
    private TextView tvCategoryName, tvCategoryDescription, tvNoDataFound, tvToolbarPinName, tvToolbarCartItemCount;
    private RecyclerView recyclerView, recyclerViewSubCategory;
    private AppBarLayout appbarProduct;
    private LinearLayout llProductBottomLayout, llNoDataFound, llProgressbarMain;
    private FrameLayout flToolbarCartItemCount;
    private LayoutRipple lrProductGridList, lrToolbarCart, lrToolbarWishList, lrShare, lrToolbarPinCart, lrToolbarPinBack;
    private ProductListAdapter mAdapter;
    /**
     * Divider colour from the theme, used to tint the grid/list toggle icon.
     */
    private int selectedColor;
    /**
     * Places the progress and no-data views at the top with a 20dp top margin; built in onCreate,
     * so whatever uses it must run after that point.
     */
    private FrameLayout.LayoutParams params;
    private ProductListAdapter.ProductViewHolder.ClickListener clickListener;

    /**
     * Holds every page loaded so far; non lazy replies clear it first and lazy replies append to
     * it.
     */
    private List<ProductDTO> productList = new ArrayList<>();
    private CategoryDTO categoryData;
    /**
     * query starts as "*" and becomes the category id; sortPara and sort form the sort object;
     * categorySlug and titleName feed the share text.
     */
    private String query = "*", sort = "desc", sortPara = "createdAt", categorySlug = "", titleName = "";
    /**
     * disableProductLazyLoad turns true after an empty page so scrolling stops asking for more,
     * and is reset for each fresh load.
     */
    private boolean isGridLayout = false, isFacets, isAllowPurchase, disableProductLazyLoad = false;
    /**
     * Updated on every scroll state change and passed to LayoutViewUtils when the grid/list layout
     * is switched.
     */
    private int lastVisibleViewPosition = 1;
    /**
     * One-based page number sent in the filter request; raised before each lazy load and reset to
     * 1 for a fresh load.
     */
    public int productPageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            /* Get Data from saved preferences */
            StoreSharedPreference.init(this);

            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_category_detail);
            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();

            // Sort choices arrive as "response_data_sort" local broadcasts; the receiver is
            // unregistered in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(SortDataReceiver,
                    new IntentFilter("response_data_sort"));

            clickListener = this;

            clearData();

            setIDs();

            // initProgressbar receives the product RecyclerView, so setIDs must have assigned it
            // first.
            ProgressUtils.initProgressbar(this, recyclerView);

            try {
                // A null anywhere in the chain of store settings leaves purchases off, which hides
                // the cart buttons in both toolbars; an exception is logged with the same result.
                isAllowPurchase = SplashActivity.storeDTO.getmSettingsData() != null && SplashActivity.storeDTO.getmSettingsData().getmStore() != null && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);

            // The pinned toolbar also starts with an empty title; setCategoryFromMainData fills it
            // once the category is known.
            ToolbarViewUtils.SetToolBarPin(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, (isAllowPurchase) ? View.VISIBLE : View.GONE, "", false);
            Drawable drawable = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            toolbar.setBackground(drawable);

            ThemeUtils.init(getApplicationContext());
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

            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            int size = (int) getResources().getDimension(R.dimen.dmn_dp_20);
            params.setMargins(0, size, 0, 0);

            // Filter and sort controls are offered only when the add-on list contains "FACETS".
            isFacets = SplashActivity.addonStaticList.contains("FACETS");

            try {
                Intent getData = getIntent();
                if (getData != null) {
                    StoreSharedPreference.init(getApplicationContext());
                    // Clears filter and search flags left by earlier screens so the first product
                    // request is unfiltered.
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);

                    lrShare.setVisibility(View.VISIBLE);
                    // If getExtras() is null this throws; the catch below then shows the no-data
                    // view.
                    categorySlug = getData.getExtras().getString("category_slug", "");
                    CategoryDTO categoryExtraData = (CategoryDTO) getData.getExtras().get("category_products");

                    // A category with a non-empty id is shown at once; otherwise only the slug is
                    // known, and the slug lookup's reply calls setCategoryFromMainData later.
                    if (categoryExtraData != null && categoryExtraData.get_Id() != null && !categoryExtraData.get_Id().equals("")) {
                        // category object passed by the caller (sub category)
                        setCategoryFromMainData(categoryExtraData);
                    } else {
                        // category_type_main / category_type_slider: only the slug is known
                        callSocketAsyncUtils("search:by-field", "", false);
                        ProgressUtils.setProgressbar(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                setNoDataFoundView();
            }

            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(CategoryDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(CategoryDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(CategoryDetailActivity.this, WishListActivity.class);
                }
            });

            lrShare.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    try {
                        // The shared text is the title, a newline, then the stored domain followed
                        // by "/c/" and the slug.
                        String domain = StoreSharedPreference.getString("pref_domain", "") + "/c/" + categorySlug;
                        String shareBody = titleName + "\n" + domain;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, titleName);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.message_single_product_share_using)));
                        Utils.setActivityTransitionAnimation(CategoryDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    finish();
                    Utils.setActivityBackAnimation(CategoryDetailActivity.this);
                }
            });

            /* Show Cart Count */
            if (StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {
                // The badge shows only for a positive stored cart count; zero or a missing count
                // hides it.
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
                    // Offsets grow negative as the app bar collapses: at -400 the pinned toolbar
                    // appears, and at -200 it is hidden again.
                    toolbarPin.setVisibility(verticalOffset <= -350 ? View.VISIBLE : View.GONE);
                }
            });

            lrToolbarPinCart.setVisibility((isAllowPurchase) ? View.VISIBLE : View.GONE);

            ThemeUtils.setImageColor(imgProductGrid, selectedColor);
            // Starts in grid mode; the toggle below flips isGridLayout and relayouts the same
            // productList at the last visible position.
            LayoutViewUtils.setGridListLayout(this, true, imgProductGrid, recyclerView, productList, lastVisibleViewPosition, clickListener);
            isGridLayout = true;

            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isGridLayout = !isGridLayout;
                    LayoutViewUtils.setGridListLayout(CategoryDetailActivity.this, isGridLayout, imgProductGrid, recyclerView, productList, lastVisibleViewPosition, clickListener);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field; it must run before anything in onCreate touches a view.
     */
    public void setIDs() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        imgCategory = (ImageView) findViewById(R.id.img_category_detail);
        imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);

        tvCategoryName = (TextView) findViewById(R.id.tv_product_category_name);
        tvCategoryDescription = (TextView) findViewById(R.id.tv_product_collection_description);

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
        recyclerViewSubCategory = (RecyclerView) findViewById(R.id.recycler_view_sub_category);
        llProductBottomLayout = (LinearLayout) findViewById(R.id.ll_filter_bottom_layout);

        llProgressbarMain = (LinearLayout) findViewById(R.id.ll_progressbar_main);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found_button_text);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        imgProductGrid = (ImageView) findViewById(R.id.img_product_grid_list);
    }

    /**
     * Makes the given category current. query becomes its id, so the product search matches
     * "*<id>*". Its slug replaces the stored one only when non-empty, and the header, pinned title
     * and sub categories are filled. It then sends the first "search:filters" request and places
     * the progress bar at the top. A null argument does nothing.
     */
    private void setCategoryFromMainData(CategoryDTO categoryData) {
        if (categoryData != null) {
            this.categoryData = categoryData;
            query = categoryData.get_Id();
            if (!categoryData.getmCategorySlug().equals("")) {
                categorySlug = categoryData.getmCategorySlug();
            }

            tvCategoryName.setText(categoryData.getmCategoryName());
            tvCategoryDescription.setText(categoryData.getmCategoryDescription());

            titleName = categoryData.getmCategoryName();

            try {
                if (categoryData.getCoverImagesSize() > 0 || categoryData.getmCategoryImage() != null) {
                    // The first cover image wins, and the single category image is the fallback.
                    CloudinaryImageSetUtils.LoadImage(this, categoryData.getCoverImagesSize() > 0 ? categoryData.getmListCategoryCoverImages().get(0).getmMediaUrl() : categoryData.getmCategoryImage().getmMediaUrl(), imgCategory);
                } else {
                    // With neither image, the header gets the secondary text colour as a plain
                    // background.
                    imgCategory.setBackgroundColor(ThemeUtils.getSecondaryTextColor());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvToolbarPinName.setVisibility(View.VISIBLE);
            tvToolbarPinName.setText(titleName);

            setSubCategoryData();

            callSocketAsyncUtils("search:filters", "", false);
            ProgressUtils.setProgressbar(true);

            llProgressbarMain.setLayoutParams(params);
        }
    }

    /* Sub categories of the category, each opens its own CategoryDetailActivity */
    private void setSubCategoryData() {
        try {
            // The row is hidden when the category has no sub categories.
            if (categoryData != null && categoryData.getmListSubCategory() != null && categoryData.getmListSubCategory().size() > 0) {
                recyclerViewSubCategory.setVisibility(View.VISIBLE);
                SubCategoryListAdapter subCategoryListAdapter = new SubCategoryListAdapter(this, categoryData.getmListSubCategory());
                LayoutManagerUtils.setHorizontalLayoutManager(this, recyclerViewSubCategory);
                recyclerViewSubCategory.setAdapter(subCategoryListAdapter);
            } else {
                recyclerViewSubCategory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the filter bar and shows a no-products message from string resources, with a button
     * labelled by the categories menu text; tapping the button closes this screen.
     */
    private void setNoDataFoundView() {
        String noDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_Product).toLowerCase() + " " + getString(R.string.message_found);
        llProductBottomLayout.setVisibility(View.GONE);

        llNoDataFound.setLayoutParams(params);

        Utils.NoDataFoundLayout(CategoryDetailActivity.this, 0, noDataString, "",
                "" + getString(R.string.label_menu_categories), recyclerView, 0);

        tvNoDataFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Utils.setActivityBackAnimation(CategoryDetailActivity.this);
            }
        });
    }

    /**
     * Builds the request for one of two events and runs it. For "search:filters" the body is a
     * Gson-serialised ProductFilterDTO plus the sort object, a category query, store flags and,
     * when filters are applied, a filterQuery array. For "search:by-field" it asks the categories
     * core for the entry whose slug equals categorySlug. Any other name sends an empty data
     * object. isLazyLoad is passed through and comes back in onSuccessListener.
     */
    private void callSocketAsyncUtils(String eventName, String eventAction, boolean isLazyLoad) {
        try {
            StoreSharedPreference.init(getApplicationContext());

            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));

            JSONObject jsonObjectSortData = new JSONObject();
            // With the defaults this is {"createdAt":"desc"}; a sort broadcast can replace both
            // the field and the direction.
            jsonObjectSortData.put(sortPara, sort);

            switch (eventName) {
                case "search:filters":
                    ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", productPageNo, fields, 0, 30, catProductListData);

                    JSONObject jsonObjectFilterData = new JSONObject(new Gson().toJson(productFilterDTO));

                    jsonObjectFilterData.put("sort", jsonObjectSortData);

                    JSONObject jsonObjectQuery = new JSONObject();
                    // With category id "abc" the query is {"category":"*abc*"}.
                    jsonObjectQuery.put("category", "*" + query + "*");
                    jsonObjectFilterData.put("query", jsonObjectQuery);
                    jsonObjectFilterData.put("forStore", true);
                    jsonObjectFilterData.put("withoutFilters", false);
                    jsonObjectFilterData.put("withExtras", false);

                    // Added filter data
                    if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                        JSONArray jsonArrayFilterQuery = new JSONArray();
                        for (FilterDTO.FilterValuesDTO filterValuesDTO : FilterActivity.filterSelectedList) {
                            // The flag is true when the variation name is empty. A filter with a
                            // variation name is sent as key "variation", with double quotes
                            // stripped from the name; otherwise the filter's own name and value
                            // are sent.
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

                case "search:by-field":
                    // Only this event carries the auth block; the filters request is sent without
                    // it.
                    jsonObjectData.put("auth", jsonObjectAuthenticationData);

                    JSONObject jsonObjectFiltersData = new JSONObject();
                    jsonObjectFiltersData.put("core", "categories");
                    jsonObjectFiltersData.put("field", "slug");
                    jsonObjectFiltersData.put("query", categorySlug);
                    jsonObjectFiltersData.put("sort", jsonObjectSortData);
                    jsonObjectFiltersData.put("requiredFields", new JSONArray(new Gson().toJson(categoryDetailData)));
                    jsonObjectData.put("filters", jsonObjectFiltersData);
                    break;
            }

            SocketAsyncInterfaceUtils.init(this, this, eventName,
                    eventAction, false, isLazyLoad, "", jsonObjectData, null);

            // Tells the socket helper which view and label to use for its own no-data display.
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, this, getString(R.string.label_menu_Product));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getProducts = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getProducts.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter and layout manager from the given list and installs one scroll
     * listener; a null or empty list shows the no-data view instead.
     */
    private void setProductData(final List<ProductDTO> productList) {
        try {
            if (productList != null && productList.size() > 0) {
                // The filter bar shows only with FACETS and more than one product.
                llProductBottomLayout.setVisibility(isFacets && productList.size() > 1 ? View.VISIBLE : View.GONE);
                LogToastUtils.ShowToast(productList.size() + " " + getString(R.string.label_menu_Product), 0);

                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The last argument selects the item layout: 1 for grid, 0 for list.
                mAdapter = new ProductListAdapter(this, productList, 0, this, isGridLayout ? 1 : 0);

                if (isGridLayout) {
                    LayoutManagerUtils.setGridLayoutManager(this, recyclerView, true);
                } else {
                    LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
                }
                recyclerView.setAdapter(mAdapter);

                // Drops the listener from an earlier call, so only one lazy-load trigger is
                // active.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        try {
                            // GridLayoutManager extends LinearLayoutManager: works for grid and list
                            int lastVisibleViewPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            int totalItemCount = productList.size();
                            // With 30 products, a stop with the last visible position at 20 or
                            // more asks for the next page.
                            int visibleThreshold = 10;

                            // Stored on the activity so the grid/list toggle keeps the same spot.
                            CategoryDetailActivity.this.lastVisibleViewPosition = lastVisibleViewPosition;

                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                if (mAdapter != null) {
                                    mAdapter.setAnimationsLocked(true);
                                }
                                llProductBottomLayout.setVisibility(View.GONE);
                            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                llProductBottomLayout.setVisibility(isFacets && productList.size() > 1 ? View.VISIBLE : View.GONE);
                                // After an empty page this is blocked; otherwise productPageNo is
                                // raised first, so the request carries the next page.
                                if (!disableProductLazyLoad && lastVisibleViewPosition >= totalItemCount - visibleThreshold) {
                                    productPageNo++;
                                    callSocketAsyncUtils("search:filters", "", true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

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
            // The position indexes productList, the list the adapter shows.
            intentProductDetail.putExtra("product_data", productList.get(position));
            startActivity(intentProductDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Related product clicks are ignored on this screen.
     */
    @Override
    public void onRelatedProductItemClicked(int position) {
    }

    /* Socket Listener */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError) {
        try {
            // All view work is posted to the UI thread, since replies may arrive on another
            // thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (responseEventName) {
                            case "search:filters":
                                try {
                                    // Hidden for every filter reply, successful or not.
                                    ProgressUtils.setProgressbar(false);

                                    if (responseStatus) {
                                        JSONObject jsonObjectSearchFilter = new JSONObject(responseString);

                                        StoreSharedPreference.init(getApplicationContext());
                                        if (!isLazyLoad) {
                                            // Clear productList if not lazy loading process
                                            productList.clear();
                                        }

                                        try {
                                            // The filter/sort bar is rebuilt from the reply's
                                            // "filters" object only while no filter is applied.
                                            if (isFacets && (!StoreSharedPreference.getBoolean("apply_filter_data", false))) {
                                                LayoutViewUtils.SetFilterShortLayout(CategoryDetailActivity.this, jsonObjectSearchFilter.getJSONObject("filters"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Gson parses the reply into ProductDTO, and its nested
                                        // product response holds the page.
                                        ProductDTO.productResponse productResultResponse = new Gson().fromJson(responseString, ProductDTO.class).getProductResponse();

                                        if (productResultResponse.getmListProducts() != null && productResultResponse.getmListProducts().size() > 0) {
                                            productList.addAll(productResultResponse.getmListProducts());
                                            disableProductLazyLoad = false;
                                        } else {
                                            // An empty page turns lazy loading off; on a first
                                            // page it also shows the no-data view, while on later
                                            // pages the list simply stops growing.
                                            disableProductLazyLoad = true;
                                            if (!isLazyLoad) {
                                                setNoDataFoundView();
                                            }
                                        }

                                        if (isLazyLoad) {
                                            // the grid/list toggle may have replaced mAdapter: refresh the shown adapter
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        } else {
                                            // A first page rebuilds the adapter; lazy pages only
                                            // notify the adapter already on screen.
                                            setProductData(productList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If parsing fails, LayoutViewUtils builds the list from the
                                    // raw reply instead, and the list is shown the same way as a
                                    // normal reply.
                                    productList = LayoutViewUtils.setFilteredProductData(CategoryDetailActivity.this, responseString, productList);

                                    if (isLazyLoad && recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    } else {
                                        setProductData(productList);
                                    }
                                }
                                break;

                            case "search:by-field":
                                ProgressUtils.setProgressbar(false);
                                if (responseStatus) {
                                    JSONArray jsonArrayCategory = new JSONArray(responseString);
                                    // Only the first match of the slug lookup is used; an empty
                                    // array throws, and the outer catch shows the no-data view.
                                    JSONObject jsonObjectCategory = jsonArrayCategory.getJSONObject(0);

                                    // coverImages may come as an array or as a JSON string
                                    Object coverImages = jsonObjectCategory.remove("coverImages");
                                    // Removing coverImages first keeps Gson from seeing it in
                                    // either shape; it is parsed on its own below.
                                    CategoryDTO mCategoryData = new Gson().fromJson(jsonObjectCategory.toString(), CategoryDTO.class);

                                    try {
                                        // A missing key gives null and a JSON null gives
                                        // JSONObject.NULL; either one leaves the cover images
                                        // unset.
                                        if (coverImages != null && coverImages != JSONObject.NULL) {
                                            List<MediaFileDTO> coverImagesList = new Gson().fromJson(coverImages.toString(), new TypeToken<Collection<MediaFileDTO>>() {
                                            }.getType());
                                            mCategoryData.setmListCategoryCoverImages(coverImagesList);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (mCategoryData.getmCategorySlug().equals("")) {
                                        // Falls back to the intent's slug when the reply has none,
                                        // so the share text still gets a slug.
                                        mCategoryData.setmCategorySlug(categorySlug);
                                    }
                                    setCategoryFromMainData(mCategoryData);
                                } else {
                                    setNoDataFoundView();
                                }
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any error while handling either reply ends in the no-data view.
                        setNoDataFoundView();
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
                // The broadcast carries the sort direction and field; a fresh first page is then
                // requested with them.
                sort = intent.getExtras().getString("sort_data");
                sortPara = intent.getExtras().getString("sort_para");
                clearData();

                callSocketAsyncUtils("search:filters", "", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Empties productList, returns paging to page 1 and re-enables lazy loading.
     */
    private void clearData() {
        productList.clear();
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

            // SubCategoryListAdapter keeps its list in a static field: rebind ours after a sub category screen
            setSubCategoryData();

            // The flag stays set until onCreate or onDestroy clears it, so every resume while
            // filters are applied reloads page 1 with them.
            if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                productPageNo = 1;
                disableProductLazyLoad = false;
                callSocketAsyncUtils("search:filters", "", false);
            }

            if (StoreSharedPreference.getBoolean("pref_short", false)) {
                // Only the direction changes and sortPara keeps its value; the stored string and
                // flag are cleared so the change applies once.
                sort = StoreSharedPreference.getString("pref_short_string", "");
                StoreSharedPreference.putString("pref_short_string", "");
                StoreSharedPreference.putBoolean("pref_short", false);

                productPageNo = 1;
                disableProductLazyLoad = false;
                callSocketAsyncUtils("search:filters", "", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the sort receiver and clears the filter flag so later screens start
            // unfiltered.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(SortDataReceiver);
            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
