/*
 * Compares and checks form times by parsing them through DateFormatter. Any text it cannot parse
 * yields false rather than an error. The list and detail formatters simply forward to TimeUtils.
 */
package com.bralevan.base.utils;

import java.text.ParseException;
import java.util.Date;

/**
 * Date checks on the "yyyy-MM-dd HH:mm" texts of the activity forms, and record times as
 * {@link TimeUtils} formats them.
 */
public class DateUtils {

    public static String formatDetailTime(long millis) {
        return TimeUtils.formatDetailTime(millis);
    }

    public static String formatListTime(long millis) {
        return TimeUtils.formatListTime(millis);
    }

    /** True when first is before or at second; false when either can't be read. */
    public static boolean isBeforeOrEqual(String first, String second) {
        try {
            // Using !after makes equal times count: the same text on both sides gives true.
            return !parse(first).after(parse(second));
        } catch (ParseException e) {
            return false;
        }
    }

    /** The same test as {@link #isBeforeOrEqual}: first is not after second. */
    public static boolean isNotAfter(String first, String second) {
        return isBeforeOrEqual(first, second);
    }

    /** True when the end time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd") has passed; false when unreadable. */
    public static boolean isExpired(String endTime) {
        // A missing end time counts as not expired.
        if (endTime == null) return false;
        try {
            return parse(endTime).before(new Date());
        } catch (ParseException e) {
            // The date-only form is tried only after the date-time form fails to parse.
            try {
                return DateFormatter.parse(DateFormatter.DATE, endTime).before(new Date());
            } catch (ParseException e2) {
                return false;
            }
        }
    }

    private static Date parse(String value) throws ParseException {
        // null is turned into a ParseException, so the callers' catch blocks turn it into false.
        if (value == null) throw new ParseException("null", 0);
        return DateFormatter.parse(DateFormatter.DATE_TIME, value.trim());
    }
}
