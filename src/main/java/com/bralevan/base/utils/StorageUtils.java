/*
 * Builds directory paths under uhome on external storage and creates them on demand, returning
 * null if that fails. resolveFile maps paths starting with /sdcard or /mnt/sdcard onto the
 * external storage directory, and returns null when the card is not mounted outside an emulator.
 * getRootPath is getSubCacheDir with an empty name.
 */
package com.bralevan.base.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

/**
 * 拼接权限目录
 *
 * 根目录：sdcard/uhome/XXX
 */

public class StorageUtils {

    /**
     * 获取缓存目录，带自动创建
     * @return null:创建目录失败,否则返回路径
     */
    public static String getCacheDir() {
        StringBuilder stringBuilder = new StringBuilder();
        // The string ends with a separator, and that same string is what gets returned.
        stringBuilder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator)
                .append("uhome").append(File.separator)
                .append("cache").append(File.separator);
        File cacheFile = resolveFile(stringBuilder.toString());
        if (cacheFile == null) {
            return null;
        } else if (!cacheFile.exists() && !cacheFile.mkdirs()) {
            return null;
        }
        return stringBuilder.toString();
    }

    /**
     * 获取下一级的缓存目录(sdcard/uhome/XXXX)，XXXX为参数，带自动创建
     * @return null:创建目录失败,否则返回路径
     */
    public static String getSubCacheDir(String subDir) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator)
                .append("uhome").append(File.separator)
                .append(subDir).append(File.separator);
        File cacheFile = resolveFile(stringBuilder.toString());
        if (cacheFile == null) {
            return null;
        } else if (!cacheFile.exists() && !cacheFile.mkdirs()) {
            return null;
        }
        return stringBuilder.toString();
    }

    /**
     * 根目录(sdcard/uhome/)，带自动创建
     * @return null:创建目录失败,否则返回路径
     */
    public static String getRootPath() {
        // With an empty name the path ends in uhome followed by two separators.
        return getSubCacheDir("");
    }

    /**
     * 解析文件路径，/sdcard 或 /mnt/sdcard 开头的路径映射到外部存储目录
     *
     * @return SD卡不可用时返回null
     */
    public static File resolveFile(String path) {
        boolean sdcard = false;
        // Backslashes are turned into forward slashes before the prefix check.
        path = path.replaceAll("\\\\", "/");

        int length = 0;
        // Example: "/sdcard/uhome/cache/" has length 7 cut off, so "/uhome/cache/" is resolved
        // under the external storage directory.
        if (path.indexOf("/sdcard") == 0) {
            length = 7;
            sdcard = true;
        } else if (path.indexOf("/mnt/sdcard") == 0) {
            length = 11;
            sdcard = true;
        }

        if (sdcard) {
            if (isSdCardMounted()) {
                return new File(Environment.getExternalStorageDirectory(), path.substring(length));
            } else {
                // 二者取其一
                if (isEmulator()) {
                    return new File(Environment.getExternalStorageDirectory(), path.substring(length));
                }

                return null;
            }
        } else {
            // Paths without either prefix are used unchanged.
            return new File(path);
        }
    }

    /**
     * 判断SD卡是否挂载
     */
    @SuppressLint("SDCardPath")
    public static boolean isSdCardMounted() {
        // An emulator always counts as mounted. On a device the storage state must equal
        // MEDIA_MOUNTED.
        return !isEmulator() ? android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED) : true;
    }

    /**
     * 判断是否运行在模拟器中
     */
    public static boolean isEmulator() {
        // True only when the build model is exactly "sdk".
        return android.os.Build.MODEL.equals("sdk");
    }
}
