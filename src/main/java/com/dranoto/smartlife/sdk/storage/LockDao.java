/*
 * Keeps locks in two in-memory maps, one keyed by id and one by MAC, and mirrors them to the _lock
 * table. load clears both maps and rebuilds them from every row. save replaces the whole table
 * with the id map's contents in one transaction, and clear empties the table but not the maps.
 * Lookups read only the maps, so they see stored locks only after load has run. A flag recording
 * whether lock settings were ever enabled is kept separately, in preferences.
 */
package com.dranoto.smartlife.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.storage.db.BaseDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 提供:
 * <ul>
 *   <li>锁类型信息</li>
 *   <li>锁的秘钥信息</li>
 * </ul>
 *
 */
public class LockDao extends BaseDao {
    private static LockDao instance;

    /**
     * Keyed by lock id; save writes this map, so it decides which locks are stored.
     */
    public Map<String, Lock> locksById = new HashMap<>();
    /**
     * Keyed by MAC; a later lock with the same MAC replaces the earlier entry here but not in the
     * id map.
     */
    private Map<String, Lock> locksByMac = new HashMap<>();

    public static LockDao getInstance() {
        if (instance == null) {
            synchronized (LockDao.class) {
                if (instance == null) {
                    instance = new LockDao();
                }
            }
        }
        return instance;
    }

    private LockDao() {}

    @Override
    public final boolean load() {
        // Clearing first makes the maps match the table exactly instead of merging rows into locks
        // already cached.
        clearCache();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("_lock", null,
                null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Lock lock = new Lock();
            lock.setFwVersion(cursor.getInt(cursor.getColumnIndex("fw_version")));
            lock.setDevType(cursor.getInt(cursor.getColumnIndex("dev_type")));
            lock.setDevId(cursor.getInt(cursor.getColumnIndex("dev_id")));
            lock.setId(cursor.getString(cursor.getColumnIndex("lock_id")));
            lock.setVendor(cursor.getString(cursor.getColumnIndex("vendor")));
            lock.setMac(cursor.getString(cursor.getColumnIndex("mac")));
            lock.setDesc(cursor.getString(cursor.getColumnIndex("_desc")));
            lock.setPassword(cursor.getString(cursor.getColumnIndex("_key")));
            lock.setExpire(cursor.getLong(cursor.getColumnIndex("expire")));
            cacheLock(lock);
        }
        cursor.close();
        db.close();
        return true;
    }

    @Override
    public final boolean save() {
        // With no cached locks the method returns before clearing, so the table keeps its existing
        // rows.
        if (locksById.isEmpty()) return true;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete runs inside the transaction, so if anything throws before
            // setTransactionSuccessful it rolls back together with the inserts.
            BaseDao.clearTable(db, "_lock");
            for (Lock lock : locksById.values()) {
                ContentValues values = new ContentValues();
                values.put("fw_version", lock.getFwVersion());
                values.put("dev_type", lock.getDevType());
                values.put("dev_id", lock.getDevId());
                values.put("lock_id", lock.getId());
                values.put("vendor", lock.getVendor());
                values.put("mac", lock.getMac());
                values.put("_desc", lock.getDesc());
                values.put("_key", lock.getPassword());
                values.put("expire", lock.getExpire());
                // insert returns -1 instead of throwing on a constraint failure, such as a lock
                // with null mac or vendor, so that lock is skipped while the others commit.
                db.insert("_lock", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        // Returns true even when an exception was caught and the transaction rolled back.
        return true;
    }

    @Override
    public final boolean clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The maps stay filled, so a later save writes the cached locks back.
        BaseDao.clearTable(db, "_lock");
        db.close();
        return true;
    }

    /** 设置开启过门锁设置 */
    public static void setLockSetEnabled(boolean enabled) {
        PreferenceStore.getInstance();
        PreferenceStore.putBoolean("lock_set_lock_set", enabled);
    }

    /** 是否开启过门锁设置 */
    public static boolean isLockSetEnabled() {
        PreferenceStore.getInstance();
        return PreferenceStore.getBoolean("lock_set_lock_set");
    }

    public final void cacheLock(Lock lock) {
        locksById.put(lock.getId(), lock);
        locksByMac.put(lock.getMac(), lock);
    }

    public final Lock getLockByMac(String mac) {
        return locksByMac.get(mac);
    }

    public final Collection<Lock> getAllLocks() {
        // Comes from the MAC map: two locks with ids A and B that share one MAC give one entry
        // here, while save writes two rows.
        return locksByMac.values();
    }

    public final void clearCache() {
        locksById.clear();
        locksByMac.clear();
    }
}
