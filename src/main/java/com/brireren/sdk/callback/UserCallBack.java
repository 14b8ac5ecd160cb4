/*
 * Account listener for login success with a User, login failure with a message, and logout.
 */
package com.brireren.sdk.callback;

import com.brireren.sdk.bean.User;

/**
 * 用户登录/登出回调
 */
public interface UserCallBack {
    void onLoginSuccess(User user);

    void onLoginFailed(String msg);

    void onLogout();
}
