/*
 * Base for SDK stores backed by the DbHelper singleton. Subclasses implement load, save and clear,
 * and may override count and getVersion.
 */
package com.dranoto.smartlife.sdk.storage.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A store the SDK keeps in its database (DbHelper) and loads into memory.
 */
public abstract class BaseDao {
    protected final DbHelper dbHelper;

    protected BaseDao() {
        dbHelper = DbHelper.getInstance();
    }

    public abstract boolean load();

    public abstract boolean save();

    public abstract boolean clear();

    /** Number of stored rows; stores that do not count answer 0. */
    public int count() {
        return 0;
    }

    public int getVersion() {
        // Every store reports version 1 unless it overrides this.
        return 1;
    }

    /** Deletes every row of the table; the table itself stays. */
    public static void clearTable(SQLiteDatabase db, String table) {
        // A null where-clause matches every row.
        db.delete(table, null, null);
    }

    protected static void dropTable(SQLiteDatabase db, String table) {
        clearTable(db, table);
    }
}
