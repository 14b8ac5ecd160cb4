/*
 * Reports storage space and memory size. The SD card and the app's internal and external file
 * directories are measured with StatFs in getFileAvailableSize. Total RAM is read from
 * /proc/meminfo and passed to formatSize. Unavailable storage or a failed query gives 0, and a
 * read error gives an empty string.
 */
package cn.uc.paysdk.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 存储设备相关信息获取方法
 */
public class StorageUtil {

	/**
	 * 判断是否有SD卡存在
	 */
	public static boolean isSDCardAvaliable() {
		// The card must be both mounted and writable to count as available.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite();
	}

	/**
	 * 获取手机外部可用空间大小
	 */
	public static long getAvailableSdCardSize() {
		if (!isSDCardAvaliable()) {
			return 0;
		}
		String dir = Environment.getExternalStorageDirectory().getPath();
		return getFileAvailableSize(dir);
	}

	public static long getInternalStorageAvaliableSize(Context context) {
		return getFileAvailableSize(context.getFilesDir().getAbsolutePath());
	}

	public static long getExternalStorageAvaliableSize(Context context) {
		// getExternalFilesDir(null) returns null when external storage is unavailable, which gives
		// 0.
		File externalDir = context.getExternalFilesDir(null);
		if (externalDir != null && externalDir.exists())
			return getFileAvailableSize(externalDir.getAbsolutePath());

		return 0;
	}

	@SuppressLint("NewApi")
	public static long getFileAvailableSize(String path) {
		try {
			StatFs stat = new StatFs(path);
			long blockSize = 0, availableBlocks = 0;
			
			// Before API 18 only block size and count exist, and their product is taken as long;
			// for example 4096-byte blocks × 1000 blocks gives 4,096,000 bytes.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
				
				return blockSize * availableBlocks;
			} else {
				return stat.getAvailableBytes();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	@SuppressLint("NewApi")
	public static long getFileTotalSize(String path) {
		try {
			StatFs stat = new StatFs(path);
			long blockSize = 0, totalBlocks = 0;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
				blockSize = stat.getBlockSize();
				totalBlocks = stat.getBlockCount();
				return blockSize * totalBlocks;
			}else{
				return stat.getTotalBytes();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getRamSize() {
		String memInfoPath = "/proc/meminfo";

		try {
			FileReader fr = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(fr, 8192);
			// The first line has the form "MemTotal: <n> kB", so index 1 after splitting on
			// whitespace is the kB count, and multiplying by 1024 gives bytes. For example,
			// 2,048,000 kB becomes 2,097,152,000 bytes, which formats as "2000MB".
			long totalMemory = Long.valueOf(
					reader.readLine().split("\\s+")[1]).longValue() * 1024L;
			reader.close();

			return formatSize(totalMemory);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Divides by 1024 at most twice with truncation and keeps the last unit reached. For example,
	 * 1536 becomes "1KB" and 3,145,728 becomes "3MB", while a size under 1024, such as 500,
	 * returns "500" with no unit.
	 */
	public static String formatSize(long size) {
		String[] units = new String[] { "KB", "MB" };

		int divisor = 1024;
		StringBuilder resultBuffer = null;
		String unit = null;

		long value = size;

		for (int i = 0; i < units.length; i++) {
			if (value >= divisor) {
				unit = units[i];
				value /= divisor;
			} else {
				divisor = 1;
				break;
			}
		}

		if (divisor == 1)
			resultBuffer = new StringBuilder(Long.toString(value));
		else
			resultBuffer = new StringBuilder(Long.toString(value));

		if (unit != null)
			resultBuffer.append(unit);

		return resultBuffer.toString();
	}
}
