/*
 * Normalizes SQL text by trimming it and collapsing whitespace; format is an alias of wrap.
 */
package com.framework.lib.util;

/**
 * SQL text tidying; values are bound as '?' parameters by the callers.
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    public static String wrap(String sql) {
        // Example: " SELECT *\n  FROM t " becomes "SELECT * FROM t"; null gives "".
        return sql == null ? "" : sql.trim().replaceAll("\\s+", " ");
    }

    public static String format(String sql) {
        return wrap(sql);
    }
}
