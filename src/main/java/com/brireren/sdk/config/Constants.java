/*
 * Static shortcuts that read the app id and key from the MetaManager singleton on every call, with
 * no caching.
 */
package com.brireren.sdk.config;

/**
 * 配置常量，取自 MetaManager
 */
public class Constants {

    public static String getAppId() {
        return MetaManager.instance().getAppId();
    }

    public static String getAppKey() {
        return MetaManager.instance().getAppKey();
    }
}
