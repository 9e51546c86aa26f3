/*
 * Passes the screen height through from ScreenUtils.
 */
package com.framework.lib.util;

/**
 * Display metrics for layout sizes.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
