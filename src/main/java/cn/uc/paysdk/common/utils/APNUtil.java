/*
 * Classifies the device's current network connection using ConnectivityManager's active network
 * info and, on API 16 and below, the telephony preferred-APN content provider. getMProxyType does
 * the core work: it maps the active network's type name and extra info to one PROXYTYPE code.
 * getApnName and needSetProxy then turn that code into a name or a yes/no proxy decision. When the
 * extra info matches no known prefix, the classification falls back to whether a proxy host
 * exists, which getApnProxyIP reads. The API-level checks decide whether the provider or
 * android.net.Proxy is consulted.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * 用以获取网络接入信息
 *
 */
public class APNUtil {
	private static final String TAG = "APNUtil";
	/**
	 * This is the preferred-APN row in the telephony provider. getApn, getApnProxyIP, getApnPort
	 * and getApnPortInt query it only on API 16 and below, and each reads just the first returned
	 * row.
	 */
	private static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/** 无信道方式 */
	public static final byte APNTYPE_NONE = 0;
	public static final byte APNTYPE_CMNET = 0x1;
	public static final byte APNTYPE_CMWAP = 0x2;
	public static final byte APNTYPE_UNINET = 4;
	public static final byte APNTYPE_UNIWAP = 5;
	public static final byte APNTYPE_NET = 6;
	public static final byte APNTYPE_WAP = 7;
	public static final byte APNTYPE_CTNET = 8;
	public static final byte APNTYPE_CTWAP = 9;
	public static final byte APNTYPE_WIFI = 0x3;

	/**
	 * These names serve twice: getApnName returns them, and getMProxyType matches the lowercased
	 * extra info against them as prefixes.
	 */
	public static final String APN_NAME_NONE = "none";
	public static final String APN_NAME_CMNET = "cmnet";
	public static final String APN_NAME_CMWAP = "cmwap";
	public static final String APN_NAME_UNINET = "uninet";
	public static final String APN_NAME_UNIWAP = "uniwap";
	public static final String APN_NAME_NET = "net";
	public static final String APN_NAME_3GNET = "3gnet";
	public static final String APN_NAME_WAP = "wap";
	public static final String APN_NAME_3GWAP = "3gwap";
	public static final String APN_NAME_CTNET = "ctnet";
	public static final String APN_NAME_CTWAP = "ctwap";
	public static final String APN_NAME_WIFI = "wifi";

	// Proxy
	public static final int PROXYTYPE_WIFI = 0x2;
	/**
	 * The PROXYTYPE codes are distinct powers of two, but getMProxyType returns a single code, and
	 * getApnName and needSetProxy compare it with ==, not as a bit mask.
	 */
	public static final int PROXYTYPE_CMNET = 0x4;
	public static final int PROXYTYPE_CMWAP = 0x1;
	public static final int PROXYTYPE_UNINET = 8;
	public static final int PROXYTYPE_UNIWAP = 16;
	public static final int PROXYTYPE_NET = 32;
	public static final int PROXYTYPE_WAP = 64;
	public static final int PROXYTYPE_DEFAULT = 128;
	public static final int PROXYTYPE_CTNET = 256;
	public static final int PROXYTYPE_CTWAP = 512;
	public static final int PROXYTYPE_3GWAP = 1024;
	public static final int PROXYTYPE_3GNET = 2048;

	/**
	 * These are the column names that the getApn* methods read from the preferred-APN cursor.
	 */
	public static final String APN_PROP_APN = "apn";
	public static final String APN_PROP_PROXY = "proxy";
	public static final String APN_PROP_PORT = "port";

