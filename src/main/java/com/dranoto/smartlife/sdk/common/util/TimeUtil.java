/*
 * Thin static call to TimeUtils.now(), with no caching or offset added.
 */
package com.dranoto.smartlife.sdk.common.util;

import com.dranoto.smartlife.sdk.device.TimeUtils;

/**
 * Wall-clock time in ms.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long now() {
        return TimeUtils.now();
    }
}
