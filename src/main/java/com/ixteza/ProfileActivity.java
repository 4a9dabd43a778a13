/*
 * Shows the signed-in customer's profile: name, email and an initials avatar come from shared
 * preferences, and the first address, orders and up to three wish list items come from a profile
 * fetched through the socket helper. onCreate binds views, applies theme colours, shows a progress
 * dialog and sends the customer:get-profile request. callSocketAsyncUtils builds the JSON payload,
 * and the answer comes back through onSuccessListener, which switches to the UI thread and fills
 * each section through setCustomerData, setOrderData and setWishListData. The same path handles
 * customer:logout, which on success stores a new random id, clears the cart, wish list and guest
 * user tables and returns to MainActivity. Navigation rows open the address, password, order, wish
 * list and edit screens.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.adapter.MyOrderListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.OrderDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.ProfileDTO;
import com.ixteza.dto.WishListDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.utils.WishListUtils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.RoundedImageView;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements SuccessListener so it can pass itself to SocketAsyncInterfaceUtils.init and receive
 * the result of each request it sends in onSuccessListener.
 */
public class ProfileActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private RecyclerView recyclerViewOrder;
    private TextView tvProfileUserName, tvProfileUserEmailId, tvProfileAddress, tvProfileOrder,
            tvProfileEdit, tvProfileWishListLabel, tvProfileOrdersLabel, tvProfileAddressLabel;
    private String emailId, userName, mobileNumber, firstName, lastName, newPassword;
    private LayoutRipple lrAddAddress, lrChangePassword, lrLogout, lrOrderViewAll,
            lrAddressViewAll, lrProfileEdit, lrWishListViewAll;
    private LinearLayout llProfileAddress, llProfileOrders, llProfileWishList;
    /**
     * Replaced by setCustomerData with the customer's address list; only the first entry is
     * displayed.
     */
    private List<CustomerDTO.CustomerAddress> customerAddressesList = new ArrayList<>();
    private List<OrderDTO> reviewsList = new ArrayList<>();
    /**
     * Filled by setWishListData with at most three converted entries per call and handed to the
     * horizontal wish list adapter.
     */
    private List<ProductDTO> productList = new ArrayList<>();
    /**
     * Adapter for the order list, recreated on each setOrderData call that has orders;
     * setWishListData uses a local variable of the same name, not this field.
     */
    private MyOrderListAdapter mAdapter;
    private RecyclerView recyclerViewWishList;
    private ImageView imgProfilePic;
    private RoundedImageView imgProfileNoPic;
    private LinearLayout llProfileLayout;
    /**
     * Last profile parsed from a successful customer:get-profile response; stays null until one
     * arrives.
     */
    private ProfileDTO profileData;

    /**
     * Order matters here. The stored theme is read and applied before super.onCreate and
     * setContentView inflate the layout. setIDs must run before setThemeColor and before any view
     * access. Everything sits in one try, so an exception at any step skips all remaining steps,
     * including registering the click listeners below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {
            StoreSharedPreference.init(this);
            // Falls back to theme_slide_navigation_view when no theme_type has been saved.
            String setTheme = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
            ThemeUtils.changeToTheme(this, setTheme);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_profile);

            Utils.setOrientation(this);

            ThemeUtils.init(getApplicationContext());

            setIDs();
            setThemeColor();

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, getString(R.string.title_activity_profile), false);

            // All four values default to empty strings, so a missing preference shows blank text.
            firstName = StoreSharedPreference.getString("first_name", "");
            lastName = StoreSharedPreference.getString("last_name", "");
            emailId = StoreSharedPreference.getString("emailid", "");
            userName = StoreSharedPreference.getString("fullname", "");

            tvProfileUserName.setText(userName);
            tvProfileUserEmailId.setText(emailId);

            try {
                // Builds the avatar text. A first name longer than one character gives its first
                // letter, so Anna gives A. Otherwise the first name is kept whole and joined to
                // the last name's first letter, or to the whole last name if it is one character
                // or empty. So J with Doe gives JD, and an empty first name with Doe gives D.
                String straInitial = firstName.length() > 1 ? firstName.substring(0, 1) :
                        firstName + (lastName.length() > 1 ? lastName.substring(0, 1) : lastName);
                Utils.setProfileImageTextDrawable(this, straInitial, imgProfilePic, false);
                // The text avatar was set, so the placeholder image is hidden.
                imgProfileNoPic.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();

                // On any failure, an empty-text avatar is set and the placeholder image is tinted
                // with the secondary text colour and shown instead.
                Utils.setProfileImageTextDrawable(this, "", imgProfilePic, false);
                ThemeUtils.setImageColor(imgProfileNoPic, ThemeUtils.getSecondaryTextColor());
                imgProfileNoPic.setVisibility(View.VISIBLE);
            }

            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_profile_change_password), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_profile_logout), ThemeUtils.getDividerColor());

            // The dialog stays up until onSuccessListener handles the customer:get-profile reply,
            // whether that reply reports success or not.
            Utils.SetProgressDialog(this, null, View.VISIBLE);

            // The action is empty, so the request's switch key is just the event name.
            callSocketAsyncUtils("customer:get-profile", "");

            lrAddAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intentAddAddress = new Intent(getApplicationContext(), CustomerAddressAddEditActivity.class);
                    intentAddAddress.putExtra("type", "AddAddress");
                    startActivity(intentAddAddress);
                    Utils.setActivityTransitionAnimation(ProfileActivity.this);
                }
            });

            lrChangePassword.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intentChangePass = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                    startActivity(intentChangePass);
                    Utils.setActivityTransitionAnimation(ProfileActivity.this);
                }
            });

            lrLogout.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Only sends the logout request, and the transition animation runs at once.
                    // Clearing local data and leaving this screen wait for a successful reply in
                    // onSuccessListener.
                    callSocketAsyncUtils("customer:logout", "");
                    Utils.setActivityTransitionAnimation(ProfileActivity.this);
                }
            });

            lrOrderViewAll.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intentOrderList = new Intent(getApplicationContext(), MyOrdersActivity.class);
                    startActivity(intentOrderList);
                    Utils.setActivityTransitionAnimation(ProfileActivity.this);
                }
            });


            lrWishListViewAll.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intentOrderList = new Intent(getApplicationContext(), WishListActivity.class);
                    startActivity(intentOrderList);
                    Utils.setActivityTransitionAnimation(ProfileActivity.this);
                }
            });

            lrAddressViewAll.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intentOrderList = new Intent(getApplicationContext(), CustomerAddressListActivity.class);
                    startActivity(intentOrderList);
                    Utils.setActivityTransitionAnimation(ProfileActivity.this);
                }
            });

            lrProfileEdit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intentEditProfile = new Intent(getApplicationContext(), EditProfileActivity.class);
                    startActivity(intentEditProfile);
                    Utils.setActivityTransitionAnimation(ProfileActivity.this);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setIDs() {

        // Looks up every view this screen uses. The casts require the layout to use these exact
        // view types; a mismatch throws ClassCastException, which onCreate's catch swallows,
        // skipping the rest of onCreate.
        imgProfilePic = (ImageView) findViewById(R.id.img_profile_pic);
        lrAddAddress = (LayoutRipple) findViewById(R.id.lr_profile_add_address);
        lrLogout = (LayoutRipple) findViewById(R.id.lr_profile_logout);
        lrChangePassword = (LayoutRipple) findViewById(R.id.lr_profile_change_password);
        lrProfileEdit = (LayoutRipple) findViewById(R.id.lr_profile_edit);
        lrOrderViewAll = (LayoutRipple) findViewById(R.id.lr_profile_order_view_all);
        lrAddressViewAll = (LayoutRipple) findViewById(R.id.lr_profile_view_all_address);
        lrWishListViewAll = (LayoutRipple) findViewById(R.id.lr_profile_view_all_wishlist);

        tvProfileAddress = (TextView) findViewById(R.id.tv_profile_address);
        tvProfileUserName = (TextView) findViewById(R.id.tv_profile_user_name);
        tvProfileUserEmailId = (TextView) findViewById(R.id.tv_profile_user_email_id);

        tvProfileOrder = (TextView) findViewById(R.id.tv_profile_order);
        tvProfileOrdersLabel = (TextView) findViewById(R.id.tv_profile_orders_label);
        tvProfileAddressLabel = (TextView) findViewById(R.id.tv_profile_address_label);

        tvProfileWishListLabel = (TextView) findViewById(R.id.tv_profile_wish_list_label);
        tvProfileEdit = (TextView) findViewById(R.id.tv_profile_edit);

        imgProfileNoPic = (RoundedImageView) findViewById(R.id.img_profile_no_pic);
        llProfileLayout = (LinearLayout) findViewById(R.id.ll_profile_layout);

        llProfileOrders = (LinearLayout) findViewById(R.id.ll_profile_orders);
        llProfileAddress = (LinearLayout) findViewById(R.id.ll_profile_address);
        llProfileWishList = (LinearLayout) findViewById(R.id.ll_profile_wish_list);
        recyclerViewOrder = (RecyclerView) findViewById(R.id.recycler_view_profile_order);
        recyclerViewWishList = (RecyclerView) findViewById(R.id.recycler_view_profile_wishlist);

    }

    private void setThemeColor() {

        try {
            // Colours come from preferences, falling back to the accent and white resources. The
            // accent fills the header layout and edit button, and the text colour goes on the
            // name, email and edit label drawn over it.
            int bgColor = StoreSharedPreference.getInt("pref_color_accent_string",
                    getResources().getColor(R.color.colorAccent));
            int textColor = StoreSharedPreference.getInt("pref_color_text_string",
                    getResources().getColor(R.color.colorWhite));

            llProfileLayout.setBackgroundColor(bgColor);
            lrProfileEdit.setBackgroundColor(bgColor);

            tvProfileUserName.setTextColor(textColor);
            tvProfileUserEmailId.setTextColor(textColor);
            tvProfileEdit.setTextColor(textColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request carries an auth object holding the stored id as userId, for example
     * {"auth":{"userId":"42"}}. For customer:get-profile, the same id is also sent as customerId.
     * Any exception while building or starting the request is only printed, so no result reaches
     * onSuccessListener for it.
     */
    private void callSocketAsyncUtils(String eventName, String eventAction) {

        try {
            StoreSharedPreference.init(getApplicationContext());

            org.json.JSONObject jsonObjectData = new JSONObject();
            org.json.JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));

            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            // The key is event name plus action; callers here pass an empty action, so it equals
            // the event name. address:get and customer:logout add nothing beyond auth, and an
            // unmatched key also sends auth only.
            switch (eventName + eventAction) {

                case "address:get":

                    break;
                case "customer:get-profile":
                    jsonObjectData.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
                case "customer:logout":

                    break;
            }

            // Passing this as the listener routes the result to onSuccessListener; a new
            // GetSocketAsyncUtils task is then created and executed to send it.
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventAction, false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty order list hides the recycler and shows the no-orders label. Otherwise a new
     * MyOrderListAdapter is built over the whole list, passing 1, then given a linear layout
     * manager and attached with animations locked.
     */
    private void setOrderData(List<OrderDTO> ordersList) {


        try {
            if ((ordersList != null) && (ordersList.size() > 0)) {
                recyclerViewOrder.setVisibility(View.VISIBLE);
                tvProfileOrder.setVisibility(View.GONE);

                mAdapter = new MyOrderListAdapter(this, 1, ordersList);
                LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewOrder);
                recyclerViewOrder.setAdapter(mAdapter);
                mAdapter.setAnimationsLocked(true);

            } else {
                recyclerViewOrder.setVisibility(View.GONE);

                tvProfileOrder.setVisibility(View.VISIBLE);
                tvProfileOrder.setText(getString(R.string.label_order_no_data));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts wish list items into ProductDTO entries for ProductListAdapter. A null wish list or
     * item list throws inside the first try, which is caught, and the display step still runs on
     * whatever productList already holds.
     */
    private void setWishListData(WishListDTO wishListData) {

        List<WishListDTO.ProductWishListItemDTO> wishListList = new ArrayList<>();
        try {
            wishListList = wishListData.getmWishlistItems();
            // The profile shows at most three wish list items
            int dataSize = wishListList.size();

            // Example: five items give dataSize 3, so indexes 0 to 2 are used; two items keep
            // dataSize 2.
            if (wishListList.size() > 3)
                dataSize = 3;

            for (int i = 0; i < dataSize; i++) {
                WishListDTO.ProductWishListItemDTO productData = wishListList.get(i);

                // Product ids come from the nested product object, while name, images, prices and
                // variant names come from the wish list item. A null nested product or name throws
                // and ends the loop at that item, keeping the entries already added.
                ProductDTO productDTO = new ProductDTO(productData.getmProduct().getmProduct_id(),
                        productData.getmProduct().getmProductId(),
                        productData.getmVariantId(),
                        productData.getmProductName(),
                        productData.getmProductImages(),
                        productData.getmProductSalePrice(),
                        productData.getmProductListPrice(),
                        productData.getmProductName().length(),
                        "",
                        null,
                        "",
                        productData.getmProductVariantNames());

                productList.add(productDTO);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if ((productList != null) && (productList.size() > 0)) {
                recyclerViewWishList.setVisibility(View.VISIBLE);
                recyclerViewWishList.setNestedScrollingEnabled(false);
                // The adapter receives the list with 6, null and 1 as its other arguments. This
                // local adapter is separate from the order adapter field, and the list is laid out
                // horizontally.
                ProductListAdapter mAdapter = new ProductListAdapter(ProfileActivity.this, productList, 6, null, 1);
                LayoutManagerUtils.setHorizontalLayoutManager(ProfileActivity.this, recyclerViewWishList);
                recyclerViewWishList.setAdapter(mAdapter);
            } else {
                // With nothing converted, only the recycler is hidden; the wish list label and
                // section stay as onSuccessListener set them.
                recyclerViewWishList.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null customer leaves the address text untouched. Otherwise the address list field is
     * replaced and the first address is shown, followed by a new line, the mobile label and the
     * phone number. The phone number is returned as a styled SpannableString by
     * ThemeUtils.setTextColor and appended last. A null or empty list shows the no-address
     * message.
     */
    private void setCustomerData(CustomerDTO customerData) {

        if (customerData != null) {
            try {
                customerAddressesList = customerData.getmListCustomerAddress();
                if ((customerAddressesList != null) && (customerAddressesList.size() > 0)) {
                    String add = "";
                    CustomerDTO.CustomerAddress ca = customerAddressesList.get(0);
                    // A null phone object throws here, before any text is set, so the catch leaves
                    // the earlier address text in place.
                    SpannableString ss = ThemeUtils.setTextColor(tvProfileAddress, ca.getmCustomerAddressPhone().getmCustomerAddressNumber());
                    tvProfileAddress.setText(add + "" + ca.getmCustomerAddressString());
                    tvProfileAddress.append("\n" + getString(R.string.label_mobile) + ": ");
                    tvProfileAddress.append(ss);
                } else {
                    tvProfileAddress.setText(getString(R.string.label_profile_no_address));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Receives the result of each request this screen sends. Work is posted with runOnUiThread, so
     * views are touched only on the main thread, whichever thread calls this. Only the event name
     * selects the branch; the action, lazy-load and internet-error values are not read.
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString,
                                  final String responseEventName, final String responseEventAction,
                                  final boolean isLazyLoad, final boolean isInternetError) {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    switch (responseEventName) {
                        case "customer:get-profile":
                            // Hidden before the status check, so a failed profile request also
                            // dismisses the dialog.
                            Utils.SetProgressDialog(ProfileActivity.this, null, View.GONE);

                            if (responseStatus) {
                                try {
                                    profileData = new Gson().fromJson(responseString, ProfileDTO.class);
                                    if (profileData != null) {

                                        // Caches the profile as a guest user record, but only when
                                        // the customer has at least one address. The first address
                                        // is serialised to JSON and stored in both address slots.
                                        // The name is first plus last with no separator, so Ann
                                        // and Lee give AnnLee. The id and cart id come from
                                        // preferences, and failures here are caught so the profile
                                        // still renders.
                                        GuestUserDataBase guestUserDataBase = new GuestUserDataBase(ProfileActivity.this);
                                        try {
                                            CustomerDTO customerData = profileData.getmProfileCustomer();

                                            if ((customerData != null) && (customerData.getmListCustomerAddress() != null) && (customerData.getmListCustomerAddress().size() > 0)) {
                                                String addressObject = new Gson().toJson(customerData.getmListCustomerAddress().get(0));
                                                GuestUserDTO GuestUserDTO = new GuestUserDTO(StoreSharedPreference.getString("id", ""),
                                                        customerData.getmCustomerFirstName() + customerData.getmCustomerLastName(),
                                                        customerData.getmCustomerEmail(),
                                                        "",
                                                        addressObject,
                                                        addressObject,
                                                        StoreSharedPreference.getString("pref_cart_id", ""));

                                                guestUserDataBase.addData(GuestUserDTO);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        setCustomerData(profileData.getmProfileCustomer());

                                        boolean isAllowPurchase = false;
                                        // Purchase is allowed only when the store settings, the
                                        // store object and its allow-purchase flag are all present
                                        // and true. This check sits outside the inner try blocks,
                                        // so an exception here skips both the orders and the wish
                                        // list sections.
                                        if ((SplashActivity.storeDTO.getmSettingsData() != null)
                                                && (SplashActivity.storeDTO.getmSettingsData().getmStore() != null)
                                                && (SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase()))
                                            isAllowPurchase = true;

                                        try {
                                            // The orders label and section are shown only when
                                            // purchase is allowed; otherwise both are hidden and
                                            // setOrderData is not called.
                                            if (isAllowPurchase) {
                                                tvProfileOrdersLabel.setVisibility(View.VISIBLE);
                                                llProfileOrders.setVisibility(View.VISIBLE);
                                                setOrderData(profileData.getmProfileOrders());
                                            } else {
                                                tvProfileOrdersLabel.setVisibility(View.GONE);
                                                llProfileOrders.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The wish list section depends on the WISHLIST add-on
                                            // being listed. When it is, up to three items fill the
                                            // preview, and the whole wish list object is also
                                            // passed to WishListUtils.SettWishListDataFromAPI.
                                            if (SplashActivity.addonStaticList.contains("WISHLIST")) {
                                                tvProfileWishListLabel.setVisibility(View.VISIBLE);
                                                llProfileWishList.setVisibility(View.VISIBLE);
                                                setWishListData(profileData.getmProfileWishLitObjectDTO());
                                                WishListUtils.SettWishListDataFromAPI(ProfileActivity.this, profileData.getmProfileWishLitObjectDTO());
                                            } else {
                                                tvProfileWishListLabel.setVisibility(View.GONE);
                                                llProfileWishList.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;

                        case "customer:get":
                            if (responseStatus) {
                                CustomerDataPassDTO customerDataPassDTO = new Gson().fromJson(responseString, CustomerDataPassDTO.class);
                            }
                            break;
                        case "customer:logout":
                            // A failed logout changes nothing, and the user stays on this screen.
                            if (responseStatus) {
                                // After logout the device continues with a fresh guest id
                                String uniqueId = UUID.randomUUID().toString();
                                StoreSharedPreference.init(getApplicationContext());
                                // LoginStatus false and the new id mark the device as a guest;
                                // later requests built by callSocketAsyncUtils send this id as
                                // userId.
                                StoreSharedPreference.putBoolean("LoginStatus", false);
                                StoreSharedPreference.putString("id", uniqueId);

                                try {
                                    // The local cart, wish list and guest user tables are cleared,
                                    // and the cart preferences are reset to a zero count and an
                                    // empty id with update_cart_data set to true. A failure at any
                                    // step skips the rest of this block, but navigation below
                                    // still happens.
                                    CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                                    cartDataBase.clearTables();
                                    StoreSharedPreference.putBoolean("update_cart_data", true);
                                    StoreSharedPreference.putInt("pref_cart_total_item_count", 0);
                                    StoreSharedPreference.putString("pref_cart_id", "");
                                    new WishListDataBase(getApplicationContext()).clearTables();
                                    new GuestUserDataBase(getApplicationContext()).clearTables();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // CLEAR_TOP brings an existing MainActivity forward and closes the
                                // activities above it; this screen then finishes.
                                Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                                intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentMain);
                                finish();
                                Utils.setActivityTransitionAnimation(ProfileActivity.this);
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
     * Only the full name is reloaded from preferences when the screen returns to the foreground.
     * The email and avatar initials set in onCreate are not refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            userName = StoreSharedPreference.getString("fullname", "");
            tvProfileUserName.setText(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed finishes this activity first. MainActivity is then started with
     * CLEAR_TOP, so back goes to the main screen with the activities above it closed, and finish
     * is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentMain);
            finish();
            Utils.setActivityTransitionAnimation(ProfileActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
