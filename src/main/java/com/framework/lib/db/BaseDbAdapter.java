/*
 * Gives each subclass insert, update, delete, query, exists and count calls on its table, built
 * from four hooks: the database, the table name, model-to-ContentValues and cursor-to-model. Every
 * call catches its exceptions, logs them under TAG and returns a fallback (-1, an empty list,
 * null, false or 0) instead of throwing. getInstance caches one instance per adapter class.
 */
package com.framework.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.crash.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table access for one model type: subclasses name the table and database and map the model to
 * columns and back; values always go to SQLite as bound parameters.
 */
public abstract class BaseDbAdapter<T> {
    private static final String TAG = "BaseDbAdapter";
    /**
     * Keyed by concrete adapter class; it is only read and written inside the synchronized
     * getInstance.
     */
    private static final Map<Class<?>, BaseDbAdapter<?>> INSTANCES = new HashMap<>();

    /**
     * One shared adapter per class, made on first use; null if the class can't be built.
     */
    public static synchronized BaseDbAdapter<?> getInstance(Class<? extends BaseDbAdapter> clazz) {
        BaseDbAdapter<?> adapter = INSTANCES.get(clazz);
        if (adapter == null) {
            try {
                // Needs an accessible no-argument constructor; on failure nothing is cached, so
                // the next call tries again.
                adapter = clazz.newInstance();
                INSTANCES.put(clazz, adapter);
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.log(TAG, e.getMessage());
            }
        }
        return adapter;
    }

    protected abstract SQLiteDatabase getSqLiteDatabase();

    protected abstract String getTableName();

    protected abstract ContentValues setValues(T model);

    protected abstract T parseToModel(Cursor cursor);

    public long insert(T model) {
        try {
            // Returns the new row id, or -1 either from SQLite's own insert failure or from a
            // caught exception.
            return getSqLiteDatabase().insert(getTableName(), null, setValues(model));
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * Inserts all in one transaction; 1 when every row went in, -1 when none did.
     */
    public int batchInsert(List<T> list) {
        SQLiteDatabase db = getSqLiteDatabase();
        db.beginTransaction();
        try {
            for (T model : list) {
                // Returning here skips setTransactionSuccessful, so endTransaction rolls back
                // every row this batch already inserted, and an exception does the same. An empty
                // list commits nothing and returns 1.
                if (db.insert(getTableName(), null, setValues(model)) == -1) {
                    return -1;
                }
            }
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    public int update(T model, String where, String[] whereArgs) {
        // Every column that setValues produces for the model is written to each row the where
        // clause matches.
        return update(setValues(model), where, whereArgs);
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        try {
            return getSqLiteDatabase().update(getTableName(), values, where, whereArgs);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            // -1 marks an exception; otherwise the result is the number of changed rows.
            return -1;
        }
    }

    public int delete(String where, String[] whereArgs) {
        try {
            return getSqLiteDatabase().delete(getTableName(), where, whereArgs);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            return -1;
        }
    }

    public int deleteAll() {
        // A null where clause matches every row of the table.
        return delete(null, null);
    }

    public T queryOne(String selection, String[] selectionArgs, String orderBy) {
        // Limit "1" makes SQLite return at most one row; the result is null when nothing matches
        // or the query failed.
        List<T> list = query(selection, selectionArgs, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> query(String selection, String[] selectionArgs, String orderBy) {
        return query(selection, selectionArgs, orderBy, null);
    }

    private List<T> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Null columns select every column, group by and having are unused, and a null limit
            // means no limit.
            cursor = getSqLiteDatabase().query(getTableName(), null, selection, selectionArgs, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                T model = parseToModel(cursor);
                // Rows that parseToModel maps to null are skipped; if an exception stops the loop,
                // the rows parsed before it are still returned.
                if (model != null) {
                    result.add(model);
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public boolean isExist(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = getSqLiteDatabase().query(getTableName(), null, selection, selectionArgs, null, null, null, "1");
            // Only whether a first row exists matters, so the query is limited to one row.
            return cursor.moveToFirst();
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    public int getCount(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = getSqLiteDatabase().query(getTableName(), new String[]{"count(*)"}, selection, selectionArgs, null, null, null);
            // count(*) yields a single row; 0 is also returned on failure, so an error reads the
            // same as an empty match.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    protected void closeCursor(Cursor cursor) {
        CursorUtils.closeCursor(cursor);
    }

    protected String getCursorStringValues(Cursor cursor, String column) {
        return CursorUtils.getStringValue(cursor, column);
    }

    protected long getCursorLongValues(Cursor cursor, String column) {
        return CursorUtils.getLongValue(cursor, column);
    }

    protected int getCursorIntValues(Cursor cursor, String column) {
        return CursorUtils.getIntValue(cursor, column);
    }
}
