/*
 * Encrypts or decrypts a string by running a bundled script in a JavaScriptCore context. The
 * static encDecData methods store input, key and mode in static fields, then build a JsCoreLoader
 * whose constructor runs the script and writes the outcome to the static result they return. Both
 * are synchronized on the class, so calls through them do not interleave these writes.
 */
package com.ixteza.aesdes;

import android.app.Activity;
import android.content.Context;

import com.ixteza.helper.Constants;

import org.liquidplayer.webkit.javascriptcore.JSContext;

public class JsCoreLoader extends BaseGrader implements Constants {
    private static Activity context;
    private static String Type;
    private static String responseString;
    private static String key;
    private JSContext mJSContext;

    private static String result;

    public static synchronized String encDecData(Activity activity, String input, String password, String type) {
        context = activity;
        responseString = input;
        key = password;
        Type = type;
        // Reset first because the constructor only prints exceptions, so any failure makes the
        // call return an empty string.
        result = "";
        JsCoreLoader loadMainActivity = new JsCoreLoader(context);
        return result;
    }

    public static synchronized String encDecData(Context activity, String input, String password, String type, boolean isContext) {
        responseString = input;
        key = password;
        Type = type;
        result = "";
        JsCoreLoader loadMainActivity = new JsCoreLoader(activity);
        return result;
    }

    JsCoreLoader(Context context) {
        super(context);
        try {
            mJSContext = new JSContext();
            mJSContext.evaluateScript(getBaseJs());

            try {
                // Only the exact mode "encrypt" encrypts and any other value decrypts. A null mode
                // throws inside this try, which leaves result empty.
                if (Type.equals("encrypt")) {
                    responseString = escapeJs(responseString.replace("\\", "\\"));
                    result = mJSContext.evaluateScript("encrypt('" + responseString + "','" + escapeJs(key) + "')").toString();

                } else {
                    result = mJSContext.evaluateScript("decrypt('" + escapeJs(responseString) + "','" + escapeJs(key) + "' )").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, because the other order would turn
        // it's into it\\'s, where the quote ends the literal.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void execute(Runnable command) {

    }

}
