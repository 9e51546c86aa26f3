/*
 * Gives wall-clock milliseconds since the epoch; currentTime returns the same value as now.
 */
package com.dranoto.smartlife.sdk.device;

/**
 * Wall-clock time in ms.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }
}
