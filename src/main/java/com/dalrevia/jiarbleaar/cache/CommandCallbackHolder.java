package com.dalrevia.jiarbleaar.cache;

import com.dalrevia.jiarbleaar.SDKCallback;

/**
 * Holds the callback of the command being sent, for the answer that arrives by notification.
 */
public final class CommandCallbackHolder {
    private static final CommandCallbackHolder INSTANCE = new CommandCallbackHolder();
    private SDKCallback callback;

    public static CommandCallbackHolder getInstance() {
        return INSTANCE;
    }

    public SDKCallback getCallback() {
        return callback;
    }

    public void setCallback(SDKCallback callback) {
        this.callback = callback;
    }
}
