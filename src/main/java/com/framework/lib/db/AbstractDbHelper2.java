/*
 * Base SQLiteOpenHelper whose subclasses share one static instance field. clearSingleInstance
 * closes that instance and sets the field back to null.
 */
package com.framework.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.framework.lib.crash.Logger;

public abstract class AbstractDbHelper2 extends SQLiteOpenHelper {
    /**
     * Static in the base class, so all subclasses share this one slot rather than having one each.
     */
    protected static AbstractDbHelper2 mSingleInstance;

    public AbstractDbHelper2(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 清除单例数据
     */
    public void clearSingleInstance() {
        if (mSingleInstance != null) {
            try {
                // If close throws IllegalStateException, the null assignment below is skipped and
                // the field keeps the old instance; only the message is logged.
                mSingleInstance.close();
                mSingleInstance = null;
            } catch (IllegalStateException e) {
                Logger.log("AbstractDbHelper", e.getMessage());
            }
        }
    }
}
