/*
 * Reads the running package's version name, version code and label through the package manager,
 * using the context from AppInitializer. The alias methods return the same values.
 */
package com.framework.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.framework.initializer.AppInitializer;

/**
 * The running app's name and version from the package manager.
 */
public final class AppInfo {

    private AppInfo() {
    }

    private static PackageInfo packageInfo() {
        Context context = AppInitializer.getContext();
        try {
            // Flags 0 asks for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure becomes null, which the getters below turn into defaults.
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Returns "" when the info or its versionName is missing, so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Returns 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static int getAppVersionCode() {
        return getVersionCode();
    }

    public static String getAppName() {
        Context context = AppInitializer.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence; String.valueOf turns it into a plain String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
