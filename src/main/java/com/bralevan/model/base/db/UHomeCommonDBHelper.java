/*
 * Keeps one process-wide SQLite helper for a shared common database and creates its one table,
 * share_recommend_cache, when the database is first created. getInstance builds the helper lazily
 * from the application context. getNewInstance closes any current helper through
 * clearSingleInstance and replaces it. Both methods are synchronized on the class, so two threads
 * cannot build separate helpers at once.
 */
package com.bralevan.model.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.crash.Logger;
import com.framework.lib.db.DatabaseHelper;
import com.framework.lib.util.StringUtil;

/**UHome DB Helper.*/
public class UHomeCommonDBHelper extends DatabaseHelper {

    private static final String TAG = "UHomeCommonDBHelper";

    private static UHomeCommonDBHelper mSingleInstance;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME_SUFFIX = ".db";
    private static final String DATABASE_NAME_STR = "UHome_Common_DB";

    public static synchronized DatabaseHelper getInstance() {
        if (null == mSingleInstance) {
            // The name part is always empty here, so the file is UHome_Common_DB_.db: the prefix,
            // an underscore, the empty string, then the suffix.
            mSingleInstance = new UHomeCommonDBHelper(FrameworkApplication.getContext(), "");
        }
        return mSingleInstance;
    }

    public static synchronized void getNewInstance() {
        if (null != mSingleInstance) {
            mSingleInstance.clearSingleInstance();
        }
        mSingleInstance = new UHomeCommonDBHelper(FrameworkApplication.getContext(), "");
    }

    private UHomeCommonDBHelper(Context context, String mobile) {
        super(context, DATABASE_NAME_STR + "_" + mobile + DATABASE_NAME_SUFFIX, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation runs in a transaction. If it throws, the exception is printed and
        // endTransaction runs without setTransactionSuccessful, so SQLite rolls the creation back.
        db.beginTransaction();
        try {

            createTableShareRecommendCache(db);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**清空表数据.*/
    public void clearTableData(SQLiteDatabase db, String tableName) {
        db.beginTransaction();
        try {
            // A null where clause deletes every row but keeps the table; if an exception occurs it
            // is dropped and the transaction rolls back.
            db.delete(tableName, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**释放单例.*/
    @Override
    public void clearSingleInstance() {
        // Acts on the static instance, not on this, so calling it closes the shared helper; if
        // close throws IllegalStateException, the field keeps its old value.
        if (null != mSingleInstance) {
            try {
                mSingleInstance.close();
                mSingleInstance = null;
            } catch (IllegalStateException e) {
                Logger.log("AbstractDbHelper", e.getMessage());
            }
        }
    }

    /**首页推荐缓存.*/
    private void createTableShareRecommendCache(final SQLiteDatabase db) {
        db.execSQL(StringUtil.safeString("CREATE TABLE " + Tables.SHARE_RECOMMEND_CACHE + " ( "
                + TableColumns.RecommendCache.TIME + " TEXT PRIMARY KEY,"
                + TableColumns.RecommendCache.DATA_LIST + " TEXT "
                + " );"));
        Logger.log("TAG", "创建首页推荐缓存表");
    }
}