	/**
	 * 获取网络接入点名称
	 * 
	 * @return 接入点名称,如 wifi、cmwap、cmnet,无法识别时返回 none
	 */
	public static String getApnName(Context context) {
		// Codes with no case below fall through to the preferred-APN name: PROXYTYPE_DEFAULT (no
		// active network or no extra info) and -1 (no ConnectivityManager). Example: extra info
		// "CMWAP" is lowercased to "cmwap", classified as PROXYTYPE_CMWAP (1), and returned as
		// "cmwap".
		int netType = getMProxyType(context);
		if (netType == PROXYTYPE_WIFI)
			return APN_NAME_WIFI;
		if (netType == PROXYTYPE_CMWAP)
			return APN_NAME_CMWAP;
		if (netType == PROXYTYPE_CMNET)
			return APN_NAME_CMNET;
		if (netType == PROXYTYPE_UNIWAP)
			return APN_NAME_UNIWAP;
		if (netType == PROXYTYPE_UNINET)
			return APN_NAME_UNINET;
		if (netType == PROXYTYPE_WAP)
			return APN_NAME_WAP;
		if (netType == PROXYTYPE_NET)
			return APN_NAME_NET;
		if (netType == PROXYTYPE_CTWAP)
			return APN_NAME_CTWAP;
		if (netType == PROXYTYPE_CTNET)
			return APN_NAME_CTNET;
		if (netType == PROXYTYPE_3GNET)
			return APN_NAME_3GNET;
		if (netType == PROXYTYPE_3GWAP)
			return APN_NAME_3GWAP;
		// On API 17 and above getApn returns null, so an unmatched code ends in "none"; an empty
		// APN name does too.
		String apn = APNUtil.getApn(context);
		if (apn != null && apn.length() > 0)
			return apn;
		return APN_NAME_NONE;
	}

