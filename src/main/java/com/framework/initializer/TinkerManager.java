/*
 * Static holder that keeps the current application delegate for patch setup and installs the patch
 * loader at most once per process through a shared flag.
 */
package com.framework.initializer;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * 热修复
 */
public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";


    /**
     * Shared by both install methods, so whichever runs first installs and each later call only
     * logs a warning.
     */
    private static boolean installed = false;
    private static ApplicationLike applicationLike;

    public static void setApplicationLike(ApplicationLike app) {
        applicationLike = app;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void setPatchRetryEnabled(boolean enabled) {
        // Needs setApplicationLike to have been called first; otherwise applicationLike is null
        // and this call throws.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
    }

    public static void installTinker(ApplicationLike app) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(app);
        installed = true;
    }

    public static void installTinkerSafely(ApplicationLike app) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(app);
        installed = true;
    }

}
