/*
 * Requests runtime permissions and reports the outcome through one stored callback.
 * requestPermission saves the callback and asks the system. The activity must forward its
 * onRequestPermissionsResult here, and that call clears the callback and reports either full grant
 * or the refused list.
 */
package com.brireren.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionHelper {
    /**
     * Results that carry any other request code are ignored.
     */
    private static final int REQUEST_CODE = 1024;
    /**
     * Only one request is tracked at a time, so a new request replaces the pending callback.
     */
    private static PermissionCallBack permissionCallBack;

    public interface PermissionCallBack {
        void allowPermission();

        void refusePermission(List<String> refusePermission);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, List<String> permissions, PermissionCallBack callBack) {
        if (permissions == null || permissions.isEmpty()) {
            // A null or empty list counts as fully granted and is answered at once without asking
            // the system.
            callBack.allowPermission();
            return;
        }
        permissionCallBack = callBack;
        activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionCallBack == null) {
            return;
        }
        PermissionCallBack callBack = permissionCallBack;
        // Cleared before reporting, so each request is answered at most once and a repeated result
        // is ignored.
        permissionCallBack = null;
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant entry counts as refused. For example, permissions [A, B] with
            // results [granted] reports [B].
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (refused.isEmpty()) {
            callBack.allowPermission();
        } else {
            callBack.refusePermission(refused);
        }
    }
}
