/*
 * Fixes the code to 0, so isSuccess is true, and exposes the data under getResponse.
 */
package com.bralevan.basic.flow.http.entity;

/** A successful reply that carries data. */
public final class ApiSuccessResponse<T> extends ApiResponse<T> {

    public ApiSuccessResponse(T response) {
        super(response, 0, null);
    }

    public T getResponse() {
        return getResult();
    }
}
