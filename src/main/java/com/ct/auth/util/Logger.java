/*
 * Logs at verbose level through Android Log only while a static flag is set; the flag starts
 * false, so nothing is printed until setEnabled(true).
 */
package com.ct.auth.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    // 是否显示日志
    public static boolean enabled;

    public static void log(String tag, String msg) {
        // 当前显示log，并打开才输出
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    // 默认不显示log
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
