/*
 * Builds the app's storage paths once, during class initialization, from four roots read from
 * FrameworkApplication's instance, and returns them through static getters. Each subfolder path is
 * one of those roots joined to a fixed folder name with the platform separator. Several getters
 * return the same value under different names. The getters only produce strings; none creates or
 * checks a folder. Because the roots are read in static initializers, the application instance
 * must be ready before this class is first touched, and later changes to the roots are not
 * reflected.
 */
package com.framework.lib.storage;

import android.os.Environment;

import com.framework.lib.application.FrameworkApplication;

import java.io.File;

public final class AppStorage {
    /**
     * One MB
     */
    public static final int ONE_MB = 1048576;
    /**
     * One MB*10
     */
    public static final long TEN_MB = 10485760L;
    /**
     * One MB*150
     */
    public static final int ONE_HUNDRED_FIFTY_MB = 157286400;
    /**
     * capture error format
     */
    public static final String ERROR_LOG_FORMAT = "error_log_%s.txt";
    /**
     * no media file, disable system scan form file
     */
    public static final String NO_MEDIA_FILE = ".nomedia";

    /**
     * 图片缓存目录名
     */
    private static final String IMAGE_CACHE_DIR_NAME = "imageCache";

    /**
     * 压缩后的图片目录名
     */
    private static final String IMAGE_COMPRESS_DIR_NAME = "imageCompress";

    /**
     * 保存apk目录名
     */
    private static final String APK_DIR_NAME = "apk";

    /**
     * 音频文件目录
     */
    private static final String AUDIO_DIR_NAME = "audio";

    /**
     * 日志输出目录
     */
    private static final String LOG_DIR_NAME = "log";
    /**
     * 网络数据缓存目录名
     */
    private static final String NET_CACHE_DIR_NAME = "netCache";

    /**
     * 文件存储根路径
     */
    private static final String FILE_ROOT_PATH = FrameworkApplication.getInternalGetInstance().getFileRootPath();

    /**
     * 缓存文件根路径
     */
    private static final String CACHE_ROOT_PATH = FrameworkApplication.getInternalGetInstance().getCacheRootPath();

    /**
     * 日志文件根路径
     */
    private static final String LOG_ROOT_PATH = FrameworkApplication.getInternalGetInstance().getLogRootPath();

    /**
     * 共享文件根路径
     */
    private static final String SHARE_ROOT_PATH = FrameworkApplication
        .getInternalGetInstance().getShareRootPath();

    /**
     * 下载目录
     */
    private static final String DOWNLOADS_DIR = Environment.DIRECTORY_DOWNLOADS;

    /**
     * 图片缓存路径
     */
    private static final String IMAGE_CACHE_PATH = CACHE_ROOT_PATH + File.separator
        + IMAGE_CACHE_DIR_NAME;

    /**
     * log日志路径
     */
    private static final String LOG_PATH = LOG_ROOT_PATH + File.separator
        + LOG_DIR_NAME;

    /**
     * APK下载目录
     */
    private static final String APK_PATH = SHARE_ROOT_PATH + File.separator
        + APK_DIR_NAME;

    /**
     * 图片压缩文件路径
     */
    private static final String IMAGE_COMPRESS_PATH = FILE_ROOT_PATH + File.separator
        + IMAGE_COMPRESS_DIR_NAME;

    /**
     * 音频文件目录
     */
    private static final String AUDIO_PATH = FILE_ROOT_PATH + File.separator
        + AUDIO_DIR_NAME;

    /**
     * 下载文件目录
     */
    private static final String DOWNLOADS_PATH = SHARE_ROOT_PATH + File.separator
        + DOWNLOADS_DIR;
    /**
     * 网络数据缓存目录
     */
    private static final String NET_CACHE_PATH = CACHE_ROOT_PATH + File.separator
        + NET_CACHE_DIR_NAME;

    /**
     * Returns the platform's standard downloads folder name, not a path; getDownloadsPath joins it
     * under the share root.
     */
    public static String getDownloadsDirName() {
        return DOWNLOADS_DIR;
    }

