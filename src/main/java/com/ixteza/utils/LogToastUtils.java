/*
 * Wraps Logcat and Toast calls. Logs use the tag "SocketTag" unless a tag is given, and long
 * strings are split into 1000-character pieces. ShowToast, InternetConnectionToast and
 * InvalidDataToast display through a static context that init must set first, while
 * ServerConnectionToast uses the context passed in. A duration of 0 selects a short toast, and any
 * other value a long one.
 */
package com.ixteza.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixteza.R;
import com.ixteza.helper.Constants;

public class LogToastUtils implements Constants {
    private static Context sContext;

    LogToastUtils() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void ShowLog(String mLogMessage) {
        Log.d("SocketTag", "" + mLogMessage);
    }

    public static void ShowLog(String mTag, String mLogMessage) {
        // The empty-string concatenation turns a null tag or message into the text "null" instead
        // of passing null to Log.
        Log.d("" + mTag, "" + mLogMessage);
    }

    public static void ShowVeryLongStringLog(String veryLongString) {
        final int maxLogSize = 1000;
        // Runs length/1000 + 1 times. For 2500 characters it logs [0,1000), [1000,2000) and
        // [2000,2500). An exact multiple such as 2000 ends with an empty piece, and an empty
        // string logs one empty line.
        for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > veryLongString.length() ? veryLongString.length() : end;
            Log.d("SocketTag", veryLongString.substring(start, end));
        }
    }

    public static void ShowVeryLongStringLog(String mTag, String veryLongString) {
        final int maxLogSize = 1000;
        for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > veryLongString.length() ? veryLongString.length() : end;
            Log.d(mTag, veryLongString.substring(start, end));
        }
    }

    public static void ShowToast(String mToastMessage, int mTimeDuration) {
        Toast.makeText(sContext, "" + mToastMessage, (mTimeDuration == 0 ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG)).show();
    }

    public static void ServerConnectionToast(Context context, int mTimeDuration) {
        Toast.makeText(context, "" + context.getText(R.string.error_server_connection), (mTimeDuration == 0 ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG)).show();
    }

    public static void InternetConnectionToast(Context context, int mTimeDuration) {
        // The message text comes from the passed context, but the toast is shown with the static
        // context set by init.
        Toast.makeText(sContext, "" + context.getText(R.string.error_internet_connection), (mTimeDuration == 0 ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG)).show();
    }

    public static void InvalidDataToast(Context context, int mTimeDuration) {
        Toast.makeText(sContext, "" + context.getText(R.string.error_invalid_data), (mTimeDuration == 0 ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG)).show();
    }
}
