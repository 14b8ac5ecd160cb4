/*
 * Holds a logged-in user's id, sign, timestamp and flag, all as strings. The accessor names keep
 * the snake_case field names, for example getUser_id.
 */
package com.brireren.sdk.bean;

/**
 * 登录用户信息
 */
public class User {
    /**
     * Each field stays null until its setter runs, and timestamp is kept as text, not a number.
     */
    private String user_id;
    private String sign;
    private String timestamp;
    private String sdk_flag;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSdk_flag() {
        return sdk_flag;
    }

    public void setSdk_flag(String sdk_flag) {
        this.sdk_flag = sdk_flag;
    }
}
