/*
 * Static call to TimeUtils.now() that returns exactly what that call returns.
 */
package com.dranoto.smartlife.sdk.core.util;

import com.dranoto.smartlife.sdk.device.TimeUtils;

/**
 * Wall-clock time in ms.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return TimeUtils.now();
    }
}
