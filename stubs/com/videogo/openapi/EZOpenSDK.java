package com.videogo.openapi;

import android.app.Application;

import com.videogo.openapi.bean.EZAccessToken;

/**
 * Stand-in for the EZVIZ open SDK (not served). It keeps the access token it is given and makes
 * players; no camera or cloud stands behind it (see EZPlayer). getInstance is null until initLib.
 */
public class EZOpenSDK {

    private static volatile EZOpenSDK sInstance;

    private volatile EZAccessToken accessToken;

    private EZOpenSDK(String accessToken) {
        setAccessToken(accessToken);
    }

    /**
     * Here the second argument is kept as the access token; in the EZVIZ SDK, initLib takes the
     * app key.
     */
    public static void initLib(Application application, String accessToken) {
        sInstance = new EZOpenSDK(accessToken);
    }

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    public void setAccessToken(String token) {
        accessToken = new EZAccessToken(token);
    }

    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int channelNo) {
        return new EZPlayer(deviceSerial, channelNo);
    }

    /** No device answers, so the level is never set. */
    public boolean setVideoLevel(String deviceSerial, int channelNo, int videoLevel) {
        return false;
    }
}
