/*
 * Mirrors a list of AppInfo entries (package, version name, version code) in table _app_info. load
 * replaces the private list with every stored row. save rewrites the table from that list inside
 * one transaction, so the stored rows follow whatever the list held at the last save.
 */
package com.dranoto.smartlife.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoto.smartlife.frame.net.transport.bean.AppInfo;
import com.dranoto.smartlife.sdk.storage.db.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDao extends BaseDao {

    private List<AppInfo> appInfos = new ArrayList<>();

    /**
     * Creates the single instance lazily; the re-check inside the lock keeps two racing threads
     * from each creating one.
     */
    public static AppInfoDao getInstance() {
        if (instance == null) {
            synchronized (AppInfoDao.class) {
                if (instance == null)
                    instance = new AppInfoDao();
            }
        }
        return instance;
    }

    private static AppInfoDao instance;

    private AppInfoDao() {
    }

    @Override
    public final boolean load() {
        // Clearing first means repeated loads replace the list instead of appending duplicate
        // entries.
        appInfos.clear();

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor c = database.query("_app_info", null, null, null, null, null, null, null);
        while (c.moveToNext()) {
            AppInfo appInfo = new AppInfo();
            // Columns _pkg, _vs and _vi hold the package, versionName and versionCode, the same
            // keys save writes.
            appInfo.pkg = c.getString(c.getColumnIndex("_pkg"));
            appInfo.versionName = c.getString(c.getColumnIndex("_vs"));
            appInfo.versionCode = c.getInt(c.getColumnIndex("_vi"));

            appInfos.add(appInfo);
        }
        c.close();

        database.close();
        return true;
    }

    @Override
    public final boolean save() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();

        try {
            // The dropTable call and the inserts run on the same database inside one transaction,
            // so if an insert throws, endTransaction rolls back both and the earlier rows remain.
            dropTable(database, "_app_info");
            for (AppInfo appInfo : appInfos) {
                ContentValues cv = new ContentValues();
                cv.put("_pkg", appInfo.pkg);
                cv.put("_vs", appInfo.versionName);
                cv.put("_vi", appInfo.versionCode);

                database.insert("_app_info", null, cv);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }

        // The result is true whether the transaction committed or rolled back.
        return true;
    }

    @Override
    public final boolean clear() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        dropTable(database, "_app_info");
        database.close();

        return true;
    }
}
