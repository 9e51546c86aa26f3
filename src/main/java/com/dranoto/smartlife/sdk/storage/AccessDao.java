/*
 * SQLite store for access records in table _access. New records are appended to the public
 * accesses list, and save writes them in one transaction and then empties the list. queryAll reads
 * every row back into fresh Access objects, while load reads nothing. Methods that touch the
 * database open it from dbHelper and close it before returning.
 */
package com.dranoto.smartlife.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.sdk.storage.db.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class AccessDao extends BaseDao {

    /**
     * Buffer of records not yet written; records added between save calls accumulate here until a
     * save commits them.
     */
    public List<Access> accesses = new ArrayList<>();

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AccessDao getInstance() {
        if (instance == null) {
            synchronized (AccessDao.class) {
                if (instance == null)
                    instance = new AccessDao();
            }
        }
        return instance;
    }

    private static AccessDao instance;

    private AccessDao() {
    }

    @Override
    public final boolean load() {
        return true;
    }

    @Override
    public final boolean save() {
        // An empty buffer returns true without opening the database.
        if (accesses.isEmpty())
            return true;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();

        try {
            for (Access access : accesses) {
                ContentValues cv = new ContentValues();
                cv.put("type", access.getType());
                cv.put("account_id", access.getAccountId());
                cv.put("card_id", access.getCardId());
                cv.put("lock_id", access.getLockId());

                cv.put("_time", access.getStartTime());
                cv.put("_result", access.getResult());

                database.insert("_access", null, cv);
            }

            database.setTransactionSuccessful();

            // The list is cleared only after setTransactionSuccessful. If an insert throws, the
            // catch skips this step, endTransaction rolls the inserts back, and the records stay
            // in the list for the next save.
            accesses.clear();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }

        // The result is true whether the inserts committed or were rolled back.
        return true;
    }

    @Override
    public final boolean clear() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        dropTable(database, "_access");
        database.close();

        return true;
    }

    @Override
    public final int count() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // COUNT(*) yields exactly one row, so moving to the first row and reading column 0 gives
        // the row total, 0 for an empty table.
        Cursor c = database.rawQuery("SELECT COUNT(*) FROM ".concat("_access"), null);
        c.moveToFirst();
        int count = c.getInt(0);
        database.close();

        return count;
    }

    public final List<Access> queryAll() {
        List<Access> result = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor c = database.query("_access", null, null, null, null, null, null, null);
        while (c.moveToNext()) {
            Access access = new Access();
            // Column names match those written by save, with the start time stored under _time and
            // the result under _result.
            access.setType(c.getInt(c.getColumnIndex("type")));
            access.setAccountId(c.getString(c.getColumnIndex("account_id")));
            access.setCardId(c.getInt(c.getColumnIndex("card_id")));
            access.setLockId(c.getString(c.getColumnIndex("lock_id")));

            access.setStartTime(c.getLong(c.getColumnIndex("_time")));
            access.setResult(c.getInt(c.getColumnIndex("_result")));

            result.add(access);
        }
        c.close();

        database.close();

        return result;
    }
}
