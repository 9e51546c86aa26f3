/*
 * Runs the download on the calling thread and returns its response, without the queue's duplicate
 * check or its completed, failed and paused callbacks.
 */
package com.framework.download.internal;

import com.framework.download.DownloadResponse;
import com.framework.download.task.DownloadTask;

/**
 * Runs a task on the calling thread.
 */
public class SyncCall {

    private final DownloadTask task;

    public SyncCall(DownloadTask task) {
        this.task = task;
    }

    public DownloadResponse execute() {
        return new DownloadRunner(task).run();
    }
}
