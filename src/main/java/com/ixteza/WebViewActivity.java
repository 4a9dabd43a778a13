/*
 * Shows web content in a WebView. onCreate applies the stored theme, inflates the layout, connects
 * the shared socket, hides the toolbar items and loads the URL passed in the "slider_url" extra.
 * callSocketAsyncUtils instead requests the store's about-us HTML over the socket, and
 * onSuccessListener renders the matching response on the UI thread, resolving it against the
 * stored server URL.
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
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate and setContentView so the views inflate
            // with it; slide navigation is the fallback when no theme is stored.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about_us);

            //set orientation as per application configuration
            Utils.setOrientation(this);

            //connect socket
            SocketAsyncInterfaceUtils.connectSocket();

            //set id
            setIDs();

            //set toolbar
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, "", false);

            try {
                //data intent
                Intent intent = getIntent();
                // If the intent has no extras, getExtras returns null and the resulting exception
                // is caught below, which shows the error toast and closes the activity.
                String url = intent.getExtras().getString("slider_url");

                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });

                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while loading the URL shows the error message and finishes the
                // activity rather than leaving an empty screen.
                LogToastUtils.ShowToast(getString(R.string.error_payment_fail), 0);
                finish();
            }
        } catch (Exception e) {
            // Failures in theme, layout or socket setup are only logged and the activity stays
            // open.
            e.printStackTrace();
        }
    }

    public void setIDs() {
        // Must run before the WebView is configured, otherwise webView is still null.
        webView = (WebView) findViewById(R.id.web_view_about_us);
    }

    private void callSocketAsyncUtils() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            // Builds {"auth":{"userId":id},"content":{"type":"about-us","store":storeId}}; missing
            // preferences become empty strings.
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            JSONObject jsonObjectContent = new JSONObject();
            jsonObjectContent.put("type", "about-us");
            jsonObjectContent.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            jsonObjectData.put("content", jsonObjectContent);

            // The event name passed here is the one onSuccessListener compares against to pick out
            // this reply.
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
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // The callback can arrive off the main thread, and WebView must be used on the UI
            // thread, hence runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //show the returned html content
                        if (responseEventName.equals("webContentByStore:get") && responseStatus) {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A reply without an "html" key throws JSONException, which is logged
                            // and leaves the current page as is.
                            String html = jsonObject.getString("html");
                            // Using the server URL as base lets relative links and images in the
                            // HTML resolve against that server.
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
