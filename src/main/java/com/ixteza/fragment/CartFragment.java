/*
 * Shows the shopping cart kept in the local CartDataBase. It works out the item, saving, shipping,
 * discount and payable totals, and keeps them in step with the server through socket events. After
 * a delay, onCreateView either fetches the customer's server cart or starts a chain of steps: pin
 * code check, then coupon check or cart discount request. callSocketAsyncUtils builds each
 * request, and each answer arrives in onSuccessListener, which often starts the next one. Click
 * handlers park the pending item, quantity or pin code in fields that the request builder and the
 * response handler read later. setCount reads and writes many StoreSharedPreference keys, so
 * discount and shipping values saved by one response shape the totals shown after the next.
 */
package com.ixteza.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixteza.CheckOutActivity;
import com.ixteza.MainActivity;
import com.ixteza.R;
import com.ixteza.WishListActivity;
import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.CartDTO;
import com.ixteza.dto.DiscountDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the socket success listener for its own requests and as the click listener for the
 * cart adapter rows, so quantity and delete actions from the list come back to this fragment.
 */
public class CartFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener, ProductCartListAdapter.ProductViewHolder.ClickListener {

    /**
     * Static, so the most recently created instance sets it for all instances. onCreateView
     * overwrites it from the cart_type argument, and the place order and back handlers read it at
     * click time to choose drawer or activity behaviour.
     */
    public static String cartType = "cart_in_activity";
    private View view;
    private TextView tvTotalItem, tvTotalAmount, tvPlaceOrder, tvCouponApply, tvCartDiscountLabel, tvSubTotalAmount,
            tvSavedPrice, tvCartDiscount, tvShippingCharge, tvGrandTotalAmount,
            tvDeliveryDetails, tvPincodeCheck, tvCartLogin, tvCartSignUp,
            tvCartCouponCodeDetail;
    private EditText etPincodeCheck, etCouponCode;
    private ImageView imgToolbarBack;
    private LinearLayout llNoDataFound, llBlurLayout, llToolbarMain, llCartMainLayout, llCartBottomLayout;
    private RecyclerView recyclerViewProducts;
    private ProductCartListAdapter mAdapter;
    private List<ProductDTO> productCartDataList = new ArrayList<>();
    private RelativeLayout rlSavedAmount, rlCartDiscount;
    private LayoutRipple lrAddMoreWishlist, lrPincodeCheck, lrPlaceOrder, lrCouponApply, lrToolbarBack;
    /**
     * Rebuilt from zero in every setCount call as the sum of per row shipping times quantity times
     * currency rate. The free delivery strike in setCount reads it afterwards.
     */
    private float shippingCharge = 0;
    /**
     * pinCode is filled just before a delivery check request and copied to pref_pin_code only when
     * that request reports delivery available. productItemID and productID name the item that a
     * pending remove or quantity request is about.
     */
    private String pinCode, currencySymbol, productItemID, productID, couponCode;
    /**
     * Timer is the delay before the first server call after the view is built. Qty and
     * cartPosition hold the requested quantity and the row to delete until the server answers.
     */
    private int Timer = 200, Qty, cartPosition;
    /**
     * productData and etQTY point at the row and quantity text handed over by onQtyChanged, so
     * changeQTY can update both once the server confirms the new quantity.
     */
    private ProductDTO productData;
    private TextView etQTY;
    /**********************************************************************************************/
    /*************************************** Fragment Method **************************************/
    /**********************************************************************************************/
    /*Set layout to the fragment and set ids*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_cart, container, false);
            SocketAsyncInterfaceUtils.connectSocket();
            // Registered here and unregistered in onDestroyView, so each created view has exactly
            // one receiver. It reloads the list whenever a cart change is broadcast, including the
            // one sent by removeCartItem in this fragment.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(CartUpdateReceiver, new IntentFilter("response_cart_data_updated"));
            ThemeUtils.init(getActivity());
            StoreSharedPreference.init(getActivity());
            // The list field may still hold rows from an earlier view of the same fragment, so it
            // is emptied before anything reads it.
            productCartDataList.clear();

            setIDs(view);

            setThemeColor();

            Utils.hideSoftKeyboard(getActivity());

            try {
                // When no arguments bundle was supplied, getArguments() returns null and the call
                // throws. The catch then falls back to the activity mode.
                cartType = getArguments().getString("cart_type");
            } catch (Exception e) {
                e.printStackTrace();
                cartType = "cart_in_activity";
            }
            // Read once per created view; every price label that setCount builds later uses this
            // symbol, with the Rs string resource as the default.
            currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs));
            try {
                /*Get data from database*/
                CartDataBase cartDataBase = new CartDataBase(getActivity());

