/*
 * Holds immutable download settings built through Builder: read and connect timeouts, whether
 * partial files are resumed, the folder, the root path and the user agent. DownloadManager.init
 * passes the finished object on to the internal config.
 */
package com.framework.download;

/**
 * Download settings handed to {@link DownloadManager#init}.
 */
public class DownloadConfig {

    private final int readTimeout;
    private final int connectTimeout;
    private final boolean resumable;
    private final String folderName;
    private final String rootPath;
    private final String userAgent;

    /**
     * Copies the builder's values, so changing the builder afterwards does not alter a config that
     * was already built.
     */
    private DownloadConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.resumable = builder.resumable;
        this.folderName = builder.folderName;
        this.rootPath = builder.rootPath;
        this.userAgent = builder.userAgent;
    }

    public static Builder builder() {
        return new Builder();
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

    public String getFolderName() {
        return folderName;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class Builder {
        /**
         * Defaults when nothing is set: 20000 for both timeouts, resume on, and the agent
         * FrameworkDownloader; folder and root path stay null.
         */
        private int readTimeout = 20000;
        private int connectTimeout = 20000;
        private boolean resumable = true;
        private String folderName;
        private String rootPath;
        private String userAgent = "FrameworkDownloader";

        /**
         * Setters return the builder so calls can be chained; no value is checked, so zero or
         * negative timeouts pass through unchanged.
         */
        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder setRootPath(String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several variants.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
