package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the player interface of the HikVideoPlayer SDK (not served).
 */
public interface HikVideoPlayer {

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    boolean startRealPlay(String url, HikVideoPlayerCallback callback);

    boolean stopPlay();

    int getLastError();
}
