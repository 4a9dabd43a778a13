/*
 * Completes payment for an order the server has already placed. onCreate parses the
 * "payment_response" extra into the transaction fields and starts the Paytm transaction at once.
 * The SDK reports back through onTransactionResponse. A TXN_SUCCESS status sends "order:capture"
 * with the transaction details and shows a progress dialog; any other status toasts and closes the
 * screen. The capture reply in onSuccessListener hides the dialog, then either opens
 * PaymentSuccessActivity with an order id cut from the reply or shows a failure toast.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

import org.json.JSONObject;

/**
 * Pays a placed order with Paytm (extras "payment_details" = OrderPlaceDTO, "payment_response" = order:place reply),
 * then confirms it with order:capture and opens PaymentSuccessActivity.
 */
public class PayTmActivity extends AppCompatActivity implements PaytmPaymentTransactionCallback, Constants, SocketAsyncInterfaceUtils.SuccessListener
{
    /**
     * Request code handed to the SDK's startTransaction.
     */
    private static final int REQUEST_CODE_PAYTM = 102;
    private String paytmOrderId;
    private String mid;
    private String txnToken;
    private String amount;
    private String callbackUrl;
    /**
     * Order id sent with the capture request. It differs from paytmOrderId only when the reply
     * carries an "order" object.
     */
    private String OrderIdPass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_razorpay);

            try
            {
                JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("payment_response"));
                // The transaction fields are read from a nested "formObject" when one is present,
                // otherwise from the top level of the reply.
                JSONObject jsonObjectFormData = jsonObject.has("formObject") ? jsonObject.getJSONObject("formObject") : jsonObject;
                JSONObject jsonObjectOrderData = jsonObject.optJSONObject("order");

                // optString yields an empty string for any absent key, so missing fields reach
                // PaytmOrder as empty values rather than null.
                paytmOrderId = jsonObjectFormData.optString("orderId");
                mid = jsonObjectFormData.optString("mid");
                txnToken = jsonObjectFormData.optString("txnToken");
                amount = jsonObjectFormData.optString("amount");
                callbackUrl = jsonObjectFormData.optString("callbackUrl");
                // A reply holding "order": {"orderId": "A1"} gives "A1"; with no "order" object,
                // the Paytm order id is reused.
                OrderIdPass = jsonObjectOrderData != null ? jsonObjectOrderData.optString("orderId") : paytmOrderId;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Runs even when the parsing above failed, in which case the fields can still be null.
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
        try
        {
            PaytmOrder paytmOrder = new PaytmOrder(paytmOrderId, mid, txnToken, amount, callbackUrl);
            // The activity is passed as the transaction callback, so the result arrives in
            // onTransactionResponse.
            new TransactionManager(paytmOrder, this).startTransaction(this, REQUEST_CODE_PAYTM);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception while building or starting the transaction ends the screen through the
            // failure path.
            onPaymentFailed();
        }
    }

    private void callSocketAsyncUtils(String eventName, Bundle paymentResponse)
    {
        try
        {
            StoreSharedPreference.init(getApplicationContext());

            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            JSONObject jsonObjectOrder = new JSONObject();
            // Transaction id, order id and status are copied from the SDK bundle; amount and
            // orderId come from the fields set in onCreate.
            jsonObjectOrder.put("paytm_txn_id", paymentResponse.getString("TXNID"));
            jsonObjectOrder.put("paytm_order_id", paymentResponse.getString("ORDERID"));
            jsonObjectOrder.put("paytm_status", paymentResponse.getString("STATUS"));
            jsonObjectOrder.put("amount", amount);
            jsonObjectOrder.put("orderId", OrderIdPass);

            jsonObjectData.put("order", jsonObjectOrder);

            SocketAsyncInterfaceUtils.init(PayTmActivity.this, this, eventName, "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactionResponse(Bundle inResponse)
    {
        // A null bundle, or any status other than TXN_SUCCESS, counts as a failure.
        if (inResponse != null && "TXN_SUCCESS".equals(inResponse.getString("STATUS")))
        {
            callSocketAsyncUtils("order:capture", inResponse);
            // The capture request runs in the background, so this dialog is hidden only when
            // onSuccessListener receives "order:capture".
            Utils.SetProgressDialog(this, null, 0);
            LogToastUtils.ShowToast(getString(R.string.message_payment_success), Toast.LENGTH_LONG);
        }
        else
        {
            onPaymentFailed();
        }
    }

    private void onPaymentFailed()
    {
        // Shared by SDK failures and errors while starting the transaction; the screen closes
        // without contacting the server.
        LogToastUtils.ShowToast(getString(R.string.error_payment_fail), Toast.LENGTH_LONG);
        finish();
        Utils.setActivityBackAnimation(PayTmActivity.this);
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, String responseEventAction,
                                  boolean isLazyLoad, boolean isInternetError)
    {
        try
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (responseEventName.equals("order:capture") && responseStatus)
                    {
                        Utils.SetProgressDialog(PayTmActivity.this, null, View.GONE);
                        // The order id is the last "/"-separated piece of the reply with quotes
                        // and braces removed. For {"url":"orders/55"}, the last piece is 55"} and
                        // becomes 55.
                        String[] data = responseString.split("/");
                        Intent intentSuccess = new Intent(getApplicationContext(), PaymentSuccessActivity.class);
                        intentSuccess.putExtra("orderId", data[data.length - 1].replaceAll("\"", "").replace("{", "").replace("}", ""));
                        startActivity(intentSuccess);
                        finish();
                        Utils.setActivityTransitionAnimation(PayTmActivity.this);
                    }
                    else if (responseEventName.equals("order:capture"))
                    {
                        Utils.SetProgressDialog(PayTmActivity.this, null, View.GONE);
                        LogToastUtils.ShowToast(getString(R.string.error_payment_fail), Toast.LENGTH_LONG);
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
