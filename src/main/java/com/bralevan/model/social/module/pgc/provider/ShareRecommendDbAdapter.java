/*
 * Caches pages of recommend items as JSON array text in the share_recommend_cache table, keeping
 * only the newest three rows by insert time. insertCache writes a row through the base adapter and
 * then trims older rows. queryRecommendCache reads rows newest first and parses each one into a
 * list of RecommendBean. setValues and parseToModel convert between a JSONArray and a table row.
 */
package com.bralevan.model.social.module.pgc.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralevan.model.base.db.UHomeCommonDBHelper;
import com.bralevan.model.social.module.pgc.model.RecommendBean;
import com.framework.lib.db.BaseDbAdapter;
import com.framework.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareRecommendDbAdapter extends BaseDbAdapter<JSONArray> {

	public static synchronized ShareRecommendDbAdapter getInstance() {
		return (ShareRecommendDbAdapter) getInstance(ShareRecommendDbAdapter.class);
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		return UHomeCommonDBHelper.getInstance().getWritableDatabase();
	}

	@Override
	protected String getTableName() {
		return "share_recommend_cache";
	}



	/**
	 * Ignores its arguments and clears every row.
	 */
	public void deleteAllServiceInfo(String... s) {
		deleteAll();
	}
	
	public void insertCache(JSONArray list){
		// A null or empty array is not stored and triggers no trimming.
		if(list != null && list.length() > 0){
			insert(list);
			//删除多余的
			deleteUselessCache();
		}
	}
	
	/**
	 * The cursor is used only as a non-null check before the delete. With 5 rows, the count 5 is
	 * greater than 3, so the subquery orders by _time descending, skips the first 3 and deletes
	 * rows whose data_list matches the 4th or 5th. Errors are printed and swallowed.
	 */
	private void deleteUselessCache() {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
			String sql = "select * from share_recommend_cache";
			sql = StringUtils.normalize(sql);
			cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				String deleteStr = "delete from share_recommend_cache where (select count(data_list) from share_recommend_cache ) > 3 and data_list in ("
						+ " select data_list from share_recommend_cache order by _time desc limit (select count(data_list) from share_recommend_cache) offset 3 ) ;";
				sqLiteDatabase.execSQL(deleteStr);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns null, not an empty list, when nothing is cached. Each stored row becomes one inner
	 * list, and the outer list is newest first.
	 */
	public List<List<RecommendBean>> queryRecommendCache(){
		List<JSONArray> jsonArrays = query(null, null,
				"_time DESC");
		if (jsonArrays != null && jsonArrays.size() > 0) {
			List<List<RecommendBean>> cacheList = new ArrayList<List<RecommendBean>>();
			for (JSONArray array : jsonArrays) {
				List<RecommendBean> subList = new ArrayList<RecommendBean>();
				for (int i = 0; i < array.length(); i++) {
					subList.add(RecommendBean.fromJson(array.optJSONObject(i)));
				}
				cacheList.add(subList);
			}
			return cacheList;
		}
		return null;
	}

	@Override
	protected ContentValues setValues(JSONArray model) {
		ContentValues values = new ContentValues();
		// Stores the insert time in milliseconds as text; this value drives both the trim and the
		// query order.
		values.put("_time",
				String.valueOf(System.currentTimeMillis()));
		values.put("data_list", model.toString());
		return values;
	}

	@Override
	protected JSONArray parseToModel(Cursor cursor) {
		// Returns null when the stored text is not valid JSON.
		String json = getCursorStringValues(cursor,
				"data_list");
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

}
