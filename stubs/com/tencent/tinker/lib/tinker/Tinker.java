// Stand-in for Tencent Tinker's Tinker (hot-fix library, not served): one instance per process
// that records that it was installed; no patch is ever loaded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {

    private static Tinker instance;
    private final Context context;
    private boolean installed;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (instance == null) {
            instance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    void install() {
        installed = true;
    }

    public boolean isTinkerInstalled() {
        return installed;
    }

    public Context getContext() {
        return context;
    }
}
