/*
 * Logs each message, then posts the toast to the main looper, so callers on any thread can show
 * it.
 */
package com.brireren.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast提示，在主线程显示
 */
public class ToastUtil {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        LogUtils.i("toast: " + msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the posted task runs, not when show is called.
                Toast.makeText(AppUtils.getContext(), msg, duration).show();
            }
        });
    }
}
