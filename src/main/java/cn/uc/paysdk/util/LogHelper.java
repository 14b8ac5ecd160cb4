/*
 * Always logs to logcat at info, warning or error level. Warnings and errors are prefixed with
 * their code in brackets, for example "[5001] context is null, modules not loaded".
 */
package cn.uc.paysdk.util;

import android.util.Log;

/**
 * 外壳日志，警告和错误带错误码
 */
public class LogHelper {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, int code, String msg) {
		Log.w(tag, "[" + code + "] " + msg);
	}

	public static void error(String tag, int code, String msg) {
		Log.e(tag, "[" + code + "] " + msg);
	}
}
