/*
 * Writes debug logcat output only while CommonVars.debugMode is set. Otherwise messages are
 * dropped.
 */
package cn.uc.paysdk.log;

import android.util.Log;

import cn.uc.paysdk.common.CommonVars;

/**
 * 调试日志，仅在调试模式下输出
 */
public class LogHelper {

	public static void log(String tag, String msg) {
		if (CommonVars.debugMode) {
			Log.d(tag, msg);
		}
	}
}
