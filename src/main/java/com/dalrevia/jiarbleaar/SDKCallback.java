package com.dalrevia.jiarbleaar;

/**
 * Result of an SDK call: onSuccess with a JSON string, onFailed with an error code or message.
 */
public interface SDKCallback {
    void onSuccess(String result);

    void onFailed(String error);
}
