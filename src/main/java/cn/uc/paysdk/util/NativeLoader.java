/*
 * Copies the shell's native library from assets to a file path and loads it. It then passes the
 * context, bundle, asset manager and signing SHA1 to Initialize.
 */
package cn.uc.paysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import cn.uc.paysdk.common.utils.NativeApi;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 从 assets 复制并加载外壳的 native 库，然后初始化
 */
public class NativeLoader {
	private static final String TAG = "NativeLoader";
	public static final int COPY_FAILED = 1001;
	public static final int LOAD_FAILED = 1002;

	/**
	 * Returns COPY_FAILED or LOAD_FAILED when those steps fail, otherwise whatever
	 * NativeApi.Initialize returns.
	 */
	public static int load(Context context, Bundle bundle) {
		String soPath = NativeApi.getSoFullPath(context);
		if (!NativeApi.copyFileFromAssets(context, NativeApi.getLoadSDKPath(context), soPath)) {
			LogHelper.error(TAG, COPY_FAILED, "copy so failed");
			return COPY_FAILED;
		}
		try {
			// Throwable is caught because a failed load raises UnsatisfiedLinkError, which is an
			// Error and not an Exception.
			System.load(soPath);
		} catch (Throwable e) {
			LogHelper.error(TAG, LOAD_FAILED, "load so failed: " + e.getMessage());
			return LOAD_FAILED;
		}
		return NativeApi.Initialize(context, bundle, context.getAssets(), getSignSha1(context));
	}

	/** 应用签名证书的 SHA1，取不到时为空串 */
	private static String getSignSha1(Context context) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// Only the first signing certificate is hashed. Any failure, such as a missing package
			// or signature, yields an empty string.
			byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
			// %040x zero-pads the 20-byte digest to exactly 40 lowercase hex characters.
			return String.format("%040x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}
}
