/*
 * Holds one download's settings, copied from a TaskBuilder, along with its runtime state: id,
 * status, future and callbacks. enqueue stores the complete callback, derives the id from url,
 * directory and fileName, and hands the task to the TaskQueue singleton. execute2 derives the same
 * id and runs a SyncCall on the calling thread. The notify methods post callbacks to the core's
 * callback executor. After completion or failure, finish clears every callback and reports the
 * task to TaskQueue. notifyFailed, notifyCompleted, notifyPaused and notifyStarted do nothing once
 * status is CANCELLED.
 */
package com.framework.download.task;

import com.framework.download.DownloadError;
import com.framework.download.DownloadResponse;
import com.framework.download.Priority;
import com.framework.download.Status;
import com.framework.download.callback.CancelCallback;
import com.framework.download.callback.CompleteCallback;
import com.framework.download.callback.PauseCallback;
import com.framework.download.callback.ProgressCallback;
import com.framework.download.callback.StartCallback;
import com.framework.download.core.DownloadCore;
import com.framework.download.internal.DownloadConfig;
import com.framework.download.internal.SyncCall;
import com.framework.download.internal.TaskQueue;
import com.framework.download.util.DownloadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 下载的任务
 */
public class DownloadTask {
    /**
     * 下载优先级
     */
    private Priority priority;
    /**
     * 请求头
     */
    private HashMap<String, List<String>> headers;
    /**
     * 下载Url
     */
    private String url;
    /**
     * 下载的文件夹
     */
    private String directory;
    /**
     * 本地下载后的目标名字
     */
    private String fileName;
    /**
     * 连接超时时间，未设置时取全局配置
     */
    private int connectTimeout;
    /**
     * 读取超时时间，未设置时取全局配置
     */
    private int readTimeout;
    /**
     * Gets no default from the builder or the config, so it stays 0 unless setRetryCount is
     * called.
     */
    private int retryCount;
    /**
     * header 中的 user-agent
     */
    private String userAgent;
    /**
     * 下载任务的标志
     */
    private int id;
    /**
     * 下载任务的状态
     */
    private Status status;

    /**
     * 范围的开始值
     */
    private long rangeStart;
    /**
     * 范围的结束值
     */
    private long rangeEnd;
    /**
     * Stored through setFuture; cancel() calls cancel(true) on it when it is present.
     */
    private Future future;

    /**
     * Set only by enqueue. After finish runs, all five callback fields are null.
     */
    private CompleteCallback completeCallback;
    private ProgressCallback progressCallback;
    private StartCallback startCallback;
    private PauseCallback pauseCallback;
    private CancelCallback cancelCallback;

    private Object tag;

