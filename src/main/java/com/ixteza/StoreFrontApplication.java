/*
 * Sets up process-wide state when the app starts. On first launch, detected by an empty marker
 * preference, it wipes all preferences and seeds the marker, a server URL and a version code of 0.
 * It then stores the navigation theme chosen by a resource integer, opens a Socket.IO connection
 * tagged with the store id, and builds a Cloudinary client. Static fields expose the context,
 * socket and Cloudinary instance to other classes, so they hold null until onCreate has run.
 */
package com.ixteza;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.cloudinary.Cloudinary;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class StoreFrontApplication extends Application implements Constants {
    public static Cloudinary cloudinary;
    private static Socket mSocket;
    public static Context mContext;

    public static Socket getSocket() {
        return mSocket;
    }

    public static void setSocket(Socket socket) {
        mSocket = socket;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load when
        // onCreate and later code first use them.
        MultiDex.install(this);
    }

    public static Cloudinary getCloudinaryContext() {
        return cloudinary;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();

        StoreSharedPreference.init(this);

        // An empty marker means a first launch or wiped preferences, so everything is cleared
        // before the defaults are written.
        if (StoreSharedPreference.getString("pref_first_time_application", "").equals("")) {
            StoreSharedPreference.ClearPreference();

            //set when theme first open
            StoreSharedPreference.putString("pref_first_time_application", "pref_first_time_string");

            //put static server url
            StoreSharedPreference.putString("pref_server_url", "https://api.shopserver.example");

            //for version code check for the first application launch.
            StoreSharedPreference.putInt("pref_version_code", 0);
        }

        LogToastUtils.init(this);

        // Only a value of 1 selects bottom navigation and any other value selects slide
        // navigation; it is rewritten on every launch, so a changed resource takes effect at once.
        boolean isAppTabbedLayout = getResources().getInteger(R.integer.app_tabbed) == 1;

        //layout theme for tab view or slide view
        if (isAppTabbedLayout)
            StoreSharedPreference.putString("theme_type", "theme_bottom_navigation_view");
        else
            StoreSharedPreference.putString("theme_type", "theme_slide_navigation_view");

        // set socket.io
        try {
            IO.Options opts = new IO.Options();
            opts.query=("app-id=" + getString(R.string.app_store_id));
            opts.forceNew = true;
            // The system property, when set, overrides the default URL; a malformed URI is
            // rethrown unchecked and stops app start.
            mSocket = IO.socket(System.getProperty("store.socket.url", "https://api.shopserver.example"), opts);
            mSocket.connect();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }

        // Assigns the static field, so getCloudinaryContext returns this client.
        this.cloudinary = new Cloudinary(Utils.cloudinaryUrlFromContext(getApplicationContext()));
    }

    public static Context getAppContext() {
        return StoreFrontApplication.mContext;
    }
}
