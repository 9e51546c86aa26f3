/*
 * Opens the SDK's SQLite database at version 1 and creates its four tables the first time it is
 * opened. init must run with a context before getInstance, which builds one shared helper from the
 * application context. onUpgrade runs no statements on the database, so existing tables keep their
 * schema when the version changes.
 */
package com.dranoto.smartlife.sdk.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.a.a.d;

public class DbHelper extends SQLiteOpenHelper {
    private static Context appContext;
    private static DbHelper inst;

    public static void init(Context context) {
        // Storing the application context keeps the static field from holding an activity or
        // another shorter-lived context.
        appContext = context.getApplicationContext();
    }

    public static DbHelper getInstance() {
        if (inst == null) {
            synchronized (DbHelper.class) {
                // Calling getInstance before init throws here instead of passing a null context to
                // the helper.
                if (appContext == null) {
                    throw new RuntimeException("init context first");
                }
                if (inst == null) {
                    inst = new DbHelper(appContext);
                }
            }
        }
        return inst;
    }

    private DbHelper(Context context) {
        // Raising this version number makes the platform call onUpgrade for databases created at
        // an older version.
        super(context, "lope_sdk", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the _lock columns are the ones
        // LockDao reads and writes, with lock_id as primary key and vendor and mac required.
        d.b("DbHelper_sdk").d("onCreate. version: 1");

        // table "_lock"
        db.execSQL("CREATE TABLE _lock (" +
                "    lock_id VARCHAR(256) PRIMARY KEY, " +
                "    fw_version INTEGER NOT NULL, " +
                "    dev_type INTEGER NOT NULL, " +
                "    dev_id INTEGER NOT NULL, " +
                "    type INTEGER, " +
                "    vendor VARCHAR(256) NOT NULL," +
                "    mac VARCHAR(256) NOT NULL," +
                "    _desc VARCHAR(2048)," +
                "    _key VARCHAR(256)," +
                "    expire INTEGER)"
        );

        // table "_access"
        db.execSQL("CREATE TABLE _access (" +
                "    type INTEGER NOT NULL, " +
                "    account_id VARCHAR(256), " +
                "    card_id INTEGER, " +
                "    lock_id VARCHAR(256)," +
                "    _time INTEGER NOT NULL," +
                "    _result INTEGER)"
        );

        // table "black_cards"
        db.execSQL("CREATE TABLE black_cards (" +
                "    dev_id INTEGER NOT NULL, " +
                "    card_id INTEGER NOT NULL, " +
                "    status INTEGER NOT NULL " +
                ")"
        );

        // table "_app_info"
        db.execSQL("CREATE TABLE _app_info (" +
                "    _pkg VARCHAR(256) NOT NULL, " +
                "    _vs VARCHAR(256) NOT NULL, " +
                "    _vi INTEGER NOT NULL " +
                ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        d.b("DbHelper_sdk").d("onUpgrade. version: " + oldVersion + " -> " + newVersion);
    }

}
