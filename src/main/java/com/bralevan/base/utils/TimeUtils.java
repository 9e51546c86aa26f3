/*
 * Formats timestamps with DateFormatter patterns in the default locale and time zone.
 * formatListTime picks its pattern by comparing calendar fields of two instants. A new
 * SimpleDateFormat is made per call, so no formatter is shared between threads.
 */
package com.bralevan.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of records (milliseconds) as lists and detail pages show them.
 */
public class TimeUtils {

    /** Detail pages: full date and time, e.g. "2024-05-09 14:30". */
    public static String formatDetailTime(long millis) {
        return new SimpleDateFormat(DateFormatter.DATE_TIME, Locale.getDefault()).format(new Date(millis));
    }

    /** Lists: the time alone for today, month and day this year, the full date before. */
    public static String formatListTime(long millis) {
        String pattern;
        // Today is tested before the year: a record from this morning shows only the time, one
        // from earlier this year the month and day, one from last year the full date.
        if (isToday(millis)) {
            pattern = DateFormatter.TIME_FORMAT;
        } else if (isSameYear(millis, System.currentTimeMillis())) {
            pattern = DateFormatter.MONTH_DAY;
        } else {
            pattern = DateFormatter.DATE;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isYesterday(long millis) {
        Calendar yesterday = Calendar.getInstance();
        // Steps back one calendar day in the default zone, so Calendar handles month and year
        // boundaries.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(millis, yesterday.getTimeInMillis());
    }

    static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Year and day-of-year must both match. Day-of-year alone would treat the same date in
        // different years as equal.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
