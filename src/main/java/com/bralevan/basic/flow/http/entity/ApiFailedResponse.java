/*
 * A server reply with a non-success code: data is always null, and both getters are aliases for
 * the inherited code and message.
 */
package com.bralevan.basic.flow.http.entity;

/** A reply whose code is not success. */
public final class ApiFailedResponse<T> extends ApiResponse<T> {

    public ApiFailedResponse(Integer errorCode, String errorMsg) {
        super(null, errorCode, errorMsg);
    }

    public Integer getErrorCode() {
        return getCode();
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
