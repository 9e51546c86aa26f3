/*
 * Builds the JSON body for an open-door request from the stored user and a door; the two builders
 * differ only in whether communityId comes from the door or from the user.
 */
package com.bralevan.presenter.hardware.doorutil;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.framework.lib.util.AppInfo;

import org.json.JSONObject;

/**
 * Door open parameter builder.
 */
public class DoorJsonBuilder {

    /**
     * 构造开门接口传参参数 (uses accessInfo.communityId)
     */
    public static JSONObject buildOpenParams(AccessInfo accessInfo) {
        JSONObject params = new JSONObject();
        // Any exception, including one from a null user info, is printed and the partly filled
        // object is returned, so callers may get only the keys put before the failure.
        try {
            // 请求接口传参
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            params.put("userId", userInfo.userId);
            params.put("custId", userInfo.custId);
            // doorId is always sent as a string, whatever its stored type.
            params.put("doorId", String.valueOf(accessInfo.doorId));
            params.put("communityId", accessInfo.communityId);
            params.put("doorIdStr", accessInfo.doorIdStr);
            params.put("appVersion", AppInfo.getAppVersion());
            // appType is a fixed "1" in both builders.
            params.put("appType", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 构造开门接口传参参数 (uses user's community ID)
     */
    public static JSONObject buildOpenParamsWithCommunity(AccessInfo accessInfo) {
        JSONObject params = new JSONObject();
        try {
            // 请求接口传参
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            params.put("userId", userInfo.userId);
            params.put("custId", userInfo.custId);
            params.put("doorId", String.valueOf(accessInfo.doorId));
            // Only difference from buildOpenParams: the user's communityId replaces the door's.
            params.put("communityId", userInfo.communityId);
            params.put("doorIdStr", accessInfo.doorIdStr);
            params.put("appVersion", AppInfo.getAppVersion());
            params.put("appType", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
