/*
 * Static helpers over the SDK's shared preferences for string, long and boolean values. Writes use
 * apply, which updates memory at once and saves to disk in the background. The exception is
 * putStringSyncImmediately, which commits before returning.
 */
package com.dranoto.smartlife.sdk.storage;

import com.dranoto.smartlife.sdk.core.prefs.SdkPreferences;

public class PreferenceStore {
    private static PreferenceStore instance;
    /**
     * The static accessors never use this instance, so obtaining it first only creates it.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    private PreferenceStore() {}

    public static String getString(String key, String defVal) {
        return SdkPreferences.getPreferences().getString(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        return SdkPreferences.getPreferences().getLong(key, defVal);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(String key) {
        return SdkPreferences.getPreferences().getBoolean(key, false);
    }

    public static void putString(String key, String val) {
        SdkPreferences.getPreferences().edit().putString(key, val).apply();
    }

    public static void putLong(String key, long val) {
        SdkPreferences.getPreferences().edit().putLong(key, val).apply();
    }

    public static void putBoolean(String key, boolean val) {
        SdkPreferences.getPreferences().edit().putBoolean(key, val).apply();
    }

    /** Written before returning (commit), for values read again at once by another path. */
    public static void putStringSyncImmediately(String key, String val) {
        // The boolean that commit returns to report success is dropped.
        SdkPreferences.getPreferences().edit().putString(key, val).commit();
    }
}
