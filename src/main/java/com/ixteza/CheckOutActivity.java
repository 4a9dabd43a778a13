/*
 * Drives the checkout screen, which shows the shipping charge, the billing address and the cart
 * lines, and links to address editing, address selection and payment. The billing address comes
 * from a local guest-user record keyed by the stored user id. When a logged-in user has no such
 * record, the customer is fetched through the socket helper, and the first address is saved as a
 * guest record before the views are filled. setData reads that record and fills the views, and
 * onResume reruns it when a shared-preference flag is set.
 */
package com.ixteza;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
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
 * Implements SuccessListener so that the reply to the request started in callSocketAsyncUtils is
 * delivered to onSuccessListener.
 */
public class CheckOutActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private TextView tvBillingAddress;
    private TextView tvBillingAddressMobile;
    private TextView tvShippingCharge;
    private LayoutRipple lrEditBillingAddress;
    private LayoutRipple lrSelectAnotherBillingAddress;
    private LayoutRipple lrContinueToPayment;

    private RecyclerView recyclerView;
    private ProductListAdapter mAdapter;
    /**
     * Starts empty and is replaced by the list read from the cart database in setData.
     */
    private List<ProductDTO> productList = new ArrayList<>();
    private TextView tvDeliveryDate;
    private ImageView imgStandardCircle;
    private NestedScrollView scCheckout;
    /**
     * Parsed from the guest record's JSON in setData and stays null until that parse succeeds; the
     * edit-address action passes it on as it stands.
     */
    private CustomerDataPassDTO.CustomerAddress billingAddress;
    private TextView tvContinueToPayment;

    /**
     * Null means no local record was found, and that null decides between fetching the customer,
     * redirecting to add-address and finishing in onResume.
     */
    private GuestUserDTO guestUserData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate and setContentView so the layout inflates
            // with it; the second argument is the default used when no theme key is stored.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_checkout);
            Utils.setOrientation(this);
            productList.clear();
            setIDs();
            setThemeColor();
            imgStandardCircle.setColorFilter(getResources().getColor(R.color.colorSmokeBlack), PorterDuff.Mode.SRC_ATOP);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_place_order), false);
            // A failed lookup is only logged and leaves guestUserData null, which the code below
            // treats the same as having no record.
            try {
                GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
                guestUserData = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a logged-in user with no local record triggers the network fetch. Everyone else
            // goes straight to setData, which redirects to add-address when there is still no
            // record.
            if (StoreSharedPreference.getBoolean("LoginStatus", false) && guestUserData == null) {
                callSocketAsyncUtils("customer", ":get");
            } else {
                setData();
            }
            lrEditBillingAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // Passes the current billingAddress, which is still null if setData never
                    // parsed one.
                    LayoutViewUtils.redirectAddEditAddressActivity(CheckOutActivity.this, "EditAddress", billingAddress, true);
                }
            });
            lrSelectAnotherBillingAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // Opens the address list in selection mode for shipping-type addresses; on
                    // return, onResume reloads the screen only if the update_address_data flag is
                    // set.
                    Intent intentAddress = new Intent(getApplicationContext(), CustomerAddressListActivity.class);
                    intentAddress.putExtra("customer_address_action_type", "customer_address_selection");
                    intentAddress.putExtra("customer_address_type", "address_type_shipping");
                    intentAddress.putExtra("guest_user", true);
                    startActivity(intentAddress);
                    Utils.setActivityTransitionAnimation(CheckOutActivity.this);
                }
            });
            lrContinueToPayment.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // Starts the payment option screen without putting any extras on the intent.
                    Intent intentPayment = new Intent(getApplicationContext(), PaymentOptionActivity.class);
                    startActivity(intentPayment);
                    Utils.setActivityTransitionAnimation(CheckOutActivity.this);
                }
            });
        } catch (Exception e) {
            // Any failure during setup is only logged, and the activity stays open with whatever
            // views were already set up.
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView and before any method that touches these fields, since all
     * later view calls go through them.
     */
    private void setIDs() {
        tvBillingAddress = (TextView) findViewById(R.id.tv_checkout_billing_address);
        tvBillingAddressMobile = (TextView) findViewById(R.id.tv_checkout_billing_address_mobile);
        tvShippingCharge = (TextView) findViewById(R.id.tv_checkout_shipping_charge);
        tvDeliveryDate = (TextView) findViewById(R.id.tv_checkout_delivery_date);
        lrEditBillingAddress = (LayoutRipple) findViewById(R.id.lr_checkout_edit_billing_address);
        lrSelectAnotherBillingAddress = (LayoutRipple) findViewById(R.id.lr_checkout_select_another_billing_address);
        lrContinueToPayment = (LayoutRipple) findViewById(R.id.lr_checkout_continue_to_payment);
        imgStandardCircle = (ImageView) findViewById(R.id.img_delivery_standard_circle);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_checkout_products);
        scCheckout = (NestedScrollView) findViewById(R.id.sc_checkout);
        tvContinueToPayment = (TextView) findViewById(R.id.tv_checkout_continue_to_payment);
    }

    private void setThemeColor() {
        try {
            // Both colors fall back to the resource colors when no value is stored under the
            // preference key.
            lrContinueToPayment.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvContinueToPayment.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils(String eventName, String eventAction) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            // The two parts are joined before matching, so "customer" plus ":get" hits the case
            // below; any other pair sends an empty data object.
            switch (eventName + eventAction) {
                case "customer:get":
                    JSONObject jsonObjectAuthenticationData = new JSONObject();
                    // The same stored id goes into both auth.userId and _id, so the request asks
                    // for the current user's own customer record.
                    jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
                    jsonObjectData.put("auth", jsonObjectAuthenticationData);
                    jsonObjectData.put("_id", StoreSharedPreference.getString("id", ""));
                    break;
            }
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventAction, false, false, "",
                    jsonObjectData, null);
            // The progress and no-data views are attached to the checkout scroll view.
            SocketAsyncInterfaceUtils.setProgressbar(scCheckout, this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(scCheckout, this, eventName);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            // The request runs asynchronously, and its result comes back through
            // onSuccessListener.
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Fills the shipping, billing address and cart product views
     */
    private void setData() {
        try {
            ThemeUtils.init(getApplicationContext());
            try {
                // The record is read again on every call so that a record saved by
                // onSuccessListener since onCreate is picked up.
                GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
                guestUserData = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                float shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0.0f);
                // A stored charge of 0.0 shows the free label. Otherwise the currency symbol, a
                // space and the float are shown, so 50.0 with symbol "$" gives "$ 50.0".
                String shippingChargeString = "" + ((shippingCharge == 0.0f) ? getString(R.string.label_free) : StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " " + shippingCharge);
                tvShippingCharge.setText(getString(R.string.label_cart_shipping) + ": " + shippingChargeString);
                tvDeliveryDate.setText(getString(R.string.label_checkout_delivery_date));
                // Missing guest data or billing address leads to the add-address redirect below
                if (guestUserData == null)
                    throw new NullPointerException();
                ThemeUtils.setImagePrimaryColor(this, imgStandardCircle, R.drawable.ic_circle);
                // An empty string counts as missing in the same way as null.
                if (guestUserData.getmUserBillingAddress() == null || guestUserData.getmUserBillingAddress().equals(""))
                    throw new NullPointerException();
                // The record keeps the billing address as JSON of CustomerAddress, so it is turned
                // back into an object here.
                billingAddress = new Gson().fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                tvBillingAddress.setText(billingAddress.getmCustomerAddressString());
                SpannableString mobileNumber = ThemeUtils.setTextColor(tvBillingAddressMobile, billingAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                // The label and then the colored number are appended to whatever text the view
                // already holds.
                tvBillingAddressMobile.append(getString(R.string.label_mobile) + ": ");
                tvBillingAddressMobile.append(mobileNumber);
                try {
                    CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                    // If the read fails, the exception is only logged and productList keeps its
                    // previous contents.
                    productList = cartDataBase.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With an empty or null list the recycler keeps its layout visibility and gets no
                // adapter.
                if (productList != null && productList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Nested scrolling is turned off so the list scrolls with the outer
                    // NestedScrollView instead of on its own.
                    recyclerView.setNestedScrollingEnabled(false);
                    ProductCartListAdapter mAdapter = new ProductCartListAdapter(this, productList, 3);
                    LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
                    recyclerView.setAdapter(mAdapter);
                }
                // The payment summary is filled only when every step above succeeded.
                LayoutViewUtils.PaymentSummaryLayout(CheckOutActivity.this);
            } catch (Exception e) {
                // Reached by any failure in the block, including the deliberate null checks and
                // JSON parse errors, and sends the user to add an address.
                LayoutViewUtils.redirectAddEditAddressActivity(CheckOutActivity.this, "AddAddress", null, false);
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            StoreSharedPreference.init(getApplicationContext());
            // Reload first and then clear the flag, so each setting of the flag causes one reload.
            if (StoreSharedPreference.getBoolean("update_address_data", false)) {
                setData();
                StoreSharedPreference.putBoolean("update_address_data", false);
            } else if (StoreSharedPreference.getBoolean("back_to_cart", false)) {
                StoreSharedPreference.putBoolean("back_to_cart", false);
                if (guestUserData == null) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean responseStatus, String responseString, String responseEventName, String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // The reply may arrive off the main thread, and the handling below touches views, so
            // it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    switch (responseEventName) {
                        case "customer:get":
                            // A failed response does nothing, so the screen stays as onCreate left
                            // it.
                            if (responseStatus)
                                try {
                                    CustomerDataPassDTO customerData = new Gson().fromJson(responseString, CustomerDataPassDTO.class);
                                    if (customerData != null && customerData.getmCustomerAddress() != null && customerData.getmCustomerAddress().size() > 0) {
                                        CustomerDataPassDTO.CustomerAddress customerAddress = new CustomerDataPassDTO.CustomerAddress();
                                        // Only the first address is used, and its JSON is passed
                                        // as both address arguments, next to an empty fourth field
                                        // and the stored cart id.
                                        customerAddress = customerData.getmCustomerAddress().get(0);
                                        String billingAddress = new Gson().toJson(customerAddress);
                                        GuestUserDTO guestUserDTO = new GuestUserDTO(StoreSharedPreference.getString("id", ""),
                                                customerData.getmCustomerFirstName() + " " + customerData.getmCustomerLastName(),
                                                customerData.getmCustomerEmail(),
                                                "",
                                                billingAddress,
                                                billingAddress,
                                                StoreSharedPreference.getString("pref_cart_id", ""));
                                        try {
                                            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
                                            guestUserDataBase.addData(guestUserDTO);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    // Runs even when the reply had no address; with no record
                                    // saved, setData then redirects to add-address.
                                    setData();
                                } catch (Exception e) {
                                    e.printStackTrace();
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
