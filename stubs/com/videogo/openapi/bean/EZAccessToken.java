package com.videogo.openapi.bean;

/**
 * Stand-in for the access token of the EZVIZ open SDK (not served).
 */
public class EZAccessToken {

    private final String accessToken;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
