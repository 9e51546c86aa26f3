/*
 * Keeps the same menu storage as CommonMenuPreferences under its own file-name prefix, and also a
 * flag for whether the common menu has been opened. Menu lists are stored as JSON strings in a
 * file per user and community, read back as NewMenuInfo lists through Gson, and come back empty
 * when nothing is stored. The flag reads true until setHasVisitCommonMenu writes false.
 */
package com.bralevan.model.basic.home.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.crash.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class CommonMenuPreferencesSany140 {

	private SharedPreferences mSharedPreferences;

	private static CommonMenuPreferencesSany140 commonMenuPrefer;

	private static final String COMMON_MENU_FILE_NAME = "sany_common_menu_file_140";

	private static final String COMMON_MENU_KEY = "common_menu_key";

	private static final String ALL_MENU_KEY = "all_menu_key";

	/**
	 * The keys match those of CommonMenuPreferences, but the file-name prefix differs, so the two
	 * classes' data do not overlap.
	 */
	private static final String FIRST_VISIT_COMMON_MENU = "is_first_visit_common_menu";

	private CommonMenuPreferencesSany140() {
		UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
		mSharedPreferences = UHomeInitializer.getContext().getSharedPreferences(COMMON_MENU_FILE_NAME+info.userId+info.communityId, Context.MODE_PRIVATE);
	}

	/**
	 * Returns a fresh instance on each call, so the file name always reflects the current user and
	 * community ids.
	 */
	public static synchronized CommonMenuPreferencesSany140 getInstance() {
		commonMenuPrefer = new CommonMenuPreferencesSany140();
		return commonMenuPrefer;
	}

	public void saveCommonMenuData(String localData) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(COMMON_MENU_KEY, localData);
		Logger.info("保存常用菜单 = " + localData);
		// The common menu is saved with commit (synchronous), while the more menu uses apply.
		editor.commit();
	}
	
	public void saveAllMenuData(String localData) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(ALL_MENU_KEY, localData);
		Logger.info("保存更多菜单 = " + localData);
		editor.apply();
	}

	public List<NewMenuInfo> getCommonMenuListData() {
		List<NewMenuInfo> listData = new ArrayList<NewMenuInfo>();
		String data = mSharedPreferences.getString(COMMON_MENU_KEY, "");
		Logger.debug("常用菜单 = " + data);
		if (TextUtils.isEmpty(data))
			return listData;
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw; the parsed items go into a new ArrayList.
		listData.addAll((List<NewMenuInfo>) gson.fromJson(data, new TypeToken<List<NewMenuInfo>>() {
		}.getType()));
		return listData;
	}
	
	public List<NewMenuInfo> getAllMoreMenuListData(){
		List<NewMenuInfo> listData = new ArrayList<NewMenuInfo>();
		String data = mSharedPreferences.getString(ALL_MENU_KEY, "");
		Logger.debug("获取更多菜单 = " + data);
		if(TextUtils.isEmpty(data))
			return listData;
		Gson gson = new Gson();
		listData.addAll((List<NewMenuInfo>) gson.fromJson(data, new TypeToken<List<NewMenuInfo>>() {
		}.getType()));
		return listData;
	}
	
	/**
	 * 获取本地菜单数据
	 */
	public String getAllMoreMenuJsonData() {
		// Returns "" when nothing is stored, without parsing.
		return mSharedPreferences.getString(ALL_MENU_KEY, "");

	}

	public boolean isHasLocalCommonMenuData() {
		String data = mSharedPreferences.getString(COMMON_MENU_KEY, "");
		// True exactly when a non-empty common-menu string is stored.
		return TextUtils.isEmpty(data)?  false:true;
	}
	
	/**
	 * 首次进入点击常用
	 */
	public boolean isFirstVisitCommonMenu(){
		// Defaults to true when the key was never written, so a new user or community file counts
		// as a first visit.
		return mSharedPreferences.getBoolean(FIRST_VISIT_COMMON_MENU, true) ;
	}

	/**
	 * 设置已点击了常用菜单
	 */
	public void setHasVisitCommonMenu(){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// apply writes in the background, but later reads through the same preferences see false
		// at once.
		editor.putBoolean(FIRST_VISIT_COMMON_MENU, false);
		editor.apply();
	}
	/**
	 * Clears only the static reference.
	 */
	public void clean() {
		commonMenuPrefer = null;
	}
}
