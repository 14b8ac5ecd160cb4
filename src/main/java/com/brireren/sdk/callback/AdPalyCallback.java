/*
 * Single-method listener, notified through onAdFinish.
 */
package com.brireren.sdk.callback;

/**
 * 广告播放回调
 */
public interface AdPalyCallback {
    void onAdFinish();
}
