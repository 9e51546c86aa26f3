/*
 * Stores parcels in the SQLite table named express on the writable database from UHomeDBHelper,
 * one row per expressId, with the type column separating the received and sent sets. setValues and
 * parseToModel map ExpressInfo to and from a row for the inherited insert, update and query
 * helpers. queryIdsList reads only the ID and version pairs that the processor compares with the
 * server list; the version is kept in the isRead column. The two query methods return null rather
 * than an empty list when no row matches or the query throws, and close the cursor in every case.
 */
package com.bralevan.model.services.express.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.common.model.IdVersionInfo;
import com.bralevan.model.services.express.model.ExpressInfo;
import com.framework.lib.db.BaseDbAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpressDbAdapter extends BaseDbAdapter<ExpressInfo> {

	private static ExpressDbAdapter sSingleton;

	/**
	 * Lazily creates the one shared adapter under the class lock.
	 */
	public static synchronized ExpressDbAdapter getInstance() {

		if (sSingleton == null) {
			sSingleton = new ExpressDbAdapter();
		}
		return sSingleton;

	}

	@SuppressWarnings("unchecked")
	public long insertExpress(ExpressInfo expressInfo) {
		return insert(expressInfo);
	}

	/**
	 * type is passed as a string argument to the where clause; rows come in descending issueTime
	 * order, and the list is created only once a first row exists.
	 */
	public List<ExpressInfo> queryExpressList(String type) {
		ArrayList<ExpressInfo> expressInfos = null;
		Cursor cursor = null;

		try {
			cursor = getSqLiteDatabase().query(getTableName(), null,
					"type =? ", new String[] { type }, null, null,
					KEY_SITUATION_EXPRESS_ISSUETIME + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				expressInfos = new ArrayList<ExpressInfo>();
				do {
					ExpressInfo info = parseToModel(cursor);
					if (info != null) {
						expressInfos.add(info);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return expressInfos;
	}

	/**
	 * Writes only the status column for the matching expressId; returns the affected row count, or
	 * -1 if the update throws.
	 */
	public int updateExpressStatus(String id, int status) {
		int number = -1;
		try {
			number = getSqLiteDatabase().update(getTableName(),
					setOnlyStatusValues(status),
					KEY_SITUATION_EXPRESS_ID + "=?", new String[] { id });
		} catch (Exception e) {
		}
		return number;
	}

	public int deleteExpress(String id) {
		int number = -1;
		number = delete(KEY_SITUATION_EXPRESS_ID + "=?", new String[] { id });
		return number;
	}
	
	/**
	 * Removes every row of one type; the processor calls it when the server reports no parcels of
	 * that type.
	 */
	public int deleteAllExpress(int values) {
		return delete(KEY_SITUATION_EXPRESS_TYPE + "=?", new String[] { Integer.toString(values) });
	}


	/**
	 * Overwrites all mapped columns of the row with the same expressId; the list parser uses it
	 * for items already stored.
	 */
	public int updateExc(ExpressInfo expressInfo) {
		int number = -1;
		number = update(expressInfo, KEY_SITUATION_EXPRESS_ID + "=?",
				new String[] { String.valueOf(expressInfo.id) });
		return number;
	}

	public boolean isExistExpress(int id) {
		boolean isExist = false;

		isExist = isExist(KEY_SITUATION_EXPRESS_ID + "=?",
				new String[] { String.valueOf(id) });
		return isExist;
	}
	
	/**
	 * Ordered by expressId descending; each entry carries the id and the version read from the
	 * isRead column.
	 */
	public ArrayList<IdVersionInfo> queryIdsList(int type) {
		ArrayList<IdVersionInfo> expressInfos = null;
		Cursor cursor = null;

		try {
			cursor = getSqLiteDatabase().query(getTableName(), null,
					"type =? ", new String[] { Integer.toString(type) }, null, null,
					KEY_SITUATION_EXPRESS_ID + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				expressInfos = new ArrayList<IdVersionInfo>();
				do {
					IdVersionInfo info = parseToIdVersion(cursor);
					if (info != null) {
						expressInfos.add(info);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			closeCursor(cursor);
		}
		return expressInfos;
	}

	/**
	 * Puts the given value into the status column (newStatus) only, so an update with it leaves
	 * the other columns unchanged.
	 */
	public ContentValues setOnlyStatusValues(int isRead) {
		ContentValues values = new ContentValues();
		values.put(KEY_SITUATION_EXPRESS_STATUS, isRead);
		return values;
	}

	/**
	 * version goes into the isRead column; detail-only fields such as the express code, QR
	 * content, box number and phone are not stored.
	 */
	@Override
	protected ContentValues setValues(ExpressInfo expressInfo) {
		ContentValues values = new ContentValues();
		values.put(KEY_SITUATION_EXPRESS_ID, expressInfo.id);
		values.put(KEY_SITUATION_EXPRESS_COMPANY, expressInfo.expressCompany);
		values.put(KEY_SITUATION_EXPRESS_CONTACT, expressInfo.receiver);
		values.put(KEY_SITUATION_EXPRESS_SENDER, expressInfo.sender);
		values.put(KEY_SITUATION_EXPRESS_ISSUETIME, expressInfo.issueTime);
		values.put(KEY_SITUATION_EXPRESS_STATUS, expressInfo.status);
		values.put(KEY_SITUATION_EXPRESS_TYPE, expressInfo.type);
		values.put(KEY_SITUATION_EXPRESS_ISREAD, expressInfo.version);
		return values;
	}

	/**
	 * Rebuilds a list item from a row; version is not read here, so it stays 0 in the result.
	 */
	@Override
	protected ExpressInfo parseToModel(Cursor cursor) {
		ExpressInfo expressInfo = new ExpressInfo();
		expressInfo.id = getCursorIntValues(cursor, KEY_SITUATION_EXPRESS_ID);
		expressInfo.expressCompany = getCursorStringValues(cursor,
				KEY_SITUATION_EXPRESS_COMPANY);
		expressInfo.receiver = getCursorStringValues(cursor,
				KEY_SITUATION_EXPRESS_CONTACT);
		expressInfo.sender = getCursorStringValues(cursor,
				KEY_SITUATION_EXPRESS_SENDER);
		expressInfo.issueTime = getCursorStringValues(cursor,
				KEY_SITUATION_EXPRESS_ISSUETIME);
		expressInfo.status = getCursorStringValues(cursor,
				KEY_SITUATION_EXPRESS_STATUS);
		expressInfo.type = getCursorIntValues(cursor,
				KEY_SITUATION_EXPRESS_TYPE);
		return expressInfo;
	}
	
	private IdVersionInfo parseToIdVersion(Cursor cursor) {
		IdVersionInfo expressInfo = new IdVersionInfo();
		expressInfo.id = getCursorIntValues(cursor, KEY_SITUATION_EXPRESS_ID);
		expressInfo.version = getCursorIntValues(cursor, KEY_SITUATION_EXPRESS_ISREAD);
		return expressInfo;
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		return UHomeDBHelper.getInstance().getWritableDatabase();
	}

	@Override
	protected String getTableName() {
		return "express";
	}

	private static final String KEY_SITUATION_EXPRESS_ID = "expressId";
	private static final String KEY_SITUATION_EXPRESS_COMPANY = "expressCompany";
	private static final String KEY_SITUATION_EXPRESS_CONTACT = "contact";
	private static final String KEY_SITUATION_EXPRESS_SENDER = "sender";
	private static final String KEY_SITUATION_EXPRESS_ISSUETIME = "issueTime";
	private static final String KEY_SITUATION_EXPRESS_STATUS = "newStatus";
	private static final String KEY_SITUATION_EXPRESS_TYPE = "type";
	private static final String KEY_SITUATION_EXPRESS_ISREAD = "isRead";
}
