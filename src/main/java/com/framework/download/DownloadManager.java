/*
 * Entry point over the task queue. download builds a task from the URL, a target folder and a file
 * name taken from the URL, connects the caller's single DownloadCallback to the task's separate
 * start, progress, pause, cancel and complete callbacks, and enqueues it. Status lookups and
 * cancels go to the TaskQueue singleton by id or by tag. init copies the public config into the
 * internal one, which supplies the default folder, and shutdown also ends the worker threads.
 */
package com.framework.download;

import android.content.Context;
import android.text.TextUtils;

import com.framework.download.callback.CancelCallback;
import com.framework.download.callback.CompleteCallback;
import com.framework.download.callback.DownloadCallback;
import com.framework.download.callback.PauseCallback;
import com.framework.download.callback.ProgressCallback;
import com.framework.download.callback.StartCallback;
import com.framework.download.core.DownloadCore;
import com.framework.download.internal.TaskQueue;
import com.framework.download.task.DownloadTask;
import com.framework.download.task.TaskBuilder;
import com.framework.download.util.DownloadUtils;

/**
 * Entry point for downloads: queues a file download into a folder and reports to a
 * {@link DownloadCallback} on the main thread.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static void init(Context appContext, DownloadConfig config) {
        com.framework.download.internal.DownloadConfig.getInstance().apply(config);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url into directory under the URL's last path element as name.
     *
     * @param tag groups downloads for {@link #cancel(Object)}
     * @return the task id
     */
    public int download(String tag, String url, String directory, final DownloadCallback callback) {
        // A null or empty directory falls back to the default folder of the internal config.
        String dir = TextUtils.isEmpty(directory) ? com.framework.download.internal.DownloadConfig.getInstance().getDefaultDirectory() : directory;
        String name = fileNameOf(url);
        // The tag is attached here so that cancel(Object) can find the task later.
        DownloadTask task = new TaskBuilder(url, dir, name).tag2(tag).build();
        // The path is computed now so the success callback can report where the file was written.
        final String path = DownloadUtils.getPath(dir, name);
        // Without a callback the task still runs; only completion is wired up, and it then does
        // nothing.
        if (callback != null) {
            task.setStartCallback(new StartCallback() {
                @Override
                public void onStart() {
                    callback.onStart();
                }
            }).setProgressCallback(new ProgressCallback() {
                @Override
                public void onProgress(Progress progress) {
                    callback.onProgress(progress);
                }
            }).setPauseCallback(new PauseCallback() {
                @Override
                public void onPause() {
                    callback.onPause();
                }
            }).setCancelCallback(new CancelCallback() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }
        return task.enqueue(new CompleteCallback() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(path);
                }
            }

            @Override
            public void onFailure(DownloadError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private static String fileNameOf(String url) {
        String name = url == null ? "" : url;
        // Drops the query and keeps the text after the last slash, so a/b/file.zip?x=1 gives
        // file.zip. If nothing is left, as for a/dir/, the name becomes the absolute hash code of
        // the URL text, and a null URL hashes the string "null".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? String.valueOf(Math.abs(String.valueOf(url).hashCode())) : name;
    }

    public static Status getStatus(int id) {
        // Asks the queue for the task with this id.
        return TaskQueue.getInstance().getStatus(id);
    }

    public static void cancel(Object tag) {
        TaskQueue.getInstance().cancel(tag);
    }

    public static void cancel(int id) {
        TaskQueue.getInstance().cancel(id);
    }

    /**
     * Cancels every download; partial files of cancelled tasks are removed.
     */
    public static void release() {
        TaskQueue.getInstance().cancelAll();
    }

    /**
     * Cancels every download and stops the download threads.
     */
    public static void shutdown() {
        // Cancels the tasks first and then stops the pool; the next DownloadCore.getInstance
        // builds new executors.
        release();
        DownloadCore.shutDown();
    }
}
