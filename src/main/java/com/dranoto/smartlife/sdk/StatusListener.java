/*
 * Callback pair that reports success or a failure code for a device query.
 */
package com.dranoto.smartlife.sdk;

public interface StatusListener {
    void onSuccess();

    /**
     * 获取设备失败
     */
    void onFailure(int code);
}
