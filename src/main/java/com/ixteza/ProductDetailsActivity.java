/*
 * Shows one product's detail screen. It takes the product passed in the launching intent, asks the
 * server for that product's variants over the socket helper, and fills in images, prices, variant
 * pickers, descriptions, features, files, offers, reviews, related products and a delivery check.
 * Every request is built by callSocketAsyncUtils from an event name, and every reply comes back to
 * onSuccessListener, which switches on the same name on the UI thread. Replies are chained: the
 * product search leads to offers or ratings, ratings lead to related products, and that reply
 * leads to the saved-pincode lookup. Tapping a value in a VariantListAdapter goes through
 * setSelectedVariantData back into setProductVariantData, which redraws the screen for the newly
 * flagged default variant. Cart actions go through AddCartData and AddItemToCart, which choose
 * between creating a cart, adding an item or updating a quantity, then copy the server result into
 * the local cart database.
 */
package com.ixteza;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ixteza.adapter.FileListAdapter;
import com.ixteza.adapter.OfferListAdapter;
import com.ixteza.adapter.ProductFeaturesListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.adapter.RatingAndReviewsListAdapter;
import com.ixteza.adapter.SelectableAdapter;
import com.ixteza.adapter.ViewPagerImagesAdapter;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.DiscountDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.RatingAndReviewsDTO;
import com.ixteza.helper.CirclePageIndicator;
import com.ixteza.helper.Constants;
import com.ixteza.utils.FileManagerUtils;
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

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the socket success callback and the click callbacks of the related-product and file
 * adapters, so the socket helper and both adapters are handed this activity as their listener.
 */
