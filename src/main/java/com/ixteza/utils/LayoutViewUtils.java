/*
 * Builds and wires up shared screen pieces for a shop app, and turns server JSON into the app's
 * data objects. View helpers look up views by id on the given Activity, set visibility, colours
 * and ripple or click listeners, and open other activities. The related-products panel, login
 * sheet and sort sheet all use the blur layout as a tap-outside area that dismisses them. Parsing
 * helpers read search responses into ProductDTO lists, filter facets into the static filter lists,
 * and store settings into StoreSharedPreference and local databases. setCount stores cart totals
 * that PaymentSummaryLayout reads back, and the parsers set disableProductLazyLoad for paging
 * callers to read. Most methods catch and print exceptions rather than passing them on.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.CheckOutActivity;
import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.FilterActivity;
import com.ixteza.LoginActivity;
import com.ixteza.MainActivity;
import com.ixteza.R;
import com.ixteza.SignUpActivity;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.adapter.SortListAdapter;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.database.PackageRestrictionDataBase;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.FilterDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.ProductSolrDTO;
import com.ixteza.dto.SolrDTO;
import com.ixteza.dto.StoreDTO;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.ConnectionDetector;
import com.ixteza.helper.Constants;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and methods. Every caller shares the static lists and flag, so each
 * parse call replaces what the previous call left in them.
 */
public class LayoutViewUtils implements Constants {

    /**
     * Working object reused across loop passes in SetFilterShortLayout. An even-index entry
     * creates it, and the following odd-index entry completes it and adds it to filterDataList.
     */
    static FilterDTO.FilterValuesDTO filterValuesDTO;
    /**
     * Adapter for the sort sheet, replaced with a new one each time the sort button is tapped.
     */
    static SortListAdapter sortListAdapter;

    /**
     * Scratch list shared by getDataFromSolr and setFilteredProductData. Each clears it first, so
     * it only ever holds the products of the most recent response.
     */
    private static List<ProductSolrDTO> productSolrList = new ArrayList<>();
    /**
     * Filter values parsed by SetFilterShortLayout, emptied and refilled on each call.
     */
    public static List<FilterDTO.FilterValuesDTO> filterDataList = new ArrayList<>();
    /**
     * Distinct filter names in first-seen order. SetFilterShortLayout points this field at a new
     * de-duplicated list on each call.
     */
    public static List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();

    /**
     * Set to true when a parse yields an empty product page. getDataFromSolr sets it back to false
     * when a page has products.
     */
    public static boolean disableProductLazyLoad = false;

