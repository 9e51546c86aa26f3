package com.a.a;

import android.util.Log;

/**
 * Stand-in for the door-lock SDK's obfuscated logger (not served): a(tag)/b(tag) give a tagged
 * logger whose a..e write info, error, warn, debug and verbose lines to android.util.Log at or
 * above its level field e; a(fmt, args) logs one formatted line.
 */
public final class d {
    private d() {
    }

    public static Tagged a(String tag) {
        return new Tagged(tag);
    }

    public static Tagged b(String tag) {
        return new Tagged(tag);
    }

    public static void a(String format, Object... args) {
        Log.i("Lope", args.length == 0 ? format : String.format(format, args));
    }

    public static final class Tagged {
        private final String tag;
        /** Lowest android.util.Log priority written; 100 silences the logger. */
        public int e = Log.VERBOSE;

        Tagged(String tag) {
            this.tag = tag;
        }

        private void log(int priority, Object message) {
            if (priority >= e) {
                Log.println(priority, tag, String.valueOf(message));
            }
        }

        public void a(Object message) {
            log(Log.INFO, message);
        }

        public void b(String message, Object... args) {
            log(Log.ERROR, args.length == 0 ? message : String.format(message, args));
        }

        public void c(String message, Object... args) {
            log(Log.WARN, args.length == 0 ? message : String.format(message, args));
        }

        public void d(String message, Object... args) {
            log(Log.DEBUG, args.length == 0 ? message : String.format(message, args));
        }

        public void e(String message, Object... args) {
            log(Log.VERBOSE, args.length == 0 ? message : String.format(message, args));
        }
    }
}
