package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the player factory of the HikVideoPlayer SDK (not served). Its player has no
 * decoder or stream engine behind it: a preview cannot start, and getLastError then answers
 * ERROR_NO_ENGINE.
 */
public final class HikVideoPlayerFactory {

    public static final int ERROR_NO_ENGINE = 0x1;

    private HikVideoPlayerFactory() {
    }

    public static HikVideoPlayer provideHikVideoPlayer() {
        return new HikVideoPlayer() {
            private int lastError;

            @Override
            public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            }

            @Override
            public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
                lastError = ERROR_NO_ENGINE;
                return false;
            }

            @Override
            public boolean stopPlay() {
                return false;
            }

            @Override
            public int getLastError() {
                return lastError;
            }
        };
    }
}
