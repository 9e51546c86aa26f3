/*
 * Builds a string map of device search parameters from a door and the stored user, or returns null
 * when no door is given.
 */
package com.bralevan.presenter.hardware.doorutil;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.door.model.AccessInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Common door search parameter builder.
 */
public class DoorParamsBuilder {

    /**
     * 构建设备搜索公共参数
     */
    public static Map<String, String> buildDeviceParams(AccessInfo info) {
        if (info != null) {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            // deviceType and deviceId come from the door; communityId and the tel value come from
            // the user, tel being the account name.
            Map<String, String> params = new HashMap();
            params.put("deviceType", info.deviceType);
            params.put("communityId", userInfo.communityId);
            params.put("tel", userInfo.accountName);
            params.put("deviceId", info.deviceId);
            return params;
        }
        return null;
    }
}
