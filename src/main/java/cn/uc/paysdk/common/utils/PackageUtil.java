/*
 * Wraps Android package and activity manager queries. It checks whether a package is installed,
 * reads version codes and names from an installed package or from an APK file on disk, starts the
 * system installer for an APK, and reads the top activity and the target SDK. The methods are
 * static and share no state. Most of them turn a missing context, an empty argument or a thrown
 * exception into a fixed fallback instead of propagating it: -1, "-1", "unKnown", 0 or false.
 */
package cn.uc.paysdk.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class PackageUtil {
	private static final String LOG_TAG = "PackageUtil";
	
	/**
	 * Returned by both version-code lookups when the context is missing, the lookup throws or no
	 * package info comes back.
	 */
	public static final int INVALID_VERSION_CODE = -1;
	public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";
	public static final String QQ_APP_PKG_NAME     = "com.tencent.mobileqq";
	public static final String ALIPAY_APP_PKG_NAME = "com.eg.android.AlipayGphone";
	
	/**
	 * 判断指定包名的应用是否已经安装
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName))
			return false;
		
		try {
			// An unknown package makes getPackageInfo throw, which the catch below turns into
			// false.
			PackageInfo  pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			return pkgInfo.packageName.equals(packageName);
		} catch (Exception e) {
		}

		return false;
	}
	
	/**
	 * 安装指定的apk
	 */
	public static void installAPK(Activity activity, String apkFilePath) {
		startInstall(activity, apkFilePath, false, 0);
	}
	
	public static void installAPK(Activity activity, String apkFilePath, int reqCode) {
		startInstall(activity, apkFilePath, true, reqCode);
	}
	
	/**
	 * forResult picks startActivityForResult over startActivity; reqCode is only used on that
	 * path.
	 */
	private static void startInstall(Activity activity, String apkFilePath, boolean forResult, int reqCode) {
		if (activity == null || TextUtils.isEmpty(apkFilePath))
			return;
		
		Intent intent = new Intent();
		
		// A new task would cancel a result at once, so only the plain start takes it.
		if (!forResult)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File apkFile = new File(apkFilePath);
		// A missing file or a relative path returns silently, so no installer starts and the
		// caller gets no signal.
		if (!apkFile.exists() || !apkFile.isAbsolute())
			return;
		
		// This MIME type is what routes the view intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		try {
			if (forResult)
				activity.startActivityForResult(intent, reqCode);
			else
				activity.startActivity(intent);
		} catch (Exception e) {
			// A failure to start the activity, such as no handler for the intent, is only logged.
			Log.e(LOG_TAG, "安装APK " + apkFilePath + " 失败!  原因:" + e.toString());
		}
	}
	
	/**
	 * 获取apk文件的版本信息versionCode
	 */
	public static int getPackageVersionCode(Context context, String apkFilePath) {
		if (context == null || TextUtils.isEmpty(apkFilePath))
			return INVALID_VERSION_CODE;
		
		// Parses the APK file itself rather than an installed package; null means the file could
		// not be read as a package.
		PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
		if (pkgInfo == null)
			return INVALID_VERSION_CODE;
		
		Log.d(LOG_TAG, "获取apk " + apkFilePath + "版本号成功 versionCode:" + pkgInfo.versionCode);
		return pkgInfo.versionCode;
	}
	
	/**
	 * Uses this app's own package name, so context must be non-null here: getPackageName is called
	 * before any null check.
	 */
	public static int getPackageVersionCode(Context context) {
		return getPackageVersionCodeByName(context, context.getPackageName());
	}
	
	/**
	 * Failures return the string "-1" rather than the int constant; a package that declares no
	 * versionName yields null.
	 */
	public static String getPackageVersionName(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName))
			return "-1";
		
		PackageInfo pkgInfo;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return "-1";
		}
		
		if (pkgInfo != null) {
			return pkgInfo.versionName;
		} else {
			return "-1";
		}
	}
	
	/**
	 * Unlike the other lookups, packageName is not checked for emptiness; a failing lookup lands
	 * in the catch and gives -1.
	 */
	public static int getPackageVersionCodeByName(Context context, String packageName) {
		if (context == null)
			return INVALID_VERSION_CODE;
		
		PackageInfo pkgInfo;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return INVALID_VERSION_CODE;
		}
		
		if (pkgInfo != null) {
			return pkgInfo.versionCode;
		} else {
			return INVALID_VERSION_CODE;
		}
	}
	
	public static String getPkgName(Context context){
		String pkgName;
		try{
			pkgName = context.getPackageName();
		}catch (Exception e) {
			pkgName = "unKnown";
		}
		return pkgName;
	}

	/**
	 * 获取栈顶Activity
	 * @param context
	 */
	public static String getTopActivity(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for at most one task, the foreground one; an empty list throws, which the catch
			// turns into "unKnown".
			ActivityManager.RunningTaskInfo rti = am.getRunningTasks(1).get(0);
			ComponentName cn = rti.topActivity;
			return cn.toShortString();
		} catch (Exception e) {
			return "unKnown";
		}
	}
	
	public static int getTargetSDKVersion(Context context) {
		// Stays 0 if the lookup throws, so 0 means unknown to callers.
		int targetSdkVersion = 0;
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			targetSdkVersion = info.applicationInfo.targetSdkVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return targetSdkVersion;
	}
}
