/*
 * Public, mutable static that is null until set; SdkPreferences falls back to it.
 */
package com.dranoto.smartlife.sdk.core.util;

import android.content.Context;

/**
 * The application context of the lock SDK (set by LopeApi.init), for preferences and storage.
 */
public final class AppContextHolder {
    public static Context appContext;

    private AppContextHolder() {
    }
}
