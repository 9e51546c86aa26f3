/*
 * Holds a message sender's profile and builds it from a JSON object. Both formJson overloads read
 * the same six keys with optString, so a missing key gives an empty string rather than an
 * exception.
 */
package com.bralevan.model.common.model;

import org.json.JSONObject;

public class MessageUserInfo {

    public String userId;

    public String sex;

    /**
     * 级别(圈子标识) -1 物业 0普通用户 1-代表贵族用户
     */
    public String level;

    /**
     * 是否认证(1:已认证 0未认证)
     */
    public String isAuth;

    /**
     * 头像文件id
     */
    public String icon;

    /**
     * 昵称
     */
    public String nickName;

    public static MessageUserInfo formJson(String content, JSONObject jsonObject) {
        MessageUserInfo info = new MessageUserInfo();
        info.userId = jsonObject.optString("userId");
        info.sex = jsonObject.optString("sex");
        info.level = jsonObject.optString("level");
        info.isAuth = jsonObject.optString("isAuth");
        info.icon = jsonObject.optString("icon");
        info.nickName = jsonObject.optString("nickName");
        return info;
    }

    /**
     * A null jsonObject throws NullPointerException on the first optString call.
     */
    public static MessageUserInfo formJson(JSONObject jsonObject) {
        MessageUserInfo info = new MessageUserInfo();
        info.userId = jsonObject.optString("userId");
        info.sex = jsonObject.optString("sex");
        info.level = jsonObject.optString("level");
        info.isAuth = jsonObject.optString("isAuth");
        info.icon = jsonObject.optString("icon");
        info.nickName = jsonObject.optString("nickName");
        return info;
    }
}
