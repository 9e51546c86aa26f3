/*
 * Stores menu entries as rows of the SQLite table menu. setValues maps each NewMenuInfo field to a
 * column and parseToModel maps it back, while the base adapter runs the inserts, deletes and
 * queries. The lookups filter on settings_id, res_code or is_web_bill_pay. They return one
 * record's menu_tree_ids, a comma-joined list of them, or a whole record. All access goes through
 * one shared instance backed by the writable database of UHomeDBHelper.
 */
package com.bralevan.model.base.notice.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.framework.lib.db.BaseDbAdapter;

import java.util.List;

/**
 * 菜单数据库操作
 */
public class MenuDbAdapter extends BaseDbAdapter<NewMenuInfo> {
	private static MenuDbAdapter sSingleton = null;

	/**
	 * Synchronized so two threads making the first call cannot each create an adapter.
	 */
	public synchronized static MenuDbAdapter getInstance() {
		if (sSingleton == null) {
			sSingleton = new MenuDbAdapter();
		}
		return sSingleton;
	}
	
	
	@Override
	public long insert(NewMenuInfo info) {
		return super.insert(info);
	}
	
	/**
	 * 根据settings_id 删除数据
	 * @param settingsId
	 */
	public int deleteMenuBySettingsId(String settingsId){
		// Returns the count reported by the base delete; the id is bound as a selection argument
		// rather than spliced into the SQL text.
		return this.delete("settings_id=?" , new String[] {settingsId});
	}
	
	/**
	 * 根据parent_settings_id 删除数据
	 * @param parentSettingsId
	 */
	public int deleteMenuByParentMenuSettingsId(String parentSettingsId){
		
		return this.delete("parent_settings_id=?" , new String[] {parentSettingsId});
	}

	/**
	 * Clears every row of the menu table through the base deleteAll.
	 */
	public int delete() {
		return super.deleteAll();
	}

	/**
	 * 根据settingsId 查询menuTreeId
	 * @param settingsId
	 */
	public String queryMenuTreeIdBySettingsId(String settingsId){
		// Only one matching row is used, and when none matches the empty string is returned
		// instead of null.
		NewMenuInfo info = queryOne("settings_id=?", new String[] {settingsId}, null);
		if (info != null)
		{
			return info.menuTreeIds;
		}
		else
		{
			return "";
		}
	}
	
	
	/**
	 * 根据settingsId 查询menuTreeId，menuSid 不参与查询
	 * @param menuSid
	 * @param settingsId
	 */
	public String queryMenuTreeIdBySettingsId(String menuSid ,String settingsId){
		// Gives the same result as the one-argument overload for the same settingsId.
		NewMenuInfo info = queryOne("settings_id=?", new String[] {settingsId}, null);
		if (info != null)
		{
			return info.menuTreeIds;
		}
		else
		{
			return "";
		}
	}
	
	
	
