/*
 * Null-tolerant helpers that read a column by name from a cursor's current row and bind values to
 * compiled statements.
 */
package com.framework.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

/**
 * 游标工具
 */
public class CursorUtils {


    /**
     * 获取列值
     */
    public static String getStringValue(Cursor cursor, String column) {
        // An empty or unknown column name yields a fallback instead of an exception: null here and
        // for blobs, 0 for the int and long readers. The cursor must already be positioned on a
        // row.
        return (TextUtils.isEmpty(column) || cursor.getColumnIndex(column) == -1) ? null : cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * 获取列值
     */
    public static Long getLongValue(Cursor cursor, String column) {
        return (TextUtils.isEmpty(column) || cursor.getColumnIndex(column) == -1) ? 0L : cursor.getLong(cursor.getColumnIndex(column));
    }

    /**
     * 获取列值
     */
    public static int getIntValue(Cursor cursor, String column) {
        return (TextUtils.isEmpty(column) || cursor.getColumnIndex(column) == -1) ? 0 : cursor.getInt(cursor.getColumnIndex(column));
    }


    /**
     * 获取列值
     */
    public static byte[] getBlobValue(Cursor cursor, String column) {
        return (TextUtils.isEmpty(column) || cursor.getColumnIndex(column) == -1) ? null : cursor.getBlob(cursor.getColumnIndex(column));
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static void bindString(SQLiteStatement statement, int index, String value) {
        if (statement != null) {
            // SQLiteStatement.bindString rejects null, so a null or empty value is bound as an
            // empty string. A null statement makes both binders do nothing.
            statement.bindString(index, TextUtils.isEmpty(value) ? "" : value);
        }
    }

    public static void bindLong(SQLiteStatement statement, int index, long value) {
        if (statement != null) {
            statement.bindLong(index, value);
        }
    }


}
