/*
 * Reports whether external storage is mounted read-write; a read-only mount counts as unavailable.
 */
package com.framework.lib.util;

import android.os.Environment;

/**
 * External storage state.
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