	/**
	 * 根据resCode 查询menuTreeId，多个以逗号分隔
	 * @param resCode
	 */
	public String queryMenuTreeIdByResCode(String resCode){
		// Joins menu_tree_ids of every row with the given res_code: rows holding 12 and 34 give
		// "12,34", a single row gives "12", and no rows give an empty string.
		StringBuilder ids = new StringBuilder();
		List<NewMenuInfo> menuInfos = this.query("res_code=?", new String[] {resCode}, null);
		if (menuInfos != null && menuInfos.size() > 0)
		{
			for (NewMenuInfo info : menuInfos)
			{
				// The separator is added only once the builder has content, so the result never
				// starts with a comma.
				if (ids.length() > 0)
				{
					ids.append(",");
					ids.append(info.menuTreeIds);
				}
				else
				{
					ids.append(info.menuTreeIds);
				}
			}
		}
		return ids.toString();
	}
	/**
	 * 根据settingsId 查询menuTreeId
	 * @param settingsId
	 */
	public String queryMenuTreeIdBySettingSid(String settingsId){
		// Same query and empty-string fallback as queryMenuTreeIdBySettingsId.
		NewMenuInfo info = queryOne("settings_id=?", new String[] {settingsId}, null);
		if (info != null)
		{
			return info.menuTreeIds;
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * 查询web账单缴费入口
	 */
	public NewMenuInfo queryWebBillPayMenuInfo(){
		// The flag column holds text, so it is matched against the string "1"; the result may be
		// null when no row has it set.
		return this.queryOne("is_web_bill_pay=?", new String[] {"1"}, null);
		
	}
	
	@Override
	protected ContentValues setValues(NewMenuInfo item) {
		// Column names here must match the menu table; each of the 22 fields is put as given,
		// nulls included.
		ContentValues values = new ContentValues();
		values.put("action" , item.action);
		values.put("android_icon" , item.androidIcon);
		values.put("android_icon_pre" , item.androidIconPre);
		values.put("dis_group" , item.disGroup);
		values.put("inst_code" , item.instCode);
		values.put("is_browser" , item.isBrowser);
		values.put("menu_sid" , item.menuSid);
		values.put("parent_menu_sid" , item.parentMenuSid);
		values.put("rn" , item.rn);
		values.put("row_col" , item.rowCol);
		values.put("service_desc" , item.serviceDesc);
		values.put("service_name" , item.serviceName);
		values.put("template_inst_id" , item.templateInstId);
		values.put("type" , item.type);
		values.put("user_type" , item.userType);
		values.put("widget_type" , item.widgetType);
		values.put("settings_id" , item.settingsId);
		values.put("menu_tree_ids" , item.menuTreeIds);
		values.put("res_code" , item.resCode);
		values.put("parent_settings_id" , item.parentSettingsId);
		values.put("link_url" , item.linkUrl);
		values.put("is_web_bill_pay" , item.isWebBillPay);
		return values;
	}

	@Override
	protected NewMenuInfo parseToModel(Cursor cursor) {
		// Reads back the same 22 columns that setValues writes, so a new field has to be added to
		// both methods.
		NewMenuInfo item = new NewMenuInfo();
		item.settingsId = getCursorStringValues(cursor, "settings_id");
		item.action = getCursorStringValues(cursor, "action");
		item.instCode = getCursorStringValues(cursor, "inst_code");
		item.androidIcon = getCursorStringValues(cursor, "android_icon");
		item.androidIconPre = getCursorStringValues(cursor, "android_icon_pre");
		item.disGroup = getCursorStringValues(cursor, "dis_group");
		item.isBrowser = getCursorStringValues(cursor, "is_browser");
		item.menuSid = getCursorStringValues(cursor, "menu_sid");
		item.menuTreeIds = getCursorStringValues(cursor, "menu_tree_ids");
		item.parentMenuSid = getCursorStringValues(cursor, "parent_menu_sid");
		item.resCode = getCursorStringValues(cursor, "res_code");
		item.rn = getCursorStringValues(cursor, "rn");
		item.rowCol = getCursorStringValues(cursor, "row_col");
		item.serviceDesc = getCursorStringValues(cursor, "service_desc");
		item.serviceName = getCursorStringValues(cursor, "service_name");
		item.templateInstId = getCursorStringValues(cursor, "template_inst_id");
		item.type = getCursorStringValues(cursor, "type");
		item.userType = getCursorStringValues(cursor, "user_type");
		item.widgetType = getCursorStringValues(cursor, "widget_type");
		item.parentSettingsId = getCursorStringValues(cursor, "parent_settings_id");
		item.linkUrl = getCursorStringValues(cursor, "link_url");
		item.isWebBillPay = getCursorStringValues(cursor, "is_web_bill_pay");
		
		return item;
	}

	@Override
	protected SQLiteDatabase getSqLiteDatabase() {
		// Every operation, reads included, asks the shared helper for its writable database.
		return UHomeDBHelper.getInstance().getWritableDatabase();
	}

	@Override
	protected String getTableName() {
		return "menu";
	}

}
