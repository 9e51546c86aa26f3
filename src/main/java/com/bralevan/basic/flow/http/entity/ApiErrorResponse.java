/*
 * Carries the exception of a request that never got a reply; code, message and result stay null,
 * so isSuccess is false.
 */
package com.bralevan.basic.flow.http.entity;

/** A request that got no reply. */
public final class ApiErrorResponse<T> extends ApiResponse<T> {

    private final Throwable throwable;

    public ApiErrorResponse(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
