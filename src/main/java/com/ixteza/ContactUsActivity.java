/*
 * Shows the store's contact-us page in a WebView. onCreate applies the stored theme, binds the
 * views, colours the send-inquiry button and sends a "webContentByStore:get" socket request with
 * the user id and store id. The reply arrives in onSuccessListener, which on the UI thread loads
 * its "html" field into the WebView. Only then does it reveal the send-inquiry button, which opens
 * GetQuoteActivity.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixteza.helper.Constants;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    private WebView webViewContactUs;
    private LinearLayout llSendInquiryLayout;
    private LayoutRipple lrSendInquiry;
    private TextView tvSendInquiry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            // The about-us layout is reused, so the view ids bound in setIDs come from it.
            setContentView(R.layout.activity_about_us);
            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();
            ProgressUtils.initProgressbar(this,webViewContactUs);
            setIDs();

            // Runs after setIDs because it colours the button views bound there.
            setThemeColor();

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_contact_us), false);

            callSocketAsyncUtils();

            // Enabled so that scripts in the served HTML can run.
            webViewContactUs.getSettings().setJavaScriptEnabled(true);
            webViewContactUs.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method initialize the view
    public void setIDs() {
        webViewContactUs = (WebView) findViewById(R.id.web_view_about_us);
        llSendInquiryLayout = (LinearLayout) findViewById(R.id.ll_send_inquiry_layout);
        lrSendInquiry = (LayoutRipple) findViewById(R.id.lr_send_inquiry);
        tvSendInquiry = (TextView) findViewById(R.id.tv_send_inquiry);
    }

    //This method set theme data
    private void setThemeColor() {
        try {
            // The colours come from preferences, with resource fallbacks: with no stored accent,
            // the button uses R.color.colorAccent and the text uses R.color.colorWhite.
            lrSendInquiry.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSendInquiry.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method get the contact-us page data using sockets
     */
    private void callSocketAsyncUtils() {
        // The payload is {"auth":{"userId":<id>},"content":{"type":"contact-us","store":<store
        // id>}}; unset preferences send empty strings.
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            JSONObject jsonObjectContent = new JSONObject();
            jsonObjectContent.put("type", "contact-us");
            jsonObjectContent.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            jsonObjectData.put("content", jsonObjectContent);

            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get", "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(webViewContactUs,this, false);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method get the response of the api hit by websocket technology
     *
     * @param responseStatus   boolean: Response status
     * @param responseString   string: Response string
     * @param responseEventName   string: response event name
     * @param responseEventAction   string: response event action
     * @param isLazyLoad           boolean: gives lazy loading status
     * @param isInternetError      boolean: gives internet connection exception error
     */
    @Override
    public void onSuccessListener(boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError) {
        try {
            // The WebView and the other views are touched only on the UI thread, so the reply
            // handling is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "webContentByStore:get":
                            if (responseStatus) {
                                // The progress indicator is hidden only on a successful reply; a
                                // false status leaves it as it was.
                                ProgressUtils.setProgressbar(false);
                                try {
                                    // The reply must be JSON with an "html" string. If the key is
                                    // missing, a JSONException is thrown and caught, and the
                                    // inquiry button stays hidden.
                                    String html = new JSONObject(responseString).getString("html");
                                    // The stored server URL is the base, so relative links and
                                    // images in the HTML resolve against the server.
                                    webViewContactUs.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""), html, "text/html", "utf-8", null);

                                    // The inquiry button is revealed and wired only after the page
                                    // content has loaded.
                                    llSendInquiryLayout.setVisibility(View.VISIBLE);
                                    lrSendInquiry.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                        @Override
                                        public void onComplete(LayoutRipple layoutRipple) {
                                            // GetQuoteActivity receives the send-inquiry label as
                                            // its "title" extra.
                                            Intent intent = new Intent(getApplicationContext(), GetQuoteActivity.class);
                                            intent.putExtra("title", getString(R.string.label_send_inquiry));
                                            startActivity(intent);
                                            Utils.setActivityTransitionAnimation(ContactUsActivity.this);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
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
