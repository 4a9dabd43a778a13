/*
 * Shows a customer's saved addresses and lets the user choose one or delete one. Signed-in users
 * get their addresses from a socket request, "customer:get". Guests get the single billing address
 * stored in the local guest database. callSocketAsyncUtils sends the request, and
 * onSuccessListener turns the reply into rows in customerAddressList before setCustomerAddressData
 * binds them to the RecyclerView. Deletes pass through the addressId and position fields, so the
 * async reply knows which row to drop. onResume reloads the list when a shared-preference flag is
 * set, and the save button in selection mode writes the chosen address back to the guest database.
 */
package com.ixteza;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixteza.adapter.CustomerAddressListAdapter;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the activity, the socket callback target and the adapter's row click listener. Taps on
 * rows, deletes and server replies therefore all come back into the same instance.
 */
public class CustomerAddressListActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, CustomerAddressListAdapter.CustomerAddressViewHolder.ClickListener {

    private TextView tvToolbarTitle, tvToolbarActionText;
    private LayoutRipple lrBack, lrSave;
    private RecyclerView recyclerView;
    private CustomerAddressListAdapter mAdapter;
    /**
     * The single backing list for the adapter. Both loaders append to it, so callers clear it
     * first to avoid showing the same address twice.
     */
    private List<CustomerDataPassDTO.CustomerAddress> customerAddressList = new ArrayList<>();
    private FloatingActionButton fabAddNewAddress;
    private LinearLayout progressBarMainLayout, llBlurLayout, llNoDataFound;
    /**
     * Chosen by the launching intent. "customer_address_selection" makes the save button store the
     * chosen address; any other value only closes the screen. The default is used when the extra
     * cannot be read.
     */
    private String customerType = "customer_address_edit_delete";
    /**
     * Static, so the address picked on save stays readable after this activity finishes.
     */
    public static CustomerDataPassDTO.CustomerAddress customerSelectedAddress;
    private boolean isLogedInUser;
    /**
     * addressId and position hold the target of the pending delete between onDeleteAddress and the
     * "address:delete" reply.
     */
    private String customerID, addressId = "";
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(CustomerAddressListActivity.this);
            // The stored theme is applied before super.onCreate and setContentView, so the
            // inflated views use it.
            ThemeUtils.changeToTheme(CustomerAddressListActivity.this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_customer_address_list);
            Utils.setOrientation(CustomerAddressListActivity.this);
            ProgressUtils.initProgressbar(this,recyclerView);
            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
            customerAddressList.clear();
            // The view fields are null until setIDs runs, so it must come before setThemeColor and
            // the listener setup below.
            setIDs();
            setThemeColor();
            tvToolbarTitle.setText(getResources().getText(R.string.title_activity_new_edit_address));
            tvToolbarActionText.setText(getResources().getText(R.string.label_change));

