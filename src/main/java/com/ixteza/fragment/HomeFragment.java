/*
 * Builds the store home screen from socket data, sending one request at a time through an ordered
 * queue of event names. setMainView fills eventQueueList, choosing entries from SplashActivity's
 * module and addon lists. callSocketAsyncUtils walks that list and, for the first entry not yet
 * sent, either renders from an in-memory static list, renders from a JSON string cached in
 * StoreSharedPreference, or emits the socket event. onSuccessListener takes each reply on the UI
 * thread, removes its entry, caches the raw JSON, parses it in an AsyncTask and calls
 * callSocketAsyncUtils again so the next entry goes out. Cached replies are wiped when they are an
 * hour old and on pull-to-refresh.
 */
package com.ixteza.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixteza.CollectionDetailActivity;
import com.ixteza.MainActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.component.CategoryComponent;
import com.ixteza.component.CollectionComponent;
import com.ixteza.component.ProductComponent;
import com.ixteza.component.SliderComponent;
import com.ixteza.dto.AuthDTO;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.dto.CategoryDataPassDTO;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.EventQueueDTO;
import com.ixteza.dto.GetAllListDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.ProductFilterDTO;
import com.ixteza.dto.StoreDTO;
import com.ixteza.dto.TestimonialDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.RoundedImageView;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Public static, so the slider data outlives a single fragment instance; clearData swaps in a
     * new empty list rather than emptying this one.
     */
    public static List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();
    /**
     * In this class these three arrays are only reset, to zero-length arrays, by clearData.
     */
    public static String[] homeSliderImages;

    public static String[] homeSliderTitle;

    public static String[] homeSliderSubTitle;
    /**
     * Checked first in the category case of callSocketAsyncUtils: a non-empty list is drawn
     * straight away with no cache read and no network call.
     */
    public static List<CategoryDTO> homeCategoryList = new ArrayList<>();

    /**
     * The product lists follow the same order: memory list first, then the cached preference
     * string, then a socket request. They are replaced on refresh and refilled by the Get*Data
     * tasks.
     */
    public static List<ProductDTO> homeSaleProductList = new ArrayList<>();
    public static List<ProductDTO> homeTrendingProductList = new ArrayList<>();
    public static List<ProductDTO> homeNewArrivalProductList = new ArrayList<>();
    public static List<ProductDTO> homeCollectionProductList = new ArrayList<>();
    public static List<CollectionDTO> homeCollectionList = new ArrayList<>();

    /**
     * Only index 0 is ever shown; setTestimonialData ignores the rest, and the request asks for a
     * single item.
     */
    public static List<TestimonialDTO> testimonialDataList = new ArrayList<>();

    /**
     * Root view handed to the component classes so they can find and fill their own sections.
     */
    private View view;
    private TextInputEditText etSubscribe;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewSubCategory;

    private TextView tvSaleProductTitle, tvNewArrivalTitle,
            tvTrendingProductTitle, tvTestimonialUserName, tvTestimonialDescription, tvSubscribe,
            tvSingleArrivalView;
    private LayoutRipple lrSecondCollectionViewMore, lrSubscribe, lrSingleArrivalView;
    private RecyclerView recyleviewCategory, recycleviewThirdCollectionLayout;
    private NestedScrollView scrollViewHome;
    private ImageView imgNoDataFound, imgSocialLinksFacebook, imgSocialLinksTwitter;
    /**
     * Set by setSettingView before it starts the queue walk; the new-arrival, sale and trending
     * cases read their section titles from it.
     */
    private StoreDTO storeData;
    private LinearLayout llTestimonial, llSubscribeLayout, llSocialLinks,
            llCategoryTitle, llCollectionFirstLayout, llSaleOnProduct,
            llCollectionSecondLayout, llSubCategoryLayout;
    private RoundedImageView imgTestimonialUser;

    /**
     * Copied from the store's collection settings in setSettingView; each one must be true, along
     * with its addons, before that product section is loaded.
     */
    public static boolean isTrendingProductEnable = false, isNewArrivalProductEnable = false, isOnSaleProductEnable = false;

    /**
     * The isSet flags make sure each reply is handled once per load, until clearData resets them.
     * isStoreSaved marks that the store came from cache. isProgressInvisible records whether the
     * progress bar is already hidden, and the components hand back an updated value.
     */
    private boolean isSetNewArrival = false, isSetSaleProduct = false, isSetTrendingProduct = false,
            isSettestimonial = false, isStoreSaved = false, isSetCategory = false, isSetCollection = false, isProgressInvisible = false;

    /**
     * Holds the last queue entry that the loop in callSocketAsyncUtils looked at.
     */
    private EventQueueDTO eventQueueCalledData = new EventQueueDTO();
    /**
     * Pending socket events in request order. An entry marked called but without a response blocks
     * everything after it; entries leave the list when answered or skipped.
     */
    private List<EventQueueDTO> eventQueueList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // The socket is connected before any queue entry can be emitted.
        SocketAsyncInterfaceUtils.connectSocket();

        // setIDs has to run first, because setThemeColor, the progress bar and the listeners below
        // all use the fields it assigns.
        setIDs(view);
        setThemeColor();
        ProgressUtils.initProgressbar(getActivity(), view, scrollViewHome);

        //disable click event while execute api data
        MainActivity.lrToolbarSearchBack.setClickable(false);
        // These toolbar buttons stay unclickable until setSettingView.onPostExecute turns them
        // back on, after the store data has been applied.
        MainActivity.lrToolbarWishList.setClickable(false);
        MainActivity.lrToolbarCart.setClickable(false);

        swipeRefreshLayout.setOnRefreshListener(this);
        Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());

        // Each component binds its own views here; the data arrives later through the queue.
        SliderComponent.initSliderViews(getActivity(), view);

        //Product View Initialization
        ProductComponent.initNewArrivalProductViews(getActivity(), getActivity(), view);
        ProductComponent.initOnSaleProductViews(getActivity(), getActivity(), view);
        ProductComponent.initTrendingProductViews(getActivity(), getActivity(), view);

        CategoryComponent.initCategoryViews(getActivity(), view);

        //Collection View Initialization
        CollectionComponent.initFirstCollectionViews(getActivity(), view);
        CollectionComponent.initSecondCollectionViews(getActivity(), view);
        CollectionComponent.initThirdCollectionViews(getActivity(), view);
        CollectionComponent.initFourCollectionViews(getActivity(), view);
        CollectionComponent.initFifthCollectionViews(getActivity(), view);

        //set null data from local storage every 1 hour
        try {
            StoreSharedPreference.init(getActivity());
            // A missing stamp defaults to 0, so the first run always clears. toHours truncates: a
            // gap of 3,599,999 ms gives 0 and keeps the cache, while 3,600,000 ms gives 1 and
            // clears it.
            long timestap = StoreSharedPreference.getLong("pref_time_stamp", 0);
            long diff = System.currentTimeMillis() - timestap;
            long diffInHours = TimeUnit.MILLISECONDS.toHours(diff);
            if (diffInHours >= 1) {
                // The stamp is rewritten before clearing, so the next one-hour window starts now.
                StoreSharedPreference.putLong("pref_time_stamp", System.currentTimeMillis());

                // Blank strings are the "not cached" marker: every cache check in
                // callSocketAsyncUtils compares against "".
                StoreSharedPreference.putString("pref_new_ariival", "");
                StoreSharedPreference.putString("pref_home_category", "");
                StoreSharedPreference.putString("pref_home_collection", "");
                StoreSharedPreference.putString("pref_sale_on", "");
                StoreSharedPreference.putString("pref_trending", "");
                StoreSharedPreference.putString("pref_testimonial", "");

                // These four keys are cleared on the same schedule but are not read anywhere in
                // this class.
                StoreSharedPreference.putString("pref_category", "");
                StoreSharedPreference.putString("pref_product", "");
                StoreSharedPreference.putString("pref_collection", "");
                StoreSharedPreference.putString("pref_manufacturer", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // false lets setMainView use a cached store; the retry image and pull-to-refresh pass true
        // to force a fetch.
        setMainView(false);

        imgNoDataFound.setImageResource(R.drawable.ic_refresh);
        ThemeUtils.setImageColor(imgNoDataFound, getResources().getColor(R.color.colorSmokeBlack));
        // Tapping the no-data image reloads with isRefreshLayout true, so the store is requested
        // from the server even when a cached copy exists.
        imgNoDataFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainView(true);
            }
        });

        lrSecondCollectionViewMore.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {

                Intent intentProduct = new Intent(getActivity(), CollectionDetailActivity.class);
                // The second collection's data is read from CollectionComponent at tap time, so it
                // reflects whatever the last load set there.
                intentProduct.putExtra("collection_products", CollectionComponent.secondCollection);
                intentProduct.putExtra("collection_type", "collection_type_main");

                startActivity(intentProduct);
            }
        });

        //subscribe method
        lrSubscribe.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // An empty field does nothing. The subscription event is appended to the end of
                // the queue, so it is only sent once no earlier entry is still waiting for a
                // reply. The dialog shown here is hidden in the newsletter case of
                // onSuccessListener.
                if (!TextUtils.isEmpty(etSubscribe.getText().toString())) {
                    Utils.SetProgressDialog(getActivity(), null, View.VISIBLE);
                    eventQueueList.add(new EventQueueDTO("newsLetterSubscription:add", ""));
                    callSocketAsyncUtils();
                }
            }
        });

        return view;
    }

    private void setIDs(View rootVew) {
        // Looks up every view this class uses, by ID, from the inflated layout.
        llTestimonial = (LinearLayout) rootVew.findViewById(R.id.ll_home_testimonial);
        llSubCategoryLayout = (LinearLayout) rootVew.findViewById(R.id.ll_home_subcategory_title);
        scrollViewHome = (NestedScrollView) rootVew.findViewById(R.id.sc_home);
        imgNoDataFound = (ImageView) rootVew.findViewById(R.id.img_no_data_found);
        imgSocialLinksFacebook = (ImageView) rootVew.findViewById(R.id.img_home_social_links_facebook);
        imgSocialLinksTwitter = (ImageView) rootVew.findViewById(R.id.img_home_social_links_twitter);
        tvSaleProductTitle = (TextView) rootVew.findViewById(R.id.tv_home_sale_product_title);
        tvNewArrivalTitle = (TextView) rootVew.findViewById(R.id.tv_home_new_arrival_title);
        tvTrendingProductTitle = (TextView) rootVew.findViewById(R.id.tv_home_trending_product_title);
        tvTestimonialUserName = (TextView) rootVew.findViewById(R.id.tv_home_testimonial_user_name);
        tvTestimonialDescription = (TextView) rootVew.findViewById(R.id.tv_home_testimonial_description);
        tvSubscribe = (TextView) rootVew.findViewById(R.id.tv_home_subscribe);
        tvSingleArrivalView = (TextView) rootVew.findViewById(R.id.tv_home_single_new_arrival_view);
        lrSecondCollectionViewMore = (LayoutRipple) rootVew.findViewById(R.id.lr_home_second_collection_view_more);
        lrSubscribe = (LayoutRipple) rootVew.findViewById(R.id.lr_home_subscribe);
        lrSingleArrivalView = (LayoutRipple) rootVew.findViewById(R.id.lr_home_single_new_arrival_view);
        imgTestimonialUser = (RoundedImageView) rootVew.findViewById(R.id.img_home_testimonial);
        llSubscribeLayout = (LinearLayout) rootVew.findViewById(R.id.ll_home_subscribe);
        llSocialLinks = (LinearLayout) rootVew.findViewById(R.id.ll_home_social_links);
        llCategoryTitle = (LinearLayout) rootVew.findViewById(R.id.ll_home_category_title);
        llCollectionFirstLayout = (LinearLayout) rootVew.findViewById(R.id.ll_home_collection_first_layout);
        llSaleOnProduct = (LinearLayout) rootVew.findViewById(R.id.ll_home_sale_product_title);
        llCollectionSecondLayout = (LinearLayout) rootVew.findViewById(R.id.ll_home_collection_second_layout);
        etSubscribe = (TextInputEditText) rootVew.findViewById(R.id.et_home_subscribe);
        swipeRefreshLayout = (SwipeRefreshLayout) rootVew.findViewById(R.id.swipe_refresh_layout_home);
        recyleviewCategory = (RecyclerView) rootVew.findViewById(R.id.recycler_view_category);
        recycleviewThirdCollectionLayout = (RecyclerView) rootVew.findViewById(R.id.recycler_view_home_third_collection);
        recyclerViewSubCategory = (RecyclerView) rootVew.findViewById(R.id.recycle_view_sub_cat);
    }

    private void setThemeColor() {
        // Store theme colours saved in preferences win; the resource colours are the fallback when
        // none are saved.
        int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
        int colorText = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite));

        lrSubscribe.setBackgroundColor(colorAccent);
        tvSubscribe.setTextColor(colorText);

        lrSingleArrivalView.setBackgroundColor(colorAccent);
        tvSingleArrivalView.setTextColor(colorText);
    }

    /**
     * Rebuilds the whole request queue and starts loading. isRefreshLayout true skips the cached
     * store even when one is saved.
     */
    private void setMainView(boolean isRefreshLayout) {

        //Set progress visible until all data is set
        ProgressUtils.setProgressbar(true);
        // Clearing first means entries from an earlier load, including half-sent ones, cannot
        // block the new walk.
        eventQueueList.clear();

        // The store event must stay at index 0: the cached-store branch below removes index 0,
        // assuming it is this entry.
        EventQueueDTO eventQueue = new EventQueueDTO("store:get:by-domain", "");
        eventQueueList.add(eventQueue);

        // Currency rates are queued second for every load; setSettingView drops this entry again
        // when the store currency is INR.
        eventQueue = new EventQueueDTO("get:currency:rates", "");
        eventQueueList.add(eventQueue);

        //new arrival queue
        if (SplashActivity.moduleStaticList.contains("PRODUCTS") && (SplashActivity.addonStaticList.contains("NEW_ARRIVAL_PRODUCTS"))) {
            eventQueue = new EventQueueDTO("search:filters", "");
            eventQueueList.add(eventQueue);
        }

        // The module check decides both whether categories are requested and whether their views
        // are shown at all.
        if (SplashActivity.moduleStaticList.contains("CATEGORIES")) {
            eventQueue = new EventQueueDTO("category:store:getAll", "");
            eventQueueList.add(eventQueue);

            recyleviewCategory.setVisibility(View.VISIBLE);
            llCategoryTitle.setVisibility(View.VISIBLE);
            recyclerViewSubCategory.setVisibility(View.VISIBLE);
            llSubCategoryLayout.setVisibility(View.VISIBLE);
        } else {
            recyleviewCategory.setVisibility(View.GONE);
            llCategoryTitle.setVisibility(View.GONE);
            recyclerViewSubCategory.setVisibility(View.GONE);
            llSubCategoryLayout.setVisibility(View.GONE);
        }

        // Without COLLECTIONS only the first and third collection views are hidden here; the other
        // collection sections are left as they are.
        if (SplashActivity.moduleStaticList.contains("COLLECTIONS")) {
            eventQueue = new EventQueueDTO("search:collections", "");
            eventQueueList.add(eventQueue);
        } else {
            llCollectionFirstLayout.setVisibility(View.GONE);
            recycleviewThirdCollectionLayout.setVisibility(View.GONE);
        }

        if (SplashActivity.addonStaticList.contains("ON_SALE_PRODUCTS")) {
            eventQueue = new EventQueueDTO("getAll:discount:products", "");
            eventQueueList.add(eventQueue);
        } else {
            llSaleOnProduct.setVisibility(View.GONE);
        }

        if (SplashActivity.addonStaticList.contains("TRENDING_PRODUCTS")) {
            eventQueue = new EventQueueDTO("get:trending:products", "");
            eventQueueList.add(eventQueue);
        }

        // Social icons are shown by addon here, then narrowed per network in
        // setSettingView.onPostExecute using the store's facebook and twitter enable flags.
        if (SplashActivity.addonStaticList.contains("SOCIAL_SETTINGS")) {
            llSocialLinks.setVisibility(View.VISIBLE);
            imgSocialLinksFacebook.setVisibility(View.VISIBLE);
            imgSocialLinksTwitter.setVisibility(View.VISIBLE);
        } else {
            llSocialLinks.setVisibility(View.GONE);
            imgSocialLinksFacebook.setVisibility(View.GONE);
            imgSocialLinksTwitter.setVisibility(View.GONE);
        }

        if (SplashActivity.moduleStaticList.contains("TESTIMONIALS")) {
            eventQueue = new EventQueueDTO("testimonial:getAll", "");
            eventQueueList.add(eventQueue);
        }

        // Runs 100 ms after being posted on the main thread, so the views set up in onCreateView
        // are in place before data is drawn into them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cached path: the slider and settings are drawn from the saved JSON, and the
                // index 0 store entry is dropped. A fresh store event is then appended at the
                // tail, so the server copy is fetched after everything else. setSettingView starts
                // the walk in this path.
                if (!StoreSharedPreference.getString("pref_store_dto", "").equals("") && !isRefreshLayout) {

                    SliderComponent.setSliderView(StoreSharedPreference.getString("pref_store_dto", ""), scrollViewHome);

                    setSettingView setSettingView = new setSettingView(false);
                    setSettingView.execute(StoreSharedPreference.getString("pref_store_dto", ""));

                    eventQueueList.get(0).setResponseGet(true);
                    eventQueueList.get(0).setEventCalled(true);
                    eventQueueList.remove(0);

                    // With isStoreSaved true, the appended store request hides the progress bar as
                    // soon as it is sent, since the screen already shows cached content.
                    isStoreSaved = true;

                    EventQueueDTO eventQueueDTO = new EventQueueDTO("store:get:by-domain", "");
                    eventQueueList.add(eventQueueDTO);
                } else {
                    isStoreSaved = false;
                    // No usable cache: the walk starts now, and its first entry is the store
                    // request.
                    callSocketAsyncUtils();
                }

                // The subscribe box stays hidden for good once a subscription has succeeded, since
                // the flag is only ever set to true in this class.
                if (StoreSharedPreference.getBoolean("pref_subscribed", false)) {
                    llSubscribeLayout.setVisibility(View.GONE);
                } else {
                    llSubscribeLayout.setVisibility(View.VISIBLE);
                }

            }
        }, 100);


    }

    /**
     * Sends at most one socket event per call. Scanning in order, the first entry that was called
     * but has no response sets isQueueReserved, and it stays set for the rest of the loop, so
     * nothing behind it goes out. Example: [store sent and waiting, currency] sends nothing;
     * [currency unsent, categories] marks currency as called, emits it and returns.
     */
    private void callSocketAsyncUtils() {
        StoreSharedPreference.init(getActivity());
        try {
            boolean isQueueReserved = false;
            for (EventQueueDTO eventQueueDTO : eventQueueList) {
                // An entry counts as in flight when it is marked called and not yet answered;
                // RemoveQueueData marks it answered as it removes it.
                if (eventQueueDTO.isEventCalled() && !eventQueueDTO.isResponseGet()) {
                    isQueueReserved = true;
                }
                eventQueueCalledData = eventQueueDTO;

                if (!isQueueReserved) {
                    if (!(eventQueueDTO.isEventCalled())) {
                        // It is marked called before the request is built, so a re-entrant call
                        // made while this one is being handled skips it.
                        eventQueueDTO.setEventCalled(true);
                        JSONObject jsonObjectData = new JSONObject();

                        // Every payload starts from the serialized AuthDTO under "auth"; some
                        // cases replace the whole object, and the auth key goes with it.
                        JSONObject jsonAuthObject = new JSONObject(new Gson().toJson(new AuthDTO()));
                        jsonObjectData.put("auth", jsonAuthObject);

                        switch (eventQueueDTO.getEventName()) {

                            case "store:get:by-domain":
                                // The store is already on screen from cache, so the progress bar
                                // is hidden before the background refresh is sent.
                                if (isStoreSaved) {
                                    ProgressUtils.setProgressbar(false);
                                }
                                JSONObject jsonObjectStoreiD = new JSONObject();
                                EmitEvent("store:get:by-domain", "", jsonObjectStoreiD);
                                break;
                            case "search:filters":
                                String homeNewArrivalResponse = StoreSharedPreference.getString("pref_new_ariival", "");
                                // storeData has been set by setSettingView, which starts this walk
                                // only after it has parsed the store.
                                if ((isNewArrivalProductEnable) && (SplashActivity.addonStaticList.contains("NEW_ARRIVAL_PRODUCTS")) && (SplashActivity.addonStaticList.contains("THEME_NEW_ARRIVAL_PRODUCTS"))) {
                                    tvNewArrivalTitle.setText(storeData.getmSettingsData().getmCollectionSettingData().getmNewArrivals().getmName());

                                    // Three tiers: a non-empty memory list is drawn at once,
                                    // otherwise the cached string is parsed, otherwise a request
                                    // is sent. The first two remove the entry and recurse to move
                                    // on to the next one.
                                    int size = 0;
                                    if (homeNewArrivalProductList != null) {
                                        size = homeNewArrivalProductList.size();
                                    }

                                    if (size > 0) {
                                        ProductComponent.setNewArrivalProductData(scrollViewHome, view, homeNewArrivalProductList);
                                        RemoveQueueData(eventQueueDTO.getEventName());

                                        callSocketAsyncUtils();

                                    } else if (!homeNewArrivalResponse.equals("")) {
                                        // This cache holds the whole search response with its
                                        // productResponse wrapper, unlike the category,
                                        // collection, sale and trending caches, which are bare
                                        // JSON arrays.
                                        ProductDTO productDTO = new Gson().fromJson(StoreSharedPreference.getString("pref_new_ariival", ""), ProductDTO.class);

                                        List<ProductDTO> productResponse = productDTO.getProductResponse().getmListProducts();

                                        homeNewArrivalProductList = productResponse;

                                        ProductComponent.setNewArrivalProductData(scrollViewHome, view, homeNewArrivalProductList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();

                                    } else {
                                        // Newest first, by createdAt descending. The sale and
                                        // trending requests build the same filter and differ only
                                        // in the numeric argument (11 here, 4 and 10 there) and
                                        // the event name.
                                        JSONObject orderData = new JSONObject();
                                        orderData.put("createdAt", "desc");

                                        ProductFilterDTO.QueryDTO queryNestedDTO = new ProductFilterDTO.QueryDTO("***");
                                        ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", 1, fields, 0, 11, productListData);
                                        JSONObject jsonObjectProducts = new JSONObject(new Gson().toJson(productFilterDTO));
                                        jsonObjectProducts.put("sort", orderData);
                                        jsonObjectProducts.put("forStore", true);
                                        jsonObjectProducts.put("withoutFilters", true);
                                        jsonObjectProducts.put("withExtras", false);
                                        jsonObjectProducts.put("query", new JSONObject(new Gson().toJson(queryNestedDTO)));
                                        jsonObjectData.put("filters", jsonObjectProducts);
                                        EmitEvent("search:filters", "", jsonObjectData);
                                    }
                                } else {
                                    // The section is turned off, so the entry is dropped and the
                                    // walk goes on to the next entry.
                                    RemoveQueueData(eventQueueDTO.getEventName());
                                    callSocketAsyncUtils();
                                }

                                break;
                            case "category:store:getAll":
                                String homeCategoryResponse = StoreSharedPreference.getString("pref_home_category", "");
                                if (SplashActivity.moduleStaticList.contains("CATEGORIES") && SplashActivity.addonStaticList.contains("THEME_CATEGORY")) {
                                    if ((homeCategoryList != null && homeCategoryList.size() > 0)) {
                                        // setCategoryData returns the progress-hidden flag, so
                                        // whichever section finishes first can hide the bar once.
                                        isProgressInvisible = CategoryComponent.setCategoryData(isProgressInvisible, scrollViewHome, view, homeCategoryList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();

                                    } else if (!homeCategoryResponse.equals("")) {
                                        // A TypeToken over Collection makes Gson build an
                                        // ArrayList, which is why the result fits the List field.
                                        homeCategoryList = new Gson().fromJson(homeCategoryResponse, new TypeToken<Collection<CategoryDTO>>() {
                                        }.getType());

                                        isProgressInvisible = CategoryComponent.setCategoryData(isProgressInvisible, scrollViewHome, view, homeCategoryList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();
                                    } else {
                                        CategoryDataPassDTO categoryFilterDataDTO = new CategoryDataPassDTO("categories", "*", 0, 1, 6, "desc",
                                                "parent", true, categoryListData);
                                        jsonObjectData = new JSONObject(new Gson().toJson(categoryFilterDataDTO));
                                        // The event is passed as a name plus an action suffix; the
                                        // reply is handled in onSuccessListener under the joined
                                        // name "category:store:getAll".
                                        EmitEvent("category:store", ":getAll", jsonObjectData);
                                    }
                                } else {
                                    RemoveQueueData(eventQueueDTO.getEventName());
                                    callSocketAsyncUtils();
                                }
                                break;

                            case "search:collections":
                                String HomeCollectionResponse = StoreSharedPreference.getString("pref_home_collection", "");
                                if ((SplashActivity.moduleStaticList.contains("COLLECTIONS")) && (SplashActivity.addonStaticList.contains("THEME_COLLECTION"))) {
                                    if ((homeCollectionList != null && homeCollectionList.size() > 0)) {
                                        isProgressInvisible = CollectionComponent.setCollectionData(isProgressInvisible, scrollViewHome, view, homeCollectionList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();
                                    } else if (!HomeCollectionResponse.equals("")) {
                                        // Same cached-string path as categories; the string is the
                                        // raw reply saved by onSuccessListener.
                                        homeCollectionList = new Gson().fromJson(HomeCollectionResponse, new TypeToken<Collection<CollectionDTO>>() {
                                        }.getType());

                                        isProgressInvisible = CollectionComponent.setCollectionData(isProgressInvisible, scrollViewHome, view, homeCollectionList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();
                                    } else {
                                        jsonObjectData.put("auth", jsonAuthObject);
                                        GetAllListDTO collectionFilterDTO = new GetAllListDTO();
                                        collectionFilterDTO.setFilters(new GetAllListDTO.Filters("collections", "***", 1, 10));
                                        jsonObjectData = new JSONObject(new Gson().toJson(collectionFilterDTO));

                                        JSONObject orderData = new JSONObject();
                                        // Collections are requested in descending priority order.
                                        orderData.put("priority", "desc");
                                        jsonObjectData.put("sort", orderData);

                                        EmitEvent("search:collections", "", jsonObjectData);
                                    }
                                } else {
                                    RemoveQueueData(eventQueueDTO.getEventName());
                                    callSocketAsyncUtils();
                                }
                                break;

                            case "getAll:discount:products":
                                String HomeOnSaleResponse = StoreSharedPreference.getString("pref_sale_on", "");
                                if (isOnSaleProductEnable && (SplashActivity.addonStaticList.contains("ON_SALE_PRODUCTS")) && (SplashActivity.addonStaticList.contains("THEME_ON_SALE_PRODUCTS"))) {
                                    // The title comes from the store's on-sale settings; a missing
                                    // settings object throws, and the outer catch stops this walk.
                                    tvSaleProductTitle.setText("" + storeData.getmSettingsData().getmCollectionSettingData().getmOnSaleProducts().getmName());
                                    if ((homeSaleProductList != null) && (homeSaleProductList.size() > 0)) {
                                        // Unlike categories and collections, setSaleProductData
                                        // does not hand back the progress flag, so drawing sales
                                        // never counts as hiding the bar.
                                        ProductComponent.setSaleProductData(homeSaleProductList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();
                                    } else if (!HomeOnSaleResponse.equals("")) {
                                        homeSaleProductList = new Gson().fromJson(HomeOnSaleResponse, new TypeToken<Collection<ProductDTO>>() {
                                        }.getType());

                                        ProductComponent.setSaleProductData(homeSaleProductList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();
                                    } else {
                                        JSONObject orderData = new JSONObject();
                                        orderData.put("createdAt", "desc");

                                        ProductFilterDTO.QueryDTO queryNestedDTO = new ProductFilterDTO.QueryDTO("***");
                                        ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", 1, fields, 0, 4, productListData);
                                        JSONObject jsonObjectProducts = new JSONObject(new Gson().toJson(productFilterDTO));
                                        jsonObjectProducts.put("sort", orderData);
                                        jsonObjectProducts.put("forStore", true);
                                        jsonObjectProducts.put("withoutFilters", true);
                                        jsonObjectProducts.put("withExtras", false);
                                        jsonObjectProducts.put("query", new JSONObject(new Gson().toJson(queryNestedDTO)));

                                        jsonObjectData.put("filters", jsonObjectProducts);
                                        EmitEvent("getAll:discount:products", "", jsonObjectData);
                                    }
                                } else {
                                    RemoveQueueData("getAll:discount:products");
                                    callSocketAsyncUtils();
                                }
                                break;

                            case "get:trending:products":
                                String HomeTrendingResponse = StoreSharedPreference.getString("pref_trending", "");

                                if (isTrendingProductEnable && (SplashActivity.addonStaticList.contains("TRENDING_PRODUCTS")) && (SplashActivity.addonStaticList.contains("THEME_TRENDING_PRODUCTS"))) {
                                    tvTrendingProductTitle.setText("" + storeData.getmSettingsData().getmCollectionSettingData().getmTrendingProducts().getmName());
                                    if (homeTrendingProductList != null && homeTrendingProductList.size() > 0) {
                                        // setTrendingProductData returns the new
                                        // isSetTrendingProduct value, so the same list is not
                                        // drawn twice in one load.
                                        isSetTrendingProduct = ProductComponent.setTrendingProductData(isProgressInvisible, isSetTrendingProduct, scrollViewHome, view, homeTrendingProductList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();
                                    } else if (!HomeTrendingResponse.equals("")) {
                                        homeTrendingProductList = new Gson().fromJson(HomeTrendingResponse, new TypeToken<Collection<ProductDTO>>() {
                                        }.getType());

                                        isSetTrendingProduct = ProductComponent.setTrendingProductData(isProgressInvisible, isSetTrendingProduct, scrollViewHome, view, homeTrendingProductList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                        callSocketAsyncUtils();
                                    } else {
                                        JSONObject orderData = new JSONObject();
                                        orderData.put("createdAt", "desc");

                                        ProductFilterDTO.QueryDTO queryNestedDTO = new ProductFilterDTO.QueryDTO("***");
                                        ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", 1, fields, 0, 10, productListData);
                                        JSONObject jsonObjectProducts = new JSONObject(new Gson().toJson(productFilterDTO));
                                        jsonObjectProducts.put("sort", orderData);
                                        jsonObjectProducts.put("forStore", true);
                                        jsonObjectProducts.put("withoutFilters", true);
                                        jsonObjectProducts.put("withExtras", false);
                                        jsonObjectProducts.put("query", new JSONObject(new Gson().toJson(queryNestedDTO)));

                                        jsonObjectData.put("filters", jsonObjectProducts);
                                        EmitEvent("get:trending:products", "", jsonObjectData);
                                    }
                                } else {
                                    RemoveQueueData("get:trending:products");
                                    callSocketAsyncUtils();
                                }

                                break;

                            // Unlike the other cached branches, these two do not call
                            // callSocketAsyncUtils again, so the walk pauses here until something
                            // else calls it.
                            case "testimonial:getAll":
                                if (SplashActivity.moduleStaticList.contains("TESTIMONIALS")) {
                                    String HomeTestimonialResponse = StoreSharedPreference.getString("pref_testimonial", "");
                                    if ((testimonialDataList != null && testimonialDataList.size() > 0)) {
                                        setTestimonialData(testimonialDataList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                    } else if (!HomeTestimonialResponse.equals("")) {
                                        testimonialDataList = new Gson().fromJson(HomeTestimonialResponse, new TypeToken<Collection<TestimonialDTO>>() {
                                        }.getType());
                                        setTestimonialData(testimonialDataList);
                                        RemoveQueueData(eventQueueDTO.getEventName());
                                    } else {
                                        // Newest first with a limit of 1: only the latest
                                        // testimonial is fetched, which matches setTestimonialData
                                        // showing only index 0.
                                        jsonObjectData.put("query", "");
                                        jsonObjectData.put("sortColumn", "createdAt");
                                        jsonObjectData.put("sortOrder", "desc");
                                        jsonObjectData.put("limit", 1);
                                        EmitEvent("testimonial:getAll", "", jsonObjectData);
                                    }
                                }
                                break;

                            case "newsLetterSubscription:add":
                                // The subscription payload is a fresh object holding only the
                                // email; the auth object is not part of it.
                                JSONObject jsonObjectSubscribe = new JSONObject();
                                jsonObjectSubscribe.put("customerEmail", etSubscribe.getText().toString());
                                EmitEvent("newsLetterSubscription:add", "", jsonObjectSubscribe);
                                break;

                            case "get:currency:rates":
                                try {
                                    // Rates are requested with an empty payload.
                                    JSONObject jsonObjectRequestCurrency = new JSONObject();
                                    EmitEvent("get:currency:rates", "",
                                            jsonObjectRequestCurrency);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        // Returning right after the first dispatch keeps the for-each from going
                        // on over a list that the recursive calls and removals above may have
                        // changed.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in a case ends this walk; a later reply or user action has to call it
            // again to resume.
            e.printStackTrace();
        }


    }

    private void EmitEvent(String eventName, String eventActoin, JSONObject jsonObjectData) {
        // Registers this fragment as the listener and sets the event on SocketAsyncInterfaceUtils,
        // then runs its task; each reply comes back through onSuccessListener.
        SocketAsyncInterfaceUtils.init(getActivity(), this, eventName, eventActoin, false, true, "", jsonObjectData, null);
        SocketAsyncInterfaceUtils.GetSocketAsyncUtils GetData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
        GetData.execute();
    }

    private void RedirectToBrowser(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // An ACTION_VIEW intent with the page URL opens it in whatever app handles the link.
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Handles every socket reply. Each case first removes its queue entry, which releases the
     * block in callSocketAsyncUtils. The work is posted to the UI thread because views are
     * touched; if the fragment has no activity, the resulting exception is caught.
     */
    @Override
    public void onSuccessListener(boolean status, final String tag, final String eventName, String eventAction, boolean isLazyEvent,
                                  boolean isIntenetError) {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventName) {

                        case "store:get:by-domain":
                            // The store reply is matched by name, so it also closes a store entry
                            // that was appended at the tail in the cached path.
                            RemoveQueueData(eventName);

                            if (status) {
                                // On success the slider is drawn and setSettingView parses the
                                // settings; setSettingView then calls callSocketAsyncUtils itself,
                                // so the walk is not advanced here.
                                SliderComponent.setSliderView(tag, scrollViewHome);

                                setSettingView setSettingView = new setSettingView(false);
                                setSettingView.execute(tag);
                            } else {
                                callSocketAsyncUtils();
                            }

                            break;


                        case "get:currency:rates":
                            try {
                                // The queue moves on before the reply is parsed, so a parse
                                // failure here cannot stall the later requests.
                                RemoveQueueData(eventName);
                                callSocketAsyncUtils();
                                JSONObject jsonObject = new JSONObject(tag);
                                String currency = "";

                                if (jsonObject.has("rates")) {
                                    jsonObject.getJSONObject("rates");
                                    StoreSharedPreference.putString("pref_currency_locale", "" + currency);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "search:filters":
                            RemoveQueueData(eventName);
                            // isSetNewArrival ignores a second reply in the same load. The walk
                            // resumes from GetNewArrivalData.onPostExecute after parsing; only the
                            // failure or duplicate path advances it here.
                            if (status && !isSetNewArrival) {
                                StoreSharedPreference.putString("pref_new_ariival", tag);
                                isSetNewArrival = true;

                                GetNewArrivalData getNewArrivalData = new GetNewArrivalData();
                                getNewArrivalData.execute(tag);
                            } else {
                                callSocketAsyncUtils();
                            }

                            break;

                        case "category:store:getAll":
                            RemoveQueueData(eventName);
                            // Here the next request goes out before this reply is parsed, so the
                            // category parse overlaps the following round trip.
                            callSocketAsyncUtils();
                            if (status && !isSetCategory) {
                                isSetCategory = true;

                                // The raw reply is saved so a later load within the hour can skip
                                // the network.
                                StoreSharedPreference.putString("pref_home_category", tag);

                                GetCategoryData getCategoryData = new GetCategoryData();
                                getCategoryData.execute(tag);
                            }

                            break;

                        case "search:collections":

                            RemoveQueueData(eventName);
                            // The next request goes out first; then the reply is cached and parsed
                            // in GetCollectionData.
                            callSocketAsyncUtils();

                            if (status && !isSetCollection) {
                                isSetCollection = true;

                                StoreSharedPreference.putString("pref_home_collection", tag);

                                GetCollectionData getCollectionData = new GetCollectionData();
                                getCollectionData.execute(tag);
                            }
                            break;

                        case "getAll:discount:products":

                            RemoveQueueData(eventName);

                            callSocketAsyncUtils();

                            // isSetSaleProduct stops a repeated reply from parsing and drawing the
                            // sale list again.
                            if (status && !isSetSaleProduct) {
                                StoreSharedPreference.putString("pref_sale_on", tag);
                                isSetSaleProduct = true;

                                GetDiscountData getDiscountData = new GetDiscountData();
                                getDiscountData.execute(tag);
                            }
                            break;

                        case "get:trending:products":

                            RemoveQueueData(eventName);
                            // isSetTrendingProduct is not set here; GetTrendingData sets it from
                            // the component's return value after parsing.
                            if (status && !isSetTrendingProduct) {

                                StoreSharedPreference.putString("pref_trending", tag);

                                GetTrendingData getTrendingData = new GetTrendingData();
                                getTrendingData.execute(tag);
                            }
                            callSocketAsyncUtils();

                            break;

                        case "testimonial:getAll":

                            RemoveQueueData(eventName);
                            if (status && !isSettestimonial) {
                                StoreSharedPreference.putString("pref_testimonial", tag);

                                isSettestimonial = true;
                                // The list is emptied before parsing. If the JSON fails to parse,
                                // the list stays empty and setTestimonialData hides the section.
                                testimonialDataList.clear();
                                try {
                                    testimonialDataList = new Gson().fromJson(tag, new TypeToken<Collection<TestimonialDTO>>() {
                                    }.getType());
                                } catch (IllegalStateException | JsonSyntaxException exception) {
                                    exception.printStackTrace();
                                }

                                setTestimonialData(testimonialDataList);

                                // hide the progress if nothing else has done it yet
                                if (!isProgressInvisible) {
                                    ProgressUtils.setProgressbar(false);
                                    isProgressInvisible = true;
                                }
                            }


                            break;

                        case "newsLetterSubscription:add":
                            RemoveQueueData(eventName);
                            // The dialog shown by the subscribe tap is hidden whatever the result;
                            // the field is cleared and the box hidden only on success.
                            Utils.SetProgressDialog(getActivity(), null, View.GONE);
                            if (status) {
                                etSubscribe.setText("");
                                StoreSharedPreference.putBoolean("pref_subscribed", true);
                                llSubscribeLayout.setVisibility(View.GONE);
                            }

                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks matching entries as answered and removes them, so callSocketAsyncUtils stops treating
     * them as in flight. A name with no entry leaves the list unchanged.
     */
    private void RemoveQueueData(String eventName) {
        try {
            for (int i = 0; i < eventQueueList.size(); i++) {
                EventQueueDTO eventQueueDTO = eventQueueList.get(i);
                if (eventQueueDTO.getEventName().equals(eventName)) {
                    eventQueueDTO.setResponseGet(true);
                    eventQueueList.remove(eventQueueDTO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the first testimonial, and only when it has an author. Otherwise, including for a
     * null or empty list, the whole section is hidden.
     */
    private void setTestimonialData(List<TestimonialDTO> testimonialDataList) {
        try {
            if (testimonialDataList != null && testimonialDataList.size() > 0 && testimonialDataList.get(0).getTestimonialAuthorDTO() != null) {
                llTestimonial.setVisibility(View.VISIBLE);
                tvTestimonialUserName.setText(testimonialDataList.get(0).getTestimonialAuthorDTO().getName());
                tvTestimonialDescription.setText(testimonialDataList.get(0).getText());

                try {
                    if (testimonialDataList.get(0).getTestimonialAuthorDTO().getImage() != null) {
                        // The image URL is built from the author's media file id; a missing image
                        // or any failure falls back to the loading placeholder.
                        String imageUrl = Utils.generateCloudinaryUrl(testimonialDataList.get(0).getTestimonialAuthorDTO().getImage().getmMediaFileID(), 0, 50);
                        CloudinaryImageSetUtils.LoadImage(getActivity(), imageUrl, imgTestimonialUser);
                    } else {
                        imgTestimonialUser.setImageResource(R.drawable.ic_image_loading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imgTestimonialUser.setImageResource(R.drawable.ic_image_loading);
                }
            } else {
                llTestimonial.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh: clearData wipes memory and caches, then setMainView(true) fetches
     * everything again, starting with the store.
     */
    @Override
    public void onRefresh() {
        try {
            clearData();
            setMainView(true);
            MainActivity.navigationItem.clear();
            // After a fixed one second the spinner is stopped, whether or not the data has arrived
            // yet.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    scrollViewHome.setClickable(true);
                    // A missing theme_type defaults to the slide-navigation value, so the drawer
                    // is rebuilt unless bottom navigation is saved.
                    if (!StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view")) {
                        MainActivity.setNavigationDrawerView();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * New list objects are assigned rather than the old ones emptied, so any other holder of an
     * old list reference keeps its old contents.
     */
    private void clearData() {
        try {
            homeSaleProductList = new ArrayList<>();
            homeTrendingProductList = new ArrayList<>();
            homeNewArrivalProductList = new ArrayList<>();

            homeSlidersList = new ArrayList<>();
            homeCategoryList = new ArrayList<>();
            homeCollectionProductList = new ArrayList<>();
            homeCollectionList = new ArrayList<>();
            testimonialDataList = new ArrayList<>();

            homeSliderImages = new String[0];

            homeSliderTitle = new String[0];

            homeSliderSubTitle = new String[0];

            // Resetting the isSet flags lets the next replies be parsed and drawn again.
            isSetNewArrival = false;
            isSetSaleProduct = false;
            isSetTrendingProduct = false;
            isSettestimonial = false;
            isSetCategory = false;
            isSetCollection = false;

            StoreSharedPreference.init(getActivity());
            // Blanking the store cache makes the next setMainView request the store rather than
            // draw the saved copy.
            StoreSharedPreference.putString("pref_store_dto", "");

            StoreSharedPreference.putString("pref_home_category", "");
            StoreSharedPreference.putString("pref_new_ariival", "");
            StoreSharedPreference.putString("pref_home_collection", "");
            StoreSharedPreference.putString("pref_sale_on", "");
            StoreSharedPreference.putString("pref_trending", "");
            StoreSharedPreference.putString("pref_testimonial", "");

            // Refresh also restarts the one-hour window checked in onCreateView.
            StoreSharedPreference.putLong("pref_time_stamp", System.currentTimeMillis());

            disconnectSocketEvents();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven events are disconnected; the currency and newsletter events are not part of this list.
     */
    private void disconnectSocketEvents() {
        SocketAsyncInterfaceUtils.disconnectSocket(false, "store:get:by-domain");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "search:filters");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "category:store:getAll");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "search:collections");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "getAll:discount:products");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "get:trending:products");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "testimonial:getAll");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is refreshed on every resume, so changes made on other screens show up
        // here.
        ToolbarViewUtils.SetToolBarCartCount(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The events are disconnected and the slider timer cancelled once the view is gone, since
        // their callbacks work on this view's widgets.
        disconnectSocketEvents();
        SliderComponent.cancelSliderTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the events again when the fragment itself is destroyed.
        disconnectSocketEvents();
    }

    /**
     * Applies store settings from a store JSON string and then resumes the queue walk.
     * doInBackground only posts a Runnable to the main thread and returns. That Runnable is queued
     * before onPostExecute is delivered, so the facebook and twitter fields are set before
     * onPostExecute reads them.
     */
    private class setSettingView extends AsyncTask<String, Integer, String> {
        StoreDTO.SettingsDTO.SocialShareDTO.FacebookDTO facebookData;
        StoreDTO.SettingsDTO.SocialShareDTO.TwitterDTO twitterData;
        boolean facebookEnable, twitterEnable;
        boolean isRefreshLayout;

        public setSettingView(boolean isRefreshLayout) {
            this.isRefreshLayout = isRefreshLayout;
        }

        @Override
        protected String doInBackground(final String... params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The parsed store is published to SplashActivity.storeDTO and the raw
                        // string saved as pref_store_dto, which is the cache setMainView checks.
                        storeData = new Gson().fromJson(params[0], StoreDTO.class);
                        SplashActivity.storeDTO = storeData;
                        StoreSharedPreference.putString("pref_store_dto", "" + params[0]);
                        LayoutViewUtils.setStoreData(getActivity(), params[0]);

                        // If a settings object lacks facebook or twitter data, the call below
                        // throws. The outer catch still calls callSocketAsyncUtils, so the queue
                        // keeps moving.
                        if (storeData.getmSettingsData() != null && storeData.getmSettingsData().getmSocialShareData() != null) {
                            facebookData = storeData.getmSettingsData().getmSocialShareData().getFacebookDTO();
                            twitterData = storeData.getmSettingsData().getmSocialShareData().getTwitterDTO();

                            facebookEnable = facebookData.isFacebookLinkEnabled();
                            twitterEnable = twitterData.isTwitterLinkEnabled();
                        }

                        // The three section flags are read from the collection settings and are
                        // checked later in callSocketAsyncUtils.
                        if (storeData.getmSettingsData() != null) {
                            isNewArrivalProductEnable = storeData.getmSettingsData().getmCollectionSettingData()
                                    .getmNewArrivals().ismIsEnable();
                            isOnSaleProductEnable = storeData.getmSettingsData().getmCollectionSettingData()
                                    .getmOnSaleProducts().ismIsEnable();
                            isTrendingProductEnable = storeData.getmSettingsData().getmCollectionSettingData()
                                    .getmTrendingProducts().ismIsEnable();
                        }

                        try {
                            if (storeData.getmSettingsData() != null) {
                                String currencyCode = storeData.getmSettingsData().getmCurrency();
                                String symbol = Utils.getCurrencySymbol(currencyCode);
                                // The symbol comes from Utils.getCurrencySymbol, except for INR,
                                // which uses the string resource and drops the currency-rate
                                // request from the queue.
                                StoreSharedPreference.putString("pref_currency_symbol",
                                        symbol);

                                if (currencyCode.equals("INR")) {
                                    StoreSharedPreference.putString("pref_currency_symbol", getString(R.string.Rs));
                                    RemoveQueueData("get:currency:rates");
                                    // Every branch here, including both catches, ends by calling
                                    // callSocketAsyncUtils: this is where the walk starts or
                                    // resumes after the store is applied.
                                    callSocketAsyncUtils();
                                } else {
                                    callSocketAsyncUtils();
                                }
                            }
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                            callSocketAsyncUtils();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callSocketAsyncUtils();
                    }

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The toolbar is reset and the buttons disabled in onCreateView become usable
                // again.
                ToolbarViewUtils.SetToolBar(getActivity(), null, 0, View.GONE, 0, 0, 0, "", false);
                MainActivity.lrToolbarSearchBack.setClickable(true);
                MainActivity.lrToolbarWishList.setClickable(true);
                MainActivity.lrToolbarCart.setClickable(true);

                // The drawer header and menu colours are only updated when the drawer adapter
                // exists.
                if (MainActivity.navigationDrawerAdapter != null) {
                    // Set Header Data
                    LayoutViewUtils.setHeaderData(getActivity(), MainActivity.tvProfileName,
                            MainActivity.imgStoreIcon);

                    MainActivity.navigationDrawerAdapter.notifyDataSetChanged();

                    ThemeUtils.changeDrawerMenuColor(getActivity());
                }

                // Example: facebook enabled and twitter disabled shows the container and only the
                // facebook icon; with both disabled the container is hidden.
                llSocialLinks.setVisibility(facebookEnable || twitterEnable ? View.VISIBLE : View.GONE);
                imgSocialLinksFacebook.setVisibility(facebookEnable ? View.VISIBLE : View.GONE);
                imgSocialLinksTwitter.setVisibility(twitterEnable ? View.VISIBLE : View.GONE);

                imgSocialLinksFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RedirectToBrowser(facebookData.getFacebookPageLink());
                    }
                });

                imgSocialLinksTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RedirectToBrowser(twitterData.getTwitterPageLink());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a discount reply off the main thread, then draws the sale section.
     */
    private class GetDiscountData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                if (homeSaleProductList != null) {
                    homeSaleProductList.clear();
                }
                // The list is emptied and then handed to getProductVariantData, and its return
                // value replaces the field.
                homeSaleProductList = LayoutViewUtils.getProductVariantData(params[0], homeSaleProductList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ProductComponent.setSaleProductData(homeSaleProductList);
        }
    }

    /**
     * Parses a trending reply. A parse failure sets the list to null, and that null is what
     * onPostExecute passes to the component.
     */
    private class GetTrendingData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {

                if (homeTrendingProductList != null) {
                    homeTrendingProductList.clear();
                }

                homeTrendingProductList = new Gson().fromJson(params[0], new TypeToken<Collection<ProductDTO>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                homeTrendingProductList = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The component's return value is stored so a repeated reply is ignored in
            // onSuccessListener.
            isSetTrendingProduct = ProductComponent.setTrendingProductData(isProgressInvisible, isSetTrendingProduct, scrollViewHome, view, homeTrendingProductList);
        }
    }

    /**
     * Parses a collections reply. A parse failure leaves the list emptied rather than null.
     */
    private class GetCollectionData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                if (homeCollectionList != null) {
                    homeCollectionList.clear();
                }
                try {
                    homeCollectionList = new Gson().fromJson(params[0], new TypeToken<Collection<CollectionDTO>>() {
                    }.getType());
                } catch (IllegalStateException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The collection component may hide the progress bar and returns the updated flag.
            isProgressInvisible = CollectionComponent.setCollectionData(isProgressInvisible, scrollViewHome, view, homeCollectionList);
        }
    }


    /**
     * Parses a categories reply. There is no clearing step, so if parsing fails the previous list
     * is kept.
     */
    private class GetCategoryData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                homeCategoryList = new Gson().fromJson(params[0], new TypeToken<Collection<CategoryDTO>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            isProgressInvisible = CategoryComponent.setCategoryData(isProgressInvisible, scrollViewHome, view, homeCategoryList);
        }
    }

    /**
     * Fills homeNewArrivalProductList in place from the search response's product list; an empty
     * or missing product list leaves it empty.
     */
    private class GetNewArrivalData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                if (homeNewArrivalProductList != null) {
                    homeNewArrivalProductList.clear();
                }

                ProductDTO productDTO = new Gson().fromJson(params[0], ProductDTO.class);

                ProductDTO.productResponse productResponse = productDTO.getProductResponse();
                if (productResponse.getmListProducts() != null && productResponse.getmListProducts().size() > 0) {
                    homeNewArrivalProductList.addAll(productResponse.getmListProducts());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The next queue entry is requested once parsing is done, and the progress bar is
            // hidden unconditionally because new arrivals count as first content.
            callSocketAsyncUtils();
            isProgressInvisible = true;
            ProgressUtils.setProgressbar(false);
            ProductComponent.setNewArrivalProductData(scrollViewHome, view, homeNewArrivalProductList);
        }
    }

}