    /**
     * Cache root plus "imageCache", for example "/x/cache" becomes "/x/cache/imageCache";
     * getImageDir returns the same string.
     */
    public static String getImageCachePath() {
        return IMAGE_CACHE_PATH;
    }

    /**
     * Based on the separate log root, not the cache or file root, so it can sit apart from the
     * other folders.
     */
    public static String getLogPath() {
        return LOG_PATH;
    }

    /**
     * Placed under the share root rather than the private file root, unlike the compressed-image
     * and audio folders.
     */
    public static String getApkPath() {
        return APK_PATH;
    }

    /**
     * File root plus "imageCompress"; getPhotoDir returns the same string.
     */
    public static String getImageCompressPath() {
        return IMAGE_COMPRESS_PATH;
    }

    public static String getAudioPath() {
        return AUDIO_PATH;
    }

    /**
     * Share root joined with the platform downloads name, for example "/s/app" becomes
     * "/s/app/Download".
     */
    public static String getDownloadsPath() {
        return DOWNLOADS_PATH;
    }

    /**
     * Cache root plus "netCache"; getCacheDirPath returns this same subfolder.
     */
    public static String getNetCachePath() {
        return NET_CACHE_PATH;
    }

    public static String getFileRootPath() {
        return FILE_ROOT_PATH;
    }

    public static String getCacheRootPath() {
        return CACHE_ROOT_PATH;
    }

    public static String getShareRootPath() {
        return SHARE_ROOT_PATH;
    }

    public static String getImageCacheDirName() {
        return IMAGE_CACHE_DIR_NAME;
    }

    public static String getImageCompressDirName() {
        return IMAGE_COMPRESS_DIR_NAME;
    }

    public static String getApkDirName() {
        return APK_DIR_NAME;
    }

    public static String getAudioDirName() {
        return AUDIO_DIR_NAME;
    }

    public static String getLogDirName() {
        return LOG_DIR_NAME;
    }

    public static String getNetCacheDirName() {
        return NET_CACHE_DIR_NAME;
    }

    /**
     * Folders that FrameworkApplication.createDir creates; the root holds the ".nomedia" file.
     */
    public static String getRootDir() {
        // Returns the share root itself, the same value as getBasePath and getAppDirPath.
        return SHARE_ROOT_PATH;
    }

    public static String getBasePath() {
        return SHARE_ROOT_PATH;
    }

    public static String getAppDirPath() {
        return SHARE_ROOT_PATH;
    }

    public static String getAppDirName() {
        // Keeps only the last segment, for example "/s/app" gives "app"; File drops a trailing
        // separator, so "/s/app/" also gives "app".
        return new File(SHARE_ROOT_PATH).getName();
    }

    public static String getAppCacheDirName() {
        // Same last-segment rule applied to the cache root rather than the share root.
        return new File(CACHE_ROOT_PATH).getName();
    }

    public static String getFileDir() {
        return FILE_ROOT_PATH;
    }

    public static String getCacheDir() {
        return CACHE_ROOT_PATH;
    }

    public static String getCacheDirPath() {
        // Returns the netCache subfolder, not the cache root; use getCacheDir for the root.
        return NET_CACHE_PATH;
    }

    public static String getDownloadDir() {
        return DOWNLOADS_PATH;
    }

    public static String getImageDir() {
        return IMAGE_CACHE_PATH;
    }

    public static String getPhotoDir() {
        return IMAGE_COMPRESS_PATH;
    }

    public static String getAudioDir() {
        return AUDIO_PATH;
    }

    public static String getLogDir() {
        return LOG_PATH;
    }

    public static String getCrashDir() {
        // Built on each call from the log path, for example "/r/log" becomes "/r/log/crash".
        return LOG_PATH + File.separator + "crash";
    }

    public static String getTempDir() {
        // Built on each call under the cache root rather than the file root.
        return CACHE_ROOT_PATH + File.separator + "temp";
    }
}
