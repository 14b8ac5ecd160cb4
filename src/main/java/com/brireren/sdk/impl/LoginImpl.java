/*
 * Tracks login state for the game. The login method requires a UserCallBack and then opens the
 * UCGameSdk login. xmLogin sends an SDK session id to the backend, and its reply leads to
 * loginSuccess or loginError. loginSuccess parses the user fields, stores name and password
 * through SpUtil, keeps accountId and hands a User to the callback. logout only starts the
 * UCGameSdk logout; hasLogin is cleared by logoutSuccess, loginError or a new login call.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.uc.gamesdk.UCGameSdk;

import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginImpl {
    private boolean hasLogin;
    private UserCallBack userCallback;
    /**
     * Filled from sdk_accountId on each successful login; logout and errors do not clear it.
     */
    public String accountId;

    private LoginImpl() {
    }

    private static class Instance {
        private static LoginImpl mInstance = new LoginImpl();
    }

    public static LoginImpl getInstance() {
        return Instance.mInstance;
    }

    public boolean hasLogin() {
        return hasLogin;
    }

    public void setUserCallback(UserCallBack userCallback) {
        LogUtils.i("设置用户登录监听");
        this.userCallback = userCallback;
    }

    public void login(final Activity activity) {
        LogUtils.i("sdk登录");
        // Without a listener the attempt is refused with a toast, and hasLogin is left as it was.
        if (userCallback == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
            return;
        }

        // Cleared before the SDK call, so hasLogin stays false until loginSuccess runs for this
        // attempt.
        hasLogin = false;

        try {
            LogUtils.e("activity name: " + activity.getPackageName());
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            // An exception thrown by the SDK call reaches the callback as a failed login.
            loginError("uc login error -> " + e.getMessage());
        }
    }

    public void xmLogin(final Activity activity, String sid) {
        // The sid is sent as sdk_sid, and the HTTP outcome decides between loginSuccess and
        // loginError.
        Map<String, Object> params = new HashMap<>();
        params.put("sdk_sid", sid);
        RequestHelper.login(activity, params, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                loginError(msg);
            }
        });
    }

    public void logout(Activity activity) {
        if (userCallback == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
            return;
        }
        LogUtils.i("sdk登出");

        try {
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (Exception e) {
            // A logout failure is only logged; hasLogin and the callback are left untouched.
            LogUtils.e("uc logout error ->" + e.getMessage());
        }
    }

    /*登录成功*/
    public void loginSuccess(String data) {
        // An empty or null reply counts as a failure instead of a login with blank fields.
        if (TextUtils.isEmpty(data)) {
            loginError("服务器数据有误：" + data);
            return;
        }
        String userId = JsonUtils.getStringValue(data, "user_id");
        String sdkFlag = JsonUtils.getStringValue(data, "sdk_flag");
        String timestamp = JsonUtils.getStringValue(data, "timestamp");
        String sign = JsonUtils.getStringValue(data, "sign");
        String userName = JsonUtils.getStringValue(data, "user_name");
        String password = JsonUtils.getStringValue(data, "password");
        accountId = JsonUtils.getStringValue(data, "sdk_accountId");

        // An empty name or password leaves the values saved by an earlier login in place.
        if (!TextUtils.isEmpty(userName)) {
            SpUtil.put("user_name", userName);
        }
        if (!TextUtils.isEmpty(password)) {
            SpUtil.put("password", password);
        }

        // Only user_id, sdk_flag, timestamp and sign reach the game; name, password and account id
        // stay in this class and SpUtil.
        User user = new User();
        user.setSdk_flag(sdkFlag);
        user.setSign(sign);
        user.setTimestamp(timestamp);
        user.setUser_id(userId);

        LogUtils.i("登录成功");
        hasLogin = true;
        if (userCallback != null) {
            userCallback.onLoginSuccess(user);
        }
    }

    /*登录失败*/
    public void loginError(String msg) {
        hasLogin = false;
        LogUtils.i("登录失败：" + msg);
        if (userCallback != null) {
            userCallback.onLoginFailed(msg);
        }
    }

    /*退出登录*/
    public void logoutSuccess() {
        LogUtils.i("成功退出登录");
        hasLogin = false;
        if (userCallback != null) {
            userCallback.onLogout();
        }
    }

}
