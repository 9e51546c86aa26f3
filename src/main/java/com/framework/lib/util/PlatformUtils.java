/*
 * Detects the OS flavour by reflection, so the code builds and runs on devices that lack the
 * vendor class.
 */
package com.framework.lib.util;

/**
 * Which OS flavour the device runs.
 */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    /**
     * True on HarmonyOS, which reports its brand through com.huawei.system.BuildEx.
     */
    public static boolean isAlternatePlatform() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Exception e) {
            return false;
        }
    }
}
