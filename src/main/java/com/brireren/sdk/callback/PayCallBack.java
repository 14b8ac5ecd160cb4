/*
 * Payment outcome listener: onSuccess carries no data and onError a message string.
 */
package com.brireren.sdk.callback;

/**
 * 支付回调
 */
public interface PayCallBack {
    void onSuccess();

    void onError(String msg);
}
