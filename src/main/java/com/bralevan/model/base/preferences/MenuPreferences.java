/*
 * Caches menu data in the bottom_menu preferences file, prefixing every key with the current
 * user's id so users keep separate entries. The bottom menu is kept as its raw JSON array string.
 * For each entry whose action is a tab, its menu_sid and settings_id are stored under keys built
 * from that action, and a tab's own menu list is stored under its menu_sid. The readers rebuild
 * the same key shapes, and reading the bottom menu back also rewrites the per-tab keys.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.crash.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 底部TAB的菜单项
 */
public class MenuPreferences {

	private static final String FILE_NAME = "bottom_menu";

	/**
	 * The same name serves as the file name and, after the user id, as the key of the raw bottom
	 * menu JSON.
	 */
	private static final String KEY_BOTTOM_MENU = "bottom_menu";

	// 服务
	private static final String KEY_TAB_SERVICE = "TAB_SERVICE";
	// 我的
	private static final String KEY_TAB_ME = "TAB_ME";
	// ugc
	private static final String KEY_TAB_UGC = "TAB_UGC";
	// 社区
	public static final String KEY_TAB_COMMUNITY = "TAB_COMMUNITY";
	// door 大屋
	private static final String KEY_TAB_DOOR = "TAB_DOOR";
	// share 分享内容
	private static final String KEY_TAB_SHARE = "TAB_SHARE";
	// 消息
	private static final String KEY_TAB_MESSAGE = "TAB_MESSAGE";

	// 发现
	private static final String KEY_TAB_DISCOVER = "TAB_DISCOVER";

	private static MenuPreferences sInstance;

	/**
	 * Refreshed on every getInstance call, so every key below uses the user signed in at that
	 * moment.
	 */
	private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

	private SharedPreferences menuListSPF;
	
	private SharedPreferences.Editor mEditor;

	/**
	 * Suffixes follow userId plus action: with userId 7 and action TAB_ME the keys are
	 * 7TAB_ME_menuSid and 7TAB_ME_settingsId.
	 */
	private static final String MENU_SID="_menuSid";//拼接在菜单action后面
	private static final String SETTINGS_ID="_settingsId";//拼接在菜单action后面
	
	private MenuPreferences(Context context) {
		menuListSPF = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// One editor is shared by all writes, and each put below commits at once.
		mEditor = menuListSPF.edit();
	}

	public static MenuPreferences getInstance() {
		if (sInstance == null) {
			sInstance = new MenuPreferences(FrameworkApplication.getContext());
		}
		sInstance.userInfo = UserInfoPreferences.getInstance().getUserInfo();
		return sInstance;
	}
	
	/**
	 * 提交
	 */
	public boolean commit() {
		// Returns the outcome of a synchronous write; the put methods here already commit on their
		// own.
		return mEditor.commit();
	}

	/**
	 * 缓存底部菜单
	 * 
	 * @param menuJson
	 *            原始JSONArray String
	 * @param mMenuInfos
	 *            转换后的菜单对象，同时保存各菜单的menusid
	 */
	public void saveBottomMenu(String menuJson,
			ArrayList<NewMenuInfo> mMenuInfos) {
		
		// The raw JSON is stored as given, and only the parsed list decides which tab ids are
		// saved.
		mEditor.putString(userInfo.userId + KEY_BOTTOM_MENU, menuJson).commit();
		for (int i = 0; i < mMenuInfos.size(); i++) {
			saveTabMenuSid(mMenuInfos.get(i));
		}
	}

	/**
	 * Writes the same keys as saveBottomMenu.
	 */
	public void saveMenu(String menuJson,
			ArrayList<NewMenuInfo> mMenuInfos) {
		mEditor.putString(userInfo.userId + KEY_BOTTOM_MENU, menuJson).commit();
		for (int i = 0; i < mMenuInfos.size(); i++) {
			saveTabMenuSid(mMenuInfos.get(i));
		}
	}

