package com.hikvision.cloud.sdk.http;

/**
 * Stand-in for the request body type of the Hikvision cloud SDK's HTTP client (not served).
 */
public interface RequestBody {

    String contentType();

    String content();
}
