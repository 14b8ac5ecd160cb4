/*
 * Reads SIM presence, readiness and serial number through TelephonyManager, fetching the service
 * anew on each call. Any exception, including a null context, yields false or null.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取Sim卡相关信息
 */

public class SIMCardInfoUtil {
	
	private static String cachedSimSerial =null;
	private static String cachedSimOperator =null;
	/**
	 * 判断SIM卡是否存在
	 */
	public static boolean isSimExist(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any state other than absent counts as present, so a locked or unknown SIM still
			// returns true.
			return (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isSimWorking(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Stricter than isSimExist: only the ready state counts.
			return (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 获取手机的卡sn
	 */
	public static String getSN(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission this call throws, and the catch returns null.
			return telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
