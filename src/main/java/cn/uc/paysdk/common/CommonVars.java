/*
 * Holds process-wide static settings shared across the shell: game id, log server address, debug
 * flag, and the current context and activity.
 */
package cn.uc.paysdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 外壳共用变量
 */
public class CommonVars {
	public static final String SDK_VERSION = "ugpsdk_version";
	public static String GAME_ID;
	public static String LOG_SERVER;
	public static boolean debugMode = false;
	/** 只由 pay() 设置 */
	public static Context context;
	public static Activity activity;

	/**
	 * 从参数中读取外壳的设置
	 */
	public static void initVars(Activity act, Bundle params) {
		activity = act;
		// Keeps the previous LOG_SERVER when the bundle has no "log_server" key.
		LOG_SERVER = params.getString("log_server", LOG_SERVER);
	}
}
