/*
 * Runs initialization in two stages. First, a backend request through RequestHelper.getInit
 * supplies a token, an ad id and a channel flag. Then UCGameSdk.initSdk starts with the game id
 * and orientation read from MetaManager. The init method never reports success itself. hasInit
 * becomes true only when initSuccess is called, and an HTTP or setup failure goes through
 * initError. Each init call replaces the stored InitCallback and resets hasInit, and the getters
 * read whatever state this flow has left.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class InitImpl {
    private boolean hasInit = false;
    private String token;
    private String adParams;
    private String channel;
    private InitCallback initCallback;

    private static class Instance {
        private static InitImpl mInstance = new InitImpl();
    }

    public static InitImpl getInstance() {
        return Instance.mInstance;
    }

    private InitImpl() {
    }

    public boolean hasInit() {
        return hasInit;
    }

    public String getToken() {
        return token;
    }

    /**
     * True only when initSuccess has run and the backend supplied a non-empty pmxxq_android_id
     * value.
     */
    public boolean hasAd() {
        return hasInit & !TextUtils.isEmpty(adParams);
    }

    public String getChannel() {
        // Before initSuccess this returns an empty string, even if the HTTP stage has already
        // filled channel.
        if(!hasInit) {
            LogUtils.e("未初始化,获取渠道信息为空");
            return "";
        }
        return channel;
    }

    public void init(final Activity activity, InitCallback initCallback) {
        this.initCallback = initCallback;
        // Reset so the getters report not-initialized while this attempt runs; an earlier success
        // is discarded until initSuccess is called again.
        hasInit = false;

        LogUtils.i("初始化");
        RequestHelper.getInit(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LogUtils.i("xm 初始化成功");
                token = JsonUtils.getStringValue(data, "token");

                // The ad id is nested: ad_params is read as its own JSON string, and
                // pmxxq_android_id is taken from that.
                String adData = JsonUtils.getStringValue(data, "ad_params");
                adParams = JsonUtils.getStringValue(adData, "pmxxq_android_id");
                channel = JsonUtils.getStringValue(data, "sdk_flag");

                LogUtils.i("uc 初始化");
                try {
                    String ucGameId = MetaManager.instance().getValueString("ucGameId");
                    String isLandScape = MetaManager.instance().getValueString("isLandScape");

                    UCOrientation orientation = UCOrientation.PORTRAIT;
                    // Only the exact value "1" selects landscape; a missing or any other value
                    // keeps portrait.
                    if (!TextUtils.isEmpty(isLandScape) && "1".equals(isLandScape)) {
                        orientation = UCOrientation.LANDSCAPE;
                    }
                    ParamInfo gameParamInfo = new ParamInfo();
                    // Integer.valueOf throws NumberFormatException when ucGameId is missing or not
                    // numeric, and the catch below turns that into initError.
                    gameParamInfo.setGameId(Integer.valueOf(ucGameId)); // 游戏唯一标识,
                    gameParamInfo.setOrientation(orientation);
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("gameParams", gameParamInfo);
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);// 调用SDK初始化方法。
                } catch (Exception e) {
                    LogUtils.e("uc 初始化报错：" + e.getMessage());
                    initError("uc init error --> " + e.getMessage());
                }
            }

            @Override
            public void onHttpError(String msg) {
                // The HTTP error message is passed through unchanged, and the UC SDK is never
                // started in this case.
                initError(msg);
            }
        });



    }

    /*SDK初始化成功*/
    public void initSuccess() {
        LogUtils.i("初始化成功");
        hasInit = true;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    /*SDK初始化失败*/
    public void initError(String msg) {
        LogUtils.i("初始化失败：" + msg);
        hasInit = false;
        if (initCallback != null) {
            initCallback.onError(msg);
        }
    }

}