public class ProductDetailsActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener, ProductListAdapter.ProductViewHolder.ClickListener,
        FileListAdapter.FileViewHolder.ClickListener {

    private Toolbar toolbar;
    private AppBarLayout appbarProductDetails;
    private ViewPager mViewPager;
    private FrameLayout flToolbarCartItemCount;
    private RecyclerView recycleViewFirstVariant, recycleViewSecondVariant,
            recycleViewThirdVariant, recycleViewReviews, recycleViewFeatures,
            recyclerViewSelectedFiles, recycleViewRelatedProduct, recyclerViewProductOffer;
    private TextView tvProductSellPrice, tvProductListPrice, tvProductDiscount,
            tvProductFirstVariantName, tvProductSecondVariantName, tvProductThirdVariantName,
            tvProductName, tvProductVariantName, tvProductRating, tvProductTotalReview,
            tvProductSku, tvProductCategory, tvProductManufacturer, tvProductType,
            tvProductPincodeDetail, tvProductDeliveryDetail, tvProductPincodeCheck,
            tvNoDataFound, tvToolbarCartItemCount, tvBuyNow, tvGetQuote, tvProductOffer,
            tvToolbarPinName;
    private EditText etProductPincodeValidate;
    private CirclePageIndicator mIndicator;

    private ImageView imgMoreDetail, imgMoewReviews, imgWishlist, imgToolbarBack,
            imgToolbarWishList, imgToolbarCart, imgToolbarItemCountBackground;
    private ExpandableTextView tvProductDescription;
    private LayoutRipple lrProductAddToCart, lrProductBuyNow, lrProductMoreDetails,
            lrReviewsViewMore, lrCheckPincode, lrToolbarCart, lrGetQuote, lrToolbarPinBack,
            lrToolbarPinCart;

    private LinearLayout llProductRatingReview, llProductShare, llProductChat,
            llProductShortDescription, llProductRelatedProduct, llProductLayout,
            llProductBottomLayout, llProductReviews, llProductDownload, llGetQuoteBottomLayout,
            llDetailActionView, llDetailOffer, llSku, llCategory, llManufacturer, llType,
            llWishlist, llPincodeValidate;

    /**
     * productVariantData first holds the parsed search reply. setProductVariantData then reassigns
     * it to each variant in turn, so it ends on the last one. productDefaultVariant is the variant
     * currently flagged default, and the cart, more-details and description code all read it.
     */
    private ProductDTO.ProductVariants productVariantData,productDefaultVariant;
    /**
     * Variation strings, each in group|value form, of the variant last visited in
     * setProductVariantData; its length (1 to 3) decides how many variant rows are shown.
     */
    private String[] productVariation;
    /**
     * Distinct values offered in the first variant slot, gathered across all variants. The list is
     * cleared only in onCreate, so repeated redraws rely on the duplicate check in setVariantion.
     * The second and third lists below work the same way for slots two and three.
     */
    private List<ProductDTO.ProductVariantDataDTO> variantFirstNameArray = new ArrayList<>();
    private List<ProductDTO.ProductVariantDataDTO> variantSecondNameArray = new ArrayList<>();
    private List<ProductDTO.ProductVariantDataDTO> variantThirdNameArray = new ArrayList<>();
    private Toolbar toolbarPin;
    /**
     * isAllowPurchase comes from the store settings and controls the cart toolbar action, the
     * bottom bar and the pincode row. isReConnect allows one retry of the product search after a
     * parsing failure. isDataSet lets the add-item reply be handled once, until the next cart
     * action or navigation resets it.
     */
    private boolean isAllowPurchase,isReConnect,isDataSet;
    private List<ProductDTO> productList = new ArrayList<>();
    /**
     * Cart quantity limit for the default variant. setProductVariantData resets it from the
     * variant's stock, and AddCartData and the add-item reply compare the local cart count against
     * it.
     */
    private int maxQty = 1;
    /**
     * Shipping charge put into the cart item payload; the pincode lookup reply sets it, and it is
     * zero until then.
     */
    private float shippingCharge = 0;
    private List<ProductDTO.ProductVariants> productVariantList = new ArrayList<>();
    private ProductDTO productData,productCartDTO;
    /**
     * Qty is the quantity last sent to the server, written to the local cart when the
     * quantity-update reply arrives. availableQty is how many of the default variant the local
     * cart already holds, read in AddCartData and checked again in the add-item reply.
     */
    private int Qty = 1,availableQty = 0;
    /**
     * objectString keeps the JSON of the last cart or wishlist item, so a chained request (cart
     * creation, then add-item) can send it again. variantId is the variant used by wishlist
     * removal and its reply.
     */
    private String objectString,variantId,variantImageUrl = "";
    /**
     * isRedirectToCart separates Buy Now, which opens the cart after success, from Add to Cart,
     * which only refreshes the cart badges.
     */
    boolean isRedirectToCart = false,isWishList = false;

    /**
     * Sets up the theme, views, toolbars and listeners, then starts the product search. The whole
     * body sits in one try, so a failure part-way leaves the screen partly set up and only prints
     * a stack trace.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Preferences must be initialised before the theme is read. The theme must be applied
            // before super.onCreate and setContentView so that the inflated views use it.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_single_product_details);
            Utils.setOrientation(this);

            // Opens the socket connection that every callSocketAsyncUtils request below travels
            // over.
            SocketAsyncInterfaceUtils.connectSocket();  //Initialize and define socket

            // Clear list data
            productList.clear();
            // These lists are fields, so they are emptied here before this product's variants are
            // collected into them.
            productVariantList.clear();
            variantFirstNameArray.clear();
            variantSecondNameArray.clear();
            variantThirdNameArray.clear();

            // setIDs must run first, because the progress bar, the theme colours and every
            // listener below use the views it binds.
            setIDs();
            ProgressUtils.initProgressbar(this, llProductLayout);
            //Set Theme color
            setThemeColor();
            //Get intent data
            getIntentData();

            //Set Toolbar
            try {
                // If any part of the store settings loaded at splash is missing, the catch runs
                // and isAllowPurchase stays false, which hides all purchase controls.
                isAllowPurchase = SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The normal toolbar and the pinned toolbar both show the cart action only when
            // purchasing is allowed.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, isAllowPurchase ? View.VISIBLE : View.GONE, "", false);
            ToolbarViewUtils.SetToolBarPin(this, null, View.GONE, 0, View.GONE, View.GONE, isAllowPurchase ? View.VISIBLE : View.GONE, "", false);

            //set toolbar background color which come from theme and set image color
            ThemeUtils.init(getApplicationContext());
            // ThemeUtils.init on the line above must come before getDividerColor and the other
            // ThemeUtils getters.
            ThemeUtils.setImageColor(imgMoreDetail, ThemeUtils.getDividerColor());

            ThemeUtils.setImageColor(imgMoewReviews, ThemeUtils.getDividerColor());

            // The main toolbar gets a drop-shadow drawable and white icons, since it sits over the
            // image pager. The pinned toolbar below gets the solid action-bar colour instead.
            Drawable drawable = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            toolbar.setBackground(drawable);
            ThemeUtils.setImageColor(imgToolbarBack, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarWishList, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarCart, Color.WHITE);

            toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));

            //Toolbar click handling
            imgToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    Utils.setActivityBackAnimation(ProductDetailsActivity.this);
                }
            });

            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // Clearing isDataSet lets the next add-item reply be processed after the user
                    // comes back from the cart.
                    isDataSet = false;
                    Intent intentCart = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intentCart);
                    Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
                }
            });

            assert productData != null;
            // The bottom purchase bar stays hidden until the search reply decides whether to show
            // it.
            llProductBottomLayout.setVisibility(View.GONE);
            //call socket utils to get data
            ProgressUtils.setProgressbar(true);
            // Starts the reply chain handled in onSuccessListener. The product's pId is the query
            // value, matched against the pId field on the server.
            callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);


            // Wish List Event Set / UN Set
            if (SplashActivity.addonStaticList.contains("WISHLIST")) {
                llWishlist.setVisibility(View.VISIBLE);
                try {
                    WishListDataBase wishListDataBase = new WishListDataBase(getApplicationContext());
                    isWishList = wishListDataBase.getAvailability(productData.get_id());
                    if (isWishList) {
                        imgWishlist.setImageResource(R.drawable.ic_wishlist_fill);
                    } else {
                        imgWishlist.setImageResource(R.drawable.ic_wishlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                llWishlist.setVisibility(View.GONE);
                llDetailActionView.setVisibility(View.GONE);
            }

            lrToolbarPinCart.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);

            appbarProductDetails.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // AppBarLayout reports 0 when fully expanded and more negative offsets as it
                    // collapses. The pinned toolbar appears once the bar has scrolled at least 350
                    // pixels: an offset of -400 shows it, and -200 hides it.
                    if (verticalOffset <= -350) {
                        toolbarPin.setVisibility(View.VISIBLE);
                    } else {
                        toolbarPin.setVisibility(View.GONE);
                    }
                }
            });

            llProductShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared link is the stored domain followed by /product/<pId>/, placed
                    // after the product name in a plain-text send intent. With no stored domain,
                    // the link starts directly with /product/.
                    String domain = StoreSharedPreference.getString("pref_domain", "") +
                            "/product/" + productData.getpId() + "/";
                    String shareBody = productData.getmProductName() + "\n" + domain;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, productData.getmProductName());
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.message_single_product_share_using)));
                    Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
                }
            });

            llWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productData.getmProductInWishList() == 1) {
                        productData.setmProductInWishList(0);
                        Utils.DeselectionWishListAnimation(ProductDetailsActivity.this, (ImageView) findViewById(R.id.img_product_detail_wishlist));
                    } else {
                        productData.setmProductInWishList(1);
                        Utils.SelectionWishListAnimation(ProductDetailsActivity.this, (ImageView) findViewById(R.id.img_product_detail_wishlist));
                    }
                }
            });

            llProductChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentChat = new Intent(ProductDetailsActivity.this, ChatActivity.class);
                    startActivity(intentChat);
                    Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
                }
            });

            lrCheckPincode.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // The button label doubles as state. While it reads the check label, a
                    // non-empty pincode starts a lookup and an empty one shows a red error. Once
                    // setPincodeView(true) changes it to the change label, a tap clears the
                    // delivery text and reopens the input.
                    Utils.hideSoftKeyboard(ProductDetailsActivity.this);
                    if (tvProductPincodeCheck.getText().toString().equals(getString(R.string.label_single_product_pincode_check))) {
                        if (!TextUtils.isEmpty(etProductPincodeValidate.getText().toString())) {
                            Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.VISIBLE);
                            // callSocketAsyncUtils reads the typed pincode itself. The reply is
                            // handled in the logistic case of onSuccessListener, which also hides
                            // this progress dialog.
                            callSocketAsyncUtils("", "", "logistic:get:by-pincode", "", true);
                        } else {
                            etProductPincodeValidate.setText("");
                            tvProductDeliveryDetail.setText(getString(R.string.error_single_product_add_pincode));
                            tvProductDeliveryDetail.setTextColor(getResources().getColor(R.color.colorMaterialRed));
                        }
                    } else {
                        tvProductDeliveryDetail.setText("");
                        setPincodeView(false);
                    }
                }
            });

            lrProductMoreDetails.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Intent intentDetailDescription = new Intent(ProductDetailsActivity.this,
                            ProductDetailDescriptionActivity.class);
                    // Passes the current default variant, so the description screen shows
                    // whichever variant the user has picked.
                    intentDetailDescription.putExtra("product_data", productDefaultVariant);
                    startActivity(intentDetailDescription);
                    Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
                }
            });

            lrProductBuyNow.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // Buy Now and Add to Cart both go through AddCartData; only this flag differs,
                    // and redirectToCart reads it after the server confirms.
                    isRedirectToCart = true;
                    AddCartData();
                }
            });

            lrProductAddToCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    isRedirectToCart = false;
                    AddCartData();
                }
            });

            lrReviewsViewMore.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Intent intent = new Intent(getApplicationContext(), RatingAndReviewsActivity.class);
                    // Reviews are looked up by the product's _id, while the search uses pId.
                    intent.putExtra("product_id", productData.get_id());
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
                }
            });

            llWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the saved state through setWishListData, which updates the local
                    // list, the server when the user is logged in, and the heart icon.
                    setWishListData();
                }
            });

            lrGetQuote.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Intent intent = new Intent(getApplicationContext(), GetQuoteActivity.class);
                    // The quote screen receives only the product name and a title string.
                    intent.putExtra("product_name", productData.getmProductName());
                    intent.putExtra("title", getString(R.string.label_send_inquiry));
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
                }
            });

            tvNoDataFound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload after a failed fetch sends the first search request again.
                    callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);
                }
            });

            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // The pinned toolbar's back action calls finish directly rather than going
                    // through onBackPressed.
                    finish();
                    Utils.setActivityBackAnimation(ProductDetailsActivity.this);
                }
            });

            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    isDataSet = false;
                    Utils.changeActivity(ProductDetailsActivity.this, CartActivity.class);
                }
            });

            tvToolbarPinName.setVisibility(View.VISIBLE);
            // Names longer than 12 characters are cut to their first 11 characters plus an
            // ellipsis: a 19-character name shows 11 characters and then "...". A name of exactly
            // 12 characters shows in full, and a null name shows nothing.
            tvToolbarPinName.setText(productData.getmProductName() != null ? productData.getmProductName().length() > 12 ?
                    productData.getmProductName().substring(0, 11) + "..." : productData.getmProductName() : "");

            // The badge shows the cart count cached in preferences, drawn over a red circle, and
            // is hidden when that count is zero. onResume refreshes it later through
            // ToolbarViewUtils.
            if (StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {
                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText("" + StoreSharedPreference.getInt("pref_cart_count", 0));
                ThemeUtils.init(this);
                ThemeUtils.setImageColor(this, imgToolbarItemCountBackground, R.drawable.ic_circle,
                        getResources().getColor(R.color.colorMaterialRed));

            } else {
                flToolbarCartItemCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Set IDs
    public void setIDs() {
        // Binds every view field from the single-product layout, including the views of the main
        // toolbar and the pinned toolbar. An id missing from the inflated layout leaves its field
        // null.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);

        tvToolbarPinName = (TextView) findViewById(R.id.tv_toolbar_pin_name);
        lrToolbarPinCart = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_search_back);
        tvToolbarCartItemCount = (TextView) findViewById(R.id.tv_toolbar_pin_total_item);

        tvProductOffer = (TextView) findViewById(R.id.tv_product_offer);

        flToolbarCartItemCount = (FrameLayout) findViewById(R.id.fl_toolbar_pin_cart_item_count);
        imgToolbarItemCountBackground = (ImageView) findViewById(R.id.img_toolbar_pin_cart_item_count_background);

        mViewPager = (ViewPager) findViewById(R.id.pager_single_product);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_single_product);

        tvProductName = (TextView) findViewById(R.id.tv_product_detail_name);
        tvProductVariantName = (TextView) findViewById(R.id.tv_product_detail_variant_name);

        tvProductSellPrice = (TextView) findViewById(R.id.tv_product_detail_sale_price);
        tvProductListPrice = (TextView) findViewById(R.id.tv_product_detail_list_price);
        tvProductDiscount = (TextView) findViewById(R.id.tv_product_detail_discount);

        tvProductRating = (TextView) findViewById(R.id.tv_product_detail_rating);
        tvProductTotalReview = (TextView) findViewById(R.id.tv_product_detail_total_review);

        tvProductFirstVariantName = (TextView) findViewById(R.id.tv_product_detail_first_variant_name);
        tvProductSecondVariantName = (TextView) findViewById(R.id.tv_product_detail_second_variant_name);
        tvProductThirdVariantName = (TextView) findViewById(R.id.tv_product_detail_third_variant_name);

        tvProductPincodeDetail = (TextView) findViewById(R.id.tv_product_detail_pincode_detail);
        tvProductDeliveryDetail = (TextView) findViewById(R.id.tv_product_detail_shipping_charges_detail);
        tvProductPincodeCheck = (TextView) findViewById(R.id.tv_product_detail_pincode_check);

        tvBuyNow = (TextView) findViewById(R.id.tv_product_detail_buy_now);
        tvGetQuote = (TextView) findViewById(R.id.tv_product_detail_get_quote);

        tvProductSku = (TextView) findViewById(R.id.tv_product_detail_sku);
        tvProductCategory = (TextView) findViewById(R.id.tv_product_detail_category);
        tvProductManufacturer = (TextView) findViewById(R.id.tv_product_detail_manufacturer);
        tvProductType = (TextView) findViewById(R.id.tv_product_detail_type);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found_button_text);

        llProductRatingReview = (LinearLayout) findViewById(R.id.ll_product_detail_rating_review);
        llProductShare = (LinearLayout) findViewById(R.id.ll_product_detail_share);
        llProductChat = (LinearLayout) findViewById(R.id.ll_product_detail_call_seller);
        llProductShortDescription = (LinearLayout) findViewById(R.id.ll_product_detail_description);
        llProductRelatedProduct = (LinearLayout) findViewById(R.id.ll_product_detail_related_product);

        lrProductAddToCart = (LayoutRipple) findViewById(R.id.lr_product_detail_add_to_cart);
        lrProductBuyNow = (LayoutRipple) findViewById(R.id.lr_product_detail_buy_now);

        llProductLayout = (LinearLayout) findViewById(R.id.ll_product_details_layout);
        llProductBottomLayout = (LinearLayout) findViewById(R.id.ll_product_detail_bottom_layout);
        llProductReviews = (LinearLayout) findViewById(R.id.ll_product_detail_reviews);
        llProductDownload = (LinearLayout) findViewById(R.id.ll_product_detail_download);

        lrReviewsViewMore = (LayoutRipple) findViewById(R.id.lr_product_detail_reviews_view_more);
        lrGetQuote = (LayoutRipple) findViewById(R.id.lr_product_detail_get_quote);

        llGetQuoteBottomLayout = (LinearLayout) findViewById(R.id.ll_product_detail_get_quote_bottom_layout);

        llDetailActionView = (LinearLayout) findViewById(R.id.ll_product_detail_action_view);
        llDetailOffer = (LinearLayout) findViewById(R.id.ll_product_detail_offer);
        llSku = (LinearLayout) findViewById(R.id.ll_product_detail_sku);
        llCategory = (LinearLayout) findViewById(R.id.ll_product_detail_category);
        llManufacturer = (LinearLayout) findViewById(R.id.ll_product_detail_manufacturer);
        llType = (LinearLayout) findViewById(R.id.ll_product_detail_type);

        recycleViewFirstVariant = (RecyclerView) findViewById(R.id.rv_product_detail_first_variant);
        recycleViewSecondVariant = (RecyclerView) findViewById(R.id.rv_product_detail_second_variant);
        recycleViewThirdVariant = (RecyclerView) findViewById(R.id.rv_product_detail_third_variant);
        recycleViewRelatedProduct = (RecyclerView) findViewById(R.id.rv_product_detail_related_product);
        recycleViewFeatures = (RecyclerView) findViewById(R.id.rv_product_detail_features);
        recycleViewReviews = (RecyclerView) findViewById(R.id.recycle_view_product_detail_reviews);
        recyclerViewSelectedFiles = (RecyclerView) findViewById(R.id.recycler_view_product_download);
        recyclerViewProductOffer = (RecyclerView) findViewById(R.id.recycler_view_product_offer);

        tvProductDescription = (ExpandableTextView) findViewById(R.id.expand_text_view);

        etProductPincodeValidate = (EditText) findViewById(R.id.et_product_detail_pincode_validate);
        lrProductMoreDetails = (LayoutRipple) findViewById(R.id.lr_product_detail_more_details);
        lrCheckPincode = (LayoutRipple) findViewById(R.id.lr_product_detail_send_pincode);
        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);

        imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgMoreDetail = (ImageView) findViewById(R.id.img_product_detail_more);
        imgMoewReviews = (ImageView) findViewById(R.id.img_product_detail_reviews_view_more);
        imgWishlist = (ImageView) findViewById(R.id.img_product_detail_wishlist);
        llWishlist = (LinearLayout) findViewById(R.id.ll_product_detail_wishlist);
        llPincodeValidate = (LinearLayout) findViewById(R.id.ll_product_detail_pincode_validate);

        appbarProductDetails = (AppBarLayout) findViewById(R.id.appbar_product_details_view);
        toolbarPin = (Toolbar) findViewById(R.id.toolbar_pin);
    }

    /**
     * Colours the Buy Now and Get Quote buttons with the stored accent colour, and their text and
     * the pager indicator with the stored text colour. The app's resource colours are used when
     * nothing is stored.
     */
    private void setThemeColor() {
        try {
            //Set theme color to components
            int primaryBgColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int textColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorSmokeBlack));
            lrProductBuyNow.setBackgroundColor(primaryBgColor);
            lrGetQuote.setBackgroundColor(primaryBgColor);

            mIndicator.setFillColor(textColor);
            tvBuyNow.setTextColor(textColor);
            tvGetQuote.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get intent data
    private ProductDTO getIntentData() {
        // Reads the product passed under product_data. A missing extra throws into the catch and
        // leaves productData null, so later uses throw into onCreate's outer catch.
        try {
            Intent getData = getIntent();
            productData = (ProductDTO) getData.getExtras().get("product_data");
            // Stores the product's own Gson JSON on it as its response string.
            productData.setmProductResponseString("" + new Gson().toJson(productData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productData;
    }

    //Prepare cart data and add the item to the cart
    private void AddCartData() {
        // Works out the new quantity for the default variant from the local cart, builds the local
        // cart record, then hands the quantity to AddItemToCart. isDataSet is reset first so that
        // the coming add-item reply is processed.
        isDataSet = false;
        try {
            CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
            try {
                // If the local cart can't be read, the variant counts as not in the cart.
                availableQty = cartDataBase.getAvailableQty(productDefaultVariant.getmVariantId());
            } catch (Exception e) {
                e.printStackTrace();
                availableQty = 0;
            }
            // Readable variant text built from the variation array; empty when the helper returns
            // null.
            String variantName = LayoutViewUtils.SetVariantDataFromVariation(productDefaultVariant.getmProductVariation());
            if (variantName == null) {
                variantName = "";
            }
            // The whole default variant, serialised with Gson, is stored in the local cart record.
            String productString = new Gson().toJson(productDefaultVariant);

            try {
                // The first variant image, if there is one, becomes the cart thumbnail URL.
                if (productDefaultVariant.getmProductImages() != null &&
                        productDefaultVariant.getmProductImages().size() > 0) {
                    variantImageUrl = productDefaultVariant.getmProductImages().get(0).getmMediaUrl();
                } else {
                    variantImageUrl = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                variantImageUrl = "";
            }

            // Three cases, with maxQty 5. Nothing in the cart yet sends quantity 1. Two already
            // there sends 3, and the reply later updates the local row. Five already there shows
            // the quantity error and sends nothing. A maxQty of 0 with an empty cart also ends in
            // the error branch, because 0 < 0 is false.
            if (availableQty == 0 && maxQty > 0) {
                productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(),
                        "1234", productDefaultVariant.getmProductVariantName(), variantName,
                        variantImageUrl,
                        productDefaultVariant.getmProductSalePrice(),
                        productDefaultVariant.getmProductListPrice(), 1, maxQty, productString);
                AddItemToCart(1);
            } else if (availableQty < maxQty) {
                productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(),
                        "", productDefaultVariant.getmProductVariantName(), variantName,
                        variantImageUrl,
                        productDefaultVariant.getmProductSalePrice(),
                        productDefaultVariant.getmProductListPrice(), availableQty + 1, maxQty, productString);
                AddItemToCart(availableQty + 1);
            } else {
                LogToastUtils.ShowToast(getString(R.string.message_cart_qty_error), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), 0);
        }
    }

    //Add data to the cart using socket
    private void AddItemToCart(int availableQty) {
        // Builds the server cart item for the default variant and sends it with one of three
        // events. Which one depends on whether a cart id is stored and on the new quantity.
        try {
            String productID = "";
            // Qty keeps the quantity for the update-quantity payload and for the local update done
            // when its reply arrives.
            Qty = availableQty;
            StoreSharedPreference.init(getApplicationContext());
            // Marks that cart data has changed, so code that reads update_cart_data knows to
            // reload the cart.
            StoreSharedPreference.putBoolean("update_cart_data", true);

            // The server item lists the media ids of all variant images, while the local record
            // keeps only one URL.
            String[] Images = new String[productDefaultVariant.getmProductImages().size()];
            for (int i = 0; i < productDefaultVariant.getmProductImages().size(); i++) {
                Images[i] = productDefaultVariant.getmProductImages().get(i).getmMediaID();
            }

            String[] variation = productDefaultVariant.getmProductVariation();

            // Without a variation array, the item is built without the group and value arrays.
            if (variation == null) {
                ProductDTO.CartItemsDTO.CartItemDTO cartItemDTO = new ProductDTO.CartItemsDTO.CartItemDTO(productDefaultVariant.get_id(),
                        productDefaultVariant.getmVariantId(), productDefaultVariant.getmProductVariantName(),
                        productDefaultVariant.getmProductSalePrice(), productDefaultVariant.getmProductListPrice(),
                        Images, productDefaultVariant.getmProductSKU(), productDefaultVariant.getmProductVariantsDimensions(),
                        shippingCharge, productDefaultVariant.getSlug());

                ProductDTO.CartItemsDTO itemsDTO = new ProductDTO.CartItemsDTO(availableQty, cartItemDTO);
                objectString = new Gson().toJson(itemsDTO);
            } else {

                // Each entry is split on a literal pipe: "Color|Red" gives group "Color" and name
                // "Red". An entry without a pipe throws into the outer catch, and nothing is sent.
                String[] variantNames = new String[variation.length];
                String[] variantGroups = new String[variation.length];
                for (int i = 0; i < variation.length; i++) {
                    String variant = variation[i];
                    String[] variants = variant.split(Pattern.quote("|"));
                    variantGroups[i] = variants[0];
                    variantNames[i] = variants[1];
                }
                ProductDTO.CartItemsDTO.CartItemDTO cartItemDTO = new ProductDTO.CartItemsDTO.CartItemDTO(productDefaultVariant.get_id(),
                        productDefaultVariant.getmVariantId(), productDefaultVariant.getmProductVariantName(),
                        productDefaultVariant.getmProductSalePrice(), productDefaultVariant.getmProductListPrice(),
                        Images, productDefaultVariant.getmProductSKU(), productDefaultVariant.getmProductVariantsDimensions(),
                        shippingCharge, productDefaultVariant.getSlug(), variantNames, variantGroups);
                ProductDTO.CartItemsDTO itemsDTO = new ProductDTO.CartItemsDTO(availableQty, cartItemDTO);
                objectString = new Gson().toJson(itemsDTO);
            }
            Utils.SetProgressDialog(this, null, View.VISIBLE);
            // With no stored cart id, the cart must be created first. The shoppingCart:add reply
            // stores the new id, then sends objectString as an add-item request.
            if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                callSocketAsyncUtils("", "", "shoppingCart:add", "", true);
            } else {
                // A quantity of 1 means a new cart line, so the item is added. Otherwise the
                // existing line is updated by its server item id, which an earlier add-item reply
                // saved in the local cart; the id is empty if that lookup fails.
                if (availableQty == 1) {
                    callSocketAsyncUtils("", objectString, "shoppingCart:add:item", "", true);
                } else {
                    try {
                        CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                        productID = cartDataBase.getItemId(productDefaultVariant.getmVariantId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callSocketAsyncUtils(productID, objectString, "shoppingCart:update:item:quantity", "", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //call socket utils to get data
    private void callSocketAsyncUtils(String product_id, String objectString, String eventName, String eventAction, boolean isProgressInVisible) {
        // Builds the JSON payload for one socket event and starts the request; the reply comes
        // back to onSuccessListener under the same event name. product_id and objectString mean
        // different things for different events, and isProgressInVisible is passed straight to the
        // socket helper.
        try {
            StoreSharedPreference.init(getApplicationContext());

            // The default payload carries only auth.userId. Several cases below replace
            // jsonObjectData entirely, so their payloads have no auth block.
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            switch (eventName) {
                case "search:product:by:id":
                    // The search by id asks for the productDetailData field list for this store,
                    // matching the pId field against product_id, sorted by id descending. The id
                    // is also saved in preferences under product_id.
                    JSONArray jsonArray = new JSONArray(Arrays.asList(productDetailData));
                    JSONObject jsonObjectSortData = new JSONObject();
                    jsonObjectSortData.put("id", "desc");
                    JSONObject jsonObjectFiltersData = new JSONObject();
                    jsonObjectFiltersData.put("core", "products");
                    jsonObjectFiltersData.put("query", product_id);
                    jsonObjectFiltersData.put("start", 0);
                    jsonObjectFiltersData.put("field", "pId");
                    jsonObjectFiltersData.put("sort", jsonObjectSortData);
                    jsonObjectFiltersData.put("requiredFields", jsonArray);
                    jsonObjectFiltersData.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    jsonObjectData.put("filters", jsonObjectFiltersData);
                    StoreSharedPreference.putString("product_id", "" + product_id);
                    break;

                case "logistic:get:by-pincode":
                    // The pincode lookup sends only the pincode: the typed one, or the saved one
                    // when the field is empty.
                    jsonObjectData = new JSONObject();
                    JSONObject jsonObjectLogisticData = new JSONObject();
                    String pinCode = etProductPincodeValidate.getText().toString();
                    if (pinCode.equals("")) {
                        pinCode = StoreSharedPreference.getString("pref_pin_code", "");
                    }
                    jsonObjectLogisticData.put("pincode", pinCode);
                    jsonObjectData.put("logistic", jsonObjectLogisticData);
                    break;

                case "solr:products:by:ids":
                    // Related products fetches up to 10 products with the productListData fields.
                    // productIds comes from productVariantData's related-product array; by this
                    // time that field holds the last variant seen by setProductVariantData.
                    jsonArray = new JSONArray(Arrays.asList(productListData));
                    jsonObjectSortData = new JSONObject();
                    jsonObjectSortData.put("id", "desc");
                    jsonObjectFiltersData = new JSONObject();
                    jsonObjectFiltersData.put("core", "products");
                    jsonObjectFiltersData.put("query", "");
                    jsonObjectFiltersData.put("start", 0);
                    jsonObjectFiltersData.put("sort", jsonObjectSortData);
                    jsonObjectFiltersData.put("cursorMark", "*");
                    jsonObjectFiltersData.put("limit", 10);
                    jsonObjectFiltersData.put("requiredFields", jsonArray);
                    jsonObjectFiltersData.put("forStore", true);
                    jsonObjectFiltersData.put("withoutFilters", false);
                    jsonObjectFiltersData.put("withExtras", false);
                    jsonObjectFiltersData.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    jsonObjectData.put("filters", jsonObjectFiltersData);
                    JSONArray jsonArrayProductIDs = new JSONArray();
                    for (int i = 0; i < productVariantData.getmRelatedProduct().length; i++) {
                        jsonArrayProductIDs.put(i, productVariantData.getmRelatedProduct()[i]);
                    }
                    jsonObjectData.put("productIds", jsonArrayProductIDs);
                    break;

                case "shoppingCart:add":
                    // Cart creation sends an empty items array under "customer" when logged in and
                    // "guest" otherwise, with the stored user id as the value in both cases.
                    JSONObject jsonObjectData2 = new JSONObject();
                    jsonObjectData2.put(!StoreSharedPreference.getBoolean("LoginStatus", false) ? "guest" : "customer", StoreSharedPreference.getString("id", ""));
                    jsonObjectData2.put("items", new JSONArray());
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("shoppingCart", jsonObjectData2);
                    break;

                case "shoppingCart:add:item":
                    // Add-item sends the stored cart id and objectString, which is the
                    // CartItemsDTO JSON built in AddItemToCart.
                    jsonObjectData = new JSONObject();
                    JSONObject jsonObjectItems = new JSONObject(objectString);
                    jsonObjectData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObjectData.put("items", jsonObjectItems);
                    break;

                case "shoppingCart:update:item:quantity":
                    // The quantity update sends the cart id, the new Qty, and the server item id
                    // passed in as product_id.
                    jsonObjectData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObjectData.put("quantity", Qty);
                    jsonObjectData.put("productId", product_id);
                    break;

                case "rating:get:by:productId":
                    // Ratings always use productData's _id, whatever id the caller passed.
                    jsonObjectData.put("productId", productData.get_id());
                    break;

                case "wishlist:add:item":
                    try {
                        // The wishlist add rebuilds the payload with auth, the stored wishlist id
                        // and the item JSON from objectString. A JSON error here is caught, and
                        // the request still goes out with whatever was built so far.
                        jsonObjectData = new JSONObject();
                        jsonObjectData.put("auth", jsonObjectAuthenticationData);
                        JSONObject jsonObjectWishListData = new JSONObject();
                        jsonObjectWishListData.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                        JSONObject jsonObjectItem = new JSONObject(objectString);
                        jsonObjectWishListData.put("item", jsonObjectItem);
                        jsonObjectData.put("wishlist", jsonObjectWishListData);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "wishlist:remove:item":
                    // Wishlist removal puts the wishlist id, with variantId as itemId, into the
                    // default payload.
                    JSONObject jsonObjectWishListData = new JSONObject();
                    jsonObjectWishListData.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    jsonObjectWishListData.put("itemId", variantId);
                    jsonObjectData.put("wishlist", jsonObjectWishListData);
                    break;

                case "get:offers:by:product":
                    // Offers are requested for the product id passed in.
                    jsonObjectData.put("product", product_id);
                    break;
            }
            // Registers this activity as context and listener for the event, then runs the request
            // as an AsyncTask.
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventAction, false, isProgressInVisible, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Set no data found Layout View
    private void setNoDataFoundView() {
        // Hides both bottom bars and shows the shared no-data layout, with a reload action, inside
        // the product layout. setProductVariantData hides that layout again when data arrives.
        llProductBottomLayout.setVisibility(View.GONE);
        llGetQuoteBottomLayout.setVisibility(View.GONE);
        Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, getString(R.string.message_fetch),
                getString(R.string.message_please_try_again),
                getString(R.string.label_reload), llProductLayout, View.VISIBLE);
    }

    //set files data to layout view for file downloads
    private void setFileData(List<MediaFileDTO> productFileDataList) {
        try {
            // Shows the download section, one row per file, when the list has items, and hides it
            // when the list is null or empty. Row taps reach onItemClicked.
            if (productFileDataList != null && productFileDataList.size() > 0) {
                llProductDownload.setVisibility(View.VISIBLE);
                recyclerViewSelectedFiles.setVisibility(View.VISIBLE);

                FileListAdapter mAdapter = new FileListAdapter(this, productFileDataList, this);
                LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewSelectedFiles);
                recyclerViewSelectedFiles.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                recyclerViewSelectedFiles.setVisibility(View.GONE);
                llProductDownload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of a successful cart change: Buy Now opens the cart, and Add to Cart only
     * refreshes both toolbar badges.
     */
    private void redirectToCart() {
        try {
            if (isRedirectToCart) {
                isDataSet = false;
                Intent intentCart = new Intent(this, CartActivity.class);
                startActivity(intentCart);
                Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
            } else {
                ToolbarViewUtils.SetToolBarCartCount(this);
                ToolbarViewUtils.SetToolBarPinCartCount(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Set Pin Code Details View
    private void setPincodeView(boolean isDeliveryAvailable) {
        // Switches the pincode row between input mode and result mode. Both modes clear the typed
        // text. Result mode shows the saved pincode and delivery text built from the stored
        // shipping charge.
        try {
            etProductPincodeValidate.setText("");
            // A local value read only for display; it does not change the shippingCharge field
            // sent with cart items.
            float shippingCharge = 0;
            if (isDeliveryAvailable) {
                try {
                    // If reading the stored charge as a float fails, it is read again as an int.
                    shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", shippingCharge);
                } catch (Exception e) {
                    e.printStackTrace();
                    shippingCharge = StoreSharedPreference.getInt("pref_shipping_charge", 0);
                }

                etProductPincodeValidate.setVisibility(View.GONE);
                tvProductPincodeDetail.setVisibility(View.VISIBLE);
                tvProductPincodeCheck.setText(getString(R.string.label_single_product_pincode_change));
                String pinCodeDetail = getString(R.string.message_single_product_delivery_details) + " " +
                        StoreSharedPreference.getString("pref_pin_code", "");
                tvProductPincodeDetail.setText(pinCodeDetail);
                String deliveryBySeller = "";
                // Seller delivery adds its own line above the availability text. The null check is
                // needed because the flag is a boxed Boolean.
                if (productVariantData != null && productVariantData.getmProductDeliveryBySeller() != null
                        && productVariantData.getmProductDeliveryBySeller()) {
                    deliveryBySeller = getString(R.string.message_single_product_pincode_by_seller) + "\n";
                }
                // A charge of 0 shows the free label. Any other charge shows the stored currency
                // symbol (the resource symbol by default) and the price from Utils.PriceFormat,
                // for example for 40.
                String deliveryDetail = deliveryBySeller + getString(R.string.message_single_product_delivery_available) +
                        " " + (shippingCharge == 0 ? getString(R.string.label_free) :
                        StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " " + Utils.PriceFormat(shippingCharge));
                tvProductDeliveryDetail.setText(deliveryDetail);
            } else {
                etProductPincodeValidate.setVisibility(View.VISIBLE);
                tvProductPincodeDetail.setVisibility(View.GONE);
                tvProductPincodeDetail.setText("");
                tvProductPincodeCheck.setText(getString(R.string.label_single_product_pincode_check));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Add data to layout view
    private void setProductVariantData(List<ProductDTO.ProductVariants> productVariantList, boolean isRatingEventCall, boolean isPinCodeEventCall) {
        // Redraws the screen from the variant list. One pass visits every variant: the variant
        // flagged default fills the header, and every variant adds its values to the slot lists.
        // After the loop, descriptions, specs and features are filled from the default variant,
        // and the variant pickers are built.
        try {
            if (productVariantList != null && productVariantList.size() > 0) {


                // The loop variable hides the field, so the field is set explicitly. After the
                // loop, both it and productVariation refer to the last variant.
                for (ProductDTO.ProductVariants productVariantData : productVariantList) {

                    ProductDetailsActivity.this.productVariantData = productVariantData;
                    productVariation = productVariantData.getmProductVariation();

                    if (productVariantData.ismProductDefaultVariant()) {

                        // Only a variant flagged default redraws the name, images and price. If
                        // none is flagged, these views keep what they showed before.
                        productDefaultVariant = productVariantData;

                        // Hides the no-data layout that an earlier failed fetch may have shown.
                        Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, getString(R.string.message_fetch),
                                getString(R.string.message_please_try_again),
                                getString(R.string.label_reload), llProductLayout, View.GONE);

                        tvProductName.setText(productVariantData.getmProductVariantName().trim());
                        String variantName = "";
                        // Values are joined with no separator: "Color|Red" and "Size|M" give
                        // "RedM".
                        if (productVariation != null) {
                            for (String variantGroupArrayData : productVariation) {
                                variantName += variantGroupArrayData.split(Pattern.quote("|"))[1];
                            }
                        }

                        tvProductVariantName.setText(variantName.trim());
                        productVariantData.setmProductVariantNameString(variantName);
                        // The default variant's stock becomes the cart limit that AddCartData
                        // uses.
                        maxQty = productVariantData.getmProductQTY();
                        //set view pager images data
                        try {
                            List<MediaFileDTO> mediaFileDTOs;
                            mediaFileDTOs = new ArrayList<MediaFileDTO>();
                            // The image list is rebuilt on each redraw: a fresh copy of the
                            // variant images, with the cover images appended. When variant images
                            // exist, repeated redraws therefore don't pile up cover images.
                            mediaFileDTOs = productVariantData.getmProductVariantImages();

                            if (mediaFileDTOs != null) {
                                productVariantData.setmProductImages(new ArrayList<MediaFileDTO>(mediaFileDTOs));
                            }

                            mediaFileDTOs = productVariantData.getmProductCoverImages();

                            if (mediaFileDTOs != null) {
                                if (productVariantData.getmProductImages() != null) {
                                    productVariantData.getmProductImages().addAll(mediaFileDTOs);
                                } else {
                                    productVariantData.setmProductImages(mediaFileDTOs);
                                }
                            }

                            int productImageCount;
                            // At most 10 images are shown. For example, 7 variant images plus 5
                            // cover images give 12, and only the first 10 go to the pager. With no
                            // images, the pager keeps its old adapter.
                            if (productVariantData.getmProductImages().size() > 10) {
                                productImageCount = 10;
                            } else {
                                productImageCount = productVariantData.getmProductImages().size();
                            }

                            if (productImageCount > 0) {
                                String[] images = new String[productImageCount];
                                for (int j = 0; j < productImageCount; j++) {
                                    images[j] = productVariantData.getmProductImages().get(j).getmMediaFileID();
                                }

                                String productName = productData != null ? productData.getmProductName() : "";
                                // The pager receives media file ids rather than URLs, with the
                                // product name alongside.
                                PagerAdapter mAdapter = new ViewPagerImagesAdapter(this, productName, images, ":get", "pager_product_images", 350);
                                mViewPager.setAdapter(mAdapter);
                                mIndicator.setViewPager(mViewPager);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //set data for product price details data
                        if (SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice()
                                && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase()) {
                            // Prices show only when the store both shows prices and allows
                            // purchase. The default variant's sale and list prices are also copied
                            // onto productData.
                            tvProductSellPrice.setVisibility(View.VISIBLE);
                            tvProductListPrice.setVisibility(View.VISIBLE);
                            tvProductDiscount.setVisibility(View.VISIBLE);
                            float salePrice = productVariantData.getmProductSalePrice();
                            float listPrice = productVariantData.getmProductListPrice();
                            LayoutViewUtils.setPriceDetails(this, salePrice, listPrice,
                                    tvProductSellPrice, tvProductListPrice, tvProductDiscount);
                            productData.setmProductSalePrice(salePrice);
                            productData.setmProductListPrice(listPrice);
                        } else {
                            tvProductSellPrice.setVisibility(View.GONE);
                            tvProductListPrice.setVisibility(View.GONE);
                            tvProductDiscount.setVisibility(View.GONE);
                        }
                    }

                    //set product variantion data
                    try {
                        // Every variant, default or not, adds its values to the slot lists, so the
                        // pickers offer all choices. The more-details row hidden here is set again
                        // after the loop.
                        if (productVariation != null) {
                            switch (productVariation.length) {
                                case 1:
                                    setVariantion(0, productVariantData, tvProductFirstVariantName,
                                            variantFirstNameArray);
                                    lrProductMoreDetails.setVisibility(View.GONE);
                                    break;

                                case 2:
                                    setVariantion(0, productVariantData, tvProductFirstVariantName,
                                            variantFirstNameArray);
                                    setVariantion(1, productVariantData, tvProductSecondVariantName,
                                            variantSecondNameArray);
                                    lrProductMoreDetails.setVisibility(View.GONE);
                                    break;

                                case 3:
                                    setVariantion(0, productVariantData, tvProductFirstVariantName,
                                            variantFirstNameArray);
                                    setVariantion(1, productVariantData, tvProductSecondVariantName,
                                            variantSecondNameArray);
                                    setVariantion(2, productVariantData, tvProductThirdVariantName,
                                            variantThirdNameArray);
                                    lrProductMoreDetails.setVisibility(View.GONE);
                                    break;

                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // If no variant was flagged default, the last variant visited becomes the
                    // default.
                    if (productDefaultVariant == null && productVariantData != null) {
                        productDefaultVariant = productVariantData;
                    }

                    if (productDefaultVariant != null) {
                        // An empty short description hides the expandable text. A null one throws
                        // into the surrounding catch, which skips the rest of this block.
                        if (!productDefaultVariant.getmProductShortDescription().equals("")) {
                            tvProductDescription.setVisibility(View.VISIBLE);
                            tvProductDescription.setText(productDefaultVariant.getmProductShortDescription());
                        } else {
                            tvProductDescription.setVisibility(View.GONE);
                        }

                        ThemeUtils.init(this);
                        // The SKU, category, manufacturer and type rows appear only when the store
                        // shows SKUs and the value is non-empty. This code only ever shows these
                        // rows and never hides them.
                        if (SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductSKU()) {

                            if (!productDefaultVariant.getmProductSKU().equals("")) {
                                llSku.setVisibility(View.VISIBLE);
                                tvProductSku.setText(" : " + productDefaultVariant.getmProductSKU());
                            }

                            if (productDefaultVariant.getmProductCategoryArray() != null &&
                                    productDefaultVariant.getmProductCategoryArray().length > 0) {
                                llCategory.setVisibility(View.VISIBLE);
                                // Categories print as a comma-separated list: Arrays.toString
                                // gives "[A, B]", and removing the brackets leaves "A, B".
                                tvProductCategory.setText(" : " +
                                        Arrays.toString(productDefaultVariant.getmProductCategoryArray())
                                                .replace("[", "").replace("]", ""));
                            }

                            if (!productDefaultVariant.getmProductManufacturerName().equals("")) {
                                llManufacturer.setVisibility(View.VISIBLE);
                                tvProductManufacturer.setText(" : " + productDefaultVariant.getmProductManufacturerName());
                            }

                            if (!productDefaultVariant.getmProductTypeName().equals("")) {
                                llType.setVisibility(View.VISIBLE);
                                tvProductType.setText(" : " + productDefaultVariant.getmProductTypeName());
                            }
                        }

                        // Features arrive as a JSON string and are parsed into a list; a null
                        // string gives a null list.
                        List<ProductDTO.ProductFeature> productFeatureList = new Gson().fromJson(productDefaultVariant.getmProductVariantFeature(),
                                new TypeToken<Collection<ProductDTO.ProductFeature>>() {
                                }.getType());

                        // set features list to recycler view
                        try {
                            if (productFeatureList != null && productFeatureList.size() > 0) {
                                int featureLength = productFeatureList.size();
                                for (int i = 0; i < featureLength; i++) {
                                    ProductDTO.ProductFeature productFeature = productFeatureList.get(i);
                                    // Entries with no name, an empty name or no value are set to
                                    // null, then all dropped by one removeAll. For example, three
                                    // features where one has no value leave two rows.
                                    if (productFeature.getmProductFeatureName() == null ||
                                            productFeature.getmProductFeatureName().equals("") ||
                                            productFeature.getmProductFeatureValue() == null) {
                                        productFeatureList.set(i, null);
                                    }
                                }

                                productFeatureList.removeAll(Collections.singleton(null));
                                if (productFeatureList.size() > 0) {
                                    recycleViewFeatures.setVisibility(View.VISIBLE);
                                    ProductFeaturesListAdapter mAdapterFeature;
                                    mAdapterFeature = new ProductFeaturesListAdapter(this, productFeatureList, false);
                                    LayoutManagerUtils.setLinerLayoutManager(this, recycleViewFeatures);
                                    recycleViewFeatures.setAdapter(mAdapterFeature);
                                }

                            } else {
                                recycleViewFeatures.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //check visibility for description layout
                        boolean isAttributeAvailable = !productDefaultVariant.getmListProductGroups().equals("");
                        boolean isFeatureAvailable = productFeatureList != null && productFeatureList.size() > 0;
                        boolean isDetailDescriptionAvailable = !productDefaultVariant.getmProductDetailDescription().equals("");
                        boolean isShortDescriptionAvailable = !productDefaultVariant.getmProductShortDescription().equals("");

                        // The description card is hidden only when the short description, detail
                        // description, features and attribute groups are all missing. The
                        // more-details link ignores the short description, which is already shown
                        // inline.
                        llProductShortDescription.setVisibility(!isDetailDescriptionAvailable && !isShortDescriptionAvailable && !isFeatureAvailable && !isAttributeAvailable ? View.GONE : View.VISIBLE);
                        lrProductMoreDetails.setVisibility(!isDetailDescriptionAvailable && !isFeatureAvailable && !isAttributeAvailable ? View.GONE : View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Pickers are rebuilt from the gathered slot lists. The slot number passed in
                    // (1 to 3) is what a tap reports back to setSelectedVariantData.
                    if (productVariation != null) {
                        switch (productVariation.length) {
                            case 1:
                                setVariantAdapter(tvProductFirstVariantName, recycleViewFirstVariant,
                                        variantFirstNameArray, 1);
                                break;

                            case 2:
                                setVariantAdapter(tvProductFirstVariantName, recycleViewFirstVariant,
                                        variantFirstNameArray, 1);
                                setVariantAdapter(tvProductSecondVariantName, recycleViewSecondVariant,
                                        variantSecondNameArray, 2);
                                break;

                            case 3:
                                setVariantAdapter(tvProductFirstVariantName, recycleViewFirstVariant,
                                        variantFirstNameArray, 1);
                                setVariantAdapter(tvProductSecondVariantName, recycleViewSecondVariant,
                                        variantSecondNameArray, 2);
                                setVariantAdapter(tvProductThirdVariantName, recycleViewThirdVariant,
                                        variantThirdNameArray, 3);
                                break;

                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Related products show only if an earlier reply has filled productList.
                llProductRelatedProduct.setVisibility(productList!=null && productList.size()>0?View.VISIBLE:View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to get product size/variant
    private List<ProductDTO.ProductVariantDataDTO> setVariantion(int position,
                                                                 ProductDTO.ProductVariants productVariantData,
                                                                 TextView tvProductFirstVariantName,
                                                                 List<ProductDTO.ProductVariantDataDTO> variantFirstNameArray) {
        // Sets the slot label, and adds the value at the given slot of productVariation to that
        // slot's list unless an entry with the same value name is already there. A new entry
        // records whether its variant is the default, which drives the picker highlight.
        try {
            String variantGroupName = productVariation[position].split(Pattern.quote("|"))[0];
            String variantName = productVariation[position].split(Pattern.quote("|"))[1];

            // Labels longer than two characters are capitalised, so "COLOR" shows "Color". Shorter
            // labels are upper-cased whole, so "ab" shows "AB".
            tvProductFirstVariantName.setText(variantGroupName.length() > 2 ?
                    variantGroupName.substring(0, 1).toUpperCase() + variantGroupName.substring(1).toLowerCase() :
                    variantGroupName.toUpperCase());

            // Duplicates are checked by value name only. For example, variants Red/M and Red/L
            // both give "Red" for slot one; it is added once and keeps the default flag of the
            // variant that came first.
            boolean isContain = false;
            if (variantFirstNameArray.size() > 0) {
                for (int i = 0; i < variantFirstNameArray.size(); i++) {
                    if (variantFirstNameArray.get(i).getmProductName().equals(variantName)) {
                        isContain = true;
                        break;
                    } else {
                        isContain = false;
                    }
                }
                if (!isContain) {
                    variantFirstNameArray.add(new ProductDTO.ProductVariantDataDTO(variantGroupName, variantName,
                            productVariantData.ismProductDefaultVariant()));
                }

            } else {
                variantFirstNameArray.add(new ProductDTO.ProductVariantDataDTO(variantGroupName, variantName,
                        productVariantData.ismProductDefaultVariant()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return variantFirstNameArray;
    }

    //Add data to recycler view variant adapter
    private void setVariantAdapter(TextView textView, RecyclerView recyclerView,
                                   List<ProductDTO.ProductVariantDataDTO> variantNameArray, int variantId) {
        // Shows the slot's label and a horizontal list of its values; each redraw attaches a new
        // adapter.
        try {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            VariantListAdapter variantListAdapter = new VariantListAdapter(this,
                    variantNameArray, variantId);

            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(variantListAdapter);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selected value per slot in group|value form. setSelectedVariantData builds it, then shrinks
     * it to the slots in use.
     */
    private String[] selectedCombination;

    //Select variant Details if click by user
    public void setSelectedVariantData(int position, int variantParentId) {
        // Builds the group|value combination from the tapped value plus the highlighted value of
        // each other slot. The variant whose variation array equals that combination is flagged
        // default, and the screen is redrawn.
        try {
            selectedCombination = new String[3];

            switch (variantParentId) {
                case 1:
                    // The group name comes from the list's last entry, since all entries in one
                    // slot share a group.
                    selectedCombination[0] =
                            variantFirstNameArray.get(variantFirstNameArray.size() - 1).getmVariantGroup() +
                                    "|" + variantFirstNameArray.get(position).getmProductName();

                    // The other slots contribute whichever entry is flagged default. A slot with
                    // no entries, such as an unused third slot, leaves null at its index.
                    getVariantCombinationData(variantSecondNameArray, 1);
                    getVariantCombinationData(variantThirdNameArray, 2);
                    break;

                case 2:
                    getVariantCombinationData(variantFirstNameArray, 0);
                    selectedCombination[1] =
                            variantSecondNameArray.get(variantSecondNameArray.size() - 1).getmVariantGroup() +
                                    "|" + variantSecondNameArray.get(position).getmProductName();
                    getVariantCombinationData(variantThirdNameArray, 2);
                    break;

                case 3:
                    getVariantCombinationData(variantFirstNameArray, 0);
                    getVariantCombinationData(variantSecondNameArray, 1);
                    selectedCombination[2] =
                            variantThirdNameArray.get(variantThirdNameArray.size() - 1).getmVariantGroup() +
                                    "|" + variantThirdNameArray.get(position).getmProductName();
                    break;

                default:
                    break;
            }

            try {
                // Nulls from unused slots are removed, so [Color|Red, Size|M, null] becomes
                // [Color|Red, Size|M].
                List<String> list = new ArrayList<>(Arrays.asList(selectedCombination));
                list.removeAll(Collections.singleton(null));
                selectedCombination = list.toArray(new String[list.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int i = 0; i < productVariantList.size(); i++) {
                String[] variation;
                variation = productVariantList.get(i).getmProductVariation();
                List<String> selectedCombinationList = new ArrayList<String>(Arrays.asList(selectedCombination));
                List<String> variationList = new ArrayList<String>(Arrays.asList(variation));
                // List equality depends on order, so a match needs the same order as the variant's
                // own variation array. The matching variant becomes default and every other
                // variant is cleared; if none matches, no variant is default.
                if (variationList.equals(selectedCombinationList)) {
                    productVariantList.get(i).setmProductDefaultVariant(true);
                } else {
                    productVariantList.get(i).setmProductDefaultVariant(false);
                }
            }
            setProductVariantData(productVariantList, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getVariantCombinationData(List<ProductDTO.ProductVariantDataDTO> variantArray, int position) {
        // Writes the highlighted entry of a slot list into selectedCombination at the given index.
        // If several entries are flagged, the last one wins; if none is, the index stays null.
        try {
            for (ProductDTO.ProductVariantDataDTO productVariantDataDTO : variantArray) {
                if (productVariantDataDTO.ismVariantIsDefault()) {
                    selectedCombination[position] = productVariantDataDTO.getmVariantGroup() + "|" + productVariantDataDTO.getmProductName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProductItemClicked(int position) {
        // Opens a new detail screen for the tapped related product, taken from productList;
        // isDataSet is reset as for any navigation away.
        try {
            isDataSet = false;
            Intent intentProductDetail = new Intent(getApplicationContext(), ProductDetailsActivity.class);
            intentProductDetail.putExtra("product_data", productList.get(position));
            startActivity(intentProductDetail);
            Utils.setActivityTransitionAnimation(ProductDetailsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRelatedProductItemClicked(int position) {

    }

    //Set Wish List data
    private void setWishListData() {
        // Toggles the wishlist state. Adding always updates the local list and, when logged in,
        // also sends the item to the server. Removing goes to the server when logged in, with
        // local removal waiting for the reply, and is done locally otherwise. The icon and
        // isWishList change at once, before any server reply.
        try {
            // variantId is kept in the field because both the removal request and its reply read
            // it.
            variantId = productData.getmProductVariantId();
            if (!isWishList) {
                WishListUtils.AddWishListData(this, productData);
                try {
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        objectString = WishListUtils.SetWishListItemData(productData);
                        callSocketAsyncUtils("", objectString, "wishlist:add:item", "", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imgWishlist.setImageResource(R.drawable.ic_wishlist_fill);
            } else {
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    callSocketAsyncUtils("", "", "wishlist:remove:item", "", true);
                } else {
                    WishListUtils.RemoveWishListData(this, variantId);
                }
                imgWishlist.setImageResource(R.drawable.ic_wishlist);
            }
            isWishList = !isWishList;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName,
                                  final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError) {
        // Handles every socket reply by event name, on the UI thread. Several cases start the next
        // request before reading their own reply, so the chain goes on even when a reply fails.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "search:product:by:id":
                            //set product action view and bottom layout view visibility
                            try {
                                // These bars stay hidden until the first search reply. With the
                                // PRODUCT_QUOTES add-on, the quote bar takes the place of the
                                // purchase bar in stores that don't allow purchase.
                                llProductBottomLayout.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);
                                llPincodeValidate.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);

                                if (SplashActivity.addonStaticList.contains("PRODUCT_QUOTES")) {
                                    llGetQuoteBottomLayout.setVisibility(isAllowPurchase ? View.GONE : View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                ProgressUtils.setProgressbar(false);
                                if (responseStatus) {
                                    productVariantData = new ProductDTO.ProductVariants();
                                    // The reply parses into a ProductVariants wrapper, whose
                                    // variant response list holds all the product's variants.
                                    productVariantData = new Gson().fromJson(responseString, ProductDTO.ProductVariants.class);

                                    productVariantList.clear();
                                    productVariantList.addAll(productVariantData.getmProductVariantResponse());

                                    if (productVariantList != null && productVariantList.size() > 0) {
                                        setProductVariantData(productVariantList, true, true);

                                        if (SplashActivity.addonStaticList.contains("PRODUCT_DOWNLOADS")) {
                                            // Downloadable files are read, as a JSON string, from
                                            // the first variant only.
                                            List<MediaFileDTO> selectMediaFileList = new Gson().fromJson(productVariantList.get(0).getmProductFiles(),
                                                    new TypeToken<Collection<MediaFileDTO>>() {
                                                    }.getType());
                                            setFileData(selectMediaFileList);
                                        }

                                        try {
                                            // With the DISCOUNTS add-on, offers are requested next
                                            // and their reply requests ratings; otherwise ratings
                                            // are requested directly. productVariantData here
                                            // already points to the last variant from
                                            // setProductVariantData, so that variant's _id is
                                            // sent.
                                            if (SplashActivity.addonStaticList.contains("DISCOUNTS")) {
                                                callSocketAsyncUtils(productVariantData.get_id(),
                                                        "", "get:offers:by:product", "", true);
                                            } else {
                                                callSocketAsyncUtils(productVariantData.get_id(), "", "rating:get:by:productId", "", true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        //No data found layout view
                                        setNoDataFoundView();
                                    }
                                } else {
                                    //No data found layout
                                    setNoDataFoundView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parsing exception triggers one retry of the search; a second
                                // failure shows the no-data view.
                                if (!isReConnect) {
                                    isReConnect = true;
                                    callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);
                                } else {
                                    setNoDataFoundView();
                                }
                            }
                            break;

                        case "get:offers:by:product":
                            try {
                                try {
                                    //Call socket async request for product rating
                                    callSocketAsyncUtils(productVariantData.get_id(), "", "rating:get:by:productId", "", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (responseStatus) {
                                    List<DiscountDTO> discountList = new ArrayList<>();
                                    // The offers reply is a JSON array of DiscountDTO, and a
                                    // non-empty list shows the offer section.
                                    discountList = new Gson().fromJson(responseString,
                                            new TypeToken<Collection<DiscountDTO>>() {
                                            }.getType());

                                    if (discountList.size() > 0) {
                                        llDetailOffer.setVisibility(View.VISIBLE);
                                        OfferListAdapter offerListAdapter = new OfferListAdapter(ProductDetailsActivity.this, discountList);
                                        LayoutManagerUtils.setLinerLayoutManager(ProductDetailsActivity.this, recyclerViewProductOffer);
                                        recyclerViewProductOffer.setAdapter(offerListAdapter);
                                    } else {
                                        llDetailOffer.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case "rating:get:by:productId":
                            try {
                                // Related products are requested only with the RELATED_PRODUCTS
                                // add-on and at least one related id. The pincode lookup is
                                // chained from that reply, so without it a saved pincode is shown
                                // only through onResume, from stored values.
                                try {
                                    //Call socket async request for related products
                                    if (SplashActivity.addonStaticList.contains("RELATED_PRODUCTS") &&
                                            productVariantData.getmRelatedProduct().length > 0) {
                                        callSocketAsyncUtils("", "", "solr:products:by:ids", "", false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (responseStatus) {
                                    List<RatingAndReviewsDTO> ratingAndReviewsList;
                                    ratingAndReviewsList = new Gson().fromJson(responseString,
                                            new TypeToken<Collection<RatingAndReviewsDTO>>() {
                                            }.getType());

                                    // The review count is the number of reviews returned, and the
                                    // rating text comes from the first review. For example, 4
                                    // reviews show "4" followed by the review label.
                                    if (ratingAndReviewsList != null && ratingAndReviewsList.size() > 0) {

                                        llProductReviews.setVisibility(View.VISIBLE);

                                        //set total rating and reviews
                                        String ratingAndReview = ratingAndReviewsList.size() + " " + getString(R.string.label_review);
                                        tvProductTotalReview.setText(ratingAndReview);
                                        tvProductRating.setText(ratingAndReviewsList.get(0).getRating());

                                        RatingAndReviewsListAdapter mAdapter = new RatingAndReviewsListAdapter(ProductDetailsActivity.this, 1, ratingAndReviewsList);
                                        LayoutManagerUtils.setLinerLayoutManager(ProductDetailsActivity.this, recycleViewReviews);
                                        recycleViewReviews.setAdapter(mAdapter);

                                    } else {
                                        llProductReviews.setVisibility(View.GONE);
                                    }
                                    // The separate rating and review row is hidden after every
                                    // successful reply.
                                    llProductRatingReview.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                llProductReviews.setVisibility(View.GONE);
                                llProductRatingReview.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                            break;

                        case "solr:products:by:ids":
                            try {
                                try {
                                    // Applies the saved pincode by filling the field and looking
                                    // it up, or puts the row back in input mode when no pincode is
                                    // saved.
                                    if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                                        etProductPincodeValidate.setText(StoreSharedPreference.getString("pref_pin_code", ""));
                                        callSocketAsyncUtils("", "", "logistic:get:by-pincode", "", true);
                                    } else {
                                        setPincodeView(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (responseStatus) {
                                    // Related products come in the reply's "response" array and
                                    // replace productList, which later taps index into.
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                                    productList = new Gson().fromJson(jsonArray.toString(),
                                            new TypeToken<Collection<ProductDTO>>() {
                                            }.getType());

                                    if(productList!=null && productList.size()>0){
                                        llProductRelatedProduct.setVisibility(View.VISIBLE);
                                    }

                                    // The adapter reports taps to onProductItemClicked, and
                                    // LayoutViewUtils lays the list out horizontally.
                                    ProductListAdapter mAdapterNewProductList = new ProductListAdapter(ProductDetailsActivity.this, productList, 6, ProductDetailsActivity.this, 1);
                                    LayoutViewUtils.setProductHorizontalView(ProductDetailsActivity.this, productList, recycleViewRelatedProduct, mAdapterNewProductList, false, null);
                                } else {
                                    llProductRelatedProduct.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                llProductRelatedProduct.setVisibility(View.GONE);
                            }
                            break;

                        case "logistic:get:by-pincode":
                            // Hides the dialog opened by the pincode button, whatever the reply.
                            Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                            if (responseStatus) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // isAvailable picks the mode. An available pincode is saved
                                    // (if it was typed), its shipping charge is stored, and the
                                    // row shows the result. Otherwise the saved pincode is cleared
                                    // and the row returns to input mode.
                                    boolean isDeliveryAvailable = jsonObject.getBoolean("isAvailable");
                                    tvProductDeliveryDetail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayShade1));
                                    if (isDeliveryAvailable) {
                                        StoreSharedPreference.init(getApplicationContext());

                                        if (!etProductPincodeValidate.getText().toString().equals("")) {
                                            StoreSharedPreference.putString("pref_pin_code", etProductPincodeValidate.getText().toString());
                                        }
                                        // Stored-charge rules. With no shippingCharge in the
                                        // reply, 0 is stored. If the product charges shipping to
                                        // the customer, a per-item cost above 0 replaces the
                                        // reply's charge and is stored times the currency rate (50
                                        // at rate 0.5 stores 25); otherwise seller delivery stores
                                        // the reply's charge times the rate. Products that don't
                                        // charge the customer store 0. The shippingCharge field
                                        // keeps the unconverted value for the cart payload.
                                        if (!jsonObject.isNull("shippingCharge")) {
                                            shippingCharge = Float.parseFloat("" + jsonObject.getDouble("shippingCharge"));
                                            if (productVariantData.getmProductHasShippingByCustomer()) {
                                                // A missing rate defaults to 1.0, which leaves
                                                // charges unchanged.
                                                float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                                                if (productVariantData.getmProductShippingCostPerItem() > 0) {
                                                    Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                                                    shippingCharge = productVariantData.getmProductShippingCostPerItem();
                                                    StoreSharedPreference.putFloat("pref_shipping_charge",
                                                            shippingCharge * currencyRate);
                                                } else if (productVariantData.getmProductDeliveryBySeller()) {
                                                    Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                                                    StoreSharedPreference.putFloat("pref_shipping_charge",
                                                            shippingCharge * currencyRate);
                                                }

                                            } else {
                                                Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                                                StoreSharedPreference.putFloat("pref_shipping_charge", 0);
                                            }
                                        } else {
                                            shippingCharge = 0;
                                            Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                                            StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge);
                                        }

                                        setPincodeView(true);
                                    } else {
                                        tvProductDeliveryDetail.setText(getString(R.string.message_single_product_delivery_not_available));
                                        StoreSharedPreference.putString("pref_pin_code", "");
                                        setPincodeView(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "shoppingCart:add:item":
                            try {
                                Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                                CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                                // isDataSet lets only the first successful reply after a cart
                                // action update the local cart.
                                if (!isDataSet) {
                                    if (responseStatus) {
                                        isDataSet = true;
                                        ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson(responseString, ProductDTO.CartItemDTO.class);
                                        // availableQty still holds the count read in AddCartData:
                                        // 0 inserts a new local row, and a count below the limit
                                        // updates the existing one.
                                        if (availableQty == 0) {
                                            cartDataBase.addData(productCartDTO);
                                        } else if (availableQty < maxQty) {
                                            cartDataBase.updateData(productCartDTO);
                                        }

                                        // Saves locally the server's item _id for this variant.
                                        // The quantity-update path later looks it up by variant
                                        // id.
                                        int size = (cartItemDTO != null && cartItemDTO.getCartDTO()!=null)?cartItemDTO.getCartDTO().size() : 0;
                                        for (int i = 0; i < size; i++) {
                                            if (cartItemDTO.getCartDTO().get(i).getCartItemObject().getVariantId().equals(productDefaultVariant.getmVariantId())) {
                                                cartDataBase.updateItemId(productDefaultVariant.getmVariantId(), cartItemDTO.getCartDTO().get(i).get_id());
                                            }
                                        }

                                        redirectToCart();
                                    } else {
                                        LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), 0);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), 0);
                            }
                            break;

                        case "shoppingCart:add":
                            try {
                                // Stores the new cart's _id so later adds skip creation, then adds
                                // the pending item in objectString. A reply whose JSON has no _id
                                // is reported as a cart error.
                                JSONObject jsonObject = new JSONObject(responseString);
                                String _id = jsonObject.getString("_id");
                                StoreSharedPreference.putString("pref_cart_id", _id);
                                callSocketAsyncUtils("", objectString, "shoppingCart:add:item", "", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), 0);
                            }

                            break;

                        case "shoppingCart:update:item:quantity":
                            Utils.SetProgressDialog(ProductDetailsActivity.this, null, View.GONE);
                            if (responseStatus) {
                                try {
                                    CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                                    // Sets the local quantity to Qty, the value sent in the
                                    // request.
                                    cartDataBase.updateQty(productDefaultVariant.getmVariantId(), Qty);
                                    redirectToCart();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), 0);
                                }
                            } else {
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), 0);
                            }
                            break;

                        case "wishlist:remove:item":
                            try {
                                // A failed reply is sent into the catch, which puts back the
                                // filled heart and reports that the item couldn't be removed.
                                if (responseStatus) {
                                    WishListUtils.RemoveWishListData(ProductDetailsActivity.this, variantId);
                                } else {
                                    throw new NullPointerException();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                imgWishlist.setImageResource(R.drawable.ic_wishlist_fill);
                                LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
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
     * Performs the download click action for selected file
     */

    private MediaFileDTO fileData;
    /**
     * Request code that onRequestPermissionsResult matches on.
     */
    private static final int REQUEST_APP_STORAGE_PERMISSION = 300;

    @Override
    @TargetApi(23)
    public void onItemClicked(MediaFileDTO fileData) {
        // Keeps the file for the permission callback. On Android 6 and later, a stored grant flag
        // decides whether to ask for storage write permission; otherwise the download starts at
        // once.
        this.fileData = fileData;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                !StoreSharedPreference.getBoolean("pref_permission_grant_status", false)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_APP_STORAGE_PERMISSION);
        } else {
            DownloadFileTask downloadFileTask = new DownloadFileTask(fileData.getmMediaUrl(), fileData.getmMediaMetaData().getmMediaMetaDataName() + "");
            downloadFileTask.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant stores the flag, so later taps skip the prompt, and downloads the remembered
        // file. A denial clears the flag, so the next tap asks again. Only one permission is
        // requested, so only the first result is read.
        switch (requestCode) {
            case REQUEST_APP_STORAGE_PERMISSION:
                // If the permission is granted, start the download
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
                    Toast.makeText(getApplicationContext(), "Start downloading file!!", Toast.LENGTH_SHORT).show();
                    DownloadFileTask downloadFileTask = new DownloadFileTask(fileData.getmMediaUrl(), fileData.getmMediaMetaData().getmMediaMetaDataName() + "");
                    downloadFileTask.execute();
                } else {
                    StoreSharedPreference.putBoolean("pref_permission_grant_status", false);
                    // permission denied
                    Toast.makeText(getApplicationContext(), "Can not download file without your Permissions!!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    //Recycler view adapter for variant selection
    public class VariantListAdapter extends SelectableAdapter<VariantListAdapter.VariantViewHolder> {

        /**
         * This is the activity's own slot list, so flag changes made on tap are seen by
         * setSelectedVariantData.
         */
        private List<ProductDTO.ProductVariantDataDTO> variantArray = new ArrayList<>();
        private Activity mActivity;
        /**
         * Slot number 1 to 3, reported back with each tap.
         */
        private int variantParentId;

        public VariantListAdapter(Activity activity, List<ProductDTO.ProductVariantDataDTO> variantArray, int variantId) {
            this.variantArray = variantArray;
            this.mActivity = activity;
            this.variantParentId = variantId;
        }

        @Override
        public VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_variant_list, parent, false);
            return new VariantViewHolder(v);
        }

        @Override
        public void onBindViewHolder(VariantViewHolder holder, final int position) {
            ProductDTO.ProductVariantDataDTO productVariantData = variantArray.get(position);
            holder.tvVariantName.setText(productVariantData.getmProductName());

            // The highlighted value uses the stored accent and text colours. A white accent is
            // replaced by a dark card with white text.
            if (productVariantData.ismVariantIsDefault()) {
                ThemeUtils.init(mActivity);
                int bgColor = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
                int textColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite));
                int cardBgColor = bgColor == Color.WHITE ? mActivity.getResources().getColor(R.color.colorSmokeBlack) : bgColor;
                int nameTextColor = bgColor == Color.WHITE ? Color.WHITE : textColor;

                holder.cardVariantList.setCardBackgroundColor(cardBgColor);
                holder.tvVariantName.setTextColor(nameTextColor);
            } else {
                ThemeUtils.init(mActivity);
                holder.tvVariantName.setTextColor(ThemeUtils.getPrimaryTextColor());
                holder.cardVariantList.setCardBackgroundColor(getResources().getColor(R.color.colorGrayShadd2));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped entry becomes the only default and the rest are cleared before
                    // the combination is built; the index expression always comes out as i.
                    for (int i = 0; i < variantArray.size(); i++) {
                        variantArray.get(i == position ? position : i).setmVariantIsDefault(i == position);
                    }
                    setSelectedVariantData(position, variantParentId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return variantArray.size();
        }


        public class VariantViewHolder extends RecyclerView.ViewHolder {
            protected TextView tvVariantName;
            protected CardView cardVariantList;

            public VariantViewHolder(View itemView) {
                super(itemView);

                tvVariantName = (TextView) itemView.findViewById(R.id.tv_variant_name);
                cardVariantList = (CardView) itemView.findViewById(R.id.card_variant_list);
            }
        }
    }

    //Download file task with progress notification
    class DownloadFileTask extends AsyncTask<String, Integer, String> {
        private NotificationManager mNotifyManager;
        private NotificationCompat.Builder mBuilder;
        /**
         * Fixed notification id, so every download updates the same notification.
         */
        private int id = 1;
        private boolean isFileDownload;
        private String urlString, fileName;

        public DownloadFileTask(String url, String fileName) {
            urlString = url;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The notification is set up before the background work starts, with high priority and
            // the default sound, vibration and lights.
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(ProductDetailsActivity.this);
            mBuilder.setContentTitle("File Download")
                    .setContentText("Download in progress")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_HIGH);
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            // Each value is a percentage out of 100, shown as a determinate bar.
            mBuilder.setProgress(100, values[0], false);
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // FileManagerUtils does the download, and its result decides the outcome in
                // onPostExecute.
                isFileDownload = FileManagerUtils.DownloadFile(ProductDetailsActivity.this,
                        urlString, fileName);
                URL url = new URL(urlString);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                for (int incr = 0; incr < 100; incr += 10) {
                    publishProgress(incr);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success, the notification text changes to the done message and the progress bar
            // is removed. Tapping the notification opens the file from the app-named folder in
            // external storage, through an ACTION_VIEW intent that accepts any type.
            if (isFileDownload) {
                File file = new File(new File(Environment.getExternalStorageDirectory().toString() +
                        "/" + getString(R.string.app_name)), fileName);
                Uri uri = Uri.fromFile(file);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "*/*");
                PendingIntent resultPendingIntent = PendingIntent.getActivity(ProductDetailsActivity.this,
                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setContentText(getString(R.string.message_single_product_file_download)).setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());

                LogToastUtils.ShowToast(getString(R.string.message_single_product_file_download), 0);
            } else {
                LogToastUtils.ShowToast(getString(R.string.error_single_product_file_download), 0);
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on each return to the screen, for example from the cart. The pincode row shows
        // result mode when a pincode is saved, and both toolbar badges are refreshed.
        super.onResume();
        //Set pin code view from the saved pin code
        setPincodeView(!StoreSharedPreference.getString("pref_pin_code", "").equals(""));

        ToolbarViewUtils.SetToolBarCartCount(this);
        ToolbarViewUtils.SetToolBarPinCartCount(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
