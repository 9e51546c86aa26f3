/*
 * An ApiResponse subtype with no payload, built only through its no-argument constructor.
 */
package com.bralevan.basic.flow.http.entity;

public final class ApiEmptyResponse<T> extends ApiResponse<T> {

    public ApiEmptyResponse() {
        super();
    }
}
