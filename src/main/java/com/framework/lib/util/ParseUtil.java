/*
 * Turns strings into doubles leniently and formats doubles with DecimalFormat patterns under
 * HALF_UP rounding. Most public methods are aliases that lead into parseDouble, multiply or
 * format(double, String).
 */
package com.framework.lib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number parsing and formatting for amounts and sizes.
 */
public final class ParseUtil {

    private ParseUtil() {
    }

    public static double parseDouble(String s) {
        // Blank, null and unparsable text all give 0, the same result as "0" itself; surrounding
        // spaces are allowed, as in " 12.5 ".
        if (s == null || s.trim().isEmpty()) {
            return 0d;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static double toDouble(String s) {
        return parseDouble(s);
    }

    public static float toFloat(String s) {
        return (float) parseDouble(s);
    }

    /**
     * Exact decimal product (no binary rounding error: 0.1 * 3 = 0.3).
     */
    public static double multiply(double a, double b) {
        // Going through Double.toString uses the shortest decimal text of each double, so 1.1 *
        // 1.1 gives 1.21 where plain double multiplication gives 1.2100000000000002. Only the
        // final doubleValue rounds back to binary.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double multiply(String a, double b) {
        return multiply(parseDouble(a), b);
    }

    public static String format(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        // HALF_UP rounds ties away from zero: 0.125 with "0.00" gives "0.13", where the default
        // HALF_EVEN would give "0.12". The decimal separator follows the default locale.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Two decimals at most, trailing zeros dropped (1.50 -> "1.5", 2.0 -> "2").
     */
    public static String formatNumber(double value) {
        return format(value, "0.##");
    }

    public static String format(double value) {
        return formatNumber(value);
    }

    public static String formatDecimal(double value) {
        // Always two decimals, so 2 gives "2.00".
        return format(value, "0.00");
    }

    public static String formatDecimal(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatPrice(double value) {
        return format(value, "0.00");
    }

    public static String formatPrice(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatFloat(double value) {
        return formatNumber(value);
    }

    public static String formatFloat(String value) {
        return formatNumber(parseDouble(value));
    }
}
