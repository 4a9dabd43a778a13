/*
 * Shows one store web content page fetched over the socket connection. onCreate applies the saved
 * theme, connects the socket, reads the "webContentType" extra, titles the toolbar from it and
 * enables JavaScript in the WebView, then sends a "webContentByStore:get" request. The reply comes
 * back through onSuccessListener, which moves to the UI thread, hides the progress bar and loads
 * the returned HTML into the same WebView.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixteza.helper.Constants;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import org.json.JSONObject;

/**
 * This AboutUsActivity class shows a web content page of the store (extra webContentType: "about-us" by default, "terms-of-service")
 */
public class AboutUsActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    private WebView webView;
    /**
     * Sent as the content type of the request and used to pick the toolbar title; any value other
     * than "terms-of-service" gets the about-us title.
     */
    private String webContentType = "about-us";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate and setContentView so the inflated layout
            // uses it; with nothing stored it falls back to "theme_slide_navigation_view".
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_us);
            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();
            // Must run before the WebView is configured and before the request, because both use
            // webView.
            setIDs();

            try {
                Intent intent = getIntent();
                // A missing or null extra keeps the default; a failure while reading it is only
                // logged, so the page still loads with the default type.
                if (intent != null && intent.getExtras() != null && intent.getExtras().getString("webContentType") != null) {
                    webContentType = intent.getExtras().getString("webContentType");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String title = webContentType.equals("terms-of-service") ? getString(R.string.label_payment_terms_condition_mid_text) : getString(R.string.label_menu_about_us);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, title, false);

            webView.getSettings().setJavaScriptEnabled(true);
            // onPageFinished only calls the base class; setting a client keeps link loading inside
            // this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            callSocketAsyncUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method initialize the view
    public void setIDs() {
        webView = (WebView) findViewById(R.id.web_view_about_us);
    }

    /**
     * This method get the web content page data using sockets
     */
    private void callSocketAsyncUtils() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The payload has the form
            // {"auth":{"userId":...},"content":{"type":webContentType,"store":...}}; missing
            // preferences are sent as empty strings.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            JSONObject jsonObjectContent = new JSONObject();
            jsonObjectContent.put("type", webContentType);
            jsonObjectContent.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            jsonObjectData.put("content", jsonObjectContent);

            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get",
                    "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(webView, this, false);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * This method get the response of the api hit by websocket technology
     *
     * @param responseStatus      boolean: Response status
     * @param responseString      string: Response string
     * @param responseEventName   string: response event name
     * @param responseEventAction string: response event action
     * @param isLazyLoad          boolean: gives lazy loading status
     * @param isInternetError     boolean: gives internet connection exception error
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // View work is posted to the UI thread, since the listener may be called from another
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //show the returned html content
                        if (responseEventName.equals("webContentByStore:get")) {
                            // The progress bar is hidden for this event whether or not the request
                            // succeeded; only a successful reply is parsed.
                            ProgressUtils.setProgressbar(false);
                        }
                        if (responseEventName.equals("webContentByStore:get") && responseStatus) {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // The reply must be a JSON object with an "html" string; a missing key
                            // throws and is logged, leaving the WebView empty.
                            String html = jsonObject.getString("html");
                            // The stored server URL is the base, so relative links and resources
                            // in the HTML resolve against the server.
                            webView.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""), html, "text/html", "utf-8", null);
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
}
