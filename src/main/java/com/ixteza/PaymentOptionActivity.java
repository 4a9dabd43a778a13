/*
 * Lets a shopper pick a payment method for the current cart, then turns that choice into an order
 * request sent over a socket call. onCreate builds the list of methods from the store settings
 * loaded in SplashActivity and wires the pay button. The button handler reads the guest user
 * record, builds an OrderPlaceDTO and serializes it into objectString. callSocketAsyncUtils sends
 * either that order or an OTP request, and onSuccessListener routes the reply to the matching
 * payment or verification screen. The fields paymentMethod, paymentSubMethod, customerAddress and
 * objectString carry state from the click to the response handler.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixteza.adapter.PaymentSelectionListAdapter;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.CreditDebitCardDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.OrderPlaceDTO;
import com.ixteza.dto.PaymentDataDTO;
import com.ixteza.dto.PaymentOptionDTO;
import com.ixteza.dto.StoreDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the socket response listener and as the click listener for the payment rows,
 * so replies and row taps both come back to this activity.
 */
public class PaymentOptionActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, PaymentSelectionListAdapter.PaymentSelectionViewHolder.ClickListener
{
    private LayoutRipple lrPayNow;
    private TextView tvPaymentTotalAmount, tvPayNow, tvTermsCondition;
    private CheckBox cbTermsCondition;
    private RecyclerView recycleViewPaymentSelection;
    private String[] name;
    private String[] value;
    private PaymentDataDTO paymentDataData;
    private CreditDebitCardDTO creditDebitCardData;
    private GuestUserDTO guestUserData;
    /**
     * Set from the selected row on each pay click; onSuccessListener switches on it, so it must
     * hold the mode of the order that was just sent.
     */
    private String paymentMethod = "credit-debit-card";
    private PaymentSelectionListAdapter mAdapter;
    /**
     * Rows shown in the RecyclerView, in the order they are added in onCreate; adapter positions
     * index straight into this list.
     */
    private List<PaymentOptionDTO> paymentOptionList = new ArrayList<>();
    /**
     * Kept after the click so the Paytm branch of onSuccessListener can pass the same order object
     * on.
     */
    private OrderPlaceDTO orderPlaceDTO;
    /**
     * Serialized order JSON, reused both as the order:place payload and as the extra handed to the
     * code verification screen.
     */
    private String objectString;
    /**
     * Last address parsed on the pay click; its phone number is sent for passcode:generate and
     * passed on when that call succeeds.
     */
    private CustomerDataPassDTO.CustomerAddress customerAddress;
    /**
     * Razor sub-mode: 1 card, 2 net banking, 3 wallet, 4 UPI, matching the cases in
     * onSuccessListener; only overwritten when a razor row is selected.
     */
    private int paymentSubMethod = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Any exception during setup is only printed, so a failed step leaves the screen partly
        // initialised rather than closing it.
        try
        {
            //initialize all shared preference instance
            StoreSharedPreference.init(this);
            //apply selected theme
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            //set view on create
            super.onCreate(savedInstanceState);
            //set content view layout
            setContentView(R.layout.activity_payment_option);
            //set orientation
            Utils.setOrientation(this);
            //init ThemeUtils
            ThemeUtils.init(getApplicationContext());
            //set all id uses in layout
            setIDs();
            //set app theme color
            setThemeColor();
            //set toolbar
            ToolbarViewUtils.SetToolBar(PaymentOptionActivity.this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_payment), false);
            //set payment amount
            tvPaymentTotalAmount.setText(StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " " + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_total_payable", 0.0f)));
            //set payment method
            StoreDTO.SettingsDTO.PaymentSettingDTO.PaymentMethodsDTO paymentMethodsDTO = SplashActivity.storeDTO.getmSettingsData().getmPayment().getMethods();
            // Each row gets a label, an unselected flag, a mode string and a sub-mode; non-razor
            // modes use sub-mode 0.
            if (paymentMethodsDTO.isPaytm())
            {
                paymentOptionList.add(new PaymentOptionDTO(getString(R.string.label_payment_paytm), false, "paytm", 0));
            }
            if (paymentMethodsDTO.isCashOnDelivery())
            {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_cod), false, "cash-on-delivery", 0);
                paymentOptionList.add(paymentOptionDTO);
            }
            // Card, net banking, wallet and UPI share the "razor" mode and differ only by sub-mode
            // 1 to 4.
            if (paymentMethodsDTO.isCreditDebitCard())
            {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_credit_debit_card), false, "razor", 1);
                paymentOptionList.add(paymentOptionDTO);
            }
            if (paymentMethodsDTO.isNetBanking())
            {
                PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_net_banking), false, "razor", 2);
                paymentOptionList.add(paymentOptionDTO);
            }
            // Wallet and UPI are added without checking the store settings, so the list holds at
            // least these two rows.
            PaymentOptionDTO paymentOptionDTO = new PaymentOptionDTO(getString(R.string.label_payment_title_wallet), false, "razor", 3);
            paymentOptionList.add(paymentOptionDTO);
            PaymentOptionDTO paymentOptionDTO2 = new PaymentOptionDTO(getString(R.string.label_payment_title_upi), false, "razor", 4);
            paymentOptionList.add(paymentOptionDTO2);
            // Selecting position 0 preselects whichever row came first; for example, with Paytm
            // off and cash on delivery on, cash on delivery starts selected.
            if (paymentOptionList.size() > 0)
            {
                //visible recycle view
                recycleViewPaymentSelection.setVisibility(View.VISIBLE);
                //init adapter
                mAdapter = new PaymentSelectionListAdapter(this, paymentOptionList, this);
                //set linear layout
                LayoutManagerUtils.setLinerLayoutManager(this, recycleViewPaymentSelection);
                //set adapter
                recycleViewPaymentSelection.setAdapter(mAdapter);
                //set default select
                mAdapter.singleSelection(0);
            }
            //append view in text view
            tvTermsCondition.append(getString(R.string.label_payment_terms_condition_before_text) + " ");
            // Only the middle part of the terms sentence is wrapped in a blue font tag, so the
            // clickable wording stands out from the plain text around it.
            tvTermsCondition.append(Html.fromHtml("<font color='#0000FF'>" + getString(R.string.label_payment_terms_condition_mid_text) + "</font>"));
            tvTermsCondition.append(" " + getString(R.string.label_payment_terms_condition_after_text));

            // The whole terms text is clickable and opens the terms-of-service web content, not
            // only the coloured part.
            tvTermsCondition.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //init intent
                    Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                    //put extra param type
                    intent.putExtra("webContentType", "terms-of-service");
                    //start activity
                    startActivity(intent);
                    //set activity transition
                    Utils.setActivityTransitionAnimation(PaymentOptionActivity.this);
                }
            });

            // The pay handler builds the full order on each press, so edits made elsewhere since
            // the last press are picked up.
            lrPayNow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Nothing is sent unless the terms checkbox is ticked; otherwise only a toast
                    // is shown.
                    if (cbTermsCondition.isChecked())
                    {
                        // Scans every row and keeps the mode of each selected one, so the last
                        // selected row wins; if none is selected, paymentMethod keeps its earlier
                        // value.
                        int paymentOptionLen = paymentOptionList.size();
                        for (int i = 0; i < paymentOptionLen; i++)
                        {
                            PaymentOptionDTO paymentOptionDTO = paymentOptionList.get(i);
                            if (paymentOptionDTO.isPaymentOptionSelected())
                            {
                                paymentMethod = paymentOptionDTO.getPaymentOptionMode();
                                // paymentSubMethod is read only for razor rows; other modes leave
                                // the previous sub-mode in place, where onSuccessListener never
                                // reads it.
                                if (paymentMethod.equals("razor"))
                                {
                                    paymentSubMethod = paymentOptionDTO.getPaymentSubOptionMode();
                                }
                            }
                        }
                        // The guest record is looked up by the stored user id; a failing lookup is
                        // only printed and guestUserData keeps its previous value.
                        try
                        {
                            //init database instance
                            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
                            //get data from db
                            guestUserData = guestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The stored address is a JSON string and Gson builds a fresh
                        // CustomerAddress object from it on each parse.
                        List<CustomerDataPassDTO.CustomerAddress> customerAddressList = new ArrayList<>();
                        CustomerDataPassDTO.CustomerAddress mOrderCustomerBillingAddress = new Gson().fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                        CustomerDataPassDTO.CustomerAddress mOrderCustomerShippingAddress = new Gson().fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                        customerAddress = new Gson().fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                        // The first address entry is always added; a second is added below only
                        // when the two addresses are marked as different.
                        customerAddressList.add(customerAddress);
                        // With pref_both_address_same true the list holds one entry; with it false
                        // or unset it holds two.
                        if (!StoreSharedPreference.getBoolean("pref_both_address_same", false))
                        {
                            customerAddress = new Gson().fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                            customerAddressList.add(customerAddress);
                        }
                        // First and last names are joined with no separator, so "Ann" and "Lee"
                        // give "AnnLee".
                        String userName = mOrderCustomerBillingAddress.getmCustomerFirstName() + mOrderCustomerBillingAddress.getmCustomerLastName();
                        List<CustomerDataPassDTO.CustomerOfDataPass> customerOfList = new ArrayList<>();
                        // Ties the customer to the current store through pref_store_id.
                        CustomerDataPassDTO.CustomerOfDataPass customerOfDataPass = new CustomerDataPassDTO.CustomerOfDataPass(StoreSharedPreference.getString("pref_store_id", ""));
                        customerOfList.add(customerOfDataPass);
                        // Email, names and phone number all come from the billing address parsed
                        // above.
                        CustomerDataPassDTO customerDataPassDTO = new CustomerDataPassDTO(userName, mOrderCustomerBillingAddress.getmCustomerEmail(), mOrderCustomerBillingAddress.getmCustomerFirstName(), mOrderCustomerBillingAddress.getmCustomerLastName(), customerOfList, "", mOrderCustomerBillingAddress.getmCustomerAddressPhone().getmCustomerAddressNumber(), false, customerAddressList, null, false, false, false, false, null, null, true);
                        boolean isProspect = true;
                        // A guest order stays a prospect; for a logged-in user the customer id is
                        // set and isProspect becomes the negated login flag, which is false inside
                        // this branch.
                        if (StoreSharedPreference.getBoolean("LoginStatus", false))
                        {
                            customerDataPassDTO.setmCustomerId(StoreSharedPreference.getString("id", ""));
                            isProspect = !StoreSharedPreference.getBoolean("LoginStatus", false);
                        }
                        // Combines the cart id, server URL, customer and both addresses with fixed
                        // "app" and "android" values and the chosen payment mode.
                        orderPlaceDTO = new OrderPlaceDTO(isProspect, StoreSharedPreference.getString("pref_cart_id", ""), StoreSharedPreference.getString("pref_server_url", ""), customerDataPassDTO, mOrderCustomerBillingAddress, mOrderCustomerShippingAddress, "app", "android", paymentMethod);
                        if (StoreSharedPreference.getBoolean("LoginStatus", false))
                        {
                            orderPlaceDTO.setUserId(StoreSharedPreference.getString("id", ""));
                        }
                        // The serialized string is kept in the field so the passcode path can hand
                        // the same order to the verification screen later.
                        objectString = new Gson().toJson(orderPlaceDTO);
                        // Cash on delivery first requests a passcode for the phone number; every
                        // other mode places the order directly. For example, mode "paytm" sends
                        // "order:place".
                        callSocketAsyncUtils(objectString, (paymentMethod.equals("cash-on-delivery")) ? "passcode:generate" : "order:place", "");
                    }
                    else
                    {
                        LogToastUtils.ShowToast(getString(R.string.label_payment_terms_condition), Toast.LENGTH_SHORT);
                    }
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Init all id use in layout
     */
    private void setIDs()
    {
        // Views must be bound here before setThemeColor or any listener uses them; a missing view
        // id would surface as a null view later.
        lrPayNow = (LayoutRipple) findViewById(R.id.lr_payment_pay_now);
        tvPaymentTotalAmount = (TextView) findViewById(R.id.tv_payment_total_amount);
        tvPayNow = (TextView) findViewById(R.id.tv_payment_pay_now);
        tvTermsCondition = (TextView) findViewById(R.id.tv_payment_terms_condition);
        cbTermsCondition = (CheckBox) findViewById(R.id.cb_payment_terms_condition);
        recycleViewPaymentSelection = (RecyclerView) findViewById(R.id.recycle_view_payment_selection);
    }

    /**
     * Set theme color to views
     */
    private void setThemeColor()
    {

        try
        {
            // Colours come from preferences, with the app's accent and white resources as
            // fallbacks when no value is stored.
            lrPayNow.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvPayNow.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * create Post message
     */
    private void callSocketAsyncUtils(String objectString, String event_name, String event_action)
    {
        // Any failure while building or dispatching the request is only printed, and the progress
        // dialog shown before it stays visible.
        try
        {
            //create post message for auth
            JSONObject jsonObjectData = new JSONObject();

            // Every request carries an auth object holding the stored user id, which is empty for
            // a user with no stored id.
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));

            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            // The progress dialog is shown before dispatch and hidden again in onSuccessListener
            // once a reply for a known event arrives.
            Utils.SetProgressDialog(PaymentOptionActivity.this, null, View.VISIBLE);
            // The payload differs by event: "order:place" adds an "order" object and
            // "passcode:generate" adds a "mobile" number; any other name sends only auth.
            switch (event_name)
            {
                case "order:place":
                    try
                    {
                        // Re-parsing the Gson string into a JSONObject nests the order as an
                        // object rather than as a quoted string; a parse failure sends the request
                        // without it.
                        JSONObject jsonObjectOrderData = new JSONObject(objectString);
                        jsonObjectData.put("order", jsonObjectOrderData);
                    }
                    catch (JsonParseException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case "passcode:generate":
                    Utils.SetProgressDialog(PaymentOptionActivity.this, null, View.VISIBLE);
                    // The phone number comes from the customerAddress field, so this path depends
                    // on the pay click having set that field first.
                    jsonObjectData.put("mobile", customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                    break;
            }
            // init receives this activity as both context and listener, so the reply comes back
            // through onSuccessListener; it runs before the task is created and executed.
            SocketAsyncInterfaceUtils.init(PaymentOptionActivity.this, PaymentOptionActivity.this, event_name, event_action, false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Moves the single selection to the tapped row and relabels the button: cash on delivery shows
     * the confirm-order text, every other mode shows pay-now.
     */
    @Override
    public void onItemClicked(int position)
    {
        //recycle view item listener
        mAdapter.singleSelection(position);
        tvPayNow.setText(paymentOptionList.get(position).getPaymentOptionMode().equals("cash-on-delivery") ? getString(R.string.label_payment_confirm_order) : getString(R.string.label_payment_pay_now));
    }

    /**
     * Interface Listener for Socket AsyncUtil onSuccess
     *
     * @param responseStatus      : true/false for success/failure
     * @param responseString      : returned parameters
     * @param responseEventName   : get the EventName
     * @param responseEventAction : get the EventAction
     * @param isLazyLoad          : get the true/false for lazyLoading
     * @param isInternetError     : get true/false for Internet error
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError)
    {
        //run thread on ui for changing view properties
        try
        {
            // View updates and activity starts are posted to the main thread because the socket
            // reply may arrive on a background thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Replies are matched by event name; a name other than the two handled here
                    // does nothing, leaving the progress dialog visible.
                    switch (responseEventName)
                    {
                        case "order:place":
                            if (responseStatus)
                            {
                                Utils.SetProgressDialog(PaymentOptionActivity.this, null, View.GONE);
                                // The branch follows the paymentMethod set on the last pay click,
                                // not any value in the response.
                                switch (paymentMethod)
                                {
                                    // Reached only while paymentMethod still holds its initial
                                    // "credit-debit-card" value, since no row in the list uses
                                    // that mode.
                                    case "credit-debit-card":
                                        //get data from response parameter in PaymentDataDTO
                                        paymentDataData = new Gson().fromJson(responseString, PaymentDataDTO.class);
                                        //init intent for web view payment
                                        Intent intentWebView = new Intent(getApplicationContext(), CitrusWebViewActivity.class);
                                        //send payment data object
                                        intentWebView.putExtra("payment_data", paymentDataData);
                                        //start activity
                                        startActivity(intentWebView);
                                        //set activity transition
                                        Utils.setActivityTransitionAnimation(PaymentOptionActivity.this);
                                        break;
                                    // Paytm receives both the original order object and the raw
                                    // server reply.
                                    case "paytm":
                                        //init intent for PayTm
                                        Intent intentPayTm = new Intent(getApplicationContext(), PayTmActivity.class);
                                        //send order object and response
                                        intentPayTm.putExtra("payment_details", orderPlaceDTO);
                                        intentPayTm.putExtra("payment_response", responseString);
                                        //start activity
                                        startActivity(intentPayTm);
                                        //set activity transition
                                        Utils.setActivityTransitionAnimation(PaymentOptionActivity.this);
                                        break;
                                    case "razor":
                                        try
                                        {
                                            // The reply must contain a "formObject"; if it is
                                            // missing, the JSONException is only printed and no
                                            // payment screen opens.
                                            JSONObject jsonObjectFormData = new JSONObject(responseString).getJSONObject("formObject");
                                            // Each sub-mode checks its own flag in formObject:
                                            // card, netbanking, wallet or upi. optBoolean gives
                                            // false for a missing key, so an absent flag shows the
                                            // error toast.
                                            switch (paymentSubMethod)
                                            {
                                                case 1:
                                                    if (jsonObjectFormData.optBoolean("card"))
                                                    {
                                                        redirectToRazorPay(responseString);
                                                    }
                                                    else
                                                    {
                                                        visibleDialog();
                                                    }
                                                    break;
                                                case 2:
                                                    if (jsonObjectFormData.optBoolean("netbanking"))
                                                    {
                                                        redirectToRazorPay(responseString);
                                                    }
                                                    else
                                                    {
                                                        visibleDialog();
                                                    }
                                                    break;
                                                case 3:
                                                    if (jsonObjectFormData.optBoolean("wallet"))
                                                    {
                                                        redirectToRazorPay(responseString);
                                                    }
                                                    else
                                                    {
                                                        visibleDialog();
                                                    }
                                                    break;
                                                case 4:
                                                    if (jsonObjectFormData.optBoolean("upi"))
                                                    {
                                                        redirectToRazorPay(responseString);
                                                    }
                                                    else
                                                    {
                                                        visibleDialog();
                                                    }
                                                    break;
                                            }
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                            else
                            {
                                // A failed order call hides the dialog and shows the order-failure
                                // toast; the user stays on this screen and can press pay again.
                                Utils.SetProgressDialog(PaymentOptionActivity.this, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
                            }
                            break;
                        // A successful OTP request sends the user to code verification with verify
                        // type 1, the serialized order and the phone number.
                        case "passcode:generate":
                            if (responseStatus)
                            {
                                Utils.SetProgressDialog(PaymentOptionActivity.this, null, View.GONE);
                                //init intent
                                Intent intent = new Intent(getApplicationContext(), LoginCodeVerificationActivity.class);
                                //put verify type
                                intent.putExtra("verify_type", 1);
                                //put order object string
                                intent.putExtra("object_string", objectString);
                                //put phone number
                                intent.putExtra("phone_num", customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                                //start Activity
                                startActivity(intent);
                                //set activity transition
                                Utils.setActivityTransitionAnimation(PaymentOptionActivity.this);
                            }
                            else
                            {
                                Utils.SetProgressDialog(PaymentOptionActivity.this, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_otp_fail), Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                }
            });

        }
        catch (Exception e)
        {
            // Reached only if posting the Runnable itself throws; exceptions inside run are not
            // caught here.
            LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * Passes the whole server reply plus the chosen sub-mode so the next screen knows which razor
     * method to open.
     */
    private void redirectToRazorPay(String responseString)
    {
        //init intent
        Intent intentRazorPay = new Intent(getApplicationContext(), RazorPayActivity.class);
        //send order details
        intentRazorPay.putExtra("payment_details", responseString);
        intentRazorPay.putExtra("payment_sub_method", paymentSubMethod);
        //start activity
        startActivity(intentRazorPay);
        //set activity transition
        Utils.setActivityTransitionAnimation(PaymentOptionActivity.this);
    }

    /**
     * Shows a short toast asking the user to choose another payment mode; no dialog is displayed.
     */
    private void visibleDialog()
    {
        LogToastUtils.ShowToast("Some error occur!!Please select different payment mode", Toast.LENGTH_SHORT);
    }
}
