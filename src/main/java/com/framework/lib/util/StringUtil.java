/*
 * Null-safe helpers: isEmpty counts whitespace-only text as empty, safeString maps null to "", and
 * toSqlSafe also trims.
 */
package com.framework.lib.util;

/**
 * Null-safe strings for SQL text built by the DB helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String toSqlSafe(String s) {
        return s == null ? "" : s.trim();
    }
}
