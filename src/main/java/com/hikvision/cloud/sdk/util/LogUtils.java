/*
 * Writes messages to the Android log under one shared tag, gated by a static debug flag that
 * setDebugMode can flip at runtime. While the flag is off, every method here returns without
 * logging. deBug logs at info level and splits long text into chunks of at most MAX_LENGTH
 * characters.
 */
package com.hikvision.cloud.sdk.util;

import android.util.Log;

/**
 * 简单的Log日志打印器,如果没有特殊需求，请确保release版本关闭debug模式
 * @description : 简单的Log日志打印器
 */
public class LogUtils {
    private static boolean DEBUG_MODE = true;
    private static String TAG = "HikCloudOpenSDK";
    private static int MAX_LENGTH = 3000;

    /**
     * debug级别日志打印
     *
     * @param content 待打印信息
     */
    public static void deBug(String content) {
        // content must not be null once debug mode is on, since its length is read right after
        // this check.
        if (!DEBUG_MODE) {
            return;
        }
        if (content.length() > MAX_LENGTH) {
            Log.i(TAG, "content length:" + content.length());
            // For a length of 7000, segmentSize is 2, so the loop logs three chunks: 0–3000,
            // 3000–6000, then 6000 to the end.
            int segmentSize = content.length() / MAX_LENGTH;
            for (int i = 0; i <= segmentSize; i++) {
                int endIndex = MAX_LENGTH * (i + 1);
                if (endIndex >= content.length()) {
                    Log.i(TAG, content.substring(MAX_LENGTH * i));
                } else {
                    Log.i(TAG, content.substring(MAX_LENGTH * i, endIndex));
                }
            }
        } else {
            Log.i(TAG, content);
        }
    }

    public static void error(String content) {
        if (DEBUG_MODE) {
            Log.e(TAG, content);
        }
    }

    public static void error(String content, Throwable throwable) {
        if (DEBUG_MODE) {
            Log.e(TAG, content, throwable);
        }
    }

    /**
     * 设置debug模式
     *
     * @param isDebug true是
     */
    public static void setDebugMode(boolean isDebug) {
        DEBUG_MODE = isDebug;
    }

    /**
     * debug模式是否开启
     *
     * @return true 启动
     */
    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }
}
