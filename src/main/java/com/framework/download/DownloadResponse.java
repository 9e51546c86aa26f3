/*
 * Plain result holder for a synchronous download: flags for success, pause and cancel, plus the
 * error when the download failed. All flags start false and the error starts null until they are
 * set.
 */
package com.framework.download;

/**
 * Outcome of a synchronous download.
 */
public class DownloadResponse {

    private boolean successful;
    private boolean paused;
    private boolean cancelled;
    private DownloadError error;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public DownloadError getError() {
        return error;
    }

    public void setError(DownloadError error) {
        this.error = error;
    }
}
