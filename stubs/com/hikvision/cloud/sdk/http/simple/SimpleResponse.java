package com.hikvision.cloud.sdk.http.simple;

/**
 * Stand-in for the response of the Hikvision cloud SDK's HTTP client (not served): the HTTP code
 * and either the success body (S) or the failure body (F).
 */
public class SimpleResponse<S, F> {

    private final int code;
    private final S succeed;
    private final F failed;

    public SimpleResponse(int code, S succeed, F failed) {
        this.code = code;
        this.succeed = succeed;
        this.failed = failed;
    }

    public int code() {
        return code;
    }

    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }

    public S succeed() {
        return succeed;
    }

    public F failed() {
        return failed;
    }
}
