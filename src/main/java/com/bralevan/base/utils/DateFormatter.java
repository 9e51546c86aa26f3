package com.bralevan.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description:日期转换类，ThreadLocal解决了SimpleDateFormat的线程安全问题，基于ThreadLocal SimpleDateFormat工具类
 */
public final class DateFormatter {

	/**
	 * 时间 : HH:mm
	 */
	public static final String TIME_FORMAT = "HH:mm";
	/**
	 * 日期时间 : MM月dd日 HH:mm
	 */
	public static final String DATE_TIME_SHORT_CN = "MM月dd日 HH:mm";
	/**
	 * 日期时间 : yyyy年MM月dd日 HH:mm
	 */
	public static final String DATE_TIME_CN = "yyyy年MM月dd日 HH:mm";
	/**
	 * 日期 : MM-dd
	 */
	public static final String MONTH_DAY = "MM-dd";
	/**
	 * 日期 : yyyy-MM-dd
	 */
	public static final String DATE = "yyyy-MM-dd";
	/**
	 * 日期 : yyyy/MM/dd
	 */
	public static final String DATE_SLASH = "yyyy/MM/dd";
	/**
	 * 日期时间 : yyyy-MM-dd HH:mm
	 */
	public static final String DATE_TIME = "yyyy-MM-dd HH:mm";

	private DateFormatter() {
	}

	/**
	 * Each thread keeps one formatter and re-applies the pattern whenever a different one is
	 * requested. A formatter returned here must be used before this thread asks for another
	 * pattern.
	 */
	private static final ThreadLocal<SimpleDateFormat> THREAD_FORMATTERS = new ThreadLocal<SimpleDateFormat>();

	/**
	 * 转换后的SimpleDateFormat
	 * 
	 * @param pattern
	 * @return
	 */
	private static SimpleDateFormat getFormat(final String pattern) {
		SimpleDateFormat format = THREAD_FORMATTERS.get();

		if (format == null) {
			format = new SimpleDateFormat(pattern);
			THREAD_FORMATTERS.set(format);
		}

		// Comparing patterns first avoids re-parsing the pattern when the same one is used again.
		if (!pattern.equals(format.toPattern())) {
			format.applyPattern(pattern);
		}

		return format;
	}

	/**
	 * <p>
	 * Format a date or time using the specified format pattern.
	 * </p>
	 * 
	 * @param pattern
	 *            {@link SimpleDateFormat} pattern
	 * @param date
	 * @return Formatted date or time.
	 */
	public static String format(String pattern, Date date) {
		return getFormat(pattern).format(date);
	}

	/**
	 * <p>
	 * Parse a date/time string using the specified format pattern.
	 * </p>
	 * 
	 * @param pattern
	 * @param value
	 * @return Parsed {@link Date}
	 * @throws ParseException
	 */
	public static Date parse(String pattern, String value) throws ParseException {
		return getFormat(pattern).parse(value);
	}

	/*
	 * Formatting and parsing of times in milliseconds and of "yyyy-MM-dd" dates, with the patterns
	 * of {@link DateFormatter}.
	 */

	public static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	public static String formatDate(long millis, String pattern) {
		return format(millis, pattern);
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String formatDateTime(long millis) {
		return format(millis, DateFormatter.DATE_TIME);
	}

	/** "yyyy-MM-dd HH:mm", as order lists show it. */
	public static String formatTime(long millis) {
		return format(millis, DateFormatter.DATE_TIME);
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return format(System.currentTimeMillis(), DateFormatter.DATE);
	}

	public static boolean isToday(long millis) {
		return TimeUtils.isToday(millis);
	}

	public static boolean isThisYear(long millis) {
		return TimeUtils.isSameYear(millis, System.currentTimeMillis());
	}

	/** True for a real "yyyy-MM-dd" calendar date (2024-02-30 is not). */
	public static boolean isValidDate(String date) {
		if (date == null) return false;
		SimpleDateFormat format = new SimpleDateFormat(DateFormatter.DATE, Locale.getDefault());
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** Midnight of the "yyyy-MM-dd" date in milliseconds, or 0 when it can't be read. */
	public static long parseMillis(String date) {
		if (date == null) return 0;
		try {
			return new SimpleDateFormat(DateFormatter.DATE, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

}