            Intent intent = getIntent();
            // If the intent has no extras, getExtras() returns null and the lookup throws. The
            // catch then falls back to edit/delete mode. isLogedInUser has already been read by
            // that point.
            try {
                isLogedInUser = StoreSharedPreference.getBoolean("LoginStatus", false);
                customerType = intent.getExtras().getString("customer_address_action_type");
                if (isLogedInUser) {
                    customerID = StoreSharedPreference.getString("id", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                customerType = "customer_address_edit_delete";
            }

            // Signed-in users load asynchronously, and the list is shown when the reply arrives.
            // Guests load synchronously and are shown at once.
            if (isLogedInUser) {
                callSocketAsyncUtils("customer", ":get");
            } else {
                getDataFromDatabase();
                setCustomerAddressData(customerAddressList);
            }

            fabAddNewAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests cannot add addresses here. They get the login/sign-up bottom sheet
                    // instead.
                    if (!isLogedInUser) {
                        LayoutViewUtils.LoginSignUpBottomSheetLayout(CustomerAddressListActivity.this,llBlurLayout);
                    } else {
                        Intent intentAddEditCustomer = new Intent(CustomerAddressListActivity.this, CustomerAddressAddEditActivity.class);
                        intentAddEditCustomer.putExtra("type", "AddAddress");
                        // The "guest_user" extra carries the login flag as it stands, which is
                        // true on this branch.
                        intentAddEditCustomer.putExtra("guest_user", isLogedInUser);
                        intentAddEditCustomer.putExtra("customer_id", customerID);
                        startActivity(intentAddEditCustomer);
                        Utils.setActivityTransitionAnimation(CustomerAddressListActivity.this);
                    }
                }
            });

            lrBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple rippleView) {

                    CustomerAddressListActivity.this.finish();
                    Utils.setActivityBackAnimation(CustomerAddressListActivity.this);
                }
            });

            lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple layoutRipple) {

                    // Only selection mode stores a choice. In every mode the screen then closes.
                    if (customerType.equals("customer_address_selection")) {
                        // With no selected row, nothing is stored and the screen just closes.
                        if (mAdapter != null && mAdapter.getSelectedItems() != null && mAdapter.getSelectedItems().size() > 0) {
                            // Only the first selected index is used. setCustomerAddressData
                            // preselects index 0, so this is row 0 unless the user tapped another
                            // row.
                            customerSelectedAddress = customerAddressList.get(mAdapter.getSelectedItems().get(0));
                            String address = new Gson().toJson(customerSelectedAddress);
                            // The chosen address is written as JSON into the billing address
                            // record keyed by the stored user id. The "update_address_data" flag
                            // is then set.
                            guestUserDataBase.updateBillingAddress(StoreSharedPreference.getString("id", ""), address);
                            StoreSharedPreference.putBoolean("update_address_data", true);
                        }
                    }

                    CustomerAddressListActivity.this.finish();
                    Utils.setActivityBackAnimation(CustomerAddressListActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {

        lrBack = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_back);
        lrSave = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_save);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_custom_name);
        tvToolbarActionText = (TextView) findViewById(R.id.tv_toolbar_action_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_customer_address);
        fabAddNewAddress = (FloatingActionButton) findViewById(R.id.fab_customer_address_add_new);
        progressBarMainLayout = (LinearLayout) findViewById(R.id.ll_progressbar_main);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        llBlurLayout = (LinearLayout) findViewById(R.id.ll_blur_layout);
    }

    private void setThemeColor() {
        try {
            // Reads the accent and text colours from preferences, falling back to resource
            // colours.
            int primaryBgColor = StoreSharedPreference.getInt("pref_color_accent_string",
                    getResources().getColor(R.color.colorAccent));
            int textColor = StoreSharedPreference.getInt("pref_color_text_string",
                    getResources().getColor(R.color.colorSmokeBlack));

            // Any accent value other than -1 replaces the text colour. For example, a stored
            // accent of 0xFF2196F3 tints the FAB and the action text with it, and the text colour
            // is only used when the accent equals -1.
            if (primaryBgColor != -1) {
                textColor = primaryBgColor;
            }
            fabAddNewAddress.setBackgroundColor(textColor);
            // Both the plain background and the tint list are set, so the FAB shows the colour
            // through its tint.
            fabAddNewAddress.setBackgroundTintList(ColorStateList.valueOf(textColor));
            tvToolbarActionText.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request payload. It is always { auth: { userId } }, plus fields chosen by event
     * name and action concatenated.
     */
    private void callSocketAsyncUtils(String eventName, String evetAction) {

        try {

            StoreSharedPreference.init(getApplicationContext());
            //data
            JSONObject jsonObjectData = new JSONObject();

            //authenticate
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            //userId
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            //adding authe object to mai data object
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            // For example, "customer" + ":get" gives "customer:get", which adds _id = user id.
            // "address:delete" adds customerId and the _id of the address in addressId. Other
            // combinations send only auth.
            switch (eventName + evetAction) {
                case "customer:get":
                    //id
                    jsonObjectData.put("_id", StoreSharedPreference.getString("id", ""));
                    break;
                case "address:delete":
                    //customerId
                    jsonObjectData.put("customerId", StoreSharedPreference.getString("id", ""));
                    //_id
                    jsonObjectData.put("_id", addressId);
                    break;
            }
            SocketAsyncInterfaceUtils.init(this,this,eventName, evetAction,false, false, "", jsonObjectData, null);
            // Hands the list and progress layout to the socket helper before the task starts.
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView,progressBarMainLayout,false);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //guest user database method
    private void getDataFromDatabase() {
        try {
            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
            GuestUserDTO guestUserDTO = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
            if (guestUserDTO != null) {
                Gson gson = new Gson();
                CustomerDataPassDTO.CustomerAddress customerAddress = gson.fromJson(guestUserDTO.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                customerAddressList.add(customerAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-data layout for a null or empty list. Otherwise it builds a fresh adapter each
     * time it is called.
     */
    private void setCustomerAddressData(List<CustomerDataPassDTO.CustomerAddress> customerAddressList) {
        try {
            if (customerAddressList != null && customerAddressList.size() > 0) {

                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter = new CustomerAddressListAdapter(this, customerAddressList, this, customerType);
                LayoutManagerUtils.setLinerLayoutManager(CustomerAddressListActivity.this, recyclerView);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Item animations are locked while the user drags the list, and unlocked
                        // for any other scroll state.
                        mAdapter.setAnimationsLocked(newState == RecyclerView.SCROLL_STATE_DRAGGING);
                    }
                });
                // Preselects the first row, so selection mode always has a choice unless the user
                // taps another row.
                mAdapter.singleSelection(0);
            } else {
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            StoreSharedPreference.init(CustomerAddressListActivity.this);
            // Reloads only when the flag is set, then clears it right away. Each time the flag is
            // set therefore causes one reload.
            if (StoreSharedPreference.getBoolean("customer_address_added_data", false)) {
                StoreSharedPreference.putBoolean("customer_address_added_data", false);

                // Cleared before reloading because both loaders append to the list.
                customerAddressList.clear();
                if (isLogedInUser) {
                    callSocketAsyncUtils("customer", ":get");
                } else {
                    getDataFromDatabase();
                    setCustomerAddressData(customerAddressList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position) {
        // Keeps a single selected row. The tapped position replaces the previous selection.
        mAdapter.singleSelection(position);
    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    @Override
    public void onDeleteAddress(int position, String id) {
        try {
            // The reply callback gets no address context, so the id and row are kept in fields.
            // Only the latest pending delete is remembered.
            addressId = id;
            this.position = position;
            callSocketAsyncUtils("address", ":delete");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAt(int position) {
        try {
            if (customerAddressList.size() >= 0) {
                // Removes the row remembered by onDeleteAddress. An index outside the list throws,
                // and the catch below absorbs it.
                customerAddressList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    //Webservice success on method
    @Override
    public void onSuccessListener(boolean responseStatus, String responseString, String responseEventName, String responseEventAction, boolean strUpdate, boolean isException) {

        try {
            // Work is posted to the main thread, so view and adapter changes happen there whatever
            // thread delivers the reply.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Cases match the combined event name, such as "customer" + ":get".
                    switch (responseEventName) {
                        case "customer:get":
                            ProgressUtils.setProgressbar(false);
                            // A failed reply leaves the current list and the no-data view
                            // unchanged.
                            if (responseStatus) {
                                Gson gson = new Gson();
                                CustomerDTO customerData = gson.fromJson(responseString, CustomerDTO.class);
                                if (customerData != null && customerData.getmListCustomerAddress() != null && customerData.getmListCustomerAddress().size() > 0) {
                                    for (int i = 0; i < customerData.getmListCustomerAddress().size(); i++) {
                                        CustomerDTO.CustomerAddress customerAddress = customerData.getmListCustomerAddress().get(i);

                                        // Copies each server address into the pass-through type.
                                        // The constructor takes the last name before the first
                                        // name.
                                        CustomerDataPassDTO.CustomerAddress customerAddressData = new CustomerDataPassDTO.CustomerAddress(
                                                customerAddress.get_id()
                                                , customerAddress.getmCustomerAddressType()
                                                , customerAddress.getmCustomerAddress1()
                                                , customerAddress.getmCustomerAddress2()
                                                , customerAddress.getmCustomerCity()
                                                , customerAddress.getmCustomerState()
                                                , customerAddress.getmCustomerCountry()
                                                , customerAddress.getmCustomerZip()
                                                , customerAddress.getmCustomerEmail()
                                                , customerAddress.getmCustomerLastName()
                                                , customerAddress.getmCustomerFirstName()
                                                , customerAddress.getmCustomerAddressPhone());

                                        customerAddressList.add(customerAddressData);
                                    }
                                }
                                // Runs whenever the status is true, even with no addresses. The
                                // no-data layout then appears.
                                setCustomerAddressData(customerAddressList);
                            }
                            break;
                        case "address:delete":
                            ProgressUtils.setProgressbar(false);
                            if (responseStatus) {
                                LogToastUtils.ShowToast(getResources().getString(R.string.message_delete_data), 0);
                                // The row is removed from the list only after the server confirms
                                // the delete.
                                removeAt(position);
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
