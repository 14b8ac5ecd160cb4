/*
 * Declares the entry points of a native library and prepares that library's file on disk.
 * getLoadSDKPath builds the asset path of the packaged file for the device's ABI.
 * copyFileFromAssets writes an asset to a target file, and getSoFullPath names a target inside the
 * app-private "libs" directory. The native methods work only once the library is loaded, which
 * this class does not do itself.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.log.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeApi {

	private static final String TAG = "NativeApi";
	/**
	 * getLoadSDKPath combines SDK_FILE_PATH and SDK_FILE_NAME into an asset path, and
	 * getSoFullPath uses SO_FILE_NAME as the file name on disk.
	 */
	public static final String SDK_FILE_NAME="libugpsdk.sdk";
	public static final String SDK_FILE_PATH="libugpsdk";
	public static final String SO_FILE_NAME = "libugpsdk.so";
	
	public static native int Initialize(Context context,Bundle bundle,AssetManager asset, String signsha1);
	public static native String getVersion();
	public static native byte[] encode(byte[] data);
	public static native byte[] decode(byte[] data);
	public static native byte[] validData(int operationID,byte[] data,int key_type);
	public static native byte[] vaildData(int operationID,byte[] data);
	public static native byte[] signData(int operationID,byte[] data,int key_type);
	public static native int writeMessage(String sectionName,String key,String value);

	public static native byte[] m9encode(byte[] data);
	public static native byte[] m9decode(byte[] data);
	
	
	public static boolean copyFileFromAssets(Context context, String src, String dstFileName)
			 {

		InputStream is = null;
		FileOutputStream fos = null;
		boolean copyIsFinish = false;
		try {
			// An existing non-empty target is taken as a finished copy and returns true without
			// comparing contents; an empty file is copied over.
			File file = new File(dstFileName);
			//已存在，且文件长度大于0
			if(file.exists() && file.length() > 0){
				return true;
			}
			// The target is opened before the asset; on any I/O error the partial file is deleted,
			// so a later call copies again.
			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			is = context.getAssets().open(src);
			// The asset is copied in 1024-byte chunks until read reports the end of the stream.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			// This flag is set only after the whole asset is written, so any IOException leaves it
			// false.
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
			new File(dstFileName).delete();
		} finally {
			StreamUtil.close(fos);
			StreamUtil.close(is);
		}
		return copyIsFinish;
	}

	public static String getSoFullPath(Context context) {
		// getDir returns the app-private directory for "libs", creating it if needed, so the path
		// is per app.
		File dataDir = context.getDir("libs", Context.MODE_PRIVATE);
		return dataDir.getAbsolutePath() + File.separator + SO_FILE_NAME;
	}
	
	public static String getLoadSDKPath(Context context) {
		// Example: if getABI picks "arm64-v8a", the asset path is
		// "libugpsdk/arm64-v8a/libugpsdk.sdk".
		return SDK_FILE_PATH + File.separator + getABI(context) + File.separator + SDK_FILE_NAME;
	}
	
	/**
	 * Holds the ABI chosen by the first getABI call, which is reused from then on.
	 */
	private static String sSuitableABI;
	/**
	 * 根据当前支持的ABI，返回本地的 SDK
	 * @param context
	 * @return
	 */
	private static String getABI(Context context) {
		// The fallback applies when neither ABI matches or listing the assets fails. It is cached
		// like a real match, so later calls don't retry the lookup.
		String suitABI = "armeabi"; //默认值为armeabi
		
		//支持的ABI
		if(TextUtils.isEmpty(sSuitableABI)){
			// Build.CPU_ABI is tried before CPU_ABI2, and the first one that names a subdirectory
			// of the "libugpsdk" asset folder wins.
			String[] supportABIs = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
			AssetManager am = context.getAssets();
			String[] usableABIs=null;
			try {
				usableABIs = am.list("libugpsdk");
				for(String abi : supportABIs){
					boolean hasABI = false;
					for(String usableABI : usableABIs){
						if(abi.equals(usableABI)){
							hasABI = true;
							suitABI = abi;
							break;
						}
					}
					
					if(hasABI){
						break;
					}
				}
				
			} catch (IOException e) {
				LogHelper.log(TAG, "getABI# 没有合适so适配当前ABI:"+supportABIs[0]+":" +supportABIs[1]);
			}
			
			sSuitableABI = suitABI;
		}
		
		LogHelper.log(TAG, "getABI# 使用ABI:"+sSuitableABI);
		return sSuitableABI;
	}	
}
