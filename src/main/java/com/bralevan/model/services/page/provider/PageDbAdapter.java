/*
 * Stores PageBean rows in a "pages" table through BaseDbAdapter, with one shared instance reached
 * via getInstance. Every lookup, update and delete is keyed on the CONVENIENTID column, filled
 * from convenientId. setValues and parseToModel map the same eight columns in opposite directions,
 * so adding a field means editing both. Both list queries sort by CONVENIENTID descending, and
 * they return null rather than an empty list when no row matches or the query throws.
 */
package com.bralevan.model.services.page.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.common.model.IdVersionInfo;
import com.bralevan.model.services.page.model.PageBean;
import com.framework.lib.db.BaseDbAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 便民服务单库操作
 */
public class PageDbAdapter extends BaseDbAdapter<PageBean>{

	/**
	 * Created lazily; getInstance is synchronized, so two threads making the first call at once
	 * still get a single instance.
	 */
	private static PageDbAdapter sSingleton=null;
	
	public static synchronized PageDbAdapter getInstance(){ 
		if (null == sSingleton){
			sSingleton = new PageDbAdapter();
		}
		return sSingleton;
	}
	
	public  long insertPages(PageBean bean){
		return insert(bean);
	}
	
	//删除标记为收藏的
	public int deletePages(PageBean bean) {
		// Only convenientId is used to match, so every row with that ID is removed whatever the
		// bean's other fields hold.
		return delete("CONVENIENTID =? ", new String[]{String.valueOf(bean.convenientId)});
	}
	
	// 删除某条数据
	public int deletePagesById(String id) {
		return delete("CONVENIENTID =? ", new String[]{id});
	}
	
	// 清空表数据
	public int deletePages(){
		return deleteAll();
	}
	
	/**
	 * 根据便民服务ID更新数据
	 * */
	public int updatePages(PageBean bean){
		// The where clause takes the bean's own convenientId, so this method cannot change a row's
		// ID; it rewrites every other column from the bean.
		return update(bean,"CONVENIENTID=?", 
				new String[]{String.valueOf(bean.convenientId)});
	}
	
	/**
	 * 判断是否存在
	 * @return true 代表数据已存在
	 */
	public boolean isExistPage(int id){
		return isExist("CONVENIENTID=?",
				new String[]{String.valueOf(id)});
	}
	
	/**
	 * 通过便民服务类型查询收藏的便民服务
	 * @param categoryName 为空时查询全部
	 * @return 查询失败或无数据时为null
	 */
	public List<PageBean> queryPagesList(String categoryName) {
		Cursor cursor = null;
		List<PageBean> pageList = null;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			// TextUtils.isEmpty is true for both null and "", so either value means no filter and
			// all rows are returned.
			if (TextUtils.isEmpty(categoryName)){
				cursor =db.query(
						getTableName(),
						null,
						null,
						null,
						null,
						null,
						"CONVENIENTID DESC ");
			}else {
				// Filters on the categoryName text column, not the integer category column.
				cursor = db.query(
						getTableName(),
						null,
						"categoryName =? ",
						new String[] { categoryName },
						null,
						null,
						"CONVENIENTID DESC ");
			}
			// moveToFirst is false on an empty result, so pageList stays null; callers must
			// null-check before iterating.
			if (cursor != null && cursor.moveToFirst()) {
				pageList = new ArrayList<PageBean>();
				do {
					PageBean bean = parseToModel(cursor);
					if (bean != null) {
						pageList.add(bean);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			// The cursor is closed here even after an exception, which the empty catch above
			// swallows.
			if (cursor != null) {
				cursor.close();
			}
		}
		return pageList;
	}
	
	/**
	 * 查询所有的便民服务IDS
	 * @return 查询失败或无数据时为null
	 */
	public ArrayList<IdVersionInfo> queryPageIdsList() {
		Cursor cursor = null;
		ArrayList<IdVersionInfo> pageIdList = null;
		try {
			SQLiteDatabase db = getSqLiteDatabase();
			cursor =db.query(
					getTableName(),
					null,
					null,
					null,
					null,
					null,
					"CONVENIENTID DESC ");
			if (cursor != null && cursor.moveToFirst()) {
				pageIdList = new ArrayList<IdVersionInfo>();
				do {
					// Reads only the ID and version columns, e.g. a row with CONVENIENTID 12 and
					// version 3 gives id 12, version 3.
					IdVersionInfo model = parseToIdVersion(cursor);
					if (model != null) {
						pageIdList.add(model);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pageIdList;
	}
	
	@Override
	public ContentValues setValues(PageBean bean) {
		// These column names must match the ones parseToModel reads; the ID column is uppercase in
		// both.
		ContentValues values = new ContentValues();
		values.put("name",bean.name);
		values.put("CONVENIENTID",bean.convenientId);
		values.put("address",bean.address);
		values.put("tel",bean.tel);
		values.put("category", bean.category);
		values.put("version", bean.version);
		values.put("isCommonUse", bean.isCommonUse);
		values.put("categoryName",bean.categoryName);
		return values;
	}
	
	@Override
	protected PageBean parseToModel(Cursor cursor) {
		PageBean bean = new PageBean();
		bean.name = getCursorStringValues(cursor,"name");
		bean.convenientId = getCursorIntValues(cursor,"CONVENIENTID");
		bean.isCommonUse = getCursorIntValues(cursor,"isCommonUse");
		bean.tel = getCursorStringValues(cursor,"tel"); 
		bean.address = getCursorStringValues(cursor,"address");
		bean.category = getCursorIntValues(cursor,"category");
		bean.version = getCursorIntValues(cursor,"version");
		bean.categoryName= getCursorStringValues(cursor,"categoryName");
		return bean;
	}
	
	private IdVersionInfo parseToIdVersion(Cursor cursor) {
		IdVersionInfo model = new IdVersionInfo();
		model.id = getCursorIntValues(cursor, "CONVENIENTID");
		model.version = getCursorIntValues(cursor, "version");
		return model;
	}
	
	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		// Reads also go through the writable database from the helper's shared instance.
		return UHomeDBHelper.getInstance().getWritableDatabase();
	}

	@Override
	protected String getTableName() {
		// Used by the base class helpers as well as the two queries above.
		return "pages";
	}

	
}
