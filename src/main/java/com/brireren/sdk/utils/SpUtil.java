/*
 * Stores strings in one private preferences file reached through AppUtils' context on every call,
 * so that context must be set first.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储
 */
public class SpUtil {
    private static final String SP_NAME = "xm_sdk";

    private static SharedPreferences sp() {
        return AppUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, not null.
        return sp().getString(key, "");
    }
}
