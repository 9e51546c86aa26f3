package com.framework.download.callback;

import com.framework.download.DownloadError;
import com.framework.download.Progress;

/**
 * Only onError and onRedirect must be overridden; the other hooks default to no-ops.
 */
public abstract class DownloadCallback {
    public void onStart() {
    }

    public void onProgress(Progress progress) {
    }

    public abstract void onError(DownloadError error);

    public abstract void onRedirect(String redirectUri);

    public void onPause() {
    }

    public void onCancel() {
    }
}
