/*
 * Formats and parses dates with SimpleDateFormat instances cached per pattern and per thread,
 * because a SimpleDateFormat is not safe to share between threads. getFormat creates at most one
 * ThreadLocal per pattern string, and each thread lazily gets its own formatter from it. format
 * and parse both go through getFormat.
 */
package cn.uc.paysdk.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间解析帮助类，DateFormat主要实现了格式化，考虑效率，产生静态线程变量，重用formatter。<br>
 * 构造了带有SimpleDateFormat的ThreadLocal。
 */
public class DateUtil {

	private static final Object LOCK = new Object();
	/**
	 * This maps a pattern string to its ThreadLocal; a null pattern fails here because
	 * ConcurrentHashMap rejects null keys.
	 */
	private static Map<String, ThreadLocal<SimpleDateFormat>> FORMATTERS =
			new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

	/**
	 * 根据format类型，获取ThreadLocal对应的SimpleDateFormat对象。
	 * 
	 * @param pattern : format类型， eg: yyyyMMddHHmmss.
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat getFormat(final String pattern) {
		ThreadLocal<SimpleDateFormat> tl = FORMATTERS.get(pattern);
		if (tl == null) {
			synchronized (LOCK) {
				// The map is read again under LOCK, so two threads missing the same pattern at
				// once don't both create a ThreadLocal; the second finds the first one's entry.
				tl = FORMATTERS.get(pattern);
				if (tl == null) {
					tl = new ThreadLocal<SimpleDateFormat>() {
						@Override
						protected SimpleDateFormat initialValue() {
							return createFormat();
						}

						protected SimpleDateFormat createFormat() {
							return new SimpleDateFormat(pattern);
						}
					};
					FORMATTERS.put(pattern, tl);
				}
			}
		}
		// Two threads formatting with "yyyyMMdd" share one ThreadLocal but each receives its own
		// SimpleDateFormat.
		return tl.get();
	}

	/**
	 * 时间类型格式化为字符串。
	 * 
	 * @param date
	 * @param pattern : 指定格式。
	 * @return
	 */
	public static String format(final Date date, final String pattern) {
		return getFormat(pattern).format(date);
	}

	/**
	 * 字符串转换为时间类型。
	 * 
	 * @param dateStr
	 * @param pattern : 指定格式。
	 * @return
	 * @throws ParseException
	 */
	public static Date parse(final String dateStr, final String pattern) throws ParseException {
		return getFormat(pattern).parse(dateStr);
	}

}
