package com.app.shopstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.shopstore.app.app;

/**
 * String key/value store kept in the SharedPreferences file "LocalStorage".
 */
public class LocalStorage {
    private static SharedPreferences prefs() {
        return app.getContext().getSharedPreferences("LocalStorage", Context.MODE_PRIVATE);
    }

    /** Returns "" for a missing key. */
    public static String getItem(String key) {
        String v = prefs().getString(key, "");
        return v == null ? "" : v;
    }

    public static void setItem(String key, String value) {
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }
}
