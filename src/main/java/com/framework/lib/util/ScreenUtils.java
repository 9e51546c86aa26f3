/*
 * Reads pixel dimensions from the system Resources, so no Context or Activity is needed.
 */
package com.framework.lib.util;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
