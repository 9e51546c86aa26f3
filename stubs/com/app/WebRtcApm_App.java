package com.app;

/**
 * Stand-in for the WebRTC audio processing module of the intercom (native, not available).
 * f, the shared instance, stays null until a caller sets it; the frame calls leave the audio as
 * it is, so capture and playback run without echo processing.
 */
public class WebRtcApm_App {

    public static WebRtcApm_App f;

    /** Analyses a captured (near-end) frame in place. */
    public int a(byte[] frame, int offset) {
        return 0;
    }

    /** Analyses a frame about to be played (far-end) in place. */
    public int b(byte[] frame, int offset) {
        return 0;
    }

    /** Marks the start of a capture. */
    public void d() {
    }

    /** Marks the end of a playback write. */
    public void e() {
    }
}
