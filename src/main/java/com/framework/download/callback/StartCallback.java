/*
 * Callback a download task posts when it starts.
 */
package com.framework.download.callback;

public interface StartCallback {
    /**
     * 下载任务开始的回调
     */
    void onStart();
}
