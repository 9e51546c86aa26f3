/*
 * Callback a download task posts when it ends, with success or failure.
 */
package com.framework.download.callback;

import com.framework.download.DownloadError;

public interface CompleteCallback {
    void onComplete();
    void onFailure(DownloadError error);
}
