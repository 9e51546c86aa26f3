package com.dranoto.smartlife.sdk.device;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The phone as the server knows it: id (IMEI, else Android id), maker, model and screen size.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(HexUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        String imei = DeviceInfo2.getImei();
        return TextUtils.isEmpty(imei) ? getAndroidId() : imei;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return LocationHelper.getModel();
    }

    public static int getScreenWidth() {
        return DeviceInfo2.getShortSide();
    }

    public static int getScreenHeight() {
        return DeviceInfo2.getLongSide();
    }
}
