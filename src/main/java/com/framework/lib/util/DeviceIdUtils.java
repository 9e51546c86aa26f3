/*
 * Supplies a device id: the system ANDROID_ID setting, or a random UUID string for use when that
 * is not available.
 */
package com.framework.lib.util;

import android.provider.Settings;

import com.framework.lib.application.FrameworkApplication;

import java.util.UUID;

/**
 * Ids that tell this device apart.
 */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getPrimaryDeviceId() {
        // Settings.Secure.getString returns null when the setting is absent, so callers must
        // handle null.
        return Settings.Secure.getString(FrameworkApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A new random id each call; the caller keeps the one it stores.
     */
    public static String getFallbackDeviceId() {
        // Dropping the four dashes from the 36-character UUID text leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
