/*
 * Builds the stored user's profile as a JSONObject and supplies a source code that is computed
 * once and then cached in a static field.
 */
package com.bralevan.model.utils;

import android.text.TextUtils;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.util.PlatformUtils;

import org.json.JSONObject;

public class UserInfoUtils {


    public static JSONObject getUserInfo2Json() {

        JSONObject stringMap = new JSONObject();
        try{
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            stringMap.put("usrId",userInfo.userId);
            // The nickname is preferred; the account name is used when the nickname is empty.
            stringMap.put("usrName", TextUtils.isEmpty(userInfo.nickName)?userInfo.accountName:userInfo.nickName);
            stringMap.put("age",userInfo.age);
            // A sex of "1" maps to "2" and any other value maps to "1". A null sex throws, and the
            // catch returns the object with only the keys added before it.
            stringMap.put("sex",userInfo.sex.equals("1")?"2":"1");
            stringMap.put("degree","");
        	stringMap.put("occupation","");
        }catch(Exception e){
        	
        	e.printStackTrace();
        }

        return stringMap;
    }

    public static String mSource;

    public static String getSource(){
        // Defaults to "4", or "5" on the alternate platform, and keeps the value after the first
        // call.
        if(TextUtils.isEmpty(mSource)){
            mSource = "4";
            if(PlatformUtils.isAlternatePlatform()){
                mSource = "5";
            }
        }
        return mSource;
    }
}
