/*
 * Shows one product collection: a header with its name, description and first image, and a product
 * list fragment below it. onCreate applies the stored theme, binds the views, wires the toolbar
 * buttons, then branches on the "collection_type" extra. A CollectionDTO passed in the intent is
 * shown at once. An id alone triggers a "solr:collection:get" socket request, and the reply is
 * parsed with Gson on the UI thread and fed to the same setCollectionFromMainData. collectionId,
 * collectionSlug and titleName are filled along the way and later build the share text.
 */
package com.ixteza;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import org.json.JSONObject;

/**
 * This CollectionDetailActivity class to show the CollectionList
 */
public class CollectionDetailActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    private Toolbar toolbar, toolbarPin;
    private AppBarLayout appbarProduct;
    private ImageView imgCollection, imgToolbarBack, imgToolbarWishList, imgToolbarCart;
    private LayoutRipple lrToolbarCart, lrToolbarWishList, lrShareCollection, lrToolbarPinCart, lrToolbarPinBack;
    private TextView tvCollectionName, tvCollectionDescription, tvToolbarPinName;
    private TextView tvToolbarCartItemCount;
    private FrameLayout flToolbarCartItemCount;
    private ImageView imgToolbarItemCountBackground;

    /**
     * Static, so it can be reached without a reference to this activity; each onCreate overwrites
     * it through setIDs.
     */
    public static LinearLayout fragmentCategory;
    /**
     * Arguments for ProductListFragment. onCreate creates it before either branch can reach
     * setCollectionFromMainData, which would otherwise fail on a null bundle.
     */
    private Bundle bundle;
    /**
     * Stays empty until a collection is shown, so a share tapped before then sends an empty
     * subject and an empty first line.
     */
    private String titleName = "";
    /**
     * Both go into the share URL. The slider path sets only collectionId, so there the slug stays
     * "" and the URL ends with "/<id>/".
     */
    private String collectionId = "",collectionSlug="";

    /**
     * Keeps its default false unless the store settings allow purchase; it decides whether the
     * cart icon is visible on both toolbars.
     */
    private boolean isAllowPurchase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Preferences are initialised first because the theme name is read from them, and the
            // theme is applied before super.onCreate so the inflated views use it.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_collection_detail);
            Utils.setOrientation(this);

            // The socket is connected before the slider branch below can send a request.
            SocketAsyncInterfaceUtils.connectSocket();
            // Every view field is null until this runs, so it must come before any toolbar, theme
            // or listener code below.
            setIDs();

            //Store Information
            try {
                // The null checks stop at missing settings. Any other exception, such as a null
                // storeDTO, is caught and leaves the flag false.
                isAllowPurchase = (SplashActivity.storeDTO.getmSettingsData() != null && SplashActivity.storeDTO.getmSettingsData().getmStore() != null && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase()) ? true :
                        false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The main and pinned toolbars get the same flags; only the cart visibility depends on
            // isAllowPurchase.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, isAllowPurchase ? View.VISIBLE : View.GONE, "", false);
            ToolbarViewUtils.SetToolBarPin(this, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, isAllowPurchase ? View.VISIBLE : View.GONE, "", false);

            Drawable drawable = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            toolbar.setBackground(drawable);

            ThemeUtils.init(getApplicationContext());
            ThemeUtils.setImageColor(imgToolbarBack, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarWishList, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarCart, Color.WHITE);

            // If the theme colour cannot be read, the error is logged and the pinned toolbar keeps
            // its layout background.
            try {
                ThemeUtils.init(CollectionDetailActivity.this);
                toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(CollectionDetailActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            bundle = new Bundle();
            try {
                Intent getData = getIntent();
                if (getData != null) {
                    // The stored filter and search flags are cleared before the list fragment is
                    // created.
                    StoreSharedPreference.init(getApplicationContext());
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);

                    // A missing extras bundle or key makes the switch throw on a null string; the
                    // catch below logs it and nothing is shown.
                    String collectionType = getData.getExtras().getString("collection_type");
                    switch (collectionType) {
                        case "collection_type_main":
                            // The whole collection arrives as a Serializable extra, so no request
                            // is needed and the header is filled at once.
                            CollectionDTO collectionData = (CollectionDTO) getData.getExtras().get("collection_products");
                            collectionId = collectionData.getmCollectionID();
                            collectionSlug = collectionData.getmCollectionSlug();
                            setCollectionFromMainData(collectionData);
                            break;

                        case "collection_type_slider":
                            // Only the id is passed here; the header and list are filled later,
                            // when onSuccessListener receives the reply.
                            collectionId = getData.getExtras().getString("collection_id");
                            callSocketAsyncUtils("solr:collection:get", "", false);
                            break;

                        // Any other type leaves the header and the product list empty.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Utils.changeActivity(CollectionDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Utils.changeActivity(CollectionDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Utils.changeActivity(CollectionDetailActivity.this, WishListActivity.class);
                }
            });

            lrShareCollection.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    try {
                        // With pref_domain D, id 12 and slug summer, the link is
                        // "D/collections/12/summer"; the body is the title, a newline, then this
                        // link.
                        String shareUrl = StoreSharedPreference.getString("pref_domain", "") + "/collections" + "/" + collectionId + "/" + collectionSlug;
                        String shareBody = titleName + "\n" + shareUrl;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, titleName);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.message_single_product_share_using)));
                        Utils.setActivityTransitionAnimation(CollectionDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Closes the activity and plays the back animation, the same as a normal back.
            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    finish();
                    Utils.setActivityBackAnimation(CollectionDetailActivity.this);
                }
            });

            // The badge shows only for a positive stored count: 3 shows "3" on a red circle, and 0
            // hides it. onResume refreshes it later through ToolbarViewUtils.
            if (StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {
                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText("" + StoreSharedPreference.getInt("pref_cart_count", 0));
                ThemeUtils.init(CollectionDetailActivity.this);
                ThemeUtils.setImageColor(CollectionDetailActivity.this, imgToolbarItemCountBackground, R.drawable.ic_circle, getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarCartItemCount.setVisibility(View.GONE);
            }


            appbarProduct.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the app bar is fully expanded and grows more
                    // negative as it collapses. The pinned toolbar appears once the bar has
                    // collapsed by 350 px or more: -400 shows it, -200 hides it.
                    toolbarPin.setVisibility(verticalOffset <= -350 ? View.VISIBLE : View.GONE);
                }
            });

        } catch (Exception e1) {
            // Any failure in onCreate is only logged, leaving the screen in whatever state it had
            // reached.
            e1.printStackTrace();
        }
    }

    //This method initialize the view
    public void setIDs() {
        // Must run after setContentView, because findViewById only finds views in the inflated
        // activity_collection_detail layout.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgCollection = (ImageView) findViewById(R.id.img_product_collection);
        imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);
        tvCollectionName = (TextView) findViewById(R.id.tv_product_collection_name);
        tvCollectionDescription = (TextView) findViewById(R.id.tv_product_collection_description);
        tvToolbarPinName = (TextView) findViewById(R.id.tv_toolbar_pin_name);
        fragmentCategory = (LinearLayout) findViewById(R.id.fragment_category);
        appbarProduct = (AppBarLayout) findViewById(R.id.appbar_product_details_view);
        toolbarPin = (Toolbar) findViewById(R.id.toolbar_pin);

        // The cart badge fields are bound to views inside the pinned toolbar.
        tvToolbarCartItemCount = (TextView) findViewById(R.id.tv_toolbar_pin_total_item);
        flToolbarCartItemCount = (FrameLayout) findViewById(R.id.fl_toolbar_pin_cart_item_count);
        imgToolbarItemCountBackground = (ImageView) findViewById(R.id.img_toolbar_pin_cart_item_count_background);

        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
        lrToolbarWishList = (LayoutRipple) findViewById(R.id.lr_toolbar_wish_list);
        lrShareCollection = (LayoutRipple) findViewById(R.id.lr_product_share_collection);
        lrToolbarPinCart = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_search_back);
    }

    /**
     * This method requests the collection detail by collection id using socket
     *
     * @param eventName       String: Socket api event name
     * @param eventAction     String: Socket api event action
     * @param isLazyLoad      boolean: Perform lazy loading
     */
    private void callSocketAsyncUtils(String eventName, String eventAction, boolean isLazyLoad) {
        // Builds a JSON payload carrying the stored user id under "auth". For
        // "solr:collection:get", the payload is rebuilt so the lookup is by collection id. Any
        // other event name sends only the auth part. The activity is handed to
        // SocketAsyncInterfaceUtils.init as context and SuccessListener before the async task
        // runs.
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            switch (eventName) {
                case "solr:collection:get":
                    // The result is {"auth":{"userId":<stored
                    // id>},"field":"collectionId","value":<collectionId>}, for example with value
                    // "12".
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("auth", jsonObjectAuthenticationData);
                    jsonObjectData.put("field", "collectionId");
                    jsonObjectData.put("value", collectionId);
                    break;
            }

            SocketAsyncInterfaceUtils.init(this, this, eventName, eventAction, false, isLazyLoad, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getProducts = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getProducts.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method set Collection in activity from collectionData
     *
     * @param collectionData CollectionDTO: collection detail model
     */
    private void setCollectionFromMainData(CollectionDTO collectionData) {
        // Callers are the intent path and the socket reply. The share button is shown even when
        // the data is null; in that case the header is skipped, but the fragment is still created
        // with a null collection.
        String imageUrl;
        lrShareCollection.setVisibility(View.VISIBLE);
        if (collectionData != null) {
            tvCollectionName.setText(collectionData.getmCollectionName());
            tvCollectionDescription.setText(collectionData.getmCollectionDescription());
            titleName = collectionData.getmCollectionName();
            tvToolbarPinName.setText(titleName);
            try {
                // When the collection has images, the first entry is read as a MediaFileDTO and
                // loaded through Cloudinary. With no images, the header gets the theme's secondary
                // text colour instead.
                if (collectionData.getImageSize() > 0) {
                    imageUrl = ((MediaFileDTO) collectionData.getmListCollectionImages().get(0)).getmMediaUrl();
                    CloudinaryImageSetUtils.LoadImage(CollectionDetailActivity.this, imageUrl, imgCollection);
                } else {
                    imgCollection.setBackgroundColor(ThemeUtils.getSecondaryTextColor());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The fragment receives the product type and the whole collection through the shared
        // bundle.
        bundle.putString("product_type", "product_type_collection");
        bundle.putSerializable("collection_products", collectionData);

        StoreSharedPreference.init(getApplicationContext());
        StoreSharedPreference.putBoolean("pref_searching_perform", false);

        //Calling Fragment
        Utils.changeFragment(R.id.fragment_product, new ProductListFragment(), getSupportFragmentManager(), bundle, "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        // Refreshes the cart badge each time the activity returns to the foreground, for example
        // after leaving CartActivity.
        super.onResume();
        ToolbarViewUtils.SetToolBarCartCount(CollectionDetailActivity.this);
    }

    /**
     * This method get the response of the api hit by websocket technology
     *
     * @param responseStatus   boolean: Response status
     * @param responseString   string: Response string
     * @param responseEventName   string: response event name
     * @param responseEventAction   string: response event action
     * @param isLazyLoad           boolean: gives lazy loading status
     * @param isInternetError      boolean: gives internet connection exception error
     */
    @Override
    public void onSuccessListener(boolean responseStatus, String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError) {
        // The task may call back off the main thread, so all view work is posted with
        // runOnUiThread.
        try {
            runOnUiThread(new Runnable() {
                CollectionDTO collectionData;

                @Override
                public void run() {
                    // Only "solr:collection:get" is handled, and a false status is ignored,
                    // leaving the header empty.
                    switch (responseEventName) {
                        case "solr:collection:get":
                            if (responseStatus) {
                                Gson gson = new Gson();
                                // The whole response string is parsed as a CollectionDTO, so the
                                // reply body must be the collection object itself.
                                collectionData = gson.fromJson(responseString, CollectionDTO.class);
                                setCollectionFromMainData(collectionData);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
