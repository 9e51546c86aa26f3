/*
 * Keeps the app icon's badge count in private preferences and announces each change with a
 * broadcast that names the package and, when known, its launcher activity. getBadgeCount reads the
 * stored value back, and both remove methods set it to zero.
 */
package com.framework.badger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * App icon badge: remembers the count and announces it with the launcher badge broadcast
 * (android.intent.action.BADGE_COUNT_UPDATE, understood by the launchers that show counts).
 */
public final class BadgeManager {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String EXTRA_BADGE_COUNT = "badge_count";
    public static final String EXTRA_BADGE_PACKAGE = "badge_count_package_name";
    public static final String EXTRA_BADGE_CLASS = "badge_count_class_name";

    private static final String PREFS = "framework_badge";
    private static final String KEY_COUNT = "count";

    private BadgeManager() {
    }

    public static void setBadgeCount(Context context, int count) {
        // Negative counts are stored and sent as 0, so -3 becomes 0.
        int value = Math.max(0, count);
        // apply writes in the background, and the broadcast does not wait for it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, value).apply();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, value);
        intent.putExtra(EXTRA_BADGE_PACKAGE, context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is added only when the package has a launch intent that has a
        // component.
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component != null) {
            intent.putExtra(EXTRA_BADGE_CLASS, component.getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static int getBadgeCount(Context context) {
        // Returns 0 until a count has been stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }

    public static void removeBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }

    public static void removeBadge(Context context) {
        removeBadgeCount(context);
    }
}
