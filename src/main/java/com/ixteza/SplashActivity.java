/*
 * Splash screen that prepares local state and a socket session, then sends the user on to the
 * permission screen or the main screen. On each resume it resets the shared static data, handles
 * an app upgrade by wiping cached preferences and database tables, and starts a passphrase
 * exchange. Server replies come back through onSuccessListener, which moves through a fixed chain:
 * passphrase, then store data (from cache or the server), then currency rates if needed, then
 * redirection. Any branch that hits an error or gets a failed reply stops the chain and shows a
 * toast instead of redirecting.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.ixteza.database.PackageRestrictionDataBase;
import com.ixteza.dto.StoreDTO;
import com.ixteza.helper.ConnectionDetector;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

import io.socket.client.Socket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Passes itself as the SuccessListener on every socket call, so each reply comes back to
 * onSuccessListener, which switches on the event name.
 */
public class SplashActivity extends Activity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Guards the store:get:by-domain branch so that only the first successful reply after a resume
     * is parsed; onResume sets it back to false before the passphrase call.
     */
    public static boolean isDataSet;
    /**
     * Static, so it outlives this activity instance; onResume replaces it with an empty StoreDTO,
     * which a later reply then fills.
     */
    public static StoreDTO storeDTO;
    public static ArrayList<String> addonStaticList = new ArrayList<>();
    public static ArrayList<String> moduleStaticList = new ArrayList<>();
    /**
     * Holds the raw text of the last reply of any event, not only the domain reply, because it is
     * set before the switch.
     */
    public static String responseDomainGetString = "";
    public static Socket mSocket;
    private Activity mActivity;
    /**
     * Set from the store settings and read later by the get:currency:rates branch as the key into
     * the rates object.
     */
    private String currency = "";
    private ProgressBar progressSplash;
    private ImageView imgLauncher;
    private boolean isPassPhraseCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The theme has to be applied before super.onCreate and setContentView, or the
            // inflated layout would use the manifest theme.
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            ThemeUtils.setTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            setIDs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        imgLauncher = (ImageView) findViewById(R.id.img_launcher);
        progressSplash = (ProgressBar) findViewById(R.id.progress_splash);
    }

    private void callSocketAsyncUtils(String eventName, String eventAction) {
        try {
            // The payload is an empty JSON object, and the reply comes back through
            // onSuccessListener on a worker thread.
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, eventAction, false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRedirectionEvent() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            //handle permission in runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // Android 6
                // On Android 6 and later, only the first launch goes to the permission screen, and
                // only when permission is not already marked as granted. Writing pref_first_time
                // first means every later launch goes straight to MainActivity, even if the
                // permission screen was left without granting.
                if (StoreSharedPreference.getString("pref_first_time", "").equals("") && !StoreSharedPreference.getBoolean("pref_permission_grant_status", false)) {
                    StoreSharedPreference.putString("pref_first_time", "pref_first_time_string");
                    Intent intentPermission = new Intent(getApplicationContext(), PermissionGetActivity.class);
                    startActivity(intentPermission);
                    // finish() removes the splash from the back stack, so pressing Back on the
                    // next screen does not return here.
                    finish();
                } else {
                    Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intentMain);
                    finish();
                }
            } else {
                Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intentMain);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // The socket reply can arrive off the main thread, so all handling, including starting
            // activities, is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StoreSharedPreference.init(getApplicationContext());
                    responseDomainGetString = responseString;
                    switch (responseEventName) {
                        case "set:passphrase":
                            //call domain get
                            String domainResponseString = StoreSharedPreference.getString("pref_store_dto", "");
                            // An empty pref_store_dto means no cached store data, for example on
                            // first launch or after the upgrade wipe in onResume, so it is fetched
                            // from the server. Otherwise the cached JSON is parsed and the
                            // currency steps are skipped.
                            if (domainResponseString.equals("")) {
                                callSocketAsyncUtils("store:get:by-domain", "");
                            } else {
                                storeDTO = LayoutViewUtils.setStoreData(SplashActivity.this, domainResponseString);
                                setRedirectionEvent();
                            }
                            break;
                        case "store:get:by-domain":
                            try {
                                if (!isDataSet) {
                                    if (responseStatus) {
                                        storeDTO = LayoutViewUtils.setStoreData(mActivity, responseString);
                                        isDataSet = true;
                                        // When the settings block is missing, neither redirection
                                        // nor a rates call happens, so the splash stays on screen
                                        // with its progress bar.
                                        if (storeDTO.getmSettingsData() != null) {
                                            //Currency
                                            currency = storeDTO.getmSettingsData().getmCurrency();
                                            String symbol = Utils.getCurrencySymbol(currency);
                                            // The general symbol is stored first; for INR it is
                                            // then overwritten with the app's own string resource.
                                            StoreSharedPreference.putString("pref_currency_symbol", symbol);

                                            //set currency
                                            if (currency.equals("INR")) {
                                                StoreSharedPreference.putString("pref_currency_symbol", getString(R.string.Rs));
                                                setRedirectionEvent();
                                            } else {
                                                //call get currency:rates
                                                callSocketAsyncUtils("get:currency:rates", "");
                                            }
                                        }
                                    } else {
                                        // A failed reply only shows a toast; isDataSet stays false
                                        // and no redirection happens.
                                        LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                    }
                                }
                            } catch (Exception e) {
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                e.printStackTrace();
                            }
                            break;
                        case "get:currency:rates":
                            try {
                                JSONObject currencyData = new JSONObject(responseString);
                                if (currencyData.has("rates")) {
                                    JSONObject jsonObjectLogo = currencyData.getJSONObject("rates");
                                    // BigDecimal.toPlainString avoids exponent notation in the
                                    // stored text. For example, currency "EUR" with rates
                                    // {"EUR":0.92} stores "0.92", and a rate of 1.0E-4 is stored
                                    // as "0.0001" instead of "1.0E-4".
                                    String rate = BigDecimal.valueOf(jsonObjectLogo.getDouble("" + currency)).toPlainString();
                                    StoreSharedPreference.putString("pref_currency_locale", "" + currency);
                                    StoreSharedPreference.putString("pref_currency_rate", "" + rate);
                                }
                                // Redirection happens whether or not a rates object came back; a
                                // reply without "rates" leaves the earlier locale and rate
                                // preferences unchanged.
                                setRedirectionEvent();
                            } catch (Exception e) {
                                // A bad JSON reply or a missing currency key makes getDouble
                                // throw; the user is still redirected, and no rate is stored.
                                e.printStackTrace();
                                setRedirectionEvent();
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The connection check runs again before the passphrase call and before loading the
            // logo, so a change in connectivity during this method can lead to different branches.
            if (new ConnectionDetector(mActivity).isConnectingToInternet())
                SocketAsyncInterfaceUtils.connectSocket();
            else
                LogToastUtils.InternetConnectionToast(mActivity, 0);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // The static lists are cleared before they are filled from the database below, so
            // repeated resumes do not build up duplicate entries.
            addonStaticList.clear();
            moduleStaticList.clear();
            //storeDTO
            storeDTO = new StoreDTO();

            //create unique id
            if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                String uniqueId = UUID.randomUUID().toString();
                StoreSharedPreference.putString("id", uniqueId);
            }

            //set version code on first application launch
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                int versionCode = packageInfo.versionCode;
                // A stored value of 0 means no version has been recorded yet, so the current one
                // is saved without clearing anything. For example, with 5 stored and 6 installed,
                // the tables and cached store, home and catalog preferences are cleared and 6 is
                // stored; the next launch finds the values equal and does nothing.
                if (StoreSharedPreference.getInt("pref_version_code", 0) == 0)
                    StoreSharedPreference.putInt("pref_version_code", versionCode);
                else if (StoreSharedPreference.getInt("pref_version_code", 0) < versionCode) {
                    //clear database
                    PackageRestrictionDataBase packageRestrictionDataBase = new PackageRestrictionDataBase(getApplicationContext());
                    // Clearing happens before getAddonData and getModuleData below, so after an
                    // upgrade both lists start empty in this pass.
                    packageRestrictionDataBase.clearTables();

                    //putString
                    StoreSharedPreference.putString("pref_server_url", "https://api.shopserver.example");
                    StoreSharedPreference.putString("pref_store_dto", "");
                    StoreSharedPreference.putString("pref_store_dto", "");
                    StoreSharedPreference.putString("pref_home_category", "");
                    StoreSharedPreference.putString("pref_new_ariival", "");
                    StoreSharedPreference.putString("pref_home_collection", "");
                    StoreSharedPreference.putString("pref_sale_on", "");
                    StoreSharedPreference.putString("pref_trending", "");
                    StoreSharedPreference.putString("pref_testimonial", "");
                    // The timestamp is reset to the moment of the upgrade, not cleared like the
                    // string caches.
                    StoreSharedPreference.putLong("pref_time_stamp", System.currentTimeMillis());
                    StoreSharedPreference.putString("pref_product", "");
                    StoreSharedPreference.putString("pref_collection", "");
                    StoreSharedPreference.putString("pref_category", "");
                    StoreSharedPreference.putString("pref_manufacturer", "");
                    StoreSharedPreference.putInt("pref_version_code", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                PackageRestrictionDataBase packageRestrictionDataBase = new PackageRestrictionDataBase(getApplicationContext());
                addonStaticList.addAll(packageRestrictionDataBase.getAddonData());
                moduleStaticList.addAll(packageRestrictionDataBase.getModuleData());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //check redirection
            if (new ConnectionDetector(mActivity).isConnectingToInternet()) {
                try {
                    progressSplash.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorSmokeBlack), PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressSplash.setVisibility(View.VISIBLE);
                // isDataSet must be false before the passphrase call, or the later
                // store:get:by-domain reply would be ignored.
                isPassPhraseCall = true;
                isDataSet = false;

                // The stored AES key is emptied so the passphrase event can set up a new one for
                // this session.
                StoreSharedPreference.putString("pref_aes_key", "");
                //call set:passphrase
                SocketAsyncInterfaceUtils.CallPassPharaseEvent(mActivity, this);
            } else {
                LogToastUtils.InternetConnectionToast(mActivity, 0);
            }

            //image load on splash
            try {
                // The bundled logo is used when offline or when no logo URL is saved. A saved GIF
                // is loaded with Glide, with the bundled logo as placeholder. For any other MIME
                // type, no image is set here, so the view shows whatever the layout provides.
                if (!new ConnectionDetector(mActivity).isConnectingToInternet() || StoreSharedPreference.getString("pref_image_logo", "").equals("")) {
                    imgLauncher.setImageResource(R.drawable.ic_splash_logo);
                } else if (Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", "")).equals("image/gif")) {
                    Glide.with(mActivity).load(StoreSharedPreference.getString("pref_image_logo", "")).asGif().placeholder(R.drawable.ic_splash_logo).crossFade().into(imgLauncher);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the MIME lookup or Glide throws, the bundled logo is shown instead.
                imgLauncher.setImageResource(R.drawable.ic_splash_logo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
