/*
 * Exposes the context held by the XmSdk singleton and the app's version name read through it.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.XmSdk;

/**
 * 应用信息：上下文为游戏传给 XmSdk.onCreate 的 activity
 */
public class AppUtils {

    public static Context getContext() {
        return XmSdk.getInstance().context;
    }

    public static String getVersionName() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.e("get version name error: " + e.getMessage());
            return "";
        }
    }
}
