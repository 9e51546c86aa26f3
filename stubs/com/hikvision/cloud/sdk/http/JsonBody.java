package com.hikvision.cloud.sdk.http;

/**
 * Stand-in for the JSON body of the Hikvision cloud SDK's HTTP client (not served).
 */
public class JsonBody implements RequestBody {

    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    @Override
    public String contentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public String content() {
        return json;
    }
}