	public static String getApn(Context context) {
		String apn = null;
		// 仅在 api 16 及以下查询首选接入点
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null, null, null,
					null);
			// A null cursor means the provider gave no result, and the method returns null without
			// reading anything.
			if (cursor == null) {
				return null;
			}
			cursor.moveToFirst();
			// moveToFirst on an empty cursor leaves it after the last row, so this check guards
			// the read, and an empty table yields null.
			if (!cursor.isAfterLast()) {
				apn = cursor.getString(cursor.getColumnIndex(APN_PROP_APN));
			}
			if (cursor != null)
				cursor.close();
		}

		return apn;
	}

	/**
	 * 获取接入点代理地址 <br>
	 * api 17 及以上通过Proxy.getDefaultHost()获得
	 * 
	 * @param context
	 * @return 代理地址,没有时返回null
	 */
	public static String getApnProxyIP(Context context) {
		// This API 17 boundary is the complement of the API 16 check in getApn, so exactly one
		// source is used on every level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Proxy.getDefaultHost();
		}

		Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		cursor.moveToFirst();
		String proxyIP = null;
		if (!cursor.isAfterLast()) {
			proxyIP = cursor.getString(cursor.getColumnIndex(APN_PROP_PROXY));
		}
		if (cursor != null)
			cursor.close();
		return proxyIP;
	}

	public static String getApnPort(Context context) {
		String apnPort = null;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null, null, null,
					null);
			if (cursor == null) {
				return null;
			}
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				apnPort = cursor.getString(cursor.getColumnIndex(APN_PROP_PORT));
			}
			if (cursor != null)
				cursor.close();
		} else {
			// Only a positive port is converted, so a non-positive default port leaves the result
			// null, just as a missing provider row does.
			int apnPortInt = Proxy.getDefaultPort();
			if (apnPortInt > 0)
				apnPort = String.valueOf(apnPortInt);
		}
		return apnPort;
	}

	/**
	 * Unlike getApnPort, this returns the raw integer: -1 when the cursor is null on API 16 and
	 * below, and Proxy.getDefaultPort() unchanged above that. Values of 0 or below therefore pass
	 * through instead of being filtered.
	 */
	public static int getApnPortInt(Context context) {
		int apnPortInt = -1;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null, null, null,
					null);
			if (cursor == null) {
				return -1;
			}
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				apnPortInt = cursor.getInt(cursor.getColumnIndex(APN_PROP_PORT));
			}
			if (cursor != null)
				cursor.close();
		} else {
			apnPortInt = Proxy.getDefaultPort();
		}
		return apnPortInt;
	}

	/**
	 * 判断当前是否需要设置代理
	 * 
	 * @param context
	 * @return WIFI网络不需要设置
	 */
	public static boolean needSetProxy(Context context) {
		// 判断当前网络是否为WIFI
		if (getMProxyType(context) == PROXYTYPE_WIFI)
			return false;
		// 判断当前网络接入点是否包含proxy
		return hasProxy(context);
	}

	/**
	 * needSetProxy uses this, and getMProxyType uses it as its last-resort classifier; an empty
	 * host string counts as no proxy.
	 */
	public static boolean hasProxy(Context context) {
		String proxyIP = getApnProxyIP(context);
		if (proxyIP != null && proxyIP.length() > 0) {
			Log.d("hasProxy", "当前网络接入点需要代理:" + proxyIP);
			return true;
		}
		return false;
	}

	public static int getMProxyType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// -1 is returned only when no ConnectivityManager is available; getApnName then falls
			// back to the provider name.
			if (cm == null) {
				return -1;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return PROXYTYPE_DEFAULT;
			}
			String typeName = info.getTypeName();
			// The type name is upper-cased, so the wifi test ignores case, and a wifi network is
			// classified without reading extra info.
			if (typeName.toUpperCase().equals("WIFI")) {
				return PROXYTYPE_WIFI;
			}
			String extraInfo = info.getExtraInfo();
			if (extraInfo == null) {
				return PROXYTYPE_DEFAULT;
			}

			// Lowercasing makes the prefix tests below ignore case, and each test uses startsWith.
			// For example, "CMNET:GPRS" still maps to PROXYTYPE_CMNET.
			extraInfo = extraInfo.toLowerCase();
			Log.d(TAG, "extraInfo:" + extraInfo);
			if (extraInfo.startsWith(APN_NAME_CMWAP)) {
				// cmwap
				return PROXYTYPE_CMWAP;
			} else if (extraInfo.startsWith(APN_NAME_CMNET) || extraInfo.startsWith("epc.tmobile.com")) {
				// cmnet
				return PROXYTYPE_CMNET;
			} else if (extraInfo.startsWith(APN_NAME_UNIWAP)) {
				return PROXYTYPE_UNIWAP;
			} else if (extraInfo.startsWith(APN_NAME_UNINET)) {
				return PROXYTYPE_UNINET;
			} else if (extraInfo.startsWith(APN_NAME_3GWAP)) {
				return PROXYTYPE_3GWAP;
			} else if (extraInfo.startsWith(APN_NAME_3GNET)) {
				return PROXYTYPE_3GNET;
			} else if (extraInfo.startsWith(APN_NAME_CTWAP)) {
				return PROXYTYPE_CTWAP;
			} else if (extraInfo.startsWith(APN_NAME_CTNET)) {
				return PROXYTYPE_CTNET;
			} else if (extraInfo.startsWith(APN_NAME_WAP)) {
				return PROXYTYPE_WAP;
			} else if (extraInfo.startsWith("internet")) {
				return PROXYTYPE_WIFI;
			} else if (extraInfo.startsWith(APN_NAME_NET)) {
				return PROXYTYPE_NET;
			} else if (extraInfo.startsWith("#777")) {
				// extraInfo #777: 有代理为wap,否则为net
				String proxy = APNUtil.getApnProxyIP(context);
				if (proxy != null && proxy.length() > 0) {
					return PROXYTYPE_CTWAP;
				}
				return PROXYTYPE_CTNET;
			}
		} catch (Exception e) {
			// Any exception, for example from a null type name, is logged and does not propagate;
			// classification continues with the proxy fallback below.
			e.printStackTrace();
			Log.w("getMProxyType", "getMProxyType occur error!");
		}
		// This is reached when no prefix matched or an exception occurred: a non-empty proxy host
		// gives PROXYTYPE_WAP.
		if (hasProxy(context)) {
			return PROXYTYPE_WAP;
		} else {
			// 无代理的默认为net，
			return PROXYTYPE_NET;
		}

	}

	/**
	 * 获取网络类型名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetWorkName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null)
			return info.getTypeName();
		// With no active network the name defaults to "MOBILE" instead of null.
		return "MOBILE";
	}

	/**
	 * 判断当前活动网络是否已经连接
	 * 
	 * @param act
	 * @return
	 */
	public static boolean isNetworkAvailable(Context act) {
		if (act == null)
			return false;

		try {
			ConnectivityManager cm = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm == null) {
				return false;
			}

			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only the CONNECTED state counts, so a connecting or suspended network returns false.
			if ((info != null) && (info.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}
		} catch (Exception ex) {
			// Exceptions from the system service are swallowed, and the method reports false.
			ex.printStackTrace();
		}
		return false;
	}

	public static boolean isActiveNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		// This reports isAvailable() rather than the CONNECTED state that isNetworkAvailable
		// checks, so a network that is available but not yet connected returns true here.
		if (info != null)
			return info.isAvailable();
		return false;
	}
}
