/*
 * Callback a download task posts once it is cancelled.
 */
package com.framework.download.callback;

public interface CancelCallback {
    /**
     * 下载任务被取消的回调
     */
    void onCancel();
}
