/*
 * Abstract request listener. Subclasses must handle success data and error messages, while the
 * start and end hooks are optional no-ops.
 */
package com.brireren.sdk.callback;

/**
 * 网络请求回调，开始和结束默认不处理
 */
public abstract class HttpCallback {
    public void onHttpStart() {
    }

    public abstract void onHttpSuccess(String data);

    public abstract void onHttpError(String msg);

    public void onHttpEnd() {
    }
}
