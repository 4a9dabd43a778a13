/*
 * Shows a store's products as a grid that grows page by page as the user scrolls. It loads them
 * over socket events and shows an empty-state view when nothing comes back. onCreateView lets
 * callProductEvent pick a source by the "product_type" argument: a passed-in collection, on-sale
 * products, a search, or the default listing, which may replay a first page cached in shared
 * preferences. callSocketAsyncUtils builds each request and runs it in the background, and
 * onSuccessListener receives the reply on the UI thread. GetProductData parses search replies off
 * the UI thread and merges them into productList, and setProductData rebuilds the adapter and the
 * lazy-load scroll listener. Paging fields and eventQueueList keep only one search page in flight
 * at a time. Several static fields are shared by every instance and outlive a single view: scroll
 * positions, setRecyclerView, disableProductLazyLoad and filterValuesList.
 */
package com.ixteza.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.FilterActivity;
import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.EventQueueDTO;
import com.ixteza.dto.FilterDTO;
import com.ixteza.dto.GetAllListDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.ProductFilterDTO;
import com.ixteza.dto.ProductSolrDTO;
import com.ixteza.dto.WishListDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets string constants from Constants, socket replies through SuccessListener, pull-to-refresh
 * through OnRefreshListener, and item taps from the adapter's ClickListener.
 */