	/**
	 * 获取底部菜单数据
	 */
	public ArrayList<NewMenuInfo> getMenu() {
		ArrayList<NewMenuInfo> list = new ArrayList<NewMenuInfo>();
		try {
			// When nothing is stored, the empty string fails to parse as a JSON array, the
			// exception is caught and an empty list is returned.
			JSONArray json = new JSONArray(menuListSPF.getString(
					userInfo.userId + KEY_BOTTOM_MENU, ""));
			if (json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					NewMenuInfo info = NewMenuInfo.fromJson(json
							.optJSONObject(i));
					// Reading also rewrites each tab's menuSid and settingsId keys from the stored
					// JSON.
					saveTabMenuSid(info);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取底部菜单数据
	 */
	public ArrayList<NewMenuInfo> getBottomMenu() {
		// Same parsing and side effects as getMenu.
		ArrayList<NewMenuInfo> list = new ArrayList<NewMenuInfo>();
		try {
			JSONArray json = new JSONArray(menuListSPF.getString(
					userInfo.userId + KEY_BOTTOM_MENU, ""));

			if (json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					NewMenuInfo info = NewMenuInfo.fromJson(json
							.optJSONObject(i));
					saveTabMenuSid(info);
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * @param info
	 *            菜单，action eg:「TAB_SERVICE,TAB_ME,TAB_SHARE,TAB_UGC」
	 */
	public void saveTabMenuSid(NewMenuInfo info) {
		// Entries with no action, or whose action isHasTab rejects, are skipped and leave earlier
		// keys untouched.
		if (info != null && !TextUtils.isEmpty(info.action) && NewMenuInfo.isHasTab(info.action)) {
			mEditor.putString(userInfo.userId + info.action + MENU_SID,	info.menuSid).commit();// 为对应此菜单的menu_sid
			mEditor.putString(userInfo.userId + info.action + SETTINGS_ID, info.settingsId).commit();
		}
	}

	/**
	 * @param menuSid
	 *            栏目的menuSid，作为缓存key
	 */
	public void saveTabMenu(String menuSid, JSONArray jsonArray) {

		Logger.e("saveTabMenu menuSid = " + menuSid);
		// A null array or an empty menuSid stores nothing, so an earlier cached list stays in
		// place.
		if (jsonArray != null && !TextUtils.isEmpty(menuSid)) {
			mEditor.putString(userInfo.userId + menuSid, jsonArray.toString()).commit();
		}
	}

	/**
	 * in eg:「TAB_SERVICE,TAB_ME,TAB_SHARE,TAB_UGC」
	 */
	public String getMenuSidByMenuAction(String menuAction) {
		if (!TextUtils.isEmpty(menuAction) && NewMenuInfo.isHasTab(menuAction)) {
			// Gives the empty string both for non-tab actions and for tabs never saved.
			return menuListSPF.getString(userInfo.userId + menuAction
					+ MENU_SID, "");
		} else {
			return "";
		}
	}

	/**
	 * in eg:「TAB_SERVICE,TAB_ME,TAB_SHARE,TAB_UGC」
	 */
	public String getSettingsIdByMenuAction(String menuAction) {
		if (!TextUtils.isEmpty(menuAction) && NewMenuInfo.isHasTab(menuAction)) {
			return menuListSPF.getString(userInfo.userId + menuAction
					+ SETTINGS_ID, "");
		} else {
			return "";
		}
	}

	/**
	 * 栏目下的本地菜单
	 * 
	 * @param menuSid
	 */
	public String getLocalMenuByMenusid(String menuSid) {
		// Reads the key written by saveTabMenu for the same menuSid, or the empty string if it is
		// absent.
		return menuListSPF.getString(userInfo.userId + menuSid, "");
	}
	
	/***
	 * 根据key获取缓存信息
	 * 
	 * @param key
	 * @return 缓存的字符串，没有时为空串
	 */
	public String getModelInfo(String key) {
		return menuListSPF.getString(userInfo.userId + key, "");
	}

	/**
	 * 缓存对象信息
	 * 
	 * @param key
	 * @param value
	 */
	public void setModelInfo(String key, String value) {
		// Null or empty values are ignored, so this cannot clear a stored entry; getModelInfo
		// reads the same userId-plus-key entry.
		if (value != null && !TextUtils.isEmpty(key)
				&& !TextUtils.isEmpty(value)) {
			mEditor.putString(userInfo.userId + key, value).commit();
		}
	}
}
