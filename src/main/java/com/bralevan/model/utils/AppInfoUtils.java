/*
 * Gives static access to the app's version and name through AppInfo, and to a device identifier
 * that is looked up once and then cached in UHomeCommonPreferences.
 */
package com.bralevan.model.utils;

import android.text.TextUtils;

import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.framework.lib.util.AppInfo;
import com.framework.lib.util.DeviceIdUtils;

public class AppInfoUtils {
    public static String sNowSite = "";

    public static int getVersionCode() {
        return AppInfo.getVersionCode();
    }

    public static String getVersionCodeStr() {
        return Integer.toString(AppInfo.getVersionCode());
    }

    public static String getVersionName() {
        return AppInfo.getVersionName();
    }

    public static String getAppName() {
        return AppInfo.getAppName();
    }

    /**
     * Synchronized so concurrent first calls don't both run the lookup. It tries the stored id,
     * then the primary source, then the fallback, and stores the result; an empty stored id sends
     * the next call through the lookup again.
     */
    public synchronized static String getMacAddress() {
        String macAddr = UHomeCommonPreferences.getInstance().getDeviceId();
        if (TextUtils.isEmpty(macAddr)) {
            macAddr = DeviceIdUtils.getPrimaryDeviceId();

            if (TextUtils.isEmpty(macAddr)) {
                macAddr = DeviceIdUtils.getFallbackDeviceId();
            }

            UHomeCommonPreferences.getInstance().setDeviceId(macAddr);
            return macAddr;
        } else {
            return macAddr;
        }
    }
}
