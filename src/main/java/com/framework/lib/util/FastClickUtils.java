/*
 * Debounces taps with one static timestamp shared by every caller in the process.
 */
package com.framework.lib.util;

import android.os.SystemClock;

/**
 * Guards against double taps: a click within the interval of the previous one is "fast".
 */
public final class FastClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // A value of 0 means no click has been accepted yet, so the first call is never fast.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        // Only accepted clicks move the timestamp. For example, with clicks at 1000, 1300 and 1600
        // ms and a 500 ms interval, 1300 is fast and 1600 is accepted, since 600 ≥ 500.
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * True when the click may go on (it is not a fast repeat).
     */
    public static boolean isAvailable() {
        return !isFastClick();
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }
}
