/*
 * Closes any Closeable while swallowing null and every exception, so it can run in finally blocks
 * without throwing.
 */
package cn.uc.paysdk.common.security;

import java.io.Closeable;

/**
 * 流工具
 */
public class StreamUtil {

	/** 关闭流，忽略空值和异常 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			// ignore
		}
	}
}
