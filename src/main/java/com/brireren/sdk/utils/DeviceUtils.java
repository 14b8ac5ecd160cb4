/*
 * Collects device identity: a persisted random id, IMEI and MAC from DeviceInfoUtil, and brand,
 * model and OS release from Build.
 */
package com.brireren.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import cn.uc.paysdk.common.utils.DeviceInfoUtil;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {
    private static final String KEY_RANDOM_ID = "random_id";

    /*随机设备标识，生成一次后保存*/
    public static String getRandomId() {
        String randomId = SpUtil.getString(KEY_RANDOM_ID);
        // SpUtil returns an empty string for an absent key, so the first call creates a UUID.
        // Later calls read that same UUID back from storage.
        if (TextUtils.isEmpty(randomId)) {
            randomId = UUID.randomUUID().toString();
            SpUtil.put(KEY_RANDOM_ID, randomId);
        }
        return randomId;
    }

    public static String getIMei() {
        // Whatever DeviceInfoUtil returns is passed through unchanged, including null.
        return DeviceInfoUtil.getIMEICode(AppUtils.getContext());
    }

    public static String getMac() {
        String mac = DeviceInfoUtil.getMACAddress(AppUtils.getContext());
        // A null MAC becomes an empty string, so callers can concatenate it safely.
        return mac == null ? "" : mac;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
