package com.hikvision.cloud.sdk.http;

import com.hikvision.cloud.sdk.http.simple.SimpleBodyRequest;

/**
 * Stand-in for the HTTP client entry of the Hikvision cloud SDK (not served): builds a POST
 * request that SimpleBodyRequest sends with HttpURLConnection.
 */
public final class HikHttp {

    private HikHttp() {
    }

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url);
    }
}
