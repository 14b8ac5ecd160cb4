/*
 * Appends one timestamped, pipe-separated line per event to a file in the app's private files
 * directory. init must set the file name, and ContextHelper must hold a context, before anything
 * is written. Events before that reach only the debug log.
 */
package cn.uc.paysdk.log;

import android.content.Context;

import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.DateUtil;
import cn.uc.paysdk.util.ContextHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * 事件记录：每次调用向日志文件追加一行
 */
public class Logger {
	private static String sFileName;

	public static void init(String fileName) {
		sFileName = fileName;
	}

	public static void markSuccess(String action, String gameId) {
		write(action + "|suc|" + gameId);
	}

	public static void markFail(String action, String reason, String gameId) {
		write(action + "|fail|" + reason + "|" + gameId);
	}

	/**
	 * Synchronized so that concurrent callers do not interleave lines. A line looks like
	 * "<yyyyMMddHHmmss>|pay.open|fail|<code> <msg>|<game id>".
	 */
	private static synchronized void write(String record) {
		Context context = ContextHelper.getContext();
		if (context == null || sFileName == null) {
			LogHelper.log("Logger", "not ready: " + record);
			return;
		}
		FileWriter writer = null;
		try {
			// The true flag opens the file in append mode, so each call adds a line instead of
			// replacing the file.
			writer = new FileWriter(new File(context.getFilesDir(), sFileName), true);
			writer.write(DateUtil.format(new Date(), "yyyyMMddHHmmss") + "|" + record + "\n");
		} catch (IOException e) {
			LogHelper.log("Logger", "write error: " + e.getMessage());
		} finally {
			StreamUtil.close(writer);
		}
	}
}
