/*
 * A process-wide singleton that keeps one Context for popups. init must be called before
 * getContext, or getContext returns null.
 */
package com.framework.lib.popup.base;

import android.content.Context;

/**
 * Holds the application context the framework's popups are created with.
 */
public final class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();
    private Context context;

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept when one exists, otherwise the given context. A null
        // argument throws.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
