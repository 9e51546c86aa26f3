package com.bralevan.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of times in milliseconds and of "yyyy-MM-dd" dates, with the patterns
 * of {@link DateFormatter}.
 */
public class DateFormatter2 {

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
