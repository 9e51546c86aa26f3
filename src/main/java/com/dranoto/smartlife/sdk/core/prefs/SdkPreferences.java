/*
 * Holds the SDK's private preferences file, opened from the application context either by init or
 * lazily on first access.
 */
package com.dranoto.smartlife.sdk.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranoto.smartlife.sdk.core.util.AppContextHolder;

/**
 * The lock SDK's shared preferences ("lope_sdk").
 */
public final class SdkPreferences {
    private static SharedPreferences preferences;

    private SdkPreferences() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("lope_sdk", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        // The lazy path needs AppContextHolder.appContext; if that is also null,
        // getApplicationContext() throws NullPointerException.
        if (preferences == null) {
            init(AppContextHolder.appContext);
        }
        return preferences;
    }
}
