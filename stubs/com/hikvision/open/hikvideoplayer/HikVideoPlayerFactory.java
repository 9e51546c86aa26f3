package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the player factory of the HikVideoPlayer SDK (not served). No decoder stands
 * behind its player: it takes an rtsp:// stream address, reports SUCCESS to the caller's callback
 * from its own thread and plays until stopPlay. Any other address (empty, or not a stream
 * address) is refused, and getLastError then answers ERROR_URL.
 */
public final class HikVideoPlayerFactory {

    public static final int ERROR_URL = 0x1;

    private HikVideoPlayerFactory() {
    }

    public static HikVideoPlayer provideHikVideoPlayer() {
        return new HikVideoPlayer() {
            private volatile int lastError;
            private volatile String playing;

            // The texture is dropped, so nothing is ever drawn. The SDK's player renders the
            // stream onto the texture set here.
            @Override
            public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            }

            @Override
            public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
                if (url == null || !url.startsWith("rtsp://") || url.length() == "rtsp://".length()) {
                    lastError = ERROR_URL;
                    return false;
                }
                playing = url;
                new Thread(() -> callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0)).start();
                return true;
            }

            @Override
            public boolean stopPlay() {
                boolean wasPlaying = playing != null;
                playing = null;
                return wasPlaying;
            }

            @Override
            public int getLastError() {
                return lastError;
            }
        };
    }
}
