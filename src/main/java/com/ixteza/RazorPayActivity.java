/*
 * Runs a Razorpay checkout for an order and reports a successful payment back to the server.
 * onCreate reads the payment details JSON from the launching intent into fields, and startPayment
 * builds the checkout options from those fields and opens the Razorpay screen with this activity
 * as the result listener. On success, onPaymentSuccess sends the payment id, signature and
 * Razorpay order id, with the stored amount and app order id, as an "order:capture" event through
 * SocketAsyncInterfaceUtils. The reply arrives in onSuccessListener, which opens
 * PaymentSuccessActivity or shows a failure message.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

import org.json.JSONObject;

public class RazorPayActivity extends AppCompatActivity implements PaymentResultWithDataListener, Constants, SocketAsyncInterfaceUtils.SuccessListener
{
    private String key = "";
    /**
     * payment_sub_method picks these flags: 1 card, 2 net banking, 3 wallet, 4 UPI. At most one is
     * true, and any other value leaves all four false.
     */
    private boolean isCard;
    private boolean isNetBanking;
    private boolean isWallet;
    private boolean isUpi;
    private String orderId;
    private String emailId;
    private String contactNum;
    /**
     * The app's own order id, read from "order". It is kept apart from orderId, which comes from
     * "formObject" and is passed to the checkout, and it is the value sent back as "orderId" in
     * the capture request.
     */
    private String OrderIdPass;

    /**
     * If parsing fails before "amount" is read, this stays 100. Otherwise optInt replaces it,
     * giving 0 when "amount" is absent or not numeric.
     */
    private int amount = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            // Preferences are initialised first because the theme name is read from them. The
            // theme is applied before super.onCreate so the layout inflates with it.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_razorpay);

            try
            {
                Intent getData = getIntent();
                int paymentSubMethod = getData.getExtras().getInt("payment_sub_method");
                String responseString = getData.getExtras().getString("payment_details");
                // Expected payload shape:
                // {"order":{"orderId","shippingAddress":{"email","phone":{"number"}}},"formObject":{"orderId","amount","key"}}.
                // getJSONObject throws on a missing section, which leaves every later field unset.
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject jsonObjectOrderData = jsonObject.getJSONObject("order");

                JSONObject jsonObjectShippingAddress = jsonObjectOrderData.getJSONObject("shippingAddress");
                emailId = jsonObjectShippingAddress.optString("email");
                contactNum = jsonObjectShippingAddress.getJSONObject("phone").optString("number");
                OrderIdPass = jsonObjectOrderData.optString("orderId");

                JSONObject jsonObjectFormData = jsonObject.getJSONObject("formObject");

                orderId = jsonObjectFormData.optString("orderId");
                amount = jsonObjectFormData.optInt("amount");
                key = jsonObjectFormData.optString("key");

                // Example: a sub method of 3 sets only isWallet.
                isCard = paymentSubMethod == 1;
                isNetBanking = paymentSubMethod == 2;
                isWallet = paymentSubMethod == 3;
                isUpi = paymentSubMethod == 4;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogToastUtils.ShowToast("", Toast.LENGTH_SHORT);
            }

            // The checkout opens even when parsing failed, using whichever fields were set before
            // the failure.
            startPayment();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * This is where you start the payment
     */
    public void startPayment()
    {
        Checkout checkout = new Checkout();
        checkout.setPublicKey(key);

        try
        {
            SplashActivity.storeDTO.getmSettingsData().getmCurrency();
        }
        catch (Exception e)
        {

        }
        try
        {
            JSONObject options = new JSONObject();

            // This links the checkout to the order in formObject, and the same id comes back in
            // PaymentData on success.
            options.put("order_id", orderId);

            options.put("name", getString(R.string.app_name));
            options.put("description", "");
            options.put("image", StoreSharedPreference.getString("pref_image_logo", ""));
            options.put("currency", "INR");
            // The amount is passed unchanged from formObject, so it must already be in the unit
            // the checkout expects.
            options.put("amount", amount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", emailId);
            preFill.put("contact", contactNum);

            // Only the sub method chosen in onCreate is sent as true in this map.
            JSONObject preMethod = new JSONObject();
            preMethod.put("card", isCard);
            preMethod.put("netbanking", isNetBanking);
            preMethod.put("wallet", isWallet);
            preMethod.put("upi", isUpi);

            JSONObject preTheme = new JSONObject();
            preTheme.put("color", "#A60303");

            options.put("prefill", preFill);
            options.put("method", preMethod);
            options.put("theme", preTheme);

            // The result comes back through onPaymentSuccess or onPaymentError, because this
            // activity implements PaymentResultWithDataListener.
            checkout.open(this, options);
        }
        catch (Exception e)
        {
            LogToastUtils.ShowToast("Error in payment: " + e.getMessage(), Toast.LENGTH_LONG);
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils(String eventName, String paymentId, String signature, String orderId)
    {
        try
        {
            StoreSharedPreference.init(getApplicationContext());

            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The user id is taken from the stored "id" preference, or is an empty string if none
            // is stored.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            JSONObject jsonObjectOrder = new JSONObject();
            jsonObjectOrder.put("razorpay_payment_id", paymentId);
            jsonObjectOrder.put("razorpay_signature", signature);
            jsonObjectOrder.put("razorpay_order_id", orderId);
            jsonObjectOrder.put("amount", amount);
            jsonObjectOrder.put("orderId", OrderIdPass);

            jsonObjectData.put("order", jsonObjectOrder);

            // Passing this activity as the listener routes the server reply, tagged with
            // eventName, to onSuccessListener.
            SocketAsyncInterfaceUtils.init(RazorPayActivity.this, this, eventName, "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData)
    {
        // The values are taken from PaymentData rather than the razorpayPaymentID argument, since
        // the signature and order id are also needed for the capture request.
        String paymentId = paymentData.getPaymentId();
        String signature = paymentData.getSignature();
        String orderId = paymentData.getOrderId();
        callSocketAsyncUtils("order:capture", paymentId, signature, orderId);
        // A visibility of 0 equals View.VISIBLE, so the progress dialog is shown while the capture
        // request runs. onSuccessListener hides it with View.GONE.
        Utils.SetProgressDialog(this, null, 0);
        LogToastUtils.ShowToast(getString(R.string.message_payment_success), Toast.LENGTH_LONG);
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData)
    {
        // Only a message is shown; the activity stays open and no retry is made.
        LogToastUtils.ShowToast(getString(R.string.error_payment_success), Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, String responseEventAction,
                                  boolean isLazyLoad, boolean isInternetError)
    {
        try
        {
            // The reply may arrive off the main thread, so the dialog, toast and navigation are
            // posted to the UI thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    // Replies for any other event name are ignored.
                    if (responseEventName.equals("order:capture") && responseStatus)
                    {
                        Utils.SetProgressDialog(RazorPayActivity.this, null, View.GONE);
                        // The order id is the text after the last "/", with quotes and braces
                        // removed. Example: {"path":"/order/ab12"} splits into three parts; the
                        // last, ab12"}, becomes ab12. With no "/" present, the whole string is
                        // stripped the same way.
                        String[] data = responseString.split("/");
                        Intent intentSuccess = new Intent(getApplicationContext(), PaymentSuccessActivity.class);
                        intentSuccess.putExtra("orderId", data[data.length - 1].replaceAll("\"", "").replace("{", "").replace("}", ""));
                        startActivity(intentSuccess);
                        Utils.setActivityTransitionAnimation(RazorPayActivity.this);
                    }
                    else if (responseEventName.equals("order:capture"))
                    {
                        // The capture failed on the server, so the dialog is hidden and a failure
                        // message is shown.
                        Utils.SetProgressDialog(RazorPayActivity.this, null, View.GONE);
                        LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
                    }

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
