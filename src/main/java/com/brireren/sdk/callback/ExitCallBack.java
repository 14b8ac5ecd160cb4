/*
 * Exit listener with separate outcomes for the game's exit path and the SDK's exit path.
 */
package com.brireren.sdk.callback;

/**
 * 退出回调
 */
public interface ExitCallBack {
    void onGameExit();

    void onSdkExit();
}
