/*
 * Sets the status bar colour and the light or dark tint of its icons on an Activity's window.
 * isLightColor lets a caller pick the tint that contrasts with a given colour.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tint.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * A colour whose luminance is above one half counts as light (dark icons are needed on it).
     */
    public static boolean isLightColor(int color) {
        // Example: yellow (255, 255, 0) gives 0.886 and counts as light, while pure red gives
        // 0.299 and counts as dark. The colour's own alpha is ignored.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha, boolean fitSystemWindows) {
        Window window = activity.getWindow();
        // The window must not be translucent and must draw system bar backgrounds, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // alpha is read as transparency: 0 gives an opaque bar and 255 a fully clear one. The
        // result is clamped, so 300 gives a clear bar and -10 an opaque one.
        int a = 255 - alpha;
        window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, a)), Color.red(color), Color.green(color), Color.blue(color)));
        View content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the Activity's own layout root. Its
        // fitsSystemWindows setting decides whether content is padded below the status bar.
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            ((android.view.ViewGroup) content).getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Dark status bar icons when darkMode is true.
     */
    public static void setLightStatusBar(Activity activity, boolean darkMode) {
        View decor = activity.getWindow().getDecorView();
        // Read-modify-write changes only the light-status-bar bit and keeps the other visibility
        // flags.
        int flags = decor.getSystemUiVisibility();
        if (darkMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
