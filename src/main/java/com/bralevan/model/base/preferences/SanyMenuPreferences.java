/*
 * Caches home-page menu data in one shared file: the raw bottom-navigation JSON, each tab's
 * menuSid and settingsId, and page origin strings by page id. The user id is folded into every key
 * to keep users apart. getInstance() refreshes the user info on each call, while the file and a
 * single editor last for the life of the instance.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevan.model.basic.home.model.BottomNavigationInfo;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.crash.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 首页菜单缓存
 */
public class SanyMenuPreferences {

    private static final String FILE_NAME = "park_module";

    private static final String KEY_PAGE_ORIGIN = "pageOrigin_";
    private static final String MENU_SID = "menuSid_";
    private static final String SETTINGS_ID = "settingsId_";
    private static final String KEY_BOTTOM_MENU = "bottom_menu_";

    private SharedPreferences menuListSPF;
    /**
     * One editor is shared by all methods, so each commit() on it also flushes any puts left
     * pending by earlier callers.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Re-read on every getInstance() call so keys follow the currently logged-in user. A null
     * user info makes every key-building call throw.
     */
    private UserInfo userInfo;

    private static SanyMenuPreferences sInstance;

    private SanyMenuPreferences(Context context) {
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        menuListSPF = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = menuListSPF.edit();
    }

    public static SanyMenuPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new SanyMenuPreferences(FrameworkApplication.getContext());
        }
        sInstance.userInfo = UserInfoPreferences.getInstance().getUserInfo();
        return sInstance;
    }

    public boolean commit() {
        return mEditor.commit();
    }

    public void saveBottomMenu(String origin, ArrayList<NewMenuInfo> menus) {
        // The origin JSON is stored untouched and parsed only on read; tab ids are then saved one
        // menu at a time, each with its own commit, and menus must not be null.
        mEditor.putString(KEY_BOTTOM_MENU + userInfo.userId, origin).commit();
        for (int i = 0; i < menus.size(); i++) {
            saveTabMenuSid(menus.get(i));
        }
    }

    public ArrayList<NewMenuInfo> getBottomMenu() {
        ArrayList<NewMenuInfo> menulist = new ArrayList<>();
        String mainMenu = getMainMenuOrigin();
        if (!TextUtils.isEmpty(mainMenu)) {
            // Nothing is parsed at save time, so a stored string that Gson cannot parse throws
            // here; an empty or missing entry yields an empty list instead.
            BottomNavigationInfo bottom = new Gson().fromJson(mainMenu, BottomNavigationInfo.class);
            menulist = (ArrayList<NewMenuInfo>) bottom.toTabList();
        }
        return menulist;
    }

    private String getMainMenuOrigin() {
        return menuListSPF.getString(KEY_BOTTOM_MENU + userInfo.userId, "");
    }

    /** 缓存tab对应的menuSid */
    public void saveTabMenuSid(NewMenuInfo menuInfo) {
        // Only menus whose action passes NewMenuInfo.isHasTab get ids saved, and keys join userId
        // and action with no separator: userId "u1" and action "home" give "menuSid_u1home" and
        // "settingsId_u1home".
        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.action) && NewMenuInfo.isHasTab(menuInfo.action)) {
            mEditor.putString(MENU_SID + userInfo.userId + menuInfo.action, menuInfo.menuSid).commit();
            mEditor.putString(SETTINGS_ID + userInfo.userId + menuInfo.action, menuInfo.settingsId).commit();
        }
    }

    /** 缓存tab对应的pageOrigin */
    public void savePageMenu(String pageIdTab, String pageOrigin) {
        Logger.e("saveTabMenu menuSid = " + pageIdTab);
        // A null origin is skipped but an empty one is stored; userId "u1" and page "p7" give
        // "pageOrigin_u1_p7", the same key getPageOriginByPageId builds.
        if (pageOrigin != null && !TextUtils.isEmpty(pageIdTab)) {
            mEditor.putString(KEY_PAGE_ORIGIN + userInfo.userId + "_" + pageIdTab, pageOrigin).commit();
        }
    }

    public String getPageOriginByPageId(String pageId) {
        return menuListSPF.getString(KEY_PAGE_ORIGIN + userInfo.userId + "_" + pageId, "");
    }

    public String getPageIdByTabAction(String tabAction) {
        if (!TextUtils.isEmpty(tabAction) && NewMenuInfo.isHasTab(tabAction)) {
            return menuListSPF.getString(MENU_SID + userInfo.userId + tabAction, "");
        }
        return "";
    }

    public String getSettingsIdByTabAction(String tabAction) {
        if (!TextUtils.isEmpty(tabAction) && NewMenuInfo.isHasTab(tabAction)) {
            return menuListSPF.getString(SETTINGS_ID + userInfo.userId + tabAction, "");
        }
        return "";
    }

    //  ***************  老版  ***************
    @Deprecated
    public String getModelInfo(String key) {
        // Old-style keys are userId + key with no prefix, so "u1" and "menu" give "u1menu".
        return menuListSPF.getString(userInfo.userId + key, "");
    }

    @Deprecated
    public void setModelInfo(String key, String value) {
        // Empty keys and null or empty values are ignored, so an existing value cannot be cleared
        // through this method.
        if (value != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mEditor.putString(userInfo.userId + key, value).commit();
        }
    }
}
