package com.framework.download.callback;

import com.framework.download.DownloadError;
import com.framework.download.Progress;

/**
 * Only onSuccess must be overridden; a failure goes to onFailure, which passes it on to onError.
 */
public abstract class DownloadCallback {
    public void onStart() {
    }

    public void onProgress(Progress progress) {
    }

    public abstract void onSuccess(String path);

    public void onFailure(DownloadError error) {
        onError(error);
    }

    public void onError(DownloadError error) {
    }

    public void onRedirect(String redirectUri) {
    }

    public void onPause() {
    }

    public void onCancel() {
    }
}
