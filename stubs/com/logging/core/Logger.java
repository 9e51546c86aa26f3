package com.logging.core;

import android.util.Log;

/**
 * Stand-in for the tagged logger the door-lock SDK logs through (not served): each level writes to
 * android.util.Log under the tag; a message with arguments is formatted with String.format.
 */
public class Logger {
    private final String tag;

    protected Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public void verbose(String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public void debug(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void warn(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void error(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public void exception(Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }
}
