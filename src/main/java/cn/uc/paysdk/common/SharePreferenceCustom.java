/*
 * Reads and writes string user data in one private SharedPreferences file.
 */
package cn.uc.paysdk.common;

import android.content.Context;

/**
 * 外壳的用户数据存储
 */
public class SharePreferenceCustom {
	private static final String SP_NAME = "ugpsdk_userdata";

	public static String getUserdata(Context context, String key) {
		// With no context, reading returns the same empty string as a missing key, so callers
		// cannot tell the two apart.
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveUserdata(Context context, String key, String value) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
