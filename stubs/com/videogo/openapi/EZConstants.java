package com.videogo.openapi;

/**
 * Stand-in for the constants of the EZVIZ open SDK (not served).
 */
public final class EZConstants {

    private EZConstants() {
    }

    public enum EZPlaybackRate {
        RATE_1, RATE_2, RATE_4
    }
}
