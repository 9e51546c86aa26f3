/*
 * Callback a download task posts when it is told to pause.
 */
package com.framework.download.callback;

public interface PauseCallback {
    /**
     * 下载任务暂停回调
     */
    void onPause();
}
