/*
 * Wraps android.util.Log so every call is gated by the public isDebug flag; the one-argument
 * methods log under the fixed tag, and the two-argument ones log under the caller's tag.
 */
package com.melsatra.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "dong_sdk";
    /**
     * Public and mutable: setting it false turns every logging method here into a no-op.
     */
    public static boolean isDebug = true;

    //构造方法私有，不允许实例化本类对象(不能new)
    private LogUtils() {
        // Throwing also blocks instantiation through reflection, which can bypass private access.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }
}
