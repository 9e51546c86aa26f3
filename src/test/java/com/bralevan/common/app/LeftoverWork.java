/*
 * Polls the stacks of all threads every 20 ms. A thread counts as busy when it is runnable or
 * blocked, is not waiting in a looper, and has a frame outside the listed JVM, test-tool and
 * idle-pool prefixes. Five empty polls in a row end the wait; a thread still busy after 60 seconds
 * fails the run, named with its innermost busy frame. Only the application hook then empties the
 * preference maps by reflection.
 */
package com.bralevan.common.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Test helper, a Robolectric plug-in (META-INF/services): before each test's application is set
 * up, waits until the work that the last test left running on other threads (requests, the
 * stand-in serving them, disk writes, image decoding) has ended, so that Robolectric's looper
 * reset, which follows, drops what that work posts instead of the next test running it. Work
 * that is still running after a generous real time fails the next test and is named. Then it
 * drops the app's preference singletons and the key-value stand-in's values, which would hand the
 * last test's stored values (its login, its flags) to the next test's application. As a JUnit
 * listener (surefire's "listener" property) it waits the same way before each test class starts,
 * so that the work of the last class's tests reaches no stand-in that the next class starts.
 */
public class LeftoverWork extends RunListener implements TestEnvironmentLifecyclePlugin {

    /**
     * JUnit calls this as each suite starts; it waits like the application hook but leaves the
     * preference maps as they are.
     */
    @Override
    public void testSuiteStarted(Description suite) {
        awaitLeftovers();
    }

    /**
     * Sixty seconds in nanoseconds, to add to System.nanoTime(); at one poll per 20 ms this allows
     * about 3000 polls, while the five quiet polls make the shortest wait about 100 ms.
     */
    private static final long WAIT = TimeUnit.SECONDS.toNanos(60);
    /** Checks in a row that find nothing running before the work counts as ended. */
    private static final int QUIET_CHECKS = 5;

    /** Frames of the JVM, the test tools and idle pools and loopers: a thread in these alone does no work. */
    private static final String[] IDLE_FRAMES = {"java.", "jdk.", "sun.", "com.sun.", "org.robolectric.",
            "org.apache.maven.", "org.junit.", "android.os.MessageQueue", "android.os.Looper",
            "android.os.HandlerThread", "io.reactivex.internal.schedulers.", "okhttp3.internal.concurrent.",
            "okio.AsyncTimeout$Watchdog", "com.bumptech.glide.load.engine.executor."};

    /**
     * The wait comes before the clearing, so the last test's work has stopped before its stored
     * values are emptied.
     */
    @Override
    public void onSetupApplicationState() {
        awaitLeftovers();
        try {
            // BasePreferences keeps one instance per class, holding the SharedPreferences of the
            // application that first asked; the MMKV stand-in keeps its values per id
            java.lang.reflect.Field preferences = Class.forName("com.framework.lib.preferences.BasePreferences")
                    .getDeclaredField("INSTANCES");
            preferences.setAccessible(true);
            ((Map<?, ?>) preferences.get(null)).clear();
            // instances is a static field, read with a null receiver; values is read from each
            // instance and emptied, which leaves the instances themselves registered.
            java.lang.reflect.Field kvs = Class.forName("com.tencent.mmkv.MMKV").getDeclaredField("instances");
            kvs.setAccessible(true);
            java.lang.reflect.Field values = Class.forName("com.tencent.mmkv.MMKV").getDeclaredField("values");
            values.setAccessible(true);
            for (Object kv : ((Map<?, ?>) kvs.get(null)).values()) {
                ((Map<?, ?>) values.get(kv)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the setup with an unchecked exception, since this
            // hook declares none, rather than letting the test run on old values.
            throw new IllegalStateException(e);
        }
    }

    private static void awaitLeftovers() {
        // The deadline is fixed once, so 60 seconds bounds the whole wait however often the quiet
        // count is reset.
        long end = System.nanoTime() + WAIT;
        String running = running();
        for (int quiet = 0; quiet < QUIET_CHECKS; ) {
            if (System.nanoTime() > end) {
                throw new IllegalStateException("work left running by the last test: " + running);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            running = running();
            // Any busy poll resets the count: four quiet polls followed by a busy one start the
            // five over from zero.
            quiet = running.isEmpty() ? quiet + 1 : 0;
        }
    }

    /** The threads that run code of the app or its libraries now (not waiting, not an idle looper), with their frame. */
    private static String running() {
        StringBuilder running = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = e.getKey().getState();
            // The polling thread itself is skipped, and threads that are waiting, sleeping, new or
            // ended count as idle.
            if (e.getKey() == Thread.currentThread() || state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) {
                continue;
            }
            String work = null;
            for (StackTraceElement frame : e.getValue()) {
                // A looper poll anywhere in the stack overrides any busy frame found before it, so
                // a looper with nothing to run is never reported.
                if (frame.getMethodName().equals("nativePollOnce")) {
                    work = null; // a looper waiting for its next message
                    break;
                }
                // Stacks list the innermost frame first, so work keeps the innermost frame outside
                // the idle prefixes; e.g. socket code under java. called from app code reports the
                // app frame.
                if (work == null && !idle(frame.getClassName())) {
                    work = frame.toString();
                }
            }
            if (work != null) {
                running.append(e.getKey().getName()).append(" at ").append(work).append("; ");
            }
        }
        return running.toString();
    }

    private static boolean idle(String className) {
        for (String prefix : IDLE_FRAMES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
