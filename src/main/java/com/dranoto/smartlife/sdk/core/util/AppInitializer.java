/*
 * Hands one context to DeviceInfo and then to LocationHelper; DeviceInfo keeps only the
 * application context and ignores null.
 */
package com.dranoto.smartlife.sdk.core.util;

import android.content.Context;

import com.dranoto.smartlife.sdk.device.DeviceInfo;
import com.dranoto.smartlife.sdk.device.LocationHelper;

/**
 * Gives the device helpers their context.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        DeviceInfo.init(context);
        LocationHelper.init(context);
    }
}
