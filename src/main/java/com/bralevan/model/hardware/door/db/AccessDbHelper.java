/*
 * Singleton store over the SQLite table "access". It keeps AccessInfo rows keyed by a doorid
 * column and grouped by communityId. setValues and parseToModel map the same eleven columns in
 * both directions, and every statement goes through the writable database from UHomeDBHelper. Most
 * methods catch exceptions and return -1, false or an empty list instead of throwing.
 * AccessProcessor refreshes a community's rows by calling deleteAllAccessByCommunityId and then
 * batchInsertAccess.
 */
package com.bralevan.model.hardware.door.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.framework.lib.db.BaseDbHelper;
import com.framework.lib.db.CursorUtils;
import com.framework.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 门禁存数据表
 */
public class AccessDbHelper extends BaseDbHelper<AccessInfo> {
	protected static AccessDbHelper sSingleton;

	private AccessDbHelper() {
		super();
	}

	/**
	 * The one instance is created lazily. The method is synchronized so that two threads making
	 * the first call cannot both construct it.
	 */
	public static synchronized AccessDbHelper getInstance() {
		if (sSingleton == null) {
			sSingleton = new AccessDbHelper();
		}
		return sSingleton;
	}


	/**
	 * 插入一条数据
	 * */
	public long insertAccess(AccessInfo info) {
		long insertInfo = -1;
		try {
			// This returns the new row id from SQLiteDatabase.insert, which is -1 when the insert
			// fails. The value also stays -1 if an exception is caught.
			insertInfo = getSqLiteDatabase().insert(getTableName(), null, setValues(info));
		} catch (Exception e) {

		}
		return insertInfo;
	}


	/**
	 * 修改
	 */
	public int updateAccess(AccessInfo info) {
		int updateInfo = -1;
	try {
		ContentValues values = setValues(info);
		// Rows are matched by doorid only, and all eleven columns are overwritten, communityId
		// included. The result is the number of rows changed, which is 0 when no row has that door
		// id.
		updateInfo = getSqLiteDatabase().update(getTableName(),
				values, "doorid =? ",
				new String[]{String.valueOf(info.doorId)});
	}catch (Exception e){

	}
		return updateInfo;
	}


	/**
	 *  批量插入 每次删除社区数据之后插入
	 */
	public int batchInsertAccess(List<AccessInfo> list) {
		SQLiteDatabase db= null;
		int batchInsertInfo = -1;

		try {
			db = getSqLiteDatabase();
			// The whole loop runs in one transaction so the inserts are committed together. If an
			// exception escapes before setTransactionSuccessful, endTransaction rolls all of them
			// back and -1 is returned.
			db.beginTransaction();
			Iterator<AccessInfo> iterator = list.iterator();
			while (iterator.hasNext()) {
				AccessInfo info = iterator.next();
				db.insert(getTableName(), null, setValues(info));
			}
			db.setTransactionSuccessful();
			// A value of 1 signals that the transaction was marked successful; it is not a row
			// count.
			batchInsertInfo = 1;
		} catch (Exception e) {
		}finally{
			db.endTransaction();
		}
		return batchInsertInfo;
	}

	/**
	 * 删除指定社区id对应的全部门禁数据
	 */
	public int deleteAllAccessByCommunityId(String communityId){
		int deleteInfo = -1;
		try {
			// This returns the number of rows deleted, which is 0 when the community has none
			// stored.
			deleteInfo = getSqLiteDatabase().delete(getTableName(), "communityId=?",new String[]{communityId});

		}catch (Exception e) {
		}
		return deleteInfo;
	}

	/**
	 * 根据主键删除门禁
	 */
	public int deleteAccessByAccessID(String doorId) {
		int deleteInfo = -1;
		try {
			deleteInfo = getSqLiteDatabase().delete(getTableName(), "doorid=?", new String[]{doorId});
		} catch (Exception e) {
		}
		return deleteInfo;
	}

	/**
	 * 删除全部门禁信息
	 */
	public int deleteAllAccess() {
		int deleteInfo = -1;
		try {
			// A null where clause removes every row for all communities and returns how many were
			// removed.
			deleteInfo = getSqLiteDatabase().delete(getTableName(), null, null);
		}catch (Exception e) {
		}
		return deleteInfo;
	}

