package com.stats.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the lock controller's statistics agent (not served): events are only logged, nothing
 * is sent anywhere.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void trackEvent(Context context, String event) {
        Log.d("EventTracker", event);
    }

    public static void trackEventLabel(Context context, String event, String label) {
        Log.d("EventTracker", event + " " + label);
    }

    public static void trackEventJson(Context context, String event, String json) {
        Log.d("EventTracker", event + " " + json);
    }
}
