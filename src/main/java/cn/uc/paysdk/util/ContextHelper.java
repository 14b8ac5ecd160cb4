/*
 * Holds the one static context that Logger and ModuleManager read. It also puts pay info strings
 * into an intent under the "pay_info" extra.
 */
package cn.uc.paysdk.util;

import android.content.Context;
import android.content.Intent;

/**
 * 保存外壳的上下文
 */
public class ContextHelper {
	public static final String KEY_PAY_INFO = "pay_info";
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	public static void attachPayInfo(String payInfo, Intent intent) {
		intent.putExtra(KEY_PAY_INFO, payInfo);
	}
}
