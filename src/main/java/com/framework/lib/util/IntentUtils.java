/*
 * Builds an intent for a package's store page, falling back to this app's own package when the
 * name is null or empty.
 */
package com.framework.lib.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkApplication;

/**
 * Intents the framework opens other apps with.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * The app store page of a package; an empty name means this app.
     */
    public static Intent buildIntent(String packageName) {
        String name = TextUtils.isEmpty(packageName) ? FrameworkApplication.getContext().getPackageName() : packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + name));
        // NEW_TASK lets the intent be started from a non-Activity context such as the application
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