@SuppressWarnings({"unchecked", "FieldCanBeLocal"})
public class ProductListFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener,
        SwipeRefreshLayout.OnRefreshListener, ProductListAdapter.ProductViewHolder.ClickListener {
    // True when the splash screen's add-on list contains "FACETS"; it gates the bottom filter bar
    // and the saving of the reply's "filters" JSON.
    private boolean isFacets;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llNoDataFound;
    private TextView tvNoDataFound;
    private LinearLayout llProgressbarMain;
    private ImageView imgProductGrid;
    private LinearLayout llProductBottomLayout;
    private AppBarLayout appbarLayout;

    private LinearLayout llLoadMore;
    private LayoutRipple lrProductGridList;
    private GridLayoutManager layoutManager;
    // mAdapter is replaced every time the grid or list is rebuilt; mAdapterRelatedProductList
    // backs the horizontal related-products row.
    private ProductListAdapter mAdapter, mAdapterRelatedProductList;
    // Holds either the last tapped product or the last parsed search reply, since GetProductData
    // writes it on a background thread.
    public ProductDTO productData;
    private List<ProductDTO> productRelatedList = new ArrayList<>();
    private List<ProductSolrDTO> productSolrList = new ArrayList<>();
    private List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    // Pending page requests, each holding its page number and start offset; an entry is removed
    // once its reply or failure arrives.
    private List<EventQueueDTO> eventQueueList = new ArrayList<>();
    private boolean isAllowPurchase = true;
    private String NoDataString = "";
    // The search text, which callSocketAsyncUtils wraps in asterisks on both sides before sending.
    private String query = "*";
    // sort and sortPara are sent as a one-key object, by default {"createdAt":"desc"}; they are
    // changed by the sort broadcast and, for sort only, by onResume.
    private String sort = "desc";
    private String sortPara = "createdAt";
    // Read from the "product_type" argument; it selects the load branch, the empty-state style and
    // the lazy-load event.
    private String productType = "";
    // Static, so the last scroll positions survive view recreation and are reused when the
    // grid/list toggle or setProductData restores the position.
    private static int lastVisibleViewPosition = 1, firstVisiblePosition = 0;
    private boolean isGridLayout = false;
    // The queue entry whose request is currently in flight; GetProductData compares its start with
    // the reply's start.
    private EventQueueDTO eventQueueDto = new EventQueueDTO();
    private Bundle bundle;
    private boolean isCollectionProduct;
    // True after a fresh creation, so that the first onResume skips the rebuild that
    // callProductEvent already triggers.
    public static boolean setRecyclerView;
    public List<ProductDTO> productList = new ArrayList<>();
    public static List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    private CollectionDTO collectionData;
    private RecyclerView.OnScrollListener productScrollListener;

    // productIds holds the related IDs of the tapped product; relatedProductLength caps how many
    // are sent, at most 10.
    private String[] productIds;
    private int relatedProductLength;
    // Top-aligned layout with a 130dp-resource top margin, applied only to the collection
    // empty-state view.
    private FrameLayout.LayoutParams params;
    private View view;

    // Pages are 1-based; startNum is the item offset, limit * (page - 1), e.g. page 3 with limit
    // 20 starts at 40; maxPageNo is recomputed from each reply's numFound.
    public int productPageNo = 1, startNum = 0, limit = 20, maxPageNo = 1;
    // Set true when a page returns no products, which stops further scroll-triggered loads;
    // static, so it is shared by every instance.
    public static boolean disableProductLazyLoad = false;
    // Copied from the latest socket callback; it decides whether a parsed page is appended (true)
    // or replaces the list (false).
    private boolean isLazyLoad;
    // Set once the view or the fragment is destroyed, so GetProductData stops chaining follow-up
    // page requests.
    private boolean isDestoryData;
    // Set on every setProductData call, even when the list is empty.
    public boolean isDataLoaded;

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception is printed and whatever view exists so far is returned, which is null if
        // inflation itself failed.
        try {
            view = inflater.inflate(R.layout.fragment_product_list, container, false);

            // SOCKET CONNECTION...
            SocketAsyncInterfaceUtils.connectSocket();

            // Preferences are initialised before setIDs reads "theme_type" and before any branch
            // below reads flags.
            StoreSharedPreference.init(getActivity());
            ThemeUtils.init(getActivity());

            // Get List Divider Color
            int selecteColor = ThemeUtils.getListDividerColor();

            // SORT BROAD CAST RECEIVER....
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(SortDataReceiver, new IntentFilter("response_data_sort"));

            // Views must be bound before the progress helpers below, which take recyclerView.
            setIDs(view);

            // A restored fragment gets false, so its first onResume redraws from the retained
            // productList.
            setRecyclerView = savedInstanceState == null;
            // Built from three string resources with the middle product label lower-cased; shown
            // in the collection empty state.
            NoDataString = getString(R.string.message_no) + " " +
                    getString(R.string.label_menu_Product).toLowerCase() + " " +
                    getString(R.string.message_found);

            // ProgressUtils keeps the view and recycler for later setProgressbar and setLoadMore
            // calls.
            ProgressUtils.initProgressbar(getActivity(), view, recyclerView);
            ProgressUtils.initLoadMore(getActivity(), view, recyclerView);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            int margin = (int) getResources().getDimension(R.dimen.dmn_dp_130);
            params.setMargins(0, margin, 0, 0);

            // A missing arguments bundle makes getString throw, and a missing key gives null, so
            // the switch in callProductEvent throws; either way the catch falls back to an
            // unfiltered search.
            try {
                bundle = getArguments();
                productType = bundle.getString("product_type");
                // Not a pull-to-refresh load, so the normal progress UI is used.
                callProductEvent(false);
            } catch (Exception e) {
                e.printStackTrace();

                productType = "";
                isCollectionProduct = false;
                callSocketAsyncUtils(false, "search:filters",
                        "", false, false);
            }

            // SWIPE REFRESH LISTENER...
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());

            // Grid is the starting layout; this replaces the adapter with a grid one over the
            // current, possibly still empty, productList.
            ThemeUtils.setImageColor(imgProductGrid, selecteColor);
            setGridListLayout(true);
            isGridLayout = true;

            // GET ADDON FOR FACET DATA...
            isFacets = SplashActivity.addonStaticList.contains("FACETS");

            // PRODUCT GRID/LIST LAYOUT RIPPLE COMPLETE LISTENER...
            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Rebuilds with the opposite layout before flipping the flag, so the flag
                    // always matches what is on screen.
                    setGridListLayout(!isGridLayout);
                    isGridLayout = !isGridLayout;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    // Several views come from the hosting activity's layout, not this fragment's, so the activity
    // must already contain them when onCreateView runs.
    private void setIDs(View rootVew) {
        recyclerView = (RecyclerView) rootVew.findViewById(R.id.recycler_view_product);
        llNoDataFound = (LinearLayout) rootVew.findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = (TextView) rootVew.findViewById(R.id.tv_no_data_found_button_text);
        swipeRefreshLayout = (SwipeRefreshLayout) rootVew.findViewById(R.id.swipe_refresh_layout_product);
        llProgressbarMain = (LinearLayout) rootVew.findViewById(R.id.ll_progressbar_main);
        lrProductGridList = (LayoutRipple) getActivity().findViewById(R.id.lr_product_grid_list);
        llProductBottomLayout = (LinearLayout) getActivity().findViewById(R.id.ll_filter_bottom_layout);
        llLoadMore = (LinearLayout) getActivity().findViewById(R.id.ll_load_more);
        imgProductGrid = (ImageView) getActivity().findViewById(R.id.img_product_grid_list);
        appbarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar);

        // Set Gravity Center Of Bottom Layout For Bottom Navigation Theme...
        boolean isBottomNavigationTheme = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view");
        // Only the bottom-navigation theme centres the filter bar; an unset theme defaults to
        // slide navigation and keeps its gravity.
        if (isBottomNavigationTheme) {
            llProductBottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only shows a toast; this callback fires when the activity handles configuration changes
        // itself instead of being recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(getActivity(), "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(getActivity(), "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    // Hides the filter bar and shows the empty state: collections get a browse button placed with
    // params, every other type gets a reload button.
    private void setNoDataFoundView() {
        llProductBottomLayout.setVisibility(View.GONE);
        switch (productType) {
            case "product_type_collection":
                Utils.NoDataFoundLayout(getActivity(), view, 0, NoDataString,
                        "", "" + getString(R.string.label_browse_collection),
                        recyclerView, 0);
                // Applied after NoDataFoundLayout so the top margin overrides whatever layout the
                // helper set.
                llNoDataFound.setLayoutParams(params);
                break;
            default:
                Utils.NoDataFoundLayout(getActivity(), R.drawable.ic_nodata_thumb_down,
                        getString(R.string.message_fetch), getString(R.string.message_please_try_again),
                        getString(R.string.label_reload), recyclerView, 0);
                break;
        }
        tvNoDataFound.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                switch (productType) {
                    case "product_type_collection":
                        // For a collection the button leaves the screen, with the back animation.
                        getActivity().finish();
                        Utils.setActivityBackAnimation(getActivity());
                        break;
                    default:
                        // Reload does nothing once a collection was loaded; otherwise it resets
                        // paging and repeats the filtered search or the type's normal load.
                        if (collectionData == null) {
                            clearData(true);
                            if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                                callSocketAsyncUtils(false, "search:filters",
                                        "", false, false);
                            } else {
                                callProductEvent(false);
                            }
                        }
                        break;
                }
            }
        });
    }

    // Dispatches the first load for productType; isRefresh only changes how progress is shown for
    // socket loads.
    private void callProductEvent(boolean isRefresh) {
        switch (productType) {
            case "product_type_collection":
                llProductBottomLayout.setVisibility(View.GONE);
                // The collection and its products arrive in the arguments under
                // "collection_products"; no request is made for them.
                collectionData = (CollectionDTO) bundle.get("collection_products");
                if (collectionData != null && collectionData.getmCollectionProductList() != null &&
                        collectionData.getmCollectionProductList().size() > 0) {
                    isCollectionProduct = true;
                    // productList now refers to the collection's own list object, so later
                    // clearing of productList empties that same list.
                    productList = collectionData.getmCollectionProductList();
                    setProductData(productList);
                } else {
                    setNoDataFoundView();
                }
                break;
            case "product_type_product_on_sale":
                // On-sale products come from a single auth-only request, handled in
                // onSuccessListener rather than GetProductData.
                callSocketAsyncUtils(false, "getAll:discount:products",
                        "", false, isRefresh);
                break;
            case "product_type_searching":
                // A new search drops any applied filter and restarts paging at page 1, offset 0,
                // with the query taken from "pref_searching_string".
                StoreSharedPreference.putBoolean("apply_filter_data", false);
                clearData(false);

                productPageNo = 1;
                startNum = 0;
                disableProductLazyLoad = false;
                query = StoreSharedPreference.getString("pref_searching_string", "");

                isCollectionProduct = false;
                callSocketAsyncUtils(false, "search:filters",
                        "", false, isRefresh);
                ProgressUtils.setProgressbar(true);
                break;
            default:
                // Covers "product_type_product" and any unknown type: existing items are redrawn,
                // then a cached first page, and only then the network is tried.
                if (productList != null && productList.size() > 0) {
                    setProductData(productList);
                } else {
                    if (!StoreSharedPreference.getString("pref_product", "").equals("")) {
                        // The cached page is treated as a fresh non-lazy page 1; eventQueueDto
                        // gets the current start so GetProductData's start check matches the
                        // cached reply.
                        isLazyLoad = false;
                        eventQueueDto = new EventQueueDTO(productPageNo, startNum,
                                false);

                        // CONVERT PRODUCT STRING TO PROPER RESPONSE FORMAT...
                        new GetProductData().execute(StoreSharedPreference.getString("pref_product", ""));
                    } else {
                        // No cache: the related lists are reset and a first search page is
                        // requested with the full-screen progress bar.
                        clearData(false);
                        callSocketAsyncUtils(false, "search:filters",
                                "", false, isRefresh);
                        ProgressUtils.setProgressbar(true);
                    }
                }
                break;
        }
    }

    //region SET GRID OR LIST LAYOUT...
    private void setGridListLayout(boolean isGridSelected) {
        try {
            if (isGridSelected) {
                // VISIBLE GRID LAYOUT FROM DISABLE GRID LAYOUT...
                imgProductGrid.setImageResource(R.drawable.ic_list);
                mAdapter = new ProductListAdapter(getActivity(), productList, 0, this, 1);
                layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, true);
                recyclerView.setAdapter(mAdapter);
                // Grid scrolls to one before the saved index, e.g. the default 1 gives position 0;
                // list uses the index as is.
                recyclerView.scrollToPosition(lastVisibleViewPosition - 1);
            } else {
                // VISIBLE LIST LAYOUT FROM DISABLE LIST LAYOUT...
                imgProductGrid.setImageResource(R.drawable.ic_grid);
                mAdapter = new ProductListAdapter(getActivity(), productList, 0, this, 0);
                LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerView);
                recyclerView.setAdapter(mAdapter);
                recyclerView.scrollToPosition(lastVisibleViewPosition);
            }

            // SET HEADER VIEW VISIBILITY...
            if (appbarLayout != null) {
                // Expanding the app bar keeps the header visible after the layout change.
                appbarLayout.setExpanded(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region SOCKET SUCCESS MANAGER...
    private void callSocketAsyncUtils(boolean sIsCheckForSolr, String eventName, String
            eventAction, boolean isLazyLoad, boolean isRefresh) {
        try {
            llNoDataFound.setVisibility(View.GONE);
            GetAllListDTO getAllListDTO = new GetAllListDTO();
            // Default payload; the search, discount and wishlist branches replace it, solr extends
            // it, and any other event name sends it unchanged.
            getAllListDTO.setFilters(new GetAllListDTO.Filters("products", query, this.productPageNo, limit));
            JSONObject jsonObjectData = new JSONObject(new Gson().toJson(getAllListDTO));
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The user id comes from preferences key "id", defaulting to an empty string.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));

            // Becomes true only in the search branch when an earlier page request is still
            // awaiting its reply; it suppresses sending below.
            boolean isQueueReserved = false;
            switch (eventName) {
                case "solr:products:by:ids":
                    //region SOLAR PRODUCTS REQUEST PARAMETERS
                    JSONArray jsonArrayProductIDs = new JSONArray();
                    // Only the first relatedProductLength IDs are sent, so productIds must hold at
                    // least that many.
                    for (int i = 0; i < relatedProductLength; i++) {
                        jsonArrayProductIDs.put(i, productIds[i]);
                    }
                    JSONObject jsonObjectFilterData = new JSONObject();
                    jsonObjectFilterData.put("forStore", true);
                    jsonObjectFilterData.put("withoutFilters", false);
                    jsonObjectFilterData.put("withExtras", false);
                    jsonObjectData.put("filters", jsonObjectFilterData);
                    jsonObjectData.put("productIds", jsonArrayProductIDs);
                    break;
                case "search:filters":
                    // The load-more spinner shows only for scroll-triggered pages.
                    ProgressUtils.setLoadMore(isLazyLoad);

                    EventQueueDTO eventQueueDTO;
                    // Every search call enqueues the current page and offset, even one that ends
                    // up not being sent.
                    eventQueueDTO = new EventQueueDTO(productPageNo, startNum, false);
                    eventQueueList.add(eventQueueDTO);
                    // These locals shadow the fields of the same name; from here to the end of
                    // this branch, productPageNo and startNum mean the dequeued values.
                    int productPageNo = this.productPageNo, startNum = this.startNum;
                    boolean isEventFound = false;
                    // Walks the queue in order: an entry already sent but not answered blocks the
                    // rest, otherwise the first unsent entry is taken, e.g. [sent-awaiting, new]
                    // sends nothing while [new] sends the new entry.
                    for (EventQueueDTO eventQueueData : eventQueueList) {
                        if (eventQueueData.isEventCalled() && !eventQueueData.isResponseGet()) {
                            isQueueReserved = true;
                        }
                        // SET DATA FOR EVENT..
                        if (!isQueueReserved && !eventQueueData.isEventCalled()) {
                            productPageNo = eventQueueData.getPageNo();
                            startNum = eventQueueData.getStart();

                            // SET PRODUCT EVENT DATA..
                            eventQueueData.setEventCalled(true);
                            eventQueueData.setQueueReserved(true);
                            eventQueueDto = eventQueueData;
                            isEventFound = true;
                            break;
                        }
                    }

                    // NO PENDING EVENT TO BUILD THE REQUEST FOR..
                    if (!isEventFound) {
                        break;
                    }

                    //region GET PRODUCT DATA BY PRODUCT PAGE NO..
                    ProductFilterDTO.QueryDTO queryData = new ProductFilterDTO.QueryDTO("*" + query + "*");
                    ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", productPageNo,
                            fields, startNum,
                            limit, productListData);
                    // The search request drops the default payload and sends only "filters".
                    jsonObjectData = new JSONObject();
                    jsonObjectFilterData = new JSONObject(new Gson().toJson(productFilterDTO));
                    JSONObject jsonObjectSortData = new JSONObject();
                    // Produces a single-key sort object, e.g. {"createdAt":"desc"}.
                    jsonObjectSortData.put(sortPara, sort);
                    jsonObjectFilterData.put("sort", jsonObjectSortData);
                    jsonObjectFilterData.put("forStore", true);
                    jsonObjectFilterData.put("withoutFilters", false);
                    jsonObjectFilterData.put("withExtras", false);
                    jsonObjectFilterData.put("query", new JSONObject(new Gson().toJson(queryData)));

                    // FILTER ATTRIBUTE VALUES
                    if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                        JSONArray jsonArrayFilterQuery = new JSONArray();
                        for (FilterDTO.FilterValuesDTO filterValuesDTO : FilterActivity.filterSelectedList) {
                            // The flag is true when the variation name is empty: the pair is then
                            // filter name to filter value, otherwise "variation" to the variation
                            // name with double quotes removed, e.g. "\"Red\"" becomes Red.
                            boolean isVariationNameAvailable = filterValuesDTO.getmFilterVariationName().equals("");

                            String key = !isVariationNameAvailable ? "variation" : filterValuesDTO.getmFilterName();
                            String s = !isVariationNameAvailable ? filterValuesDTO.getmFilterVariationName().replace("\"", "")
                                    : filterValuesDTO.getmFilterValue();

                            ProductFilterDTO.FilterQueryDTO filterQueryDTO = new ProductFilterDTO.FilterQueryDTO(key,
                                    s);
                            jsonArrayFilterQuery.put(new JSONObject(new Gson().toJson(filterQueryDTO)));
                        }

                        jsonObjectFilterData.put("filterQuery", jsonArrayFilterQuery);
                    }

                    // GET PRODUCT REQUEST PARAMETER
                    jsonObjectData.put("filters", jsonObjectFilterData);
                    break;
                case "getAll:discount:products":
                    // AUTH PARAMETERS
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("auth", jsonObjectAuthenticationData);
                    break;
                case "wishlist:get":
                    // WISHLIST ID PARAMETERS
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("auth", jsonObjectAuthenticationData);
                    // The wishlist id comes from preferences "wishlist_Id", defaulting to an empty
                    // string.
                    jsonObjectData.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;
            }

            if (!isQueueReserved) {
                // init must run before execute, since the task uses what init sets; this fragment
                // is the listener that receives the reply.
                SocketAsyncInterfaceUtils.init(getActivity(), this,
                        eventName, eventAction, sIsCheckForSolr,
                        isLazyLoad, "*", jsonObjectData, null);
                // isRefresh picks the pull-to-refresh style of progress rather than the
                // full-screen bar.
                SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, isRefresh);
                SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, view, getString(R.string.label_menu_Product));

                // CALL EVENT ASYNC...
                SocketAsyncInterfaceUtils.GetSocketAsyncUtils getProducts = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
                getProducts.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    private void setRelatedProduct() {
        try {
            mAdapterRelatedProductList = new ProductListAdapter(getActivity(), productRelatedList, 2, this);
            LayoutViewUtils.setProductHorizontalView(getActivity(), productRelatedList,
                    (RecyclerView) view.findViewById(R.id.rv_product_detail_related_product),
                    mAdapterRelatedProductList,
                    true, llProductBottomLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean responseStatus, String responseString, String responseEventName,
                                  String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // Stored before the UI-thread hop because GetProductData later reads the field to
            // choose between appending and replacing.
            this.isLazyLoad = isLazyLoad;
            // Replies may arrive off the main thread, so all view work is posted to the UI thread;
            // a detached fragment makes getActivity null and the call throws into the catch.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    switch (responseEventName) {
                        case "search:filters":
                            try {
                                if (responseStatus) {
                                    // CONVERT JSON RESPONSE TO PROPER FORMAT...
                                    new GetProductData().execute(responseString);
                                } else {
                                    // A failed search drops its in-flight entry so later queue
                                    // scans are no longer blocked.
                                    eventQueueList.remove(eventQueueDto);
                                    if (StoreSharedPreference.getBoolean("pref_searching_perform", false)) {
                                        StoreSharedPreference.putBoolean("pref_searching_perform", false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setNoDataFoundView();
                            }
                            break;
                        case "solr:products:by:ids":
                            if (responseStatus) {
                                productRelatedList.clear();
                                productRelatedList = LayoutViewUtils.getDataFromSolr(responseString, productRelatedList);

                                // Related products appear as a horizontal row on normal listings,
                                // but replace the main grid for collections.
                                if (!isCollectionProduct) {
                                    setRelatedProduct();
                                } else {
                                    setProductData(productRelatedList);
                                }
                            }
                            break;
                        case "getAll:discount:products":
                            // The discount reply replaces the whole list, so nothing is appended
                            // page by page here.
                            ProgressUtils.setProgressbar(false);
                            if (responseStatus) {
                                if (productList != null) {
                                    productList.clear();
                                }
                                productList = LayoutViewUtils.getProductVariantData(responseString, productList);
                                setProductData(productList);
                            }
                            break;
                        case "wishlist:get":
                            // WISHLIST LAYOUT TO USER WISHLIST WITH PRODUCT DETAIL..
                            WishListDTO wishListData = new Gson().fromJson(responseString, WishListDTO.class);
                            WishListUtils.SettWishListDataFromAPI(getActivity(), wishListData);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The parameter shadows the productList field, and the scroll listener below captures this
    // parameter, not the field.
    private void setProductData(final List<ProductDTO> productList) {
        try {
            isDataLoaded = true;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (productList != null && productList.size() > 0) {
                // The filter bar shows only with facets or a collection and at least two products.
                llProductBottomLayout.setVisibility((isFacets || isCollectionProduct) && productList.size() > 1 ? View.VISIBLE : View.GONE);
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // SET GRID LAYOUT BY DEFAULT.
                mAdapter = new ProductListAdapter(getActivity(), productList, 0, this, 1);
                layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, true);
                recyclerView.setAdapter(mAdapter);

                // Restores the scroll position saved by the last scroll-state change, which is
                // static and so survives recreation.
                if (firstVisiblePosition > 0) {
                    layoutManager.scrollToPosition(firstVisiblePosition);
                }

                // Pull-to-refresh is allowed only when the first item is at the very top; without
                // laid-out children the previous setting stays.
                if (recyclerView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(layoutManager.findFirstVisibleItemPosition() == 0
                            && recyclerView.getChildAt(0).getTop() == 0);
                }

                // SCROLL LISTENER FOR LAZY-LOAD...
                if (!productType.equals("product_type_collection")) {
                    if (productScrollListener != null) {
                        recyclerView.removeOnScrollListener(productScrollListener);
                    }
                    productScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            try {
                                lastVisibleViewPosition = layoutManager.findLastVisibleItemPosition();
                                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                // Loads the next page once the last visible index reaches page *
                                // 5, e.g. 5 on page 1 and 10 on page 2.
                                int threshold = (productPageNo) * 5;

                                swipeRefreshLayout.setEnabled(firstVisiblePosition == 0);
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    mAdapter.setAnimationsLocked(true);
                                    llProductBottomLayout.setVisibility(View.GONE);
                                    // The first visible position is normally not greater than the
                                    // last, so dragging collapses the app bar.
                                    appbarLayout.setExpanded(firstVisiblePosition > lastVisibleViewPosition);
                                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    llProductBottomLayout.setVisibility((isFacets || isCollectionProduct) && productList.size() > 1 ? View.VISIBLE : View.GONE);
                                }

                                // Page is advanced before the request, e.g. page 1 with limit 20
                                // becomes page 2 at offset 20, and callSocketAsyncUtils enqueues
                                // those values.
                                if (!disableProductLazyLoad && lastVisibleViewPosition >= threshold && productPageNo <= maxPageNo) {
                                    startNum = limit * productPageNo;
                                    productPageNo = productPageNo + 1;
                                    // An active filter always pages through search; otherwise only
                                    // search, product and on-sale types page, and other types
                                    // advance the counters without sending.
                                    if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                                        callSocketAsyncUtils(false, "search:filters",
                                                "", true, false);
                                    } else {
                                        switch (productType) {
                                            case "product_type_searching":
                                            case "product_type_product":
                                                callSocketAsyncUtils(false, "search:filters",
                                                        "", true, false);
                                                break;
                                            case "product_type_product_on_sale":
                                                callSocketAsyncUtils(false, "getAll:discount:products",
                                                        "", true, false);
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Any scroll turns pull-to-refresh off; onScrollStateChanged turns it
                            // back on only when the first visible position is 0.
                            swipeRefreshLayout.setEnabled(false);
                        }
                    };
                    recyclerView.addOnScrollListener(productScrollListener);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    llProductBottomLayout.setVisibility(View.GONE);
                }
            } else {
                // An empty lazy page keeps the current grid; only an empty first load shows the
                // empty state.
                if (!isLazyLoad) {
                    recyclerView.setVisibility(View.GONE);
                    llProductBottomLayout.setVisibility(View.GONE);
                    setNoDataFoundView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collections are not reloaded; other types reset paging and reload with refresh-style
    // progress.
    @Override
    public void onRefresh() {
        try {
            if (collectionData == null) {
                clearData(true);
                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    callSocketAsyncUtils(false, "search:filters",
                            "", false, true);
                } else {
                    callProductEvent(true);
                }
            }
            ProgressUtils.setLoadMore(false);
            // The spinner is stopped after 2000 ms whether or not the reply has arrived.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    recyclerView.setClickable(true);
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Does nothing once a collection was loaded; otherwise it always resets the related lists, and
    // with isRefreshView also the cached first page, paging, product list, filters and queue.
    private void clearData(boolean isRefreshView) {
        if (collectionData == null) {
            try {
                if (isRefreshView) {
                    StoreSharedPreference.putString("pref_product", "");
                    productPageNo = 1;
                    maxPageNo = 1;
                    startNum = 0;
                    disableProductLazyLoad = false;
                    productList = new ArrayList<>();
                    filterNamesList = new ArrayList<>();
                    // filterValuesList is static, so this reset is seen by every instance.
                    filterValuesList = new ArrayList<>();
                    eventQueueList = new ArrayList<>();
                }
                productSolrList = new ArrayList<>();
                productRelatedList = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Opens product details with the tapped item under "product_data"; an out-of-range position is
    // caught and ignored.
    @Override
    public void onProductItemClicked(int position) {
        try {
            productData = productList.get(position);
            try {
                Intent intentProductDetail = new Intent(getActivity(), ProductDetailsActivity.class);
                intentProductDetail.putExtra("product_data", productData);
                startActivity(intentProductDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRelatedProductItemClicked(int position) {
        try {
            // The product is taken from the main productList, not from productRelatedList.
            productData = productList.get(position);
            // The related row is first redrawn empty so stale items do not show while the new
            // request runs.
            productRelatedList.clear();
            LayoutViewUtils.setProductHorizontalView(getActivity(), productRelatedList,
                    (RecyclerView) view.findViewById(R.id.rv_product_detail_related_product),
                    mAdapterRelatedProductList,
                    true, llProductBottomLayout);

            // GET RELATED PRODUCT IDS...
            productIds = productData.getmRelatedProduct();
            // Caps the request at 10 IDs, e.g. 14 related IDs send only the first 10; a null array
            // throws into the catch.
            relatedProductLength = productIds.length > 10 ? 10 : productIds.length;
            callSocketAsyncUtils(false, "solr:products:by:ids",
                    "", true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ToolbarViewUtils.SetToolBarCartCount(getActivity());

            // The first resume after a fresh creation only clears the flag; later resumes redraw
            // from productList.
            if (setRecyclerView) {
                setRecyclerView = false;
            } else {
                setProductData(productList);
            }

            // MANAGE BROAD CAST RECEIVER...
            if (SortDataReceiver == null) {
                LocalBroadcastManager.getInstance(getActivity())
                        .registerReceiver(SortDataReceiver, new IntentFilter("response_data_sort"));
            }

            // GET FILTER DETAIL WHILE APPLY FILTER IN FILTER SCREEN
            if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                productPageNo = 1;
                startNum = 0;
                disableProductLazyLoad = false;
                callSocketAsyncUtils(false, "search:filters",
                        "", false, false);
            }

            //Get Shorting Data
            if (StoreSharedPreference.getBoolean("pref_short", false)) {
                sort = StoreSharedPreference.getString("pref_short_string", "");
                StoreSharedPreference.putString("pref_short_string", "");
                StoreSharedPreference.putBoolean("pref_short", false);
                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    productPageNo = 1;
                    startNum = 0;
                    disableProductLazyLoad = false;
                    callSocketAsyncUtils(false, "search:filters",
                            "", false, false);
                } else {
                    productPageNo = 1;
                    startNum = 0;
                    disableProductLazyLoad = false;
                    callSocketAsyncUtils(false, "search:filters",
                            "", false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // BROAD CAST RECEIVER FOR SORTING..
    private BroadcastReceiver SortDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reads the "sort_data" and "sort_para" extras; missing extras throw into the
                // catch and nothing reloads.
                sort = intent.getExtras().getString("sort_data");
                sortPara = intent.getExtras().getString("sort_para");
                clearData(true);

                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    callSocketAsyncUtils(false, "search:filters",
                            "", false, false);
                } else {
                    callProductEvent(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //region GET PRODUCT RESPONSE AS PROPER FORMAT...
    @SuppressWarnings("unchecked")
    private class GetProductData extends AsyncTask<String, Integer, String> {
        private ProductDTO.productResponse productResponse;
        private boolean isSetData;
        private JSONObject jsonObject;

        @SuppressWarnings("unchecked")
        @Override
        protected String doInBackground(String... params) {
            try {
                String responseString = params[0];

                // Save Data into Shared preference...
                if (startNum == 0 && productType.equals("product_type_product")) {
                    StoreSharedPreference.putString("pref_product", responseString);
                }

                // Kept so onPostExecute can read its "filters" object.
                jsonObject = new JSONObject(responseString);

                // SEARCHING DATA RESET...
                StoreSharedPreference.putBoolean("pref_searching_perform", false);

                // A parse failure leaves productResponse null, so onPostExecute neither merges nor
                // sets data.
                productData = new Gson().fromJson(responseString, ProductDTO.class);
                productResponse = productData.getProductResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                ProgressUtils.setLoadMore(false);
                // The full-screen bar is hidden only for first-page loads; load-more is always
                // hidden.
                if (!isLazyLoad) {
                    ProgressUtils.setProgressbar(false);
                }
                try {
                    if (productResponse != null) {
                        // A non-lazy reply replaces the list contents instead of appending.
                        if (!isLazyLoad && productList != null) {
                            productList.clear();
                        }

                        int start = productResponse.getStart();

                        // Only a reply whose start matches the in-flight entry is applied, e.g. a
                        // reply at 20 while the entry expects 40 is ignored.
                        if (start == eventQueueDto.getStart()) {
                            isSetData = true;
                            // An empty page turns off further lazy loading.
                            if (productResponse.getmListProducts() != null && productResponse.getmListProducts().size() > 0) {
                                productList.addAll(productResponse.getmListProducts());
                                disableProductLazyLoad = false;
                            } else {
                                disableProductLazyLoad = true;
                            }
                        }

                        // The in-flight entry is always dropped once a reply is parsed, so the
                        // next queued page can be sent.
                        if (eventQueueDto != null) {
                            eventQueueList.remove(eventQueueDto);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isSetData) {
                    // True unless a filter is applied on a collection; facet data is then saved
                    // and the filter/sort bar rebuilt.
                    if (!StoreSharedPreference.getBoolean("apply_filter_data", false) ||
                            !productType.equals("product_type_collection")) {
                        if (isFacets) {
                            String filters = jsonObject.get("filters").toString();
                            StoreSharedPreference.putString("pref_filter_string", filters);
                            LayoutViewUtils.SetFilterShortLayout(getActivity(), jsonObject.getJSONObject("filters"));
                        }

                        // Appended pages only refresh the adapter; first pages rebuild the whole
                        // grid.
                        if (isLazyLoad) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            setProductData(productList);
                        }
                    } else if (StoreSharedPreference.getBoolean("apply_filter_data", false) && isLazyLoad) {
                        mAdapter.notifyDataSetChanged();
                    }

                    // Integer division, e.g. numFound 95 with limit 20 gives 4 + 2 = 6.
                    maxPageNo = ((productResponse.getNumFound() / limit) + 2);
                    if (!isDestoryData) {
                        // After page 1 the next page is fetched at once, moving offset 0 to 20 and
                        // page 1 to 2; nothing is chained once the view or the fragment is
                        // destroyed.
                        if (!disableProductLazyLoad && productPageNo == 1) {
                            startNum = startNum + limit;
                            productPageNo = productPageNo + 1;
                            callSocketAsyncUtils(false, "search:filters",
                                    "", true, false);

                        } else {
                            // Later pages resend only when the page is past maxPageNo and queued
                            // entries remain.
                            if (!disableProductLazyLoad && productPageNo > maxPageNo && eventQueueList.size() > 0) {
                                callSocketAsyncUtils(false, "search:filters",
                                        "", true, false);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion GET PRODUCT RESPONSE AS PROPER FORMAT...

    private void destroyData() {
        try {
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            SocketAsyncInterfaceUtils.disconnectSocket();
            ProgressUtils.clearProgressData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before cleanup so a parse finishing late does not start another request.
        isDestoryData = true;
        destroyData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // NOT CALL ANY MORE THREAD AFTER DESTROY PERFORM..
        isDestoryData = true;

        // RESET FILTER FLAG AND DISCONNECT SEARCH EVENT...
        try {
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            // Unregisters the sort receiver and stops only the search event, leaving the socket
            // connection for onDestroy to close.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(SortDataReceiver);
            SocketAsyncInterfaceUtils.disconnectSocket(false, "search:filters");
            ProgressUtils.clearProgressData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
