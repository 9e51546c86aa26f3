/*
 * Reads the host app's identity from the context that ContextHolder keeps. The package name comes
 * straight from that context, while the version name and code come from the package manager's
 * entry for that same package.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dranoto.smartlife.sdk.core.util.ContextHolder;

/**
 * The host app: its context, package name and version.
 */
public final class HostAppInfo {
    private HostAppInfo() {
    }

    public static Context getContext() {
        return ContextHolder.context;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Looks up the app's own package. The result is null only when the package manager cannot find
     * it, and the two version getters turn that into their defaults.
     */
    private static PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // A missing package and a null versionName both give the empty string, so callers never
        // receive null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Gives 0 when the package cannot be found.
        return info == null ? 0 : info.versionCode;
    }
}
