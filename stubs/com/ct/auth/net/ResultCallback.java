package com.ct.auth.net;

/**
 * Stand-in for the HTTP result callback of the China Telecom auth SDK (not served): HttpSender
 * hands it the response body or a failure text.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    void onFailure(String errorMsg);
}
