package com.hikvision.cloud.sdk;

/**
 * Stand-in for the version holder of the Hikvision cloud open SDK (not served): the version this
 * stand-in reports as its own.
 */
public final class VersionInfo {

    private static final String VERSION = "stand-in";

    private VersionInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
