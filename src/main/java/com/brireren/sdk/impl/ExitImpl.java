/*
 * Singleton that starts the UCGameSdk exit flow and passes exit outcomes to the game through the
 * ExitCallBack saved by the latest exit call.
 */
package com.brireren.sdk.impl;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.utils.LogUtils;

public class ExitImpl {
    private ExitCallBack exitCallBack;

    private static class Instance {
        private static ExitImpl mInstance = new ExitImpl();
    }

    public static ExitImpl getInstance() {
        return ExitImpl.Instance.mInstance;
    }

    private ExitImpl() {

    }

    public void exit(Activity activity, ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;

        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            LogUtils.e("uc exit -> " + e.getMessage());
            // If the SDK exit call throws, this is treated as a game exit, so the callback still
            // receives onGameExit.
            gameExit();
        }
    }

    public void sdkExit() {
        LogUtils.i("SDK退出");
        exitCallBack.onSdkExit();
    }

    public void gameExit() {
        LogUtils.i("游戏退出");
        exitCallBack.onGameExit();
    }
}