    /**
     * Copies the builder's fields by reference, so the headers map is shared with the builder. A
     * header2 call on the builder after build also changes this task's headers.
     */
    DownloadTask(TaskBuilder builder) {
        this.url = builder.url;
        this.directory = builder.directory;
        this.fileName = builder.fileName;
        this.headers = builder.headers;
        this.priority = builder.priority;
        this.tag = builder.tag;
        // A timeout of 0 from the builder means unset and is replaced by the global config value
        // read now. For example, 0 becomes the configured value, while 5000 stays 5000. Negative
        // values are kept as given.
        this.connectTimeout = builder.connectTimeout != 0 ? builder.connectTimeout : defaultConnectTimeout();
        this.readTimeout = builder.readTimeout != 0 ? builder.readTimeout : defaultReadTimeout();
        this.userAgent = builder.userAgent;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns null when no header was ever added to the builder.
     */
    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    public Future getFuture() {
        return future;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Reads the global user agent on the first call and keeps it, so later config changes are not
     * picked up. setUserAgent(null) makes the next call read the config again.
     */
    public String getUserAgent() {
        if (userAgent == null) {
            userAgent = DownloadConfig.getInstance().getUserAgent();
        }
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public DownloadTask setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
        return this;
    }

    public DownloadTask setPauseCallback(PauseCallback callback) {
        this.pauseCallback = callback;
        return this;
    }

    public DownloadTask setStartCallback(StartCallback callback) {
        this.startCallback = callback;
        return this;
    }

    public DownloadTask setCancelCallback(CancelCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    /**
     * The id is recomputed from the current url, directory and fileName. A setter called before
     * enqueue therefore changes the returned id.
     */
    public int enqueue(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
        this.id = DownloadUtils.generateId(url, directory, fileName);
        TaskQueue.getInstance().add(this);
        return this.id;
    }

    /**
     * 在当前线程同步执行下载任务；异步执行见 {@link #enqueue(CompleteCallback)}
     */
    public DownloadResponse execute2() {
        // completeCallback is not set here; the outcome comes back as the returned
        // DownloadResponse.
        this.id = DownloadUtils.generateId(url, directory, fileName);
        return new SyncCall(this).execute();
    }

    /**
     * Sets FAILED at once on the caller's thread. On the callback executor it calls onFailure,
     * then finish, so the listener runs before the callbacks are cleared.
     */
    public void notifyFailed(final DownloadError error) {
        // A cancelled task reports nothing more, because cancel() already posted its own callback.
        if (status == Status.CANCELLED) {
            return;
        }

        setStatus(Status.FAILED);
        DownloadCore.getInstance().getExecutors().callbackExecutor().execute(new Runnable() {
            public void run() {
                if (completeCallback != null) {
                    completeCallback.onFailure(error);
                }
                finish();
            }
        });
    }

    /**
     * Mirrors notifyFailed with COMPLETED and onComplete: status first, then the callback and
     * finish on the callback executor.
     */
    public void notifyCompleted() {
        if (status == Status.CANCELLED) {
            return;
        }

        setStatus(Status.COMPLETED);
        DownloadCore.getInstance().getExecutors().callbackExecutor().execute(new Runnable() {
            public void run() {
                if (completeCallback != null) {
                    completeCallback.onComplete();
                }
                finish();
            }
        });
    }

    /**
     * Leaves status unchanged and does not call finish, so the task stays queued and keeps its
     * callbacks.
     */
    public void notifyPaused() {
        if (status == Status.CANCELLED) {
            return;
        }
        DownloadCore.getInstance().getExecutors().callbackExecutor().execute(new Runnable() {
            public void run() {
                if (pauseCallback != null) {
                    pauseCallback.onPause();
                }
            }
        });
    }

    public void notifyStarted() {
        if (status == Status.CANCELLED) {
            return;
        }
        DownloadCore.getInstance().getExecutors().callbackExecutor().execute(new Runnable() {
            public void run() {
                if (startCallback != null) {
                    startCallback.onStart();
                }
            }
        });
    }

    /**
     * Status is set before anything else, so any later notifyFailed, notifyCompleted, notifyPaused
     * or notifyStarted returns early. cancel(true) may interrupt the running thread. The temp file
     * is found from directory and fileName, along with id, which is 0 if the task was never
     * enqueued or executed. Unlike completion and failure, this path does not call finish.
     */
    public void cancel() {
        status = Status.CANCELLED;
        if (future != null) future.cancel(true);
        notifyCancelled();
        DownloadUtils.deleteTempFile(DownloadUtils.getTempPath(directory, fileName), id);
    }

    /**
     * Unlike the other notify methods, it has no CANCELLED check, since only cancel() calls it
     * after setting that status.
     */
    private void notifyCancelled() {
        DownloadCore.getInstance().getExecutors().callbackExecutor().execute(new Runnable() {
            public void run() {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
        });
    }

    /**
     * Runs on the callback executor after the final listener call, then removes the task from
     * TaskQueue.
     */
    private void finish() {
        clearCallbacks();
        TaskQueue.getInstance().finish(this);
    }

    private void clearCallbacks() {
        progressCallback = null;
        completeCallback = null;
        pauseCallback = null;
        startCallback = null;
        cancelCallback = null;
    }

    private int defaultConnectTimeout() {
        return DownloadConfig.getInstance().getConnectTimeout();
    }

    private int defaultReadTimeout() {
        return DownloadConfig.getInstance().getReadTimeout();
    }
}
