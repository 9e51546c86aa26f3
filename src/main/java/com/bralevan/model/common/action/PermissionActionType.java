/*
 * Defines request codes for permission prompts as fixed offsets from BASE, which gives the values
 * 101 to 110. Fields in an interface are implicitly public static final, so the static and final
 * keywords add nothing.
 */
package com.bralevan.model.common.action;

/**
 * 权限相关  action
 *
 */
public interface PermissionActionType {

    /**
     * Changing BASE shifts every code; for example, PERMISSION_CAMERA is 5 + 100 = 105.
     */
    static final int BASE = 100;

    /**拨打电话*/
    static final int PERMISSION_CALL_PHONE = 1+BASE;

    /** 定位权限*/
    static final int PERMISSION_LOCATION = 2+BASE;

    /** 获取用户录音*/
    static final int PERMISSION_RECORD_AUDIO = 3+BASE;

    /** 获取用户读取和手机状态*/
    static final int PERMISSION_STORAGE_AND_PHONE_STATE = 4+BASE;

    /** 获取camera权限*/
    static final int PERMISSION_CAMERA = 5+BASE;

    /** //获取CAMERA和SD读写*/
    static final int PERMISSION_CAMERA_AND_STORAGE = 6+BASE;

    /** //获取SD读写权限*/
    static final int PERMISSION_STORAGE = 7+BASE;

    /** //获取CAMERA和SD读写-公共服务中心单独用*/
    static final int PERMISSION_CAMERA_AND_STORAGE_SERVICE = 8+BASE;

    /** //获取CAMERA和RECORD AUDIO权限*/
    static final int PERMISSION_CAMERA_AND_RECORD_AUDIO = 9+BASE;

    /** 开门定位权限*/
    static final int PERMISSION_LOCATION_FOR_OPEN_DOOR = 10+BASE;

}