    /**
     * Shows the related-products strip. With products, it binds the given adapter to a horizontal
     * list; with none, it shows the panel with the list hidden. In dialog mode the empty case also
     * shows the blur backdrop and hides the bottom navigation. The close button is visible only in
     * dialog mode, and the optional bottom layout is hidden in every path. When there are
     * products, the panel and blur visibility are left as they are. Any exception, such as one
     * from a missing view id, is printed and the method returns.
     */
    public static void setProductHorizontalView(final Activity mActivity, List<ProductDTO> productList, RecyclerView recyclerViewProduct, ProductListAdapter mAdapterNewProductList, boolean isDialog, final LinearLayout llProductBottomLayout) {
        try {
            final LinearLayout llRelatedProducts = (LinearLayout) mActivity.findViewById(R.id.ll_product_detail_related_product);
            final LinearLayout llBlurLayout = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);
            final LayoutRipple lrClose = (LayoutRipple) mActivity.findViewById(R.id.lr_related_product_close);

            //bind horizontal products
            if (productList.size() > 0) {
                recyclerViewProduct.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                recyclerViewProduct.setLayoutManager(layoutManager);
                // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's
                // contents change.
                recyclerViewProduct.setHasFixedSize(true);
                recyclerViewProduct.setAdapter(mAdapterNewProductList);
                recyclerViewProduct.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                lrClose.setVisibility(isDialog ? View.VISIBLE : View.GONE);
            } else {
                if (isDialog) {
                    try {
                        llBlurLayout.setVisibility(View.VISIBLE);
                        llRelatedProducts.setVisibility(View.VISIBLE);
                        lrClose.setVisibility(View.VISIBLE);
                        recyclerViewProduct.setVisibility(View.GONE);
                        try {
                            // The static navigation view can be null, so it is checked first. The
                            // inner catch keeps a failure here from skipping the listener set-up
                            // below.
                            if (MainActivity.bottomNavigationView != null) {
                                MainActivity.bottomNavigationView.setVisibility(View.GONE);//hide botton navigation
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the empty dialog case makes a tap on the blur layout close the panel.
                    llBlurLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                        }
                    });
                } else {
                    llRelatedProducts.setVisibility(View.VISIBLE);
                    recyclerViewProduct.setVisibility(View.GONE);
                    lrClose.setVisibility(View.GONE);
                }
            }

            // Null is accepted for screens that have no bottom bar.
            if (llProductBottomLayout != null) {
                try {
                    llProductBottomLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The close listener is registered in every path, even when the close button is
            // hidden.
            lrClose.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the bottom_down animation on the panel. After 200 ms it hides the panel and blur, then
     * brings back the bottom navigation and the optional bottom layout. The delay lets the
     * slide-down show before the views disappear. new Handler() binds to the calling thread's
     * Looper, so this must be called on a thread that has one, such as the UI thread.
     */
    private static void closeRelatedProducts(final Activity mActivity, final LinearLayout llRelatedProducts, final LinearLayout llBlurLayout, final LinearLayout llProductBottomLayout) {
        try {
            //hide dialog
            Animation animationUpDown = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_down);
            // setAnimation schedules the animation for the panel's next draw rather than starting
            // it straight away.
            llRelatedProducts.setAnimation(animationUpDown);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llRelatedProducts.setVisibility(View.GONE);
                    llBlurLayout.setVisibility(View.GONE);
                    try {
                        if (MainActivity.bottomNavigationView != null) {
                            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);//show botton navigation
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (llProductBottomLayout != null) {
                            llProductBottomLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one search response page into ProductDTO objects, appends them to productList, and
     * returns that list. The status code picks the path: SUCCESS parses products, while ENOTFOUND
     * or any other code leaves the list untouched. Gson maps the flat fields; images, manufacturer
     * and categories are read again from the raw JSON by index. Returns null if anything throws,
     * including a response with no status.
     */
    public static List<ProductDTO> getDataFromSolr(String response, List<ProductDTO> productList) {
        try {
            // Clearing first stops products from an earlier response from being converted again.
            productSolrList.clear();
            SolrDTO solrDTO = new Gson().fromJson(response, SolrDTO.class);
            switch (solrDTO.getmSolrCode()) {
                case "SUCCESS":
                    ProductSolrDTO productData = new Gson().fromJson(response, ProductSolrDTO.class);
                    productSolrList.addAll(productData.mListProductsResponse);

                    // The loop below pairs the i-th raw JSON product with the i-th Gson product.
                    // Both must therefore come from the same response array, in the same order.
                    if (productSolrList != null && productSolrList.size() > 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        for (int i = 0, countJSON = jsonArray.length(); i < countJSON; i++) {
                            JSONObject jsonObjectProduct = jsonArray.getJSONObject(i);
                            // images is kept here as a raw JSON string and is turned into
                            // MediaFileDTO objects in the second loop.
                            productSolrList.get(i).setmProductImagesString(jsonObjectProduct.getString("images"));
                            String manufacturer = jsonObjectProduct.getString("manufacturer");
                            String category = jsonObjectProduct.getString("categories");
                            // manufacturer is read as a JSON string, so it is decoded a second
                            // time into ManufacturerDTO. Categories go through the same step into
                            // a CategoryDTO list.
                            ManufacturerDTO manufacturerDTO = new Gson().fromJson(manufacturer, ManufacturerDTO.class);

                            // TypeToken captures the generic List type. Because of erasure, Gson
                            // cannot get that type from a plain class literal.
                            Type listType = new TypeToken<List<CategoryDTO>>() {
                            }.getType();
                            List<CategoryDTO> categoryList = new Gson().fromJson(category, listType);
                            productSolrList.get(i).setmProductCategory(categoryList);
                            productSolrList.get(i).setmProductManufacturerDTO(manufacturerDTO);
                        }

                        for (ProductSolrDTO productSolrData : productSolrList) {
                            Type listType = new TypeToken<List<MediaFileDTO>>() {
                            }.getType();
                            List<MediaFileDTO> mListProductImages = new Gson().fromJson(productSolrData.getmProductImagesString(), listType);
                            // The whole Solr product is serialised back to JSON and kept on the
                            // ProductDTO as its raw response string.
                            String productResponseString = new Gson().toJson(productSolrData);
                            // Every product from this page gets the same next-cursor value, so any
                            // item, including the last, can supply the cursor for the next
                            // request.
                            ProductDTO productDTO = new ProductDTO(productSolrData.getmProduct_id(), productSolrData.getmProductId(), productSolrData.getmProductVariantId()
                                    , productSolrData.getmProductName(), mListProductImages
                                    , productSolrData.getmProductSellPrice(), productSolrData.getmProductListPrice(), productSolrData.getmProductsTotalVariant(), solrDTO.getmSolrNextCursor(), productSolrData.getmRelatedProduct(), productResponseString, productSolrData.getmProductVariation(), productSolrData.getmProductCategory(), productSolrData.getmProductManufacturerDTO());

                            if (productList != null) {
                                productList.add(productDTO);
                            } else {
                                productList = new ArrayList<>();
                            }
                        }
                        // A page with products turns lazy loading back on in this class only; this
                        // method never resets ProductListFragment's flag.
                        disableProductLazyLoad = false;
                    } else {

                        // An empty product array ends paging, so both this class's flag and
                        // ProductListFragment's flag are set.
                        disableProductLazyLoad = true;
                        ProductListFragment.disableProductLazyLoad = true;
                    }
                    break;
                case "ENOTFOUND":

                    break;
            }
            return productList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deserialises a JSON array of variants straight into ProductDTO objects. Gson builds an
     * ArrayList for a Collection type, so the result can be returned as a List. Returns null on
     * malformed JSON.
     */
    public static List<ProductDTO> getProductVariantData(String productVariantResponseString, List<ProductDTO> productVariantList) {
        try {
            Type listType = new TypeToken<Collection<ProductDTO>>() {
            }.getType();
            return new Gson().fromJson(productVariantResponseString, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the cart login/sign-up bottom sheet over the blur layout and wires its three buttons.
     * Each button, and a tap on the blur, hides both views again. Continue-checkout is the guest
     * path: it goes to checkout only when the guest record saved under the stored id has a billing
     * address, otherwise to the add-address screen. Login goes to checkout when already logged in,
     * else to the login screen. Sign-up opens the sign-up screen, and both login and sign-up pass
     * login_from_type as 1.
     */
    public static void LoginSignUpBottomSheetLayout(final Activity mActivity, final LinearLayout llBlurLayout) {
        try {
            /*Declaration*/
            LayoutRipple lrContinueCheckout = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_login_continue_checkout);
            LayoutRipple lrCartLogin = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_login);
            LayoutRipple lrCartSignUp = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_sign_up);
            TextView tvCartSignUp = (TextView) mActivity.findViewById(R.id.tv_cart_sign_up);
            TextView tvCartLogin = (TextView) mActivity.findViewById(R.id.tv_cart_login);
            final FrameLayout llLoginSignupLayout = (FrameLayout) mActivity.findViewById(R.id.ll_cart_login_signup_layout);

            // The stored accent and text colours fall back to the resource colours when nothing
            // has been saved.
            int colorPrimary = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int colorPrimaryText = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));
            // When the stored accent is anything other than -1, it replaces the text colour, so
            // both labels use the accent.
            if (colorPrimary != -1) {
                colorPrimaryText = colorPrimary;
            }
            tvCartLogin.setTextColor(colorPrimaryText);
            tvCartSignUp.setTextColor(colorPrimaryText);

            /*SET*/
            llBlurLayout.setVisibility(View.VISIBLE);
            llLoginSignupLayout.setVisibility(View.VISIBLE);
            /*Action*/
            lrContinueCheckout.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    try {
                        GuestUserDataBase guestUserDataBase = new GuestUserDataBase(mActivity);
                        GuestUserDTO guestUserData = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
                        // A missing guest record is handled the same way as a record with an empty
                        // billing address.
                        if (guestUserData == null || TextUtils.isEmpty(guestUserData.getmUserBillingAddress())) {
                            //no billing address yet, redirect to address add page
                            LayoutViewUtils.redirectAddEditAddressActivity(mActivity, "AddAddress", null, false);
                        } else {
                            Intent intentCheckOut = new Intent(mActivity, CheckOutActivity.class);
                            mActivity.startActivity(intentCheckOut);
                            Utils.setActivityTransitionAnimation(mActivity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The sheet is hidden after the navigation attempt, even if that attempt
                    // threw.
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });

            lrCartLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        Intent intentCheckOut = new Intent(mActivity, CheckOutActivity.class);
                        mActivity.startActivity(intentCheckOut);
                        Utils.setActivityTransitionAnimation(mActivity);//call animation method from utils
                    } else {
                        Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                        intentLogin.putExtra("login_from_type", 1);
                        intentLogin.putExtra("login_title", mActivity.getString(R.string.title_activity_login_signup));
                        mActivity.startActivity(intentLogin);
                        //call animation method from utils
                        Utils.setActivityTransitionAnimation(mActivity);
                    }
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });

            lrCartSignUp.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Intent intentSignUp = new Intent(mActivity, SignUpActivity.class);
                    //common intent put
                    intentSignUp.putExtra("login_from_type", 1);
                    mActivity.startActivity(intentSignUp);
                    //call animation method from utils
                    Utils.setActivityTransitionAnimation(mActivity);
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });

            //For click outside layout action
            llBlurLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Opens the address add/edit screen, passing addressActionType as the type extra. Only the
     * exact value EditAddress also passes customerAddress, so a null address is fine for
     * AddAddress. customer_id is always sent empty. With isAnimationSet false,
     * overridePendingTransition(0, 0) right after startActivity suppresses the transition; with
     * true, the shared utility animation is used. A null action type throws after the first extras
     * are set and before the screen opens, and the exception is printed.
     */
    public static void redirectAddEditAddressActivity(Activity mActivity, String addressActionType, CustomerDataPassDTO.CustomerAddress
            customerAddress, boolean isAnimationSet) {
        try {
            //redirect to add address activity
            Intent intentAddEditCustomer = new Intent(mActivity, CustomerAddressAddEditActivity.class);
            intentAddEditCustomer.putExtra("type", addressActionType);
            intentAddEditCustomer.putExtra("customer_id", "");
            if (addressActionType.equals("EditAddress"))
                intentAddEditCustomer.putExtra("customer_address_data", customerAddress);
            mActivity.startActivity(intentAddEditCustomer);
            if (!isAnimationSet)//without animation
                mActivity.overridePendingTransition(0, 0);
            else//call animation method from utils
                Utils.setActivityTransitionAnimation(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the order summary views from cart values that setCount saved in StoreSharedPreference.
     * It shows item count, subtotal, shipping and total payable, each money value prefixed with
     * the saved currency symbol. A zero shipping charge shows the free label, coloured with the
     * stored accent, or with the resource accent when the stored value is -1.
     */
    public static void PaymentSummaryLayout(Activity mActivity) {
        try {
            /*Declaration*/
            TextView tvTotalItems = (TextView) mActivity.findViewById(R.id.tv_order_summary_total_items);
            TextView tvSubTotal = (TextView) mActivity.findViewById(R.id.tv_order_summary_sub_total);
            TextView tvShippingCharge = (TextView) mActivity.findViewById(R.id.tv_order_summary_shipping_charge);
            TextView tvTotalPayable = (TextView) mActivity.findViewById(R.id.tv_order_summary_total_payable);
  /*Get Data*/
            final String pref_currency_symbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));

            //for free or other
            StoreSharedPreference.init(mActivity);
            // The currency symbol read above happens before StoreSharedPreference.init. That read
            // relies on the preferences having been initialised earlier.
            float shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0f);
            // An exact comparison with 0 picks the free label. For example, a stored 0.0 shows the
            // label, and any non-zero charge shows the symbol, a space and the formatted amount.
            String shippingChargeNormal = shippingCharge == 0 ? mActivity.getString(R.string.label_free) : StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs)) + " " + Utils.PriceFormat(shippingCharge) + "";

  /*Set Data*/
            tvTotalItems.setText(StoreSharedPreference.getInt("pref_cart_total_item_count", 0) + " " + mActivity.getString(R.string.label_cart_total_item));
            tvSubTotal.setText(pref_currency_symbol + " " + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_sub_total", 0)));
            tvShippingCharge.setText(shippingChargeNormal);
            tvTotalPayable.setText(pref_currency_symbol + " " + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_total_payable", 0)));

            int colorPrimaryBG = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int colorPrimaryTint = mActivity.getResources().getColor(R.color.colorAccent);
            colorPrimaryBG = colorPrimaryBG == -1 ? colorPrimaryTint : colorPrimaryBG;
            // This check compares text rather than the number. It holds only while no formatted
            // price can equal the free label string.
            if (shippingChargeNormal.equals(mActivity.getString(R.string.label_free)))
                tvShippingCharge.setTextColor(colorPrimaryBG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes cart totals from each item's quantity and its list and sale prices. It writes the
     * totals to the cart summary views and saves them in StoreSharedPreference for
     * PaymentSummaryLayout and other screens. Amounts shown here use plain float-to-string
     * conversion, not PriceFormat. An empty list gives zeros, and the grand total then equals the
     * stored shipping charge.
     */
    public static void setCount(Activity mActivity, List<ProductDTO> productCartDataList) {
        try {
            TextView tvTotalItem = (TextView) mActivity.findViewById(R.id.tv_cart_total_item_count);
            TextView tvTotalAmount = (TextView) mActivity.findViewById(R.id.tv_cart_total_item_amount);
            TextView tvItemTotalAmount = (TextView) mActivity.findViewById(R.id.tv_cart_item_total_amount);
            TextView tvSavedPrice = (TextView) mActivity.findViewById(R.id.tv_cart_saved_amount);
            TextView tvCartSubTotal = (TextView) mActivity.findViewById(R.id.tv_cart_discount);
            TextView tvCartShippingCharge = (TextView) mActivity.findViewById(R.id.tv_cart_shipping_charge);
            TextView tvGrandTotalAmount = (TextView) mActivity.findViewById(R.id.tv_cart_grand_total);
            TextView tvCartOptionDeliveryDetails = (TextView) mActivity.findViewById(R.id.tv_cart_option_delivery_details);

            tvTotalItem.setText(mActivity.getString(R.string.label_cart_total_item_caps) + " (" + productCartDataList.size() + ")");
            float totalPriceAmount = 0;
            float discountPriceAmount = 0;
            // Declared int, so each += below narrows that item's saving into it. For example, with
            // fractional prices, quantity 2 at 10.5 list and 8.25 sale saves 4.5, which adds only
            // 4.
            int totalSavedAmount = 0;
            for (ProductDTO productDTO : productCartDataList) {
                // totalPriceAmount sums quantity times list price, and discountPriceAmount sums
                // quantity times sale price. For example, quantity 2 at 100 list and 80 sale gives
                // 200 and 160, with 40 saved.
                totalPriceAmount += (productDTO.getmProductQTY() * productDTO.getmProductListPrice());
                discountPriceAmount += (productDTO.getmProductQTY() * productDTO.getmProductSalePrice());
                totalSavedAmount += (productDTO.getmProductQTY() * (productDTO.getmProductListPrice() - productDTO.getmProductSalePrice()));
            }
            String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
            tvTotalAmount.setText(currencySymbol + " " + discountPriceAmount);
            tvItemTotalAmount.setText(currencySymbol + " " + totalPriceAmount);
            tvSavedPrice.setText(" - " + currencySymbol + " " + totalSavedAmount);
            tvCartSubTotal.setText(currencySymbol + " " + discountPriceAmount);
            // The coupon discount is fixed at zero, so grand total = sale subtotal + shipping. For
            // example, 160 + 50 gives 210.
            float mCouponDiscountPrice = 0;
            float mShippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0);
            tvGrandTotalAmount.setText(currencySymbol + " " + (discountPriceAmount - mCouponDiscountPrice + mShippingCharge));

            //store for use in other activities
            StoreSharedPreference.init(mActivity);
            // The values saved here are the same ones shown above, so the payment summary matches
            // the cart screen.
            StoreSharedPreference.putInt("pref_cart_total_item_count", productCartDataList.size());
            StoreSharedPreference.putFloat("pref_cart_item_total", totalPriceAmount);
            StoreSharedPreference.putFloat("pref_cart_saved_amount", totalSavedAmount);
            StoreSharedPreference.putFloat("pref_cart_sub_total", discountPriceAmount);
            StoreSharedPreference.putFloat("pref_cart_total_payable", discountPriceAmount - mCouponDiscountPrice + mShippingCharge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a product search's facet object into filterDataList and filterNamesList, tints the
     * sort and filter icons, and wires the sort and filter buttons. Filter saves pref_short as
     * false and opens FilterActivity. Sort saves pref_short as true and shows the sort list over
     * the blur layout; a tap on the blur hides both again. A parse failure is printed, and the
     * buttons are still wired.
     */
    public static void SetFilterShortLayout(final Activity mActivity, JSONObject filtersResponseString) {
        try {
            LayoutRipple lrSort = (LayoutRipple) mActivity.findViewById(R.id.lr_sort);
            LayoutRipple lrFilter = (LayoutRipple) mActivity.findViewById(R.id.lr_filter);
            final ImageView imgSort = (ImageView) mActivity.findViewById(R.id.img_sort);
            final ImageView imgFilter = (ImageView) mActivity.findViewById(R.id.img_filter);
            final LinearLayout llSort = (LinearLayout) mActivity.findViewById(R.id.ll_sort);
            final RecyclerView recyclerViewShort = (RecyclerView) mActivity.findViewById(R.id.recycle_view_short);
            final LinearLayout ll_blur_layout = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);

            try {
                ThemeUtils.init(mActivity);
                StoreSharedPreference.init(mActivity);
                filterDataList.clear();
                filterNamesList.clear();
                ThemeUtils.setImageColor(imgSort, ThemeUtils.getListDividerColor());
                ThemeUtils.setImageColor(imgFilter, ThemeUtils.getListDividerColor());

                //values come as alternating entries: value, item count, value, item count...
                Iterator<String> iter = filtersResponseString.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        Object value = filtersResponseString.get(key);
                        // The array's text form has its brackets stripped and is split on commas.
                        // A facet of red with count 3 and blue with count 5 becomes four pieces:
                        // quoted red, 3, quoted blue, 5.
                        String[] stringArray = value.toString().replace("[", "").replace("]", "").split(",");
                        if (stringArray != null && stringArray.length > 0) {
                            for (int i = 0, stringArrayLength = stringArray.length; i < stringArrayLength; i++) {
                                String NameForVar = stringArray[i];
                                // An empty facet array leaves one empty string, which this check
                                // skips. A skipped empty piece still advances i.
                                if (!NameForVar.equals("")) {
                                    // Even positions start a new value object, and the odd
                                    // position after it supplies the item count and adds the
                                    // object to the list. A value with no count after it is never
                                    // added.
                                    if (i % 2 == 0) {
                                        if (key.equals("variation")) {
                                            // Variation values take the form name|value. For
                                            // example, Size|M gives filter name Size and value M,
                                            // while the id keeps the whole text as
                                            // variation_Size|M.
                                            String[] variantData = NameForVar.replace("\"", "").split(Pattern.quote("|"));
                                            filterValuesDTO = new FilterDTO.FilterValuesDTO("", variantData[0], "", "", false, "");
                                            filterValuesDTO.setmFilterVariationName(NameForVar);
                                            filterValuesDTO.setmFilterValue(variantData[1]);
                                            filterValuesDTO.setmFilterId(key + "_" + NameForVar.replace("\"", ""));
                                        } else {
                                            // Other facets use the facet key as the filter name.
                                            // For example, key brand with value X gives the id
                                            // brand_X.
                                            filterValuesDTO = new FilterDTO.FilterValuesDTO("", key, "", "", false, "");
                                            filterValuesDTO.setmFilterValue(NameForVar.replace("\"", ""));
                                            filterValuesDTO.setmFilterId(key + "_" + NameForVar.replace("\"", ""));
                                        }
                                    } else {
                                        filterValuesDTO.setmFilterValueItemCount(NameForVar);
                                        filterDataList.add(filterValuesDTO);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //add filter names list
                for (int j = 0, filterDataSize = filterDataList.size(); j < filterDataSize; j++) {
                    // One name entry is added per value, so a facet with three values adds its
                    // name three times. The LinkedHashSet step below keeps first-seen order and
                    // drops entries that FilterNamesDTO's equals and hashCode treat as equal. The
                    // field then points at a new list, so lists taken from it earlier keep their
                    // old contents.
                    FilterDTO.FilterNamesDTO filterNamesDTO = new FilterDTO.FilterNamesDTO(filterDataList.get(j).getmFilterName());
                    filterNamesList.add(filterNamesDTO);

                }

                //To remove duplicate object from the list, keeping order
                filterNamesList = new ArrayList<>(new LinkedHashSet<>(filterNamesList));

            } catch (Exception e) {
                e.printStackTrace();
            }

            lrFilter.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    try {
                        StoreSharedPreference.putBoolean("pref_short", false);
                        Intent intentFilter = new Intent(mActivity, FilterActivity.class);
                        mActivity.startActivity(intentFilter);
                        //call animation method from utils
                        Utils.setActivityTransitionAnimation(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            lrSort.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    try {
                        StoreSharedPreference.putBoolean("pref_short", true);
                        ll_blur_layout.setVisibility(View.VISIBLE);
                        llSort.setVisibility(View.VISIBLE);
                        // Each tap builds a new adapter over the sort labels from the string-array
                        // resource.
                        sortListAdapter = new SortListAdapter(mActivity, mActivity.getResources().getStringArray(R.array.array_data_sort));
                        LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerViewShort);
                        recyclerViewShort.setAdapter(sortListAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //For click outside layout action
            ll_blur_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_blur_layout.setVisibility(View.GONE);
                    llSort.setVisibility(View.GONE);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the value part of each name|value entry into a bracketed list. For example, Size|M and
     * Color|Red give ( M, Red ), and an empty array gives the brackets with nothing between. An
     * entry with no pipe throws on index 1; the exception is printed and null is returned.
     */
    public static String SetVariantDataFromVariation(String[] Variation) {
        //set option data
        try {
            String VariantString = "( ";
            for (int i = 0; i < Variation.length; i++) {
                String[] variantData = Variation[i].split(Pattern.quote("|"));//we are using pipe as delimiter
                VariantString += variantData[1];
                if (i != Variation.length - 1)
                    VariantString += ", ";
            }
            VariantString += " )";
            return VariantString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the VariantName entries into the same bracketed form; for example, M and Red give ( M,
     * Red ). There is no try here, so a null VariantName array throws to the caller.
     */
    public static String SetVariantDataFromVariantGroup(String[] VariantGroup, String[] VariantName) {
      /*Add Variant Data String*/
        String VariantString = "( ";
        for (int i = 0; i < VariantName.length; i++) {
            VariantString += VariantName[i];
            if (i != VariantName.length - 1)
                VariantString += ", ";
        }
        VariantString += " )";
        return VariantString;
    }

    /**
     * Saves the first address from a customer JSON into the guest-user database under the stored
     * id. It then goes to checkout when that record has a billing address, or to the add-address
     * screen otherwise. The save and the routing run in separate try blocks, so a parse failure
     * still routes using whatever record already exists. isFinishAcitivty closes the current
     * screen only on the checkout path.
     */
    public static void setCustomerAddressInDataBase(Activity mActivity, String productResponseString, boolean isFinishAcitivty) {
        //to check customer has address or not
        GuestUserDataBase guestUserDataBase = new GuestUserDataBase(mActivity);
        try {
            //add customer address data in guestUser database
            CustomerDTO customerData = new Gson().fromJson(productResponseString, CustomerDTO.class);
            if (customerData != null && customerData.getmListCustomerAddress() != null && customerData.getmListCustomerAddress().size() > 0) {
                // Only the first address is kept, and the same JSON string is passed twice to the
                // GuestUserDTO constructor.
                String addressString = new Gson().toJson(customerData.getmListCustomerAddress().get(0));
                // The name is the first and last names joined with no separator; for example, A
                // and B give AB.
                GuestUserDTO guestUserDTO = new GuestUserDTO(StoreSharedPreference.getString("id", ""), customerData.getmCustomerFirstName() + customerData.getmCustomerLastName(), customerData.getmCustomerEmail(), "", addressString, addressString, StoreSharedPreference.getString("pref_cart_id", ""));
                guestUserDataBase.addData(guestUserDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //check data and redirect to order page
        try {
            GuestUserDTO guestUserData = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));

            if (guestUserData == null || TextUtils.isEmpty(guestUserData.getmUserBillingAddress())) {
                //no billing address yet, redirect to address add page
                LayoutViewUtils.redirectAddEditAddressActivity(mActivity, "AddAddress", null, false);
            } else {
                Intent intentCheckOut = new Intent(mActivity, CheckOutActivity.class);
                mActivity.startActivity(intentCheckOut);

                if (isFinishAcitivty) {
                    mActivity.finish();
                }

                //call animation method from utils
                Utils.setActivityTransitionAnimation(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the product list between grid and linear layouts. It builds a new
     * ProductListAdapter over the same productList, with a layout flag of 1 for grid and 0 for
     * list, then scrolls back near lastVisibleViewPosition. The toggle icon shows the other mode,
     * the one a tap would switch to.
     */
    public static void setGridListLayout(Activity mActivity, boolean isGridSelected, ImageView imgProductGrid, RecyclerView recyclerView, List<ProductDTO> productList, int lastVisibleViewPosition, ProductListAdapter.ProductViewHolder.ClickListener clickListener) {
        try {
            if (isGridSelected) {
                imgProductGrid.setImageResource(R.drawable.ic_list);
                ProductListAdapter mAdapter = new ProductListAdapter(mActivity, productList, 0, clickListener, 1);
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerView, true);
                //set data and list adapter
                recyclerView.setAdapter(mAdapter);
                // Grid mode scrolls to one before the saved position; for example, a saved 10
                // scrolls to 9.
                recyclerView.scrollToPosition(lastVisibleViewPosition - 1);//for refresh scroll layout
            } else {
                imgProductGrid.setImageResource(R.drawable.ic_grid);
                ProductListAdapter mAdapter = new ProductListAdapter(mActivity, productList, 0, clickListener, 0);
                LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
                //set data and list adapter
                recyclerView.setAdapter(mAdapter);
                recyclerView.scrollToPosition(lastVisibleViewPosition);//for refresh scroll layout
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the sale price, a struck-through list price and percent-off text, converting both
     * prices by the stored currency rate. Returns whether a discount label was set. A list price
     * is shown only when the sale price is below it; otherwise the list and discount views are
     * hidden. The percentage is truncated toward zero: list 200 with sale 150 gives 25, but 200
     * with 199 gives 0.5, so the list price shows with no label.
     */
    public static boolean setPriceDetails(Activity mActivity, float mProductPriceSale, float mProductPrice, TextView tvProductSellPrice, TextView tvProductListPrice, TextView tvProductDiscount) {
        String mTvProductPriceString = "";
        String mTvProductDiscount = "";
        String pref_currency_symbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
        // The rate is stored as a string and defaults to 1.0. A value that is not a number throws
        // NumberFormatException to the caller, since this method has no try.
        float pref_currency_rate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
        boolean isDiscountVisible = false;

        if (mProductPriceSale < mProductPrice) {
            mTvProductPriceString = " " + pref_currency_symbol + " " + (Utils.PriceFormat(mProductPrice * pref_currency_rate));
            // The percentage uses the unconverted prices, because a rate applied to both prices
            // would cancel out.
            int discountValue = (int) (100 * (mProductPrice - mProductPriceSale) / mProductPrice);
            if (discountValue > 0) {
                mTvProductDiscount = discountValue + mActivity.getResources().getString(R.string.postfix_percent_off);
                isDiscountVisible = true;
            } else {
                mTvProductDiscount = "";
            }
        } else {
            tvProductListPrice.setVisibility(View.GONE);
            tvProductDiscount.setVisibility(View.GONE);
        }

        tvProductSellPrice.setText(pref_currency_symbol + " " + Utils.PriceFormat(mProductPriceSale * pref_currency_rate));
        tvProductListPrice.setText(mTvProductPriceString);
        // Strike-through is OR-ed onto the sell-price view's paint flags and applied to the
        // list-price view, so any other flags on the sell view carry over.
        tvProductListPrice.setPaintFlags(tvProductSellPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (mTvProductDiscount.equals("")) {
            mTvProductDiscount = "";
        }
        tvProductDiscount.setText(mTvProductDiscount);
        return isDiscountVisible;
    }

    /**
     * Parses a filter search response, whose products sit under response.docs, and appends one
     * ProductDTO per doc to productList, which must be non-null. Unlike getDataFromSolr, it passes
     * an empty cursor and no category or manufacturer. An empty docs array sets
     * disableProductLazyLoad, while a non-empty one leaves the flag unchanged. On failure the
     * exception is printed and productList is returned as it stands, possibly partly filled.
     */
    public static List<ProductDTO> setFilteredProductData(Activity mActivity, String filterResponseString, List<ProductDTO> productList) {
        try {
            if (productSolrList != null)
                productSolrList.clear();
            JSONObject jsonObject = new JSONObject(filterResponseString);
            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
            ProductSolrDTO productData = new Gson().fromJson(jsonObjectResponse.toString(), ProductSolrDTO.class);
            productSolrList.addAll(productData.mListProductsDocs);
            JSONArray jsonArray = jsonObjectResponse.getJSONArray("docs");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, countJSON = jsonArray.length(); i < countJSON; i++) {
                    // The i-th Gson doc and the i-th raw JSON doc are taken to be the same
                    // product. Both lists must therefore come from the same array, in the same
                    // order.
                    ProductSolrDTO productSolrData = productSolrList.get(i);
                    JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                    // images is read as a plain Object and converted with toString, so this works
                    // whether the field is a JSON array or a string holding JSON.
                    Object images = jsonObjectData.get("images");
                    productSolrData.setmProductImagesString(images.toString());
                    Type listType = new TypeToken<List<MediaFileDTO>>() {
                    }.getType();
                    List<MediaFileDTO> mListProductImages = new Gson().fromJson(images.toString(), listType);
                    String productResponseString = new Gson().toJson(productSolrData);
                    ProductDTO productDTO = new ProductDTO(productSolrData.getmProduct_id(), productSolrData.getmProductId(), productSolrData.getmProductVariantId()
                            , productSolrData.getmProductName(), mListProductImages
                            , productSolrData.getmProductSellPrice(), productSolrData.getmProductListPrice(), productSolrData.getmProductsTotalVariant(), "", productSolrData.getmRelatedProduct(), productResponseString, productSolrData.getmProductVariation());
                    productList.add(productDTO);
                }
            } else {
                disableProductLazyLoad = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Fills the drawer header. Logged-in users get their full name and an initials image. Guests
     * get the app name and, when online and the stored logo's MIME type is image/gif, the animated
     * logo loaded through Glide. Offline guests get the loading placeholder. An online guest with
     * a non-GIF logo keeps whatever image the view already had.
     */
    public static void setHeaderData(Activity mActivity, TextView tvProfileName, ImageView imgStoreIcon) {
        try {
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                tvProfileName.setText(StoreSharedPreference.getString("fullname", ""));
                try {
                    String firstName = StoreSharedPreference.getString("first_name", "");
                    String lastName = StoreSharedPreference.getString("last_name", "");
                    // A first name longer than one character gives its first letter. Otherwise the
                    // first name is joined with the last name's first letter, or with the whole
                    // last name when that is one character or empty. For example, Ann gives A, and
                    // A with Lee gives AL.
                    String imageText = (firstName.length() > 1) ? firstName.substring(0, 1) : (firstName + ((lastName.length() > 1) ? lastName.substring(0, 1) : lastName));

                    Utils.setImageTextDrawable(mActivity, imageText, imgStoreIcon, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the initials image throws, the generic account icon is shown
                    // instead.
                    imgStoreIcon.setImageResource(R.drawable.ic_menu_account);
                }
            } else {
                try {
                    if (new ConnectionDetector(mActivity).isConnectingToInternet()) {
                        if ("image/gif".equals(Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", "")))) {
                            Glide.with(mActivity).load(StoreSharedPreference.getString("pref_image_logo", "")).asGif().
                                    placeholder(R.drawable.ic_image_loading).crossFade().into(imgStoreIcon);
                        }
                    } else
                        imgStoreIcon.setImageResource(R.drawable.ic_image_loading);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvProfileName.setText(mActivity.getString(R.string.app_name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies a store settings JSON. It saves the store id, server URL, full settings string,
     * accent and text colours, domain and logo to StoreSharedPreference. It also rebuilds the
     * add-on table in PackageRestrictionDataBase, adds module rows, and replaces SplashActivity's
     * static add-on and module lists. Each block has its own try, so a failure in one still lets
     * the later ones run. Returns the Gson-parsed StoreDTO, or an empty StoreDTO when the JSON is
     * invalid or Gson fails.
     */
    public static StoreDTO setStoreData(Activity mActivity, String responseStringSubdomain) {
        StoreDTO storeDTO = new StoreDTO();
        try {
            //save data in shared preference
            JSONObject data = new JSONObject(responseStringSubdomain);
            String storeId = data.optString("_id", "");
            data.optString("name", "");

            StoreSharedPreference.init(mActivity);
            // optString returns an empty string when subdomain is missing, which leaves just the
            // scheme prefix.
            String storeServerBaseURL = "http://" + data.optString("subdomain");

            StoreSharedPreference.putString("pref_store_id", storeId);

            StoreSharedPreference.putString("pref_server_url", storeServerBaseURL);

            //set store data
            //set store setting
            try {
                storeDTO = new Gson().fromJson(responseStringSubdomain, StoreDTO.class);
                if (storeDTO != null) {
                    //store set pref string
                    StoreSharedPreference.putString("pref_store_dto", responseStringSubdomain);

                    //set color
                    String colorPrimaryBg = storeDTO.getmCustomData().getCustomColorsDTO().getColorAccent();
                    // With custom colours on, the built-in accent resource is stored. With them
                    // off, the store's colour is used when it contains # and the built-in accent
                    // otherwise. Each path then sets the text colour from ThemeUtils' action-bar
                    // colour, read after init.
                    boolean customColor = storeDTO.getmCustomData().isUseCustomColors();
                    if (customColor) {
                        StoreSharedPreference.putInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
                        ThemeUtils.init(mActivity);
                        int textColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                        StoreSharedPreference.putInt("pref_color_text_string", textColor);
                    } else {
                        if (colorPrimaryBg.contains("#")) {
                            // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws
                            // IllegalArgumentException for anything else. The surrounding catch
                            // prints it, and no colours are saved.
                            StoreSharedPreference.putInt("pref_color_accent_string", Color.parseColor(colorPrimaryBg));
                            ThemeUtils.init(mActivity);
                            int textColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                            StoreSharedPreference.putInt("pref_color_text_string", textColor);
                        } else {
                            StoreSharedPreference.putInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
                            ThemeUtils.init(mActivity);
                            int textColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                            StoreSharedPreference.putInt("pref_color_text_string", textColor);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data.has("package")) {
                JSONObject jsonObjectPackage = data.getJSONObject("package");
                if (jsonObjectPackage.has("addons")) {
                    JSONArray jsonArrayAddOns = jsonObjectPackage.getJSONArray("addons");
                    ArrayList<String> addonList = new Gson().fromJson(jsonArrayAddOns.toString(), new TypeToken<List<String>>() {
                    }.getType());

                    //add some addons
                    if (StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view")) {
                        // The bottom-navigation theme appends two built-in sections and any other
                        // theme appends six. They are added before disabled add-ons are removed,
                        // so a disabledAddons entry can remove them too.
                        addonList.add("THEME_SLIDER");
                        addonList.add("THEME_NEW_ARRIVAL_PRODUCTS");

                    } else {
                        addonList.add("THEME_SLIDER");
                        addonList.add("THEME_CATEGORY");
                        addonList.add("THEME_TRENDING_PRODUCTS");
                        addonList.add("THEME_ON_SALE_PRODUCTS");
                        addonList.add("THEME_NEW_ARRIVAL_PRODUCTS");
                        addonList.add("THEME_COLLECTION");
                    }

                    try {
                        if (jsonObjectPackage.has("disabledAddons")) {
                            JSONArray jsonArrayDisableAddons = jsonObjectPackage.getJSONArray("disabledAddons");
                            if (jsonArrayDisableAddons.length() > 0) {
                                ArrayList<String> disableAddOnsList = new Gson().fromJson(jsonArrayDisableAddons.toString(), new TypeToken<List<String>>() {
                                }.getType());
                                //remove not in package list
                                for (String disableAddOn : disableAddOnsList) {
                                    // ArrayList.remove(Object) drops only the first match. A name
                                    // present twice, such as one sent by the server and the same
                                    // one appended above, keeps one copy.
                                    addonList.remove(disableAddOn);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PackageRestrictionDataBase addonsDataBase = new PackageRestrictionDataBase(mActivity);
                    try {
                        // The add-on table is emptied before the new list is written, so it holds
                        // only this response's add-ons.
                        if (addonsDataBase.checkTotalCount() > 0)
                            addonsDataBase.clearTables();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (String addOn : addonList) {
                        addonsDataBase.addData(addOn);
                    }

                    try {
                        // The static list is pointed at the same ArrayList whose entries were just
                        // written to the database.
                        SplashActivity.addonStaticList = addonList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //module manage
                if (jsonObjectPackage.has("modules")) {
                    JSONArray jsonArrayModules = jsonObjectPackage.getJSONArray("modules");
                    ArrayList<String> modulesList = new Gson().fromJson(jsonArrayModules.toString(), new TypeToken<List<String>>() {
                    }.getType());

                    try {
                        if (jsonObjectPackage.has("disabledModules")) {
                            JSONArray jsonArrayDisableModules = jsonObjectPackage.getJSONArray("disabledModules");
                            if (jsonArrayDisableModules.length() > 0) {
                                ArrayList<String> disableModulesList = new Gson().fromJson(jsonArrayDisableModules.toString(), new TypeToken<List<String>>() {
                                }.getType());
                                //remove not in package list
                                for (String disableModule : disableModulesList) {
                                    modulesList.remove(disableModule);
                                }
                            }
                        }
                        for (String module : modulesList) {
                            // One row is written per module, each through a new database helper.
                            PackageRestrictionDataBase addonsDataBase = new PackageRestrictionDataBase(mActivity);
                            addonsDataBase.addModuleData(module);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // clear() empties the old list object in place before the field is pointed
                        // at modulesList, so any other holder of that old reference also sees it
                        // empty.
                        SplashActivity.moduleStaticList.clear();
                        SplashActivity.moduleStaticList = modulesList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            try {
                String storeServerDomain = data.optString("domain");
                // A missing or empty domain falls back to the subdomain URL; otherwise the scheme
                // is prefixed to the domain value.
                if (storeServerDomain.equals(""))
                    storeServerDomain = storeServerBaseURL;//for subdomain
                else
                    storeServerDomain = "http://" + storeServerDomain;
                StoreSharedPreference.putString("pref_domain", storeServerDomain);
            } catch (Exception e) {
                e.printStackTrace();
                // If the domain step throws, the subdomain URL is still saved as the domain.
                StoreSharedPreference.putString("pref_domain", storeServerBaseURL);
            }

            try {
                if (data.has("logo")) {
                    JSONObject jsonObjectLogo = data.getJSONObject("logo");
                    // Both url and fileId are read before either is saved, so a logo missing
                    // either one saves neither.
                    String logoUrl = jsonObjectLogo.getString("url");
                    String fileId = jsonObjectLogo.getString("fileId");
                    StoreSharedPreference.putString("pref_image_logo", logoUrl);
                    StoreSharedPreference.putString("pref_image_logo_file_id", fileId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeDTO;
    }


}
