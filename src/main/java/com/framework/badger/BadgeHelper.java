/*
 * Re-sends the stored badge count, so the broadcast repeats the last value that was set.
 */
package com.framework.badger;

import android.content.Context;

/**
 * Shows the badge count {@link BadgeManager} holds again (e.g. after the launcher restarted).
 */
public final class BadgeHelper {

    private BadgeHelper() {
    }

    public static void updateBadge(Context context) {
        BadgeManager.setBadgeCount(context, BadgeManager.getBadgeCount(context));
    }
}
