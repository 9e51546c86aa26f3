package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the door-lock SDK's obfuscated statistics agent (not served): a(ctx, url, key) keeps
 * the report address, a(ctx, event) logs the event; nothing is sent.
 */
public final class o {
    static String url;

    private o() {
    }

    public static void a(Context context, String reportUrl, String appKey) {
        url = reportUrl;
    }

    public static void a() {
    }

    public static void a(Context context) {
    }

    public static void a(Context context, String event) {
        Log.d("stats", event);
    }
}
