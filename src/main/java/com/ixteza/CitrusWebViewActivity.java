/*
 * Shows a payment overlay inside a WebView. The PaymentDataDTO passed in the intent is written
 * field by field into an inline page that loads jQuery and the payment provider's overlay script,
 * then launches the overlay once the document is ready. Each field goes through escapeJs before it
 * is placed inside a single-quoted JavaScript literal. The class also builds a socket request for
 * store web content, and onSuccessListener loads the HTML from that reply into the same WebView.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixteza.dto.PaymentDataDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CitrusWebViewActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private WebView webViewAboutUs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_us);
            Utils.setOrientation(this);
            // The socket is connected when the screen is created.
            SocketAsyncInterfaceUtils.connectSocket();
            setIDs();
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_payment_credit), false);
            try {
                // A missing extra gives null, so the first getter below throws and the catch shows
                // the payment-failed toast and finishes.
                PaymentDataDTO paymentData = (PaymentDataDTO) getIntent().getSerializableExtra("payment_data");
                webViewAboutUs.setVisibility(View.VISIBLE);
                // JavaScript must be on because the page does all its work through scripts.
                webViewAboutUs.getSettings().setJavaScriptEnabled(true);

                // Setting a client keeps page navigation inside this WebView; onPageFinished only
                // calls through to the default.
                webViewAboutUs.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });

                // Every value is wrapped in escapeJs, so quotes or line breaks in payment data
                // cannot end the literal or the script.
                String response = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.1.1/jquery.min.js\"></script>\n" +
                        "<script id=\"context\" type=\"text/javascript\" src=\"https://sboxcheckout-static.citruspay.com/kiwi/app-js/icp.js\"></script>\n" +
                        "<script>\n" +
                        "$(document).ready(function(){\n" +
                        "    var dataObj = { orderAmount:'" + escapeJs(paymentData.getOrderAmount()) + "',\n" +
                        " currency: '" + escapeJs(paymentData.getCurrency()) + "',\n" +
                        " merchantTxnId: '" + escapeJs(paymentData.getMerchantTxnId()) + "',\n" +
                        " firstName: '" + escapeJs(paymentData.getFirstName()) + "',\n" +
                        " lastName: '" + escapeJs(paymentData.getLastName()) + "',\n" +
                        " addressStreet1: '" + escapeJs(paymentData.getAddressStreet1()) + "',\n" +
                        " addressStreet2: '" + escapeJs(paymentData.getAddressStreet2()) + "',\n" +
                        " addressCity: '" + escapeJs(paymentData.getAddressCity()) + "',\n" +
                        " addressState: '" + escapeJs(paymentData.getAddressState()) + "',\n" +
                        " addressCountry: '" + escapeJs(paymentData.getAddressCountry()) + "',\n" +
                        " addressZip: '" + escapeJs(paymentData.getAddressZip()) + "',\n" +
                        " returnUrl: '" + escapeJs(paymentData.getReturnUrl()) + "',\n" +
                        " vanityUrl: '" + escapeJs(paymentData.getVanityUrl()) + "',\n" +
                        " notifyUrl: '" + escapeJs(paymentData.getNotifyUrl()) + "',\n" +
                        " mode: '" + escapeJs(paymentData.getMode()) + "',\n" +
                        " secSignature: '" + escapeJs(paymentData.getSecSignature()) + "' };\n" +
                        " var citrusConfig = {\n" +
                        "         eventHandler: function (cbObj) {\n" +
                        "           if (cbObj.event === 'icpLaunched') {\n" +
                        "             console.log('Overlay is launched');\n" +
                        "             // Place to understand when overlay is launched on your website\n" +
                        "           } else if (cbObj.event === 'icpClosed') {\n" +
                        "             // Place to understand when overlay is closed on your website.\n" +
                        "             // This might be closure of the overlay or completion of the order with successful payment.\n" +
                        "             // Hence capturing message object is important to know exact status of the order\n" +
                        "             console.log(JSON.stringify(cbObj.message));\n" +
                        "             console.log('Overlay is closed');\n" +
                        "           }\n" +
                        "         }\n" +
                        "       };\n" +
                        "       citrusICP.launchIcp(dataObj, citrusConfig);\n" +
                        "});\n" +
                        "</script>\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "</body>\n" +
                        "</html>";
                // The base URL gives the inline page the checkout host as its origin, so the
                // overlay script runs as if it were served from there.
                webViewAboutUs.loadDataWithBaseURL("https://sboxcheckout.citruspay.com/", response, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
                LogToastUtils.ShowToast(getString(R.string.error_payment_fail), Toast.LENGTH_SHORT);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Escapes a value for use inside a single-quoted JavaScript string in an inline script
     */
    private static String escapeJs(Object value) {
        // String.valueOf turns null into the text "null". Backslashes are doubled first so that
        // the backslashes added by the later replacements are not doubled again, which turns a'b\c
        // into a\'b\\c. Replacing "<" with \x3C stops a value containing "</script>" from closing
        // the inline script element early.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("<", "\\x3C");
    }

    /**
     * Must run after setContentView, because both the payment page and the content reply go
     * through this field.
     */
    public void setIDs() {
        webViewAboutUs = (WebView) findViewById(R.id.web_view_about_us);
    }

    /**
     * Sends the stored user id as auth.userId and asks for "about-us" content for the stored store
     * id; the whole event name goes in eventName, with an empty action.
     */
    private void callSocketAsyncUtils() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            JSONObject jsonObjectContent = new JSONObject();
            jsonObjectContent.put("type", "about-us");
            jsonObjectContent.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            jsonObjectData.put("content", jsonObjectContent);
            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get", "", false, false, "",
                    jsonObjectData, null);
            // The progress bar is attached to the WebView.
            SocketAsyncInterfaceUtils.setProgressbar(webViewAboutUs, this, false);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccessListener(boolean responseStatus, String responseString, String responseEventName, String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Replies for other event names are ignored.
                    if (responseEventName.equals("webContentByStore:get")) {
                        if (responseStatus) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // The reply must hold an "html" string; a missing key throws a
                                // JSONException, which is logged and leaves the WebView unchanged.
                                String html = jsonObject.getString("html");
                                // The stored server URL is the base, so relative links in the
                                // returned HTML resolve against it; it is empty when no URL is
                                // stored.
                                webViewAboutUs.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""), html, "text/html", "utf-8", null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
