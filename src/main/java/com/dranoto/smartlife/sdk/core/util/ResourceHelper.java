/*
 * Opens the preferences eagerly, so later SdkPreferences calls do not need the AppContextHolder
 * fallback.
 */
package com.dranoto.smartlife.sdk.core.util;

import android.content.Context;

import com.dranoto.smartlife.sdk.core.prefs.SdkPreferences;

/**
 * Opens the SDK's preferences.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static void init(Context context) {
        SdkPreferences.init(context);
    }
}
