/*
 * Holds the SDK's JSON configuration, read from the assets file XMConfig when the single instance
 * is built, and answers key lookups against that text. appId and appKey are looked up lazily and
 * cached after their first non-null result, while other keys are looked up again on every call.
 */
package com.brireren.sdk.config;

import android.text.TextUtils;

import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

/**
 * Meta-info管理
 *
 */

public class MetaManager {
    private static MetaManager metaManager = null;
    private static final String LOCAL_FILE_NAME = "XMConfig";
    private static final String STR_APP_ID = "appId";
    private static final String STR_APP_KEY = "appKey";
    private String appId;
    private String appKey;
    /**
     * Filled while the constructor runs, so the first instance() call does asset I/O; a missing
     * file leaves this null for the instance's whole lifetime.
     */
    private String sdkInfoContent = MetaConfig.getConfigContent(LOCAL_FILE_NAME);

    public static synchronized MetaManager instance() {
        if (metaManager == null) {
            synchronized (MetaManager.class) {
                if (metaManager == null) {
                    metaManager = new MetaManager();
                }
            }
        }
        return metaManager;
    }

    private MetaManager(){
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        // Only a non-null result is cached, so a key absent from the config is looked up again on
        // each call.
        if (appId == null) {
            appId = JsonUtils.getStringValue(sdkInfoContent, STR_APP_ID);
            LogUtils.i("appId:"+appId);
        }
        return appId;
    }

    /**
     * 获取app key
     */
    public String getAppKey() {
        if (appKey == null) {
            appKey = JsonUtils.getStringValue(sdkInfoContent, STR_APP_KEY);
            LogUtils.i("appKey loaded");
        }
        return appKey;
    }

    /**
     * A null or empty key returns "" without touching the config; any other key goes straight to
     * JsonUtils and is not cached.
     */
    public String getValueString(String key) {
        if (TextUtils.isEmpty(key))
            return "";
         LogUtils.i(key+":"+JsonUtils.getStringValue(sdkInfoContent, key));
        return JsonUtils.getStringValue(sdkInfoContent, key);
    }


}