	/**
	 * 通过ID集合 查询出对应的门禁信息
	 */
	public ArrayList<AccessInfo> queryAccessByIds(ArrayList<String> ids){
		ArrayList<AccessInfo> infos = new ArrayList<AccessInfo>();
		//拼查询语句，将id集合组成字符串
		StringBuffer idwherestr = new StringBuffer();
		// The ids are joined with commas. For example, ["12","7"] becomes "12,7", which is then
		// placed inside the IN (...) list of the raw query.
		for(int i=0;i<ids.size();i++){
			if(idwherestr.length() == 0){
				idwherestr.append(ids.get(i));
			}else{
				idwherestr.append("," + ids.get(i));
			}
		}
		//执行查询
		String sql = "select * from " + StringUtil.toSqlSafe(getTableName()) + " where doorid in " +
				"(" + StringUtil.toSqlSafe(idwherestr.toString()) + ")";
		Cursor cursor = null;
		try{
			cursor = getSqLiteDatabase().rawQuery(sql, null);
			if( cursor != null && cursor.moveToFirst() ){
				do {
					AccessInfo info =parseToModel(cursor);
					if( info != null ){
						infos.add(info);
					}
				} while( cursor.moveToNext() );
			}
		}catch (Exception ex){}
		finally {
			closeCursor(cursor);
		}
		//重新按id集合的顺序排序
		ArrayList<AccessInfo> sortedInfos = new ArrayList<AccessInfo>();
		// When no rows are found, the method returns at once with an empty list.
		if(infos.size()==0){
			return sortedInfos;
		}
		// The result is rebuilt in the order of ids. With ids ["12","7"], door 12 comes first
		// whatever order SQLite used. An id repeated in ids adds its row that many times, and ids
		// with no stored row are dropped.
		for(int i=0;i<ids.size();i++){
			for(AccessInfo info:infos){
				if((info.doorId+"").equals(ids.get(i))){
					sortedInfos.add(info);
				}
			}
		}
		return sortedInfos;
	}

	/**
	 * 找全部门禁信息
	 */
	public List<AccessInfo> queryAllAccess() {
		List<AccessInfo> accessInfoList = new ArrayList<>();
		Cursor cursor = null;
		try{
			// Rows are filtered by the logged-in user's current communityId, so doors cached for
			// other communities are not returned.
			cursor = getSqLiteDatabase().query(getTableName(), null,
					"communityId=?", new String[]{UserInfoPreferences.getInstance().getUserInfo().communityId}, null, null, null);
			if( cursor != null && cursor.moveToFirst() ){
				do {
					AccessInfo info = parseToModel(cursor);
					if( info != null ){
						accessInfoList.add(info);
					}
				} while( cursor.moveToNext() );
			}
		}catch (Exception ex){}
		finally {
			closeCursor(cursor);
		}
		return accessInfoList;
	}

	/**
	 *  查询门禁 是否存在
	 */
	public boolean isExistAccessById(String doorId) {
		Cursor cursor = null;
		boolean isExist = false;
		try{
			// Only the doorid column is fetched, and moveToFirst succeeds if any row matches.
			cursor = getSqLiteDatabase().query(getTableName(), new String[]{"doorid"},
					"doorid =? ", new String[]{doorId}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				isExist = true;
			}
		}catch (Exception ex){}
		finally {
			closeCursor(cursor);
		}
		return isExist;
	}

	/**
	 *  查询是否存在数据
	 */
	public boolean isExistData() {
		Cursor cursor = null;
		boolean isExist = false;

		try{
			// There is no where clause, so this reports whether the table holds rows for any
			// community at all.
			cursor = getSqLiteDatabase().query(getTableName(), new String[]{"doorid"},
					null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				isExist = true;
			}
		}catch (Exception ex){}
		finally {
			closeCursor(cursor);
		}
		return isExist;
	}

	@Override
	protected ContentValues setValues(AccessInfo info) {
		ContentValues values = new ContentValues();
		values.put("doorid", info.doorId);
		values.put("name", info.name);
		values.put("flag", info.flag);
		values.put("communityId", info.communityId);
		values.put("doorIdStr",info.doorIdStr);
		values.put("description", info.description);
		values.put("doorType", info.doorType);
		values.put("ssid",info.ssid);
		values.put("deviceid", info.deviceId);
		values.put("deviceType", info.deviceType);
		values.put("flagName", info.flagName);
		return values;
	}

	@Override
	protected AccessInfo parseToModel(Cursor cursor) {
		AccessInfo info = new AccessInfo();
		info.doorId =getCursorLongValues(cursor,"doorid");
		info.name = getCursorStringValues(cursor,"name");
		info.flag =getCursorIntValues(cursor,"flag");
		info.communityId = getCursorStringValues(cursor,"communityId");
		info.doorIdStr =getCursorStringValues(cursor, "doorIdStr");
		info.description = getCursorStringValues(cursor, "description");
		info.doorType = getCursorIntValues(cursor,"doorType");
		info.ssid = getCursorStringValues(cursor,"ssid");
		info.deviceId = getCursorStringValues(cursor,"deviceid");
		info.deviceType = CursorUtils.getStringValue(cursor,"deviceType");
		info.flagName = getCursorStringValues(cursor, "flagName");
		return info;
	}


	@Override
	protected String getTableName() {
		// Every statement uses this table name, and queryAccessByIds also embeds it directly in
		// raw SQL.
		return "access";
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		return UHomeDBHelper.getInstance().getWritableDatabase();
	}

}
