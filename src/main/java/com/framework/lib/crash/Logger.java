/*
 * Routes every log call through one print method, which joins the varargs into a single line and
 * writes it to android.util.Log under a tag. The settings live in static volatile flags that the
 * singleton's chained setters write, so static log calls on any thread see the latest value.
 * Output below WARN is written only after setPrintLog(true) has run, while WARN and ERROR always
 * go out.
 */
package com.framework.lib.crash;

import android.util.Log;

/**
 * Log helper: debug-level output only while printing is switched on (AppInitializer.openDebug),
 * warnings and errors always.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Framework";
    private static final Logger INSTANCE = new Logger();
    /**
     * Only setDebug and isDebug touch this flag; print decides on printLog alone.
     */
    private static volatile boolean debug;
    private static volatile boolean printLog;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public Logger setDebug(boolean isDebug) {
        debug = isDebug;
        return this;
    }

    public Logger setPrintLog(boolean isPrintLog) {
        printLog = isPrintLog;
        return this;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Joins the arguments with single spaces. A Throwable becomes its full stack trace and a null
     * element becomes "null", so ("id", 3, null) gives "id 3 null". A null array gives "null".
     */
    private static String join(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (msg instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) msg));
            } else {
                sb.append(msg);
            }
        }
        return sb.toString();
    }

    private static void print(int priority, String tag, Object... msgs) {
        // VERBOSE, DEBUG and INFO rank below WARN, so they are dropped unless printLog is on.
        if (priority < Log.WARN && !printLog) {
            return;
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, join(msgs));
    }

    /**
     * A String first argument picks this overload over log(Object...), so that string becomes the
     * tag and is not part of the message; the same holds for each tag/no-tag pair below.
     */
    public static void log(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void log(Object... msgs) {
        print(Log.DEBUG, DEFAULT_TAG, msgs);
    }

    public static void d(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void d(Object... msgs) {
        print(Log.DEBUG, DEFAULT_TAG, msgs);
    }

    public static void debug(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void debug(Object... msgs) {
        print(Log.DEBUG, DEFAULT_TAG, msgs);
    }

    public static void debugWithTag(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void info(Object... msgs) {
        print(Log.INFO, DEFAULT_TAG, msgs);
    }

    public static void warn(String tag, Object... msgs) {
        print(Log.WARN, tag, msgs);
    }

    public static void warn(Object... msgs) {
        print(Log.WARN, DEFAULT_TAG, msgs);
    }

    public static void e(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    public static void e(Object... msgs) {
        print(Log.ERROR, DEFAULT_TAG, msgs);
    }

    public static void error(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    public static void error(Object... msgs) {
        print(Log.ERROR, DEFAULT_TAG, msgs);
    }
}
