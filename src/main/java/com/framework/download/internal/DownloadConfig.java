/*
 * Holds the download settings for the whole process in one shared instance. Its fields start at
 * the defaults shown, and apply copies a public configuration over them, which later reads of
 * timeouts, resuming, user agent and default folder see.
 */
package com.framework.download.internal;

/**
 * The settings in force, taken from the DownloadConfig given to DownloadManager.init (defaults
 * until then).
 */
public class DownloadConfig {

    private static final DownloadConfig INSTANCE = new DownloadConfig();

    private int readTimeout = 20000;
    private int connectTimeout = 20000;
    private boolean resumable = true;
    private String userAgent = "FrameworkDownloader";
    /**
     * Null until apply receives a root path.
     */
    private String defaultDirectory;

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Timeouts and resumable are always overwritten, while user agent and folder change only when
     * given, so a null keeps the earlier value. Root "/data" with folder "dl" gives "/data" +
     * separator + "dl"; with no folder it gives just "/data".
     */
    public void apply(com.framework.download.DownloadConfig config) {
        readTimeout = config.getReadTimeout();
        connectTimeout = config.getConnectTimeout();
        resumable = config.isResumable();
        if (config.getUserAgent() != null) {
            userAgent = config.getUserAgent();
        }
        if (config.getRootPath() != null) {
            defaultDirectory = config.getFolderName() == null ? config.getRootPath()
                    : config.getRootPath() + java.io.File.separator + config.getFolderName();
        }
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public boolean isResumable() {
        return resumable;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getDefaultDirectory() {
        return defaultDirectory;
    }
}
