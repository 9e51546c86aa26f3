/*
 * Reports whether the device shows an on-screen navigation bar, using the given context or
 * FrameworkApplication's.
 */
package com.framework.lib.util;

import android.content.Context;
import android.content.res.Resources;

import com.framework.lib.application.FrameworkApplication;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean hasNavigationBar() {
        return hasNavigationBar(FrameworkApplication.getContext());
    }

    /**
     * Whether the system shows an on-screen navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's boolean resource by name. getIdentifier returns 0 when the
        // resource does not exist.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing resource counts as no navigation bar.
        return id > 0 && resources.getBoolean(id);
    }
}
