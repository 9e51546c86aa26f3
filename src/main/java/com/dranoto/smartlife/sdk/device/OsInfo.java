/*
 * Gives the OS version string, read through LocationHelper.
 */
package com.dranoto.smartlife.sdk.device;

/**
 * The Android release the app runs on.
 */
public final class OsInfo {
    private OsInfo() {
    }

    public static String getOsVersion() {
        return LocationHelper.getOsVersion();
    }
}
