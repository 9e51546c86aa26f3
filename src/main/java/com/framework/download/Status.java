/*
 * Lists the lifecycle states of a download task, as reported by DownloadManager.getStatus.
 */
package com.framework.download;

/**
 * State of a download task.
 */
public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
