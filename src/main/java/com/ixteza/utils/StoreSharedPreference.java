/*
 * Wraps one private SharedPreferences store, named IxteZaPreferences, behind static getters and
 * setters shared by the whole process. init must run before any other method, because prefs and
 * editor stay null until then; later init calls keep the first store. Each put writes one value
 * through the shared editor and commits it, and each get returns the supplied default when the key
 * is absent.
 */
package com.ixteza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixteza.helper.Constants;

public class StoreSharedPreference implements Constants {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static boolean isInit = false;
    private static Context mContext;


    public static void init(Context context) {
            if(!isInit) {
                prefs = context.getSharedPreferences("IxteZaPreferences", Context.MODE_PRIVATE);
                editor = prefs.edit();
                isInit = true;
            }

    }

    public static void putBoolean(String key, boolean values) {
        editor.putBoolean(key, values);
        // commit writes synchronously, so the value is persisted by the time the call returns.
        editor.commit();
    }

    public static void putString(String key, String values) {
        editor.putString(key, values);
        editor.commit();
    }

    public static void putLong(String key, long values) {
        editor.putLong(key, values);
        editor.commit();
    }

    public static void putInt(String key, int values) {
        editor.putInt(key, values);
        editor.commit();
    }

    public static void putFloat(String key, float values) {
        editor.putFloat(key, values);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    public static String getString(String key, String value) {
        return prefs.getString(key, value);
    }

    public static int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    public static float getFloat(String key, float values) {
        return prefs.getFloat(key, values);
    }

    public static long getLong(String key, long values) {
        return prefs.getLong(key, values);
    }

    public static void ClearPreference() {
        // Removes every key from this store and commits at once.
        editor.clear().commit();
    }
}
