/*
 * Reports when the whole application moves between foreground and background by counting started
 * activities minus stopped ones in one shared lifecycle callback. The first start after the count
 * was zero calls onFront. A stop that brings the count back to zero calls onBack, unless the
 * current pid runs under a name other than the application's process name. With duration tracking
 * on, the time of each move to the background is kept, so the next onFront receives how long the
 * app was away. The listener and the tracking flag are static, so a later register call overrides
 * earlier ones.
 */
package com.framework.safe.security;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class ForegroundMonitor {
    private static ForegroundListener listener = null;
    private static boolean trackDuration = false;

    private static final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        private int startedCount = 0;
        private long stoppedAt = 0L;

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Application changed from background to foreground
            if (startedCount == 1 && listener != null) {
                // stoppedAt stays 0 until a move to the background is recorded with tracking on,
                // so the first onFront always reports 0. For example, stopped at 1000 ms and
                // restarted at 4000 ms reports 3000.
                if (trackDuration && 0L != stoppedAt) {
                    long dur = System.currentTimeMillis() - stoppedAt;
                    listener.onFront(activity, dur);
                } else {
                    listener.onFront(activity, 0);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Application changed from foreground to background
            if (startedCount == 0) {
                // Returning early here also skips recording stoppedAt.
                if (isOtherProcess(activity)) {
                    return;
                }
                if (listener != null) {
                    listener.onBack(activity);
                }
                if (trackDuration) {
                    stoppedAt = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // no-op
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // no-op
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // no-op
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // no-op
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // no-op
        }
    }

    private static Application.ActivityLifecycleCallbacks callbacks = new ForegroundCallbacks();

    public interface ForegroundListener {
        void onBack(Activity activity);

        void onFront(Activity activity, long dur);
    }

    /**
     * Leaves trackDuration at whatever an earlier call set.
     */
    public static void register(Application application, ForegroundListener listener) {
        ForegroundMonitor.listener = listener;
        // Unregistering first keeps the single shared callback from being added twice, which would
        // double every count change.
        application.unregisterActivityLifecycleCallbacks(callbacks);
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void register(Application application, ForegroundListener listener, boolean calculateDur) {
        ForegroundMonitor.listener = listener;
        ForegroundMonitor.trackDuration = calculateDur;
        application.unregisterActivityLifecycleCallbacks(callbacks);
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Treats the application's main process name as the reference name and reports true
     * when this pid appears under a different name.
     */
    private static boolean isOtherProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> process = manager.getRunningAppProcesses();
        // A null process list counts as the main process, so onBack still fires.
        if (process == null) {
            return false;
        }
        String currentProcess = context.getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo info : process) {
            if (info.pid == android.os.Process.myPid() && info.processName != null && !currentProcess.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
