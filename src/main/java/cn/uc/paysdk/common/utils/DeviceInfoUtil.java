package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 用来获取设备的硬件信息
 * 
 */
public class DeviceInfoUtil {

	private static String phoneStyle;
	private static String macAddress;
	private static String imeiCode;
	private static String imsiCode;

	/**
	 * @描述 获取手机型号
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneStyle(Context context) {
		// Results are cached in statics for the life of the process; a null result is retried on
		// the next call.
		if (phoneStyle == null) {
			// Build.MODEL
			phoneStyle = Build.MODEL;
		}
		return phoneStyle;
	}

	/**
	 * @描述 获取MAC地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMACAddress(Context context) {
		if (macAddress == null) {
			try {
				// 获取mac地址：
				WifiManager wifiManager =
						(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// A failure leaves macAddress null, so the lookup runs again next time.
				macAddress = wifiInfo.getMacAddress();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return macAddress;
	}

	/**
	 * @描述 获取IMEI码
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEICode(Context context) {
		if (imeiCode == null) {
			try {
				// 获取imei：
				TelephonyManager telephonyManager =
						(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imeiCode = telephonyManager.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null becomes "", but the cache stays null, so the lookup is retried on each call.
		return imeiCode == null ? "" : imeiCode;
	}

	/**
	 * @描述 获取IMSI码
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSICode(Context context) {
		if (imsiCode == null) {
			// 获取IMSI：
			try {
				TelephonyManager telephonyManager =
						(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				imsiCode = telephonyManager.getSubscriberId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imsiCode;
	}

	/**
	 * 获取MCC和MNC，获取失败时返回null
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getMCCAndMNC(Context context) {
		String mcc = null;
		String mnc = null;
		try {
			TelephonyManager tm =
					(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return null;
			}

			// The SIM operator string begins with the 3-digit MCC and the rest is the MNC, e.g.
			// "46001" gives {"460", "01"}. A string shorter than 3 characters throws, is caught,
			// and null is returned.
			String mccmnc = tm.getSimOperator();
			if (mccmnc != null && !"".equalsIgnoreCase(mccmnc)) {
				mcc = mccmnc.substring(0, 3);
				mnc = mccmnc.substring(3, mccmnc.length());
				return new String[] { mcc, mnc };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取屏幕像素
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenPixels(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * 获取屏幕dpi
	 * 
	 * @param context
	 * @return
	 */
	public static float getScreenDpi(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	/**
	 * 通过PackageManager查询OpenGL ES主版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionFromPackageManager(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// The feature entry with a null name carries the OpenGL ES version; if none is found, 1 is
		// returned.
		FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
		if (featureInfos != null && featureInfos.length > 0) {
			for (FeatureInfo featureInfo : featureInfos) {
				// Null feature name means this feature is the open
				// gl es version feature.
				if (featureInfo.name == null) {
					if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
						return getGlMajorVersion(featureInfo.reqGlEsVersion);
					} else {
						return 1; // Lack of property means OpenGL ES version 1
					}
				}
			}
		}
		return 1;
	}

	/**
	 * high 16 bits is the major version, low 16 bits the minor.
	 * 
	 * @param glEsVersion
	 * @return
	 */
	private static int getGlMajorVersion(int glEsVersion) {
		// For example 0x00030001 gives 3.
		return (glEsVersion & 0xffff0000) >> 16;
	}
}
