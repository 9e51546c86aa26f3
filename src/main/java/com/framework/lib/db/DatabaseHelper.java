/*
 * Extends SQLiteOpenHelper with a static slot for a shared helper and a method that closes a
 * helper and releases that slot.
 */
package com.framework.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.framework.lib.crash.Logger;

/**
 * Open helper whose subclasses keep their one shared instance in mSingleInstance.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Declared static on this base class, so all subclasses share this one slot.
     */
    protected static DatabaseHelper mSingleInstance;

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Closes this helper and clears the shared slot when it holds this helper.
     */
    public void clearSingleInstance() {
        try {
            close();
        } catch (IllegalStateException e) {
            Logger.log("DatabaseHelper", e.getMessage());
        }
        // The identity check keeps a helper that was already replaced from clearing its successor.
        if (mSingleInstance == this) {
            mSingleInstance = null;
        }
    }

    /**
     * Version changes reach this method and alter nothing unless a subclass overrides it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
