package com.hikvision.open.hikvideoplayer;

/**
 * Stand-in for the status callback of the HikVideoPlayer SDK (not served).
 */
public interface HikVideoPlayerCallback {

    enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }

    void onPlayerStatus(Status status, int errorCode);
}
