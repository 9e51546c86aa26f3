/*
 * Callback that receives the progress of a download task.
 */
package com.framework.download.callback;

import com.framework.download.Progress;

public interface ProgressCallback {
    /**
     * 下载任务进度回调
     *
     * @param progress 进度对象
     */
    void onProgress(Progress progress);
}
