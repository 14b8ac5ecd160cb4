/*
 * Writes info and error logs to logcat under the fixed tag "XmSdk". line writes a dashed separator
 * at info level.
 */
package com.brireren.sdk.utils;

import android.util.Log;

/**
 * 日志工具，统一使用一个TAG
 */
public class LogUtils {
    private static final String TAG = "XmSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /*分隔线*/
    public static void line() {
        Log.i(TAG, "--------------------------------------------------");
    }
}
