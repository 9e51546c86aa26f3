/*
 * Keeps each user's list of uninterested UGC objects in the private SharedPreferences file
 * "ugc_uninterested_info" as one string of "type/id," entries. The key is the current userId
 * followed by a fixed suffix, so different logins keep separate lists. saveUninterestedInfo
 * notifies listeners, reads the list, and appends a new entry only if it is absent. The singleton
 * is created lazily from UHomeInitializer's context and shares one editor across calls.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UgcFilterInfo;
import com.bralevan.model.common.model.UserInfo;

public class UgcUninterestedPreferences {

    public static final String FILE_NAME = "ugc_uninterested_info";

    /**
     * The full key is the userId followed by this suffix, so userId "42" gives
     * "42obj_uninterested_list".
     */
    private static final String OBJ_UNINTERESTED_LIST = "obj_uninterested_list";//不感兴趣列表

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private static UgcUninterestedPreferences instance;
    private UserInfo userInfo;

    private UgcUninterestedPreferences(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // The user is read here and again before each key is built, so keys follow the
        // userId of the current login.
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    public static UgcUninterestedPreferences getInstance() {
        if (null == instance) {
            // Built on the first call only; every later call returns the same object and the same
            // editor.
            instance = new UgcUninterestedPreferences(UHomeInitializer.getContext());
        }
        return instance;
    }

    public void setUninterestedList(String objIds){
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // commit() writes synchronously, and its boolean result is dropped here.
        mEditor.putString(userInfo.userId + OBJ_UNINTERESTED_LIST, objIds).commit();
    }

    public String getUninterestedList(){
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // Returns "" when nothing is stored, so callers can append or call contains without a null
        // check.
        return mSharedPreferences.getString(userInfo.userId + OBJ_UNINTERESTED_LIST, "");
    }

    public void saveUninterestedInfo(String objType, String objId) {
        UgcFilterInfo eventInfo = new UgcFilterInfo();
        eventInfo.objId = objId;
        eventInfo.objType = objType;
        // The notification is sent before the duplicate check, so it also fires when the entry
        // already exists.
        PushEventListenerManager.notify("ugc_report_success", eventInfo);//通知举报成功
        //添加objType,Id到过滤列表
        String objTypeWithId = objType + "/" + objId + ",";
        String uninterestedList = UgcUninterestedPreferences.getInstance().getUninterestedList();
        // An entry that is already present leaves storage untouched.
        if (uninterestedList.contains(objTypeWithId)) {
            return;
        }
        String newUninterestedList = uninterestedList + objTypeWithId;
        UgcUninterestedPreferences.getInstance().setUninterestedList(newUninterestedList);
    }
}
