/*
 * Stores contacts in the "contact" table of the shared app database through a lazily created
 * singleton. Writes turn a ContactInfo into column values with setValues, and reads rebuild it
 * with parseToModel, so both must name the same columns. Single-row lookups, updates and deletes
 * match on contact_id. The batch update and batch delete run every row inside one transaction and
 * report only 1 or -1, not row counts.
 */
package com.bralevan.model.basic.im.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.basic.im.model.ContactInfo;
import com.framework.lib.crash.Logger;
import com.framework.lib.db.AbstractDbAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactDbAdapter extends AbstractDbAdapter<ContactInfo> {

    private static ContactDbAdapter sInstance;

    /**
     * Synchronized so that concurrent first calls cannot create two adapters; later calls return
     * the same instance.
     */
    public static synchronized ContactDbAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new ContactDbAdapter();
        }
        return sInstance;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Fetched on every call rather than cached, so each operation uses whatever writable
        // handle the shared helper currently holds.
        return UHomeDBHelper.getInstance().getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "contact";
    }

    /**
     * Returns every contact sorted by first_alpha. It never returns null: an empty table gives an
     * empty list, and a failure part way through gives the rows read so far.
     */
    public List<ContactInfo> query() {
        List<ContactInfo> result = new ArrayList<ContactInfo>();
        Cursor c = null;
        try {
            SQLiteDatabase db = getSqLiteDatabase();
            String orderBy = "first_alpha ASC ";
            c = db.query(getTableName(), null, null, null, null, null, orderBy);

            // moveToFirst is false for an empty result, which skips the do-while loop; a plain
            // do-while would otherwise read a row that does not exist.
            if (c != null && c.moveToFirst()) {
                do {
                    ContactInfo contactInfo = parseToModel(c);
                    if (contactInfo != null) {
                        result.add(contactInfo);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Errors, including a missing column thrown from parseToModel, are only logged, so
            // callers cannot tell a failed read from an empty table.
            Logger.log("AbstractDbAdapter", e.getMessage());
        } finally {
            // Closed in finally so the cursor is released on both the success path and the
            // exception path.
            closeCursor(c);
        }
        return result;
    }

    public ContactInfo queryById(String contactId) {
        String selection = "contact_id =? ";

        String[] selectionArgs = new String[] { contactId };

        // No ordering is passed, so when several rows share the id, which one comes back is up to
        // queryOne and the database.
        return queryOne(selection, selectionArgs, null);
    }

    public ContactInfo queryByPhoneNumber(String phoneNumber) {
        String selection = "phone_number =? ";

        String[] selectionArgs = new String[] { phoneNumber };

        return queryOne(selection, selectionArgs, null);
    }

    public boolean isExistById(String contactId) {
        String selection = "contact_id =? ";

        String[] selectionArgs = new String[] { contactId };
        return isExist(selection, selectionArgs);
    }

    @Override
    public long insert(ContactInfo item) {
        return super.insert(item);
    }

    public int insertBatch(List<ContactInfo> item) {
        return super.batchInsert(item);
    }

    public int delete(ContactInfo item) {
        String where = "contact_id=?";
        String[] whereValues = { item.getContactID() };
        return delete(where, whereValues);
    }

    /**
     * All deletes share one transaction, so either every id is removed or none is. An id with no
     * matching row is simply skipped, and the result is 1 on success or -1 after any exception,
     * never a count.
     */
    public int deleteBatch(List<String> contactIdlist) {
        SQLiteDatabase db = null;
        try {
            db = getSqLiteDatabase();
            db.beginTransaction();
            for (String contactId : contactIdlist) {
                String where = "contact_id=?";
                String[] whereValues = { contactId };
                db.delete(getTableName(), where, whereValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.log("AbstractDbAdapter", e.getMessage());
            return -1;
        } finally {
            // Without the setTransactionSuccessful call above, for example after an exception,
            // endTransaction rolls back every delete in the batch.
            db.endTransaction();
        }
        return 1;
    }

    public int update(ContactInfo item) {
        String where = "contact_id=?";
        String[] whereValues = { item.getContactID() };
        return update(item, where, whereValues);
    }

    /**
     * Same all-or-nothing transaction as deleteBatch. Items whose contact_id matches no row update
     * nothing and still count as success.
     */
    public int updateBatch(List<ContactInfo> list) {
        SQLiteDatabase db = null;
        try {
            db = getSqLiteDatabase();
            db.beginTransaction();
            for (ContactInfo item : list) {
                String where = "contact_id=?";
                ContentValues values = setValues(item);
                db.update(getTableName(), values, where, new String[] { String.valueOf(item.getContactID()) });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.log("AbstractDbAdapter", e.getMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * Column names here must match those read in parseToModel and the table schema, or a saved
     * value will not survive a round trip.
     */
    @Override
    public ContentValues setValues(ContactInfo item) {

        ContentValues values = new ContentValues();
        values.put("avatar_url", item.getAvatarUrl());
        values.put("contact_id", item.getContactID());
        values.put("first_alpha", item.getFirstAlpha());
        values.put("nickname", item.getNickname());
        values.put("phone_number", item.getPhoneNumber());
        values.put("description", item.getDescription());
        values.put("type", item.getType());
        values.put("update_time", item.getUpdateTime());
        return values;
    }

    @Override
    protected ContactInfo parseToModel(Cursor c) {
        ContactInfo item = new ContactInfo();
        item.setContactID(c.getString(c.getColumnIndexOrThrow("contact_id")));
        item.setAvatarUrl(c.getString(c.getColumnIndexOrThrow("avatar_url")));
        item.setFirstAlpha(c.getString(c.getColumnIndexOrThrow("first_alpha")));
        item.setNickname(c.getString(c.getColumnIndexOrThrow("nickname")));
        item.setPhoneNumber(c.getString(c.getColumnIndexOrThrow("phone_number")));
        item.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
        item.setType(c.getInt(c.getColumnIndexOrThrow("type")));
        item.setUpdateTime(c.getString(c.getColumnIndexOrThrow("update_time")));
        return item;
    }

}
