package com.melsatra.util;

import com.melsatra.dongsdk.DongSDK;

/**
 * Static pass-through helpers that look up device values by serial number in DongSDK.
 */
public class DeviceUtil {

    /**
     * 获取设备类型
     *
     * @param sn 序列号
     */
    public static int getDeviceTypeBySN(String sn) {
        return DongSDK.getDeviceTypeBySN(sn);
    }

    /**
     * 获取设备ID
     *
     * @param sn 序列号
     */
    public static int getDeviceIDBySN(String sn) {
        return DongSDK.getDeviceIDBySN(sn);
    }
}
