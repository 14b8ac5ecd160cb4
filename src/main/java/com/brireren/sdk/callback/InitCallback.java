/*
 * Initialization outcome listener: onSuccess with no data, or onError with a message.
 */
package com.brireren.sdk.callback;

/**
 * 初始化回调
 */
public interface InitCallback {
    void onSuccess();

    void onError(String msg);
}
