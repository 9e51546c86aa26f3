package com.dalrevia.jiarbleaar.cache;

import com.dalrevia.jiarbleaar.SDKCallback;

/**
 * Holds the callback that the scan service reports found devices to.
 */
public final class ScanCallbackHolder {
    private static final ScanCallbackHolder INSTANCE = new ScanCallbackHolder();
    private SDKCallback callback;

    public static ScanCallbackHolder getInstance() {
        return INSTANCE;
    }

    public SDKCallback getCallback() {
        return callback;
    }

    public void setCallback(SDKCallback callback) {
        this.callback = callback;
    }
}
