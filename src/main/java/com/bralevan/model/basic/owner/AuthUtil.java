package com.bralevan.model.basic.owner;

import com.bralevan.model.base.preferences.UserInfoPreferences;

/**
 * 认证工具类
 */
public class AuthUtil {
    /**
     * 是否需要认证
     *
     * @return true-需要认证 false-不需要认证
     */
    public static boolean isNeedAuth() {
        // 用户类型 5 表示未认证
        return 5 == UserInfoPreferences.getInstance().getUserInfo().userType;
    }
}