                /*Load the cart from database if a cart id is saved, otherwise show the empty view and clear the tables*/
                if (!StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                    try {
                        // If this database read fails, the list stays the empty one cleared above,
                        // and setCartData then shows the no data view.
                        productCartDataList = cartDataBase.getData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setCartData(productCartDataList);

                    if (productCartDataList.size() > 0) {
                        ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_more_wishlist_coupon), ThemeUtils.getDividerColor());
                        ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_more_wishlist_next), ThemeUtils.getDividerColor());
                        ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_coupon), ThemeUtils.getDividerColor());
                        ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_gift_wrap), ThemeUtils.getDividerColor());
                        ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_gift_wrap_next), ThemeUtils.getDividerColor());
                        ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_pincode), ThemeUtils.getDividerColor());
                    }
                } else {
                    // With no saved cart id the list is still empty, so setCartData shows the no
                    // data view, and the local cart tables are emptied to match.
                    setCartData(productCartDataList);
                    cartDataBase.clearTables();
                }

                // The drawer cart waits 8000 ms before talking to the server, and its back button
                // closes the end drawer. The activity cart waits 200 ms, and its back button
                // finishes the activity with the back animation.
                if (cartType.equals("cart_slide_menu")) {
                    ToolbarViewUtils.SetToolBar(getActivity(), view, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.title_product_my_cart), true);
                    Timer = 8000;
                    tvPincodeCheck.setTextSize(13);
                    lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            MainActivity.drawer.closeDrawer(Gravity.END);
                            llBlurLayout.setVisibility(View.GONE);
                            Utils.SetProgressDialog(getActivity(), view, View.GONE);
                        }
                    });

                    /*Status Bar Height*/
                    int statuBarHeight = Utils.getStatusBarHeight(getActivity());

                    /*Use ActionBar Height*/
                    int actionBarHeight = Utils.getActionBarHeight(getActivity());

                    /*padding set top to toolbar*/
                    llToolbarMain.setPadding(0, statuBarHeight, 0, 0);

                    /*for device marshmallow and up version*/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        /*set height of the toolbar*/
                        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
                        // On Marshmallow and later, the toolbar is made tall enough to hold both
                        // the status bar padding set above and the action bar. For example,
                        // heights of 63 and 147 give a toolbar height of 210 in the units the
                        // helpers return.
                        toolbar.getLayoutParams().height = statuBarHeight + actionBarHeight;
                        toolbar.requestLayout();
                    }
                } else {
                    ToolbarViewUtils.SetToolBar(getActivity(), view, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_product_my_cart), false);
                    Timer = 200;
                    lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            getActivity().finish();
                            Utils.setActivityBackAnimation(getActivity());
                        }
                    });
                }

                // Only a non-empty cart triggers server work. The isAdded check keeps the delayed
                // task from touching a fragment that is no longer attached, which can happen
                // during the long drawer delay.
                if (productCartDataList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /*a drawer cart that the main screen has replaced asks nothing*/
                            if (!isAdded()) {
                                return;
                            }
                            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                            // Logged in users first refresh the cart from the server, and that
                            // answer then runs the pin code check. Guests go straight to the pin
                            // code check with their saved pin code.
                            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                callSocketAsyncUtils("shoppingCart:by:customer", "");
                            } else {
                                checkPinCodeAvailability();
                            }
                        }
                    }, Timer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lrPincodeCheck.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.hideSoftKeyboard(getActivity());
                    // The button label doubles as state. The check label means a pin code is being
                    // entered. Any other label, such as the change label set by
                    // setPinCodeView(true), resets the view to entry mode and clears the saved pin
                    // code and shipping charge.
                    if (tvPincodeCheck.getText().toString().equals(getString(R.string.label_single_product_pincode_check))) {
                        if (!TextUtils.isEmpty(etPincodeCheck.getText().toString())) {
                            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                            // pinCode must be set before the request is built, because
                            // callSocketAsyncUtils reads the field. It is saved to preferences
                            // only if the server reports delivery available.
                            pinCode = etPincodeCheck.getText().toString();
                            callSocketAsyncUtils("logistic:get:by-pincode", "");
                        } else {
                            etPincodeCheck.setText("");
                            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_pincode), 0);
                        }
                    } else {
                        setPinCodeView(false);
                    }
                }
            });

            lrPlaceOrder.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Ordering needs a saved pin code, which exists only after a successful
                    // delivery check. Logged in users request their customer data. Guests in the
                    // drawer go to checkout if a billing address is stored for their id, or else
                    // to the add address screen. Guests in the activity see the login or sign up
                    // sheet.
                    if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                        if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                            /*Call Get customer data method*/
                            callSocketAsyncUtils("customer", ":get");
                        } else {
                            if (cartType.equals("cart_slide_menu")) {
                                try {
                                    /*Get customer address from database*/
                                    GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getActivity());
                                    // The guest record is looked up by the id preference. A null
                                    // record and an empty billing address both lead to the add
                                    // address screen.
                                    GuestUserDTO guestUserDTO = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
                                    /*check for address added or not*/
                                    if (guestUserDTO != null && !TextUtils.isEmpty(guestUserDTO.getmUserBillingAddress())) {
                                        /*Redirect to CheckOutActivity*/
                                        Intent intentCheckOut = new Intent(getActivity(), CheckOutActivity.class);
                                        startActivity(intentCheckOut);
                                        Utils.setActivityTransitionAnimation(getActivity());
                                    } else { /*redirect to add address screen*/
                                        LayoutViewUtils.redirectAddEditAddressActivity(getActivity(), "AddAddress", null, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else { /*show login signup bottom sheet*/
                                LayoutViewUtils.LoginSignUpBottomSheetLayout(getActivity(), llBlurLayout);
                            }
                        }
                    } else {
                        LogToastUtils.ShowToast(getString(R.string.error_single_product_add_pincode), 0);
                    }
                }
            });

            lrCouponApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.hideSoftKeyboard(getActivity());
                    // As with the pin code button, the label holds the state. The remove label
                    // means a coupon or cart discount is applied, so the server is asked to drop
                    // it. Otherwise a non-empty code is sent for checking, and an empty field does
                    // nothing.
                    if (tvCouponApply.getText().toString().equals(getString(R.string.label_cart_remove))) {
                        Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                        callSocketAsyncUtils("discount:remove:byCartId", "");
                    } else {
                        if (!TextUtils.isEmpty(etCouponCode.getText().toString())) {
                            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                            callSocketAsyncUtils("discount:byCode", "");
                        }
                    }
                }
            });

            lrAddMoreWishlist.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intentWishList = new Intent(getActivity(), WishListActivity.class);
                    startActivity(intentWishList);
                    Utils.setActivityTransitionAnimation(getActivity());
                }
            });
            Utils.hideSoftKeyboard(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /*Set ids*/
    private void setIDs(View rootView) {
        // Must run before setThemeColor and before any click listener is attached, since both use
        // the fields assigned here. Some lookups use the rootView argument and others the view
        // field; from onCreateView both are the same inflated layout.
        tvTotalItem = (TextView) rootView.findViewById(R.id.tv_cart_total_item_count);
        tvTotalAmount = (TextView) rootView.findViewById(R.id.tv_cart_total_item_amount);
        tvPlaceOrder = (TextView) rootView.findViewById(R.id.tv_cart_place_order);
        tvCouponApply = (TextView) rootView.findViewById(R.id.tv_cart_option_coupon_apply);
        tvCartCouponCodeDetail = (TextView) rootView.findViewById(R.id.tv_cart_coupon_code_detail);
        tvSubTotalAmount = (TextView) rootView.findViewById(R.id.tv_cart_item_total_amount);
        tvSavedPrice = (TextView) rootView.findViewById(R.id.tv_cart_saved_amount);
        tvCartDiscountLabel = (TextView) rootView.findViewById(R.id.tv_cart_discount_label);
        tvCartDiscount = (TextView) rootView.findViewById(R.id.tv_cart_discount);
        tvShippingCharge = (TextView) rootView.findViewById(R.id.tv_cart_shipping_charge);
        tvGrandTotalAmount = (TextView) rootView.findViewById(R.id.tv_cart_grand_total);
        tvDeliveryDetails = (TextView) rootView.findViewById(R.id.tv_cart_option_delivery_details);
        tvPincodeCheck = (TextView) rootView.findViewById(R.id.tv_cart_option_pincode_check);
        tvCartLogin = (TextView) rootView.findViewById(R.id.tv_cart_login);
        tvCartSignUp = (TextView) rootView.findViewById(R.id.tv_cart_sign_up);

        /*Recycler View*/
        recyclerViewProducts = (RecyclerView) rootView.findViewById(R.id.rv_cart_products);

        /*ImageView*/
        imgToolbarBack = (ImageView) view.findViewById(R.id.img_toolbar_back);

        lrAddMoreWishlist = (LayoutRipple) view.findViewById(R.id.lr_cart_add_more_wishlist);
        lrPincodeCheck = (LayoutRipple) view.findViewById(R.id.lr_cart_option_pincode_check);
        lrPlaceOrder = (LayoutRipple) view.findViewById(R.id.lr_cart_place_order);
        lrCouponApply = (LayoutRipple) view.findViewById(R.id.lr_cart_option_coupon_apply);
        lrToolbarBack = (LayoutRipple) rootView.findViewById(R.id.lr_toolbar_search_back);
        llToolbarMain = (LinearLayout) rootView.findViewById(R.id.ll_toolbar_main);

        /*EditText*/
        etPincodeCheck = (EditText) view.findViewById(R.id.et_cart_option_pincode);
        etCouponCode = (EditText) view.findViewById(R.id.et_cart_coupon_code);

        llBlurLayout = (LinearLayout) view.findViewById(R.id.ll_blur_layout);
        llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_cart_no_data_found);
        llCartMainLayout = (LinearLayout) view.findViewById(R.id.ll_cart_main_layout);
        llCartBottomLayout = (LinearLayout) view.findViewById(R.id.ll_cart_bottom_layout);

        rlCartDiscount = (RelativeLayout) view.findViewById(R.id.rl_cart_discount);
        rlSavedAmount = (RelativeLayout) rootView.findViewById(R.id.rl_cart_saved_amount);
    }

    /*Set theme color*/
    private void setThemeColor() {
        try {
            // Both colors come from preferences, defaulting to the accent and white resource
            // colors. Any failure is caught, and the colors from the layout stay in place.
            int ThemeColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int ThemeTextColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite));

            lrPlaceOrder.setBackgroundColor(ThemeColor);
            tvCartLogin.setTextColor(ThemeColor);
            tvCartSignUp.setTextColor(ThemeColor);
            tvPlaceOrder.setTextColor(ThemeTextColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Check pincode is saved or not*/
    private void checkPinCodeAvailability() {
        // First link of the pricing chain. With a saved pin code, the delivery check runs, and its
        // response moves on to checkCouponCodeAvailability after 200 ms. Without one, the pin code
        // view is reset and the coupon step runs at once.
        if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_pin_code", ""))) {
            pinCode = StoreSharedPreference.getString("pref_pin_code", "");
            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
            callSocketAsyncUtils("logistic:get:by-pincode", "");
        } else {
            setPinCodeView(false);
            checkCouponCodeAvailability();
        }
    }

    /*Check coupon code added or not*/
    private void checkCouponCodeAvailability() {

        // A saved code is written into the coupon field because the discount:byCode request reads
        // the code from that field, not from preferences. Without a saved code, the server is
        // asked for any automatic cart discount instead.
        if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_discount_code", ""))) {
            etCouponCode.setText(StoreSharedPreference.getString("pref_discount_code", ""));
            Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
            callSocketAsyncUtils("discount:byCode", "");
        } else{
            callSocketAsyncUtils("apply:cart:discount", "");
        }
    }

    /**********************************************************************************************/
    /****************************** Server Communication Method **********************************/
    /**********************************************************************************************/
    /*Communicate with server with socket function */
    private void callSocketAsyncUtils(String eventName, String eventAction) {
        // Builds the payload for the event name plus action and starts one asynchronous socket
        // request with this fragment as listener, so the answer arrives in onSuccessListener.
        // Every payload starts as an auth object holding the user id. The cases that assign a
        // fresh JSONObject drop that auth part. Values come from fields and the coupon field at
        // the moment of the call, so callers must set them first.
        try {
            StoreSharedPreference.init(getActivity());
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            String s = eventName + eventAction;
            // An event string that matches no case still sends the payload holding only the auth
            // object.
            switch (s) {
                case "logistic:get:by-pincode": /*Checking the availability of the delivery of entered pin code*/
                    jsonObjectData = new JSONObject();
                    JSONObject jsonObjectLogisticData = new JSONObject();
                    jsonObjectLogisticData.put("pincode", pinCode);
                    jsonObjectData.put("logistic", jsonObjectLogisticData);
                    jsonObjectData.put("shoppingCartId", StoreSharedPreference.getString("pref_cart_id", ""));
                    break;
                case "shoppingCart:remove:item": /*Remove cart item*/
                    jsonObjectData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    // productId here is the server item id resolved by getProductItemId. In the
                    // quantity case, variantId is the row's own id.
                    jsonObjectData.put("productId", productItemID);
                    break;
                case "shoppingCart:update:item:quantity": /*change the quantity of the product*/
                    jsonObjectData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObjectData.put("quantity", Qty);
                    jsonObjectData.put("variantId", productID);
                    jsonObjectData.put("productId", productItemID);
                    break;
                case "customer:get": /*COMMUNICATE WITH SERVER TO GET CUSTOMER DATA*/
                    jsonObjectData.put("_id", StoreSharedPreference.getString("id", ""));
                    break;
                case "discount:byCode": /*Check coupon code Availability*/
                    jsonObjectData.put("discountCode", etCouponCode.getText().toString());
                    jsonObjectData.put("cartId", StoreSharedPreference.getString("pref_cart_id", ""));
                    break;
                case "discount:remove:byCartId": /*remove coupon code*/
                    jsonObjectData.put("cartId", StoreSharedPreference.getString("pref_cart_id", ""));
                    break;
                case "shoppingCart:by:customer": /*Communicate with server to get cart data*/
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
                case "apply:cart:discount": /*cart Apply Discount*/
                    jsonObjectData.put("cartId", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObjectData.put("source", "app");
                    break;
            }
            // The request runs when execute is called on the GetSocketAsyncUtils task, so this
            // method returns before any answer arrives. Any exception while building the JSON is
            // caught and no request is sent.
            SocketAsyncInterfaceUtils.init(getActivity(), this, eventName, eventAction, false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************************************/
    /******************************** Used Defined function ****************************************/
    /**********************************************************************************************/
    /*Set Pin code view*/
    private void setPinCodeView(boolean showPincodeAndDetails) {
        try {
            // Clears the pin field and recomputes totals with setCount before switching modes.
            // true shows the delivery details under the change label. false returns to entry mode
            // and replaces the shipping text that setCount may just have set with the short not
            // available label. It also clears the saved pin code and shipping charge, so later
            // setCount calls skip the shipping display.
            etPincodeCheck.setText("");
            setCount();
            if (showPincodeAndDetails) {
                etPincodeCheck.setVisibility(View.GONE);
                tvDeliveryDetails.setVisibility(View.VISIBLE);
                tvPincodeCheck.setText(getString(R.string.label_single_product_pincode_change));
            } else {
                etPincodeCheck.setVisibility(View.VISIBLE);
                tvDeliveryDetails.setVisibility(View.GONE);
                tvDeliveryDetails.setText("");
                tvPincodeCheck.setText(getString(R.string.label_single_product_pincode_check));
                tvShippingCharge.setText(getString(R.string.message_single_product_delivery_not_available_short));
                StoreSharedPreference.putString("pref_pin_code", "");
                StoreSharedPreference.putFloat("pref_shipping_charge", 0);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Set cart data*/
    private void setCartData(List<ProductDTO> productCartDataList) {
        try {
            // A null or empty list shows only the no data view and leaves any earlier adapter
            // untouched. A non-empty list gets a new adapter on each call, built in mode 1 with
            // this fragment as click listener, and then the totals are recomputed.
            if (productCartDataList != null && productCartDataList.size() > 0) {
                llNoDataFound.setVisibility(View.GONE);
                llCartMainLayout.setVisibility(View.VISIBLE);
                llCartBottomLayout.setVisibility(View.VISIBLE);
                // For example, three rows give the total item label followed by (3).
                tvTotalItem.setText(getString(R.string.label_cart_total_item_caps) + " (" + productCartDataList.size() + ")");
                recyclerViewProducts.setVisibility(View.VISIBLE);
                recyclerViewProducts.setNestedScrollingEnabled(false);
                /*create adapter object and set adapter*/
                mAdapter = new ProductCartListAdapter(getActivity(), productCartDataList, 1, this);
                LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewProducts);
                recyclerViewProducts.setAdapter(mAdapter);
                setCount();
            } else {
                llNoDataFound.setVisibility(View.VISIBLE);
                llCartMainLayout.setVisibility(View.GONE);
                llCartBottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Set Count*/
    private void setCount() {
        try {
            // The currency rate is a stored string that defaults to 1.0. Every stored price is
            // multiplied by it, so all totals appear in the chosen currency.
            float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));

            float mProductListPrice = 0;
            float mProductSalePrice = 0;
            float mTotal = 0;
            float couponPrice = 0, savedPrice = 0;
            shippingCharge = 0;

            // Per row: sale total is sale price times qty times rate. List total is the higher of
            // list and sale price, times qty times rate. Shipping adds shipping times qty times
            // rate. The coupon counts once per row, not per unit. Example with rate 1, list 120,
            // sale 100, qty 2, coupon 30, shipping 5: sale 200, list 240, shipping 10, subtotal
            // adds 170, saved adds 40.
            for (ProductDTO aProductCartDataList : productCartDataList) {
                int QTY = aProductCartDataList.getmProductQTY();
                float mProductCouponPrice = aProductCartDataList.getmProductCouponPrice() * currencyRate;
                float salePrice = (((aProductCartDataList.getmProductSalePrice() * QTY) * currencyRate));
                float listPrice = (QTY * currencyRate) * (aProductCartDataList.getmProductListPrice() >= aProductCartDataList.getmProductSalePrice() ? aProductCartDataList.getmProductListPrice() : aProductCartDataList.getmProductSalePrice());
                shippingCharge += ((aProductCartDataList.getmProductShippingCharge() * QTY * currencyRate));

                mProductListPrice += listPrice;
                mProductSalePrice += salePrice;
                // A coupon larger than the row's sale total floors that row at 0 instead of going
                // negative. For example, sale 50 with coupon 80 adds 0 to the subtotal.
                mTotal += (salePrice > mProductCouponPrice ? (salePrice - mProductCouponPrice) : 0);
                couponPrice = couponPrice + mProductCouponPrice;

                // Savings count only for rows priced below list. Because listPrice uses the higher
                // of the two prices, the added difference is never negative.
                if (aProductCartDataList.getmProductListPrice() > aProductCartDataList.getmProductSalePrice()) {
                    savedPrice = savedPrice + (listPrice - salePrice);
                }
            }
            // The item total and subtotal labels both show the plain sale sum before coupons,
            // which is 200 in the example above.
            tvTotalAmount.setText(currencySymbol + " " + Utils.PriceFormat(mProductSalePrice));
            tvSubTotalAmount.setText(currencySymbol + " " + Utils.PriceFormat(mProductSalePrice));

            if (savedPrice > 0) {
                rlSavedAmount.setVisibility(View.VISIBLE);
                tvSavedPrice.setText(" - " + currencySymbol + " " + Utils.PriceFormat(savedPrice));
            } else {
                rlSavedAmount.setVisibility(View.GONE);
                tvSavedPrice.setText("0");
            }

            String shippingChargeString = "";
            // Shipping is shown and stored only once a pin code has passed the delivery check.
            // Zero shows the free label in the accent color, and any other amount shows the symbol
            // and formatted value in gray; for example, 10 shows the symbol followed by 10.
            if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge);
                shippingChargeString = "" + (shippingCharge == 0 ? getString(R.string.label_free) : (currencySymbol + " " + Utils.PriceFormat(shippingCharge)));
                tvShippingCharge.setText(shippingChargeString);
                tvDeliveryDetails.setText(getString(R.string.message_single_product_delivery_available) + " " + shippingChargeString);
                if (shippingCharge == 0) {
                    tvShippingCharge.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    tvShippingCharge.setTextColor(getResources().getColor(R.color.colorGrayShade1));
                }
            }

            /*Check Discount or not*/
            float discount = StoreSharedPreference.getFloat("pref_cart_discount", 0);
            float grandTotal;
            if (discount != 0) {
                grandTotal = StoreSharedPreference.getFloat("pref_cart_discount_type", 0) * currencyRate;
                rlCartDiscount.setVisibility(View.VISIBLE);
                tvCartDiscountLabel.setText(getString(R.string.label_discount) + " " + StoreSharedPreference.getString("pref_cart_discount_type_string", ""));
                tvCartDiscount.setText(" - " + currencySymbol + " " + Utils.PriceFormat(discount * currencyRate));
                tvGrandTotalAmount.setText(currencySymbol + " " + Utils.PriceFormat(grandTotal));

                boolean isFreeDelivery = StoreSharedPreference.getBoolean("pref_cart_discount_delivery_free", false);

                // With free delivery and a positive charge, the charge text is kept, struck
                // through and followed by the symbol and 0. The strike in the shipping label
                // covers exactly the shipping string's length; for example, a 9 character string
                // has characters 0 to 8 struck.
                if (isFreeDelivery && shippingCharge > 0) {
                    /*apply the strike effect*/
                    int ShippingStringLength = shippingChargeString.length();
                    SpannableString spannableStringShippingCharges = new SpannableString(shippingChargeString + "  " + currencySymbol + "0");
                    spannableStringShippingCharges.setSpan(new StrikethroughSpan(), 0, ShippingStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvShippingCharge.setText(spannableStringShippingCharges);

                    String shippingDetailText = getString(R.string.message_single_product_delivery_available);
                    SpannableString spannableStringDeliverDetails = new SpannableString(shippingDetailText + " " + shippingChargeString + "  " + currencySymbol + "0");
                    spannableStringDeliverDetails.setSpan(new StrikethroughSpan(), shippingDetailText.length(), shippingDetailText.length() + ShippingStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDeliveryDetails.setText(spannableStringDeliverDetails);
                }
            } else {
                // Without a server cart discount, a saved coupon code shows the summed per row
                // coupon amounts, already converted by the rate, as the discount. The grand total
                // is the floored subtotal plus shipping, for example 170 + 10 = 180. Shipping is
                // added here even when no pin code is saved.
                if (!StoreSharedPreference.getString("pref_discount_code", "").equals("")) {
                    rlCartDiscount.setVisibility(View.VISIBLE);
                    tvCartDiscountLabel.setText(getString(R.string.label_discount) + " " + StoreSharedPreference.getString("pref_cart_discount_type_string", ""));
                    tvCartDiscount.setText(" - " + currencySymbol + " " + Utils.PriceFormat(couponPrice));
                } else {
                    rlCartDiscount.setVisibility(View.GONE);
                    tvCartDiscountLabel.setText(getString(R.string.label_discount));
                    tvCartDiscount.setText("0");
                }
                grandTotal = mTotal + shippingCharge;

                tvGrandTotalAmount.setText(currencySymbol + " " + Utils.PriceFormat(grandTotal));
            }
            StoreSharedPreference.init(getActivity());
            // The computed totals are written back to preferences. With the example above and no
            // cart discount, they are count 1, item total 200, saved 40, subtotal 170 and payable
            // 180.
            StoreSharedPreference.putInt("pref_cart_total_item_count", productCartDataList.size());
            StoreSharedPreference.putFloat("pref_cart_item_total", mProductSalePrice);
            StoreSharedPreference.putFloat("pref_cart_saved_amount", savedPrice);
            StoreSharedPreference.putFloat("pref_cart_sub_total", mTotal);
            StoreSharedPreference.putFloat("pref_cart_total_payable", grandTotal);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProductItemId() {
        // Translates productID, the row's own id, into the item id the server expects. Callers set
        // productID first and run this before building a remove or quantity request. A database
        // failure leaves the previous productItemID in place.
        try {
            /*get product data from database*/
            CartDataBase cartDataBase = new CartDataBase(getActivity());
            productItemID = cartDataBase.getItemId(productID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*remove cart item*/
    private void removeCartItem() {
        // Runs only after the server has confirmed the removal. It deletes the row locally by
        // productID and drops index cartPosition from the list. An emptied cart sets the update
        // flag and broadcasts, which this fragment's own receiver answers by reloading the
        // database and showing the no data view; the stored totals are then zeroed. Otherwise the
        // list is rebuilt and totals recomputed. Any failure shows the delete error toast instead.
        try {
            /*get product data from database*/
            CartDataBase cartDataBase = new CartDataBase(getActivity());
            cartDataBase.deleteData(productID);

            productCartDataList.remove(cartPosition);
            if (productCartDataList.size() == 0) {
                StoreSharedPreference.init(getActivity());
                StoreSharedPreference.putBoolean("update_cart_data", true);
                sendBroadcast();
                StoreSharedPreference.putInt("pref_cart_total_item_count", 0);
                StoreSharedPreference.putFloat("pref_cart_item_total", 0);
                StoreSharedPreference.putFloat("pref_cart_saved_amount", 0);
                StoreSharedPreference.putFloat("pref_cart_sub_total", 0);
                StoreSharedPreference.putFloat("pref_cart_total_payable", 0);
            } else {
                setCartData(productCartDataList);
                mAdapter.notifyDataSetChanged();
            }
            LogToastUtils.ShowToast(getActivity().getString(R.string.message_delete_data), 0);
        } catch (Exception e) {
            e.printStackTrace();
            LogToastUtils.ShowToast(getActivity().getString(R.string.error_cart_delete_product), 0);
        }
    }

    /*Send cart data broadcast locally*/
    private void sendBroadcast() {
        // Uses the same action and extra that CartUpdateReceiver listens for.
        // LocalBroadcastManager delivers it within this app only, and not synchronously, so the
        // receiver runs after removeCartItem has returned.
        try {
            Intent intent = new Intent("response_cart_data_updated");
            intent.putExtra("update_cart_data", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeQTY() {
        // Called only after the server has accepted the new quantity. It writes Qty into the row
        // handed over by onQtyChanged, shows it in that row's quantity text and saves it by row id
        // in the database. It then redraws the rows and recomputes the totals.
        try {
            /*get product data from database*/
            CartDataBase cartDataBase = new CartDataBase(getActivity());

            productData.setmProductQTY(Qty);
            etQTY.setText("" + productData.getmProductQTY());
            /*update data in database*/
            cartDataBase.updateQty(productData.get_id(), productData.getmProductQTY());

            mAdapter.notifyDataSetChanged();
            setCount();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************************************/
    /****************************************** Click Event ***************************************/
    /**********************************************************************************************/
    /*delete cart item*/
    @Override
    public void onDeleteCartItemClicked(int position, String ProductId) {
        // Saves the position and id for the response handler, resolves the server item id, shows
        // progress and asks the server to remove the item. Nothing changes locally until a success
        // answer reaches removeCartItem.
        try {
            cartPosition = position;
            productID = ProductId;
            getProductItemId();
            Utils.SetProgressDialog(getActivity(),view,View.VISIBLE);
            callSocketAsyncUtils("shoppingCart:remove:item", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Change QTY*/
    @Override
    public void onQtyChanged(int qty, List<ProductDTO> ProductDataList, ProductDTO productDataList, TextView tvQty) {
        // Adopts the adapter's list as this fragment's list, so later totals, shipping and coupon
        // updates act on those rows. It also keeps the row, its quantity text and the new quantity
        // for changeQTY, then sends the quantity request.
        try {
            productData = new ProductDTO();
            etQTY = tvQty;
            productCartDataList = ProductDataList;
            productData = productDataList;
            Qty = qty;
            productID = productData.get_id();
            getProductItemId();
            Utils.SetProgressDialog(getActivity(),view,View.VISIBLE);
            callSocketAsyncUtils("shoppingCart:update:item:quantity", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************************************/
    /**************************************** On Response Success *********************************/
    /**********************************************************************************************/
    /*Get response from socket*/
    @Override
    public void onSuccessListener(final boolean isSuccess, final String strResponse, final String eventName, final String eventAction, boolean isLazyLoad, final boolean isToast) {
        try {
            // All handling is posted to the UI thread because it updates views. If the fragment is
            // detached, getActivity() is null, and the resulting exception is caught below.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cases match on the event name alone. Several of them start the next
                        // request, which chains the pin code, coupon and cart discount steps.
                        switch (eventName) {
                            case "customer:get": /*COMMUNICATE WITH SERVER TO GET CUSTOMER DATA*/
                                if (isSuccess) {
                                    /*Set customer data from response and store in database*/
                                    LayoutViewUtils.setCustomerAddressInDataBase(getActivity(), strResponse, false);
                                }
                                break;
                            case "shoppingCart:remove:item":
                                // After a removal, the automatic cart discount is requested again
                                // only when no coupon code is saved. A saved coupon is not
                                // rechecked on this path.
                                if (isSuccess) {
                                    removeCartItem();
                                    if (TextUtils.isEmpty(StoreSharedPreference.getString("pref_discount_code",""))) {
                                        callSocketAsyncUtils("apply:cart:discount", "");
                                    }
                                } else{
                                    LogToastUtils.ShowToast(getActivity().getString(R.string.message_not_delete_data), 0);
                                }
                                break;
                            case "shoppingCart:update:item:quantity":
                                if (isSuccess) {
                                    changeQTY();
                                    // A quantity change can alter the discount, so it is requested
                                    // again. The saved code is put back into the coupon field,
                                    // which discount:byCode reads; without a saved code, the
                                    // automatic cart discount is requested instead.
                                    if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_discount_code",""))) {
                                        etCouponCode.setText(StoreSharedPreference.getString("pref_discount_code",""));
                                        callSocketAsyncUtils("discount:byCode", "");
                                    } else {
                                        callSocketAsyncUtils("apply:cart:discount", "");
                                    }

                                } else{
                                    LogToastUtils.ShowToast(getActivity().getString(R.string.message_not_change_qty), 0);
                                }
                                break;
                            case "logistic:get:by-pincode":
                                try {
                                    JSONObject jsonObject;
                                    // The socket is disconnected for this event before the
                                    // response is parsed.
                                    SocketAsyncInterfaceUtils.disconnectSocket(false, "logistic:get:by-pincode");
                                    jsonObject = new JSONObject(strResponse);
                                    // A missing isAvailable key throws, and the catch below
                                    // handles it like an unavailable pin code: the pin is cleared,
                                    // the view reset and a toast shown.
                                    boolean isDeliveryAvailable = jsonObject.getBoolean("isAvailable");
                                    if (isDeliveryAvailable) {
                                        float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                                        StoreSharedPreference.init(getActivity());
                                        StoreSharedPreference.putString("pref_pin_code", pinCode);
                                        JSONObject jObjUpdatedCart = jsonObject.getJSONObject("updatedCart");
                                        // The cart level shipping charge is read with getInt, so a
                                        // fractional value is cut; for example, 49.5 is stored as
                                        // 49 times the rate.
                                        if (!jObjUpdatedCart.isNull("shippingCharges")){
                                            StoreSharedPreference.putFloat("pref_shipping_charge", jObjUpdatedCart.getInt("shippingCharges") * currencyRate);
                                        } else{
                                            StoreSharedPreference.putFloat("pref_shipping_charge", 0);
                                        }
                                        // Gson maps the whole response, and getCartDTO returns the
                                        // nested cart. Its items are matched to local rows where
                                        // the variant id equals the row id, and the first match's
                                        // shipping charge is copied. Rows with no match keep their
                                        // old charge.
                                        CartDTO cartDTO = new Gson().fromJson(strResponse, CartDTO.class);
                                        cartDTO = cartDTO.getCartDTO();

                                        List<CartDTO.CartItemsDTO> cartItemsDTOs = new ArrayList<>();
                                        cartItemsDTOs = cartDTO.getmListCartItem();

                                        for (ProductDTO productCartData : productCartDataList) {
                                            for (int i = 0; i < cartItemsDTOs.size(); i++) {
                                                CartDTO.CartItemsDTO cartItemsDTO = cartItemsDTOs.get(i);
                                                if (cartItemsDTO.getOrderItemDTO().getVariantId().equals(productCartData.get_id())) {
                                                    productCartData.setmProductShippingCharge(cartItemsDTO.getOrderItemDTO().getShippingCharge());
                                                    break;
                                                }
                                            }
                                        }
                                        // setPinCodeView(true) runs setCount, so the shipping
                                        // values copied above appear at once in the totals and
                                        // delivery details.
                                        setPinCodeView(true);
                                    } else {
                                        StoreSharedPreference.putString("pref_pin_code", "");
                                        setPinCodeView(false);
                                        LogToastUtils.ShowToast(getString(R.string.message_single_product_delivery_not_available), 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    StoreSharedPreference.putString("pref_pin_code", "");
                                    setPinCodeView(false);
                                    LogToastUtils.ShowToast(getString(R.string.message_single_product_delivery_not_available), 0);
                                }
                                // After 200 ms, the chain continues to the coupon step if a pin
                                // code is now saved. Otherwise the progress dialog is hidden and
                                // the chain ends here.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_pin_code", ""))) {
                                            checkCouponCodeAvailability();
                                        }else{
                                            Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                        }
                                    }
                                }, 200);
                                break;
                            case "discount:byCode":
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                if (isSuccess) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(strResponse);
                                        // The response is read both as raw JSON and through Gson.
                                        // The stored code is taken from the nested discount
                                        // object, while the applied label uses the outer object's
                                        // code.
                                        DiscountDTO discountDTO = new Gson().fromJson(strResponse, DiscountDTO.class);
                                        JSONObject jsonObjectData = jsonObject.getJSONObject("discount");
                                        jsonObjectData.getBoolean("isCartDiscount");

                                        StoreSharedPreference.putString("pref_discount_code", discountDTO.getDiscountDTO().getmDiscountCode());
                                        String couponCodeString = getString(R.string.label_cart_coupon_apply) + " " + discountDTO.getmDiscountCode();
                                        List<CartDTO.CartItemsDTO> cartItemsList = discountDTO.getCartItemsList();
                                        // Each returned item's total discount is copied to the
                                        // local row with the matching variant id. setCount then
                                        // treats it as that row's coupon amount.
                                        for (CartDTO.CartItemsDTO cartItemsDTO : cartItemsList) {
                                            for (ProductDTO productCartData : productCartDataList) {
                                                if (cartItemsDTO.getOrderItemDTO().getVariantId().equals(productCartData.get_id())) {
                                                    productCartData.setmProductCouponPrice(cartItemsDTO.getTotalDiscount());
                                                    break;
                                                }
                                            }
                                        }

                                        float discountValue = (float) jsonObjectData.getDouble("discountValue");

                                        // discountValue is a float, so 10 produces the label
                                        // (10.0% off), and a flat 50 produces Flat, the Rs string
                                        // resource and 50.0 off, in brackets.
                                        if (jsonObjectData.getString("type").equals("percentage-discount")) {
                                            StoreSharedPreference.putString("pref_cart_discount_type_string", "(" + discountValue + "% off)");
                                        } else {
                                            StoreSharedPreference.putString("pref_cart_discount_type_string", "(Flat " + getString(R.string.Rs) + " " + discountValue + " off)");
                                        }

                                        // Rebuilding through setCartData redraws the rows with
                                        // their new coupon amounts and recomputes totals. The
                                        // coupon area then switches to its applied state with the
                                        // remove label.
                                        setCartData(productCartDataList);

                                        tvCartCouponCodeDetail.setVisibility(View.VISIBLE);
                                        tvCartCouponCodeDetail.setText(couponCodeString);
                                        etCouponCode.setText("");
                                        etCouponCode.setVisibility(View.GONE);
                                        tvCouponApply.setText(getString(R.string.label_cart_remove));

                                        if (TextUtils.isEmpty(StoreSharedPreference.getString("pref_discount_code",""))) {
                                            LogToastUtils.ShowToast(getString(R.string.message_cart_coupon_apply), 0);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        JSONObject jsonObject = new JSONObject(strResponse);
                                        String message = jsonObject.getString("message");
                                        if (message == null) {
                                            message = "";
                                        }
                                        LogToastUtils.ShowToast(message, 0);
                                        StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                        StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                    }
                                } else {
                                    // A failed request shows the generic coupon error and zeroes
                                    // the same two stored values without recomputing totals.
                                    LogToastUtils.ShowToast(getString(R.string.error_cart_coupon_apply), 0);
                                    StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                    StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                }
                                break;
                            case "apply:cart:discount":
                                Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                if (isSuccess) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(strResponse);
                                        JSONObject jsonObjectData = jsonObject.getJSONObject("discount");
                                        // isFreeDelivery is stored whatever isCartDiscount says,
                                        // so setCount can strike the shipping charge on its next
                                        // pass.
                                        boolean isCartDiscount = jsonObjectData.getBoolean("isCartDiscount");
                                        boolean isFreeDelivery = jsonObjectData.getBoolean("isFreeDelivery");
                                        StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", isFreeDelivery);
                                        String couponCodeString = "";
                                        // Only a cart discount changes the totals. discountAmt
                                        // becomes pref_cart_discount and grandTotal becomes
                                        // pref_cart_discount_type, so the non-zero branch of
                                        // setCount shows that grand total times the rate; for
                                        // example, grandTotal 900 at rate 1 shows 900.
                                        if (isCartDiscount) {
                                            couponCodeString = getString(R.string.label_cart_discount_apply);
                                            float savedPrice = (float) jsonObject.getDouble("discountAmt");
                                            float subTotal = (float) jsonObject.getDouble("grandTotal");
                                            StoreSharedPreference.putFloat("pref_cart_discount", savedPrice);
                                            StoreSharedPreference.putFloat("pref_cart_discount_type", subTotal);
                                            float discountValue = (float) jsonObjectData.getDouble("discountValue");

                                            if (jsonObjectData.getString("type").equals("percentage-discount")) {
                                                StoreSharedPreference.putString("pref_cart_discount_type_string", "(" + discountValue + "% off)");
                                            } else {
                                                StoreSharedPreference.putString("pref_cart_discount_type_string", "(Flat " + getString(R.string.Rs) + " " + discountValue + " off)");
                                            }
                                            setCount();
                                            tvCartCouponCodeDetail.setVisibility(View.VISIBLE);
                                            tvCartCouponCodeDetail.setText(couponCodeString);
                                            etCouponCode.setText("");
                                            etCouponCode.setVisibility(View.GONE);
                                            tvCouponApply.setText(getString(R.string.label_cart_remove));
                                        }

                                        if (TextUtils.isEmpty(StoreSharedPreference.getString("pref_discount_code",""))) {
                                            LogToastUtils.ShowToast(getString(R.string.message_cart_coupon_apply), 0);
                                        }

                                    } catch (Exception e) {
                                        // A parse failure clears all three discount values without
                                        // recomputing. A failed request clears them and calls
                                        // setCount, which falls back to the locally summed grand
                                        // total.
                                        e.printStackTrace();
                                        StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                        StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                        StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
                                    }
                                } else {
                                    StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                    StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                    StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
                                    setCount();
                                }
                                break;
                            case "discount:remove:byCartId":
                                try {
                                    // The stored discount values are cleared even when the server
                                    // refuses. Only a success also clears the saved code, zeroes
                                    // every row's coupon amount, rebuilds the list and returns the
                                    // coupon area to entry mode.
                                    Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                    StoreSharedPreference.putFloat("pref_cart_discount", 0);
                                    StoreSharedPreference.putFloat("pref_cart_discount_type", 0);
                                    StoreSharedPreference.putString("pref_cart_discount_type_string", "");
                                    StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
                                    if (isSuccess) {
                                        StoreSharedPreference.putString("pref_discount_code", "");
                                            for (ProductDTO productCartData : productCartDataList) {
                                                productCartData.setmProductCouponPrice(0);
                                            }
                                            setCartData(productCartDataList);
                                        tvCartCouponCodeDetail.setVisibility(View.GONE);
                                        tvCartCouponCodeDetail.setText("");
                                        etCouponCode.setVisibility(View.VISIBLE);
                                        tvCouponApply.setText(getString(R.string.label_cart_apply_coupon));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "shoppingCart:by:customer": /*GET SERVER RESPONSE OF CART*/
                                // On success, the response is handed to LoginSignUpUtils, then the
                                // list is reread from CartDataBase and shown. A non-empty cart
                                // continues to the pin code step. A failed answer changes nothing
                                // in this handler.
                                if (isSuccess) {
                                    Utils.SetProgressDialog(getActivity(), view, View.GONE);
                                    LoginSignUpUtils.setCartData(getActivity(), strResponse);
                                    try {
                                        /*Get data from database*/
                                        CartDataBase cartDataBase = new CartDataBase(getActivity());
                                        productCartDataList = cartDataBase.getData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SocketAsyncInterfaceUtils.disconnectSocket(false, "shoppingCart:by:customer");
                                    setCartData(productCartDataList);

                                    if (productCartDataList.size() > 0) {
                                        checkPinCodeAvailability();
                                    }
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

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so the receiver does not outlive the view
        // it updates.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(CartUpdateReceiver);
        super.onDestroyView();
    }

    /**
     * Reloads the list from CartDataBase and redraws it when a broadcast carries update_cart_data
     * set to true. A false or missing extra is ignored.
     */
    private BroadcastReceiver CartUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean updateCartData = intent.getBooleanExtra("update_cart_data", false);
                if (updateCartData) {
                    try {
                        /*get data from database*/
                        CartDataBase cartDataBase = new CartDataBase(getActivity());
                        productCartDataList = cartDataBase.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setCartData(productCartDataList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
