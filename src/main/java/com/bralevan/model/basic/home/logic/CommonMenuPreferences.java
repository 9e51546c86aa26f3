/*
 * Stores the common-menu and more-menu lists as JSON strings in a SharedPreferences file whose
 * name joins a fixed prefix with the current user id and community id. Save methods write raw
 * strings; the list getters parse them with Gson into NewMenuInfo lists and return an empty list
 * when nothing is stored. Each getInstance call builds a new instance, reading the user info at
 * that moment.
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

public final class CommonMenuPreferences {

	private SharedPreferences mSharedPreferences;

	private static CommonMenuPreferences commonMenuPrefer;

	private static final String COMMON_MENU_FILE_NAME = "common_menu_file_name";

	private static final String COMMON_MENU_KEY = "common_menu_key";

	private static final String ALL_MENU_KEY = "all_menu_key";

	/**
	 * The file is chosen once, at construction; for example, user id 12 and community id 3 give
	 * "common_menu_file_name123".
	 */
	private CommonMenuPreferences() {
		UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
		mSharedPreferences = UHomeInitializer.getContext().getSharedPreferences(COMMON_MENU_FILE_NAME+info.userId+info.communityId, Context.MODE_PRIVATE);
	}

	/**
	 * Builds and stores a new instance on every call instead of reusing the static field, so a
	 * changed user or community takes effect on the next call.
	 */
	public static synchronized CommonMenuPreferences getInstance() {
		commonMenuPrefer = new CommonMenuPreferences();
		return commonMenuPrefer;
	}

	public void saveCommonMenuData(String localData) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(COMMON_MENU_KEY, localData);
		Logger.info("保存常用菜单 = " + localData);
		// commit writes synchronously, whereas saveAllMenuData uses apply, which writes in the
		// background.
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
		// Malformed JSON makes Gson throw here; the parsed list is copied into a fresh ArrayList,
		// so callers get a mutable list.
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
		String data = mSharedPreferences.getString(ALL_MENU_KEY, "");
		Logger.debug("获取更多菜单 = " + data);
		return data;

	}

	/**
	 * True exactly when a non-empty common-menu string is stored; its content is not parsed.
	 */
	public boolean isHasLocalCommonMenuData() {
		String data = mSharedPreferences.getString(COMMON_MENU_KEY, "");
		boolean isHas = false;
		Logger.debug("常用菜单 = " + data);
		if (TextUtils.isEmpty(data)) {
			Logger.warn("常用菜单 = 为空");
			isHas = false;
		} else {
			isHas = true;
			Logger.warn("常用菜单不 == 为空");
		}
		return isHas;
	}

	/**
	 * Only clears the static field; instances already handed out keep their preferences.
	 */
	public void clean() {
		commonMenuPrefer = null;
	}
}
