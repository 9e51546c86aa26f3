/*
 * A Gson-mapped reply envelope whose JSON data field lands in result. Gson fills it through the
 * public empty constructor, while the subclasses fix all three fields through the package-private
 * one.
 */
package com.bralevan.basic.flow.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's envelope {"code","message","data"}; code 0 is success. The subclasses are the
 * states AbsRequest turns a reply into.
 */
public class ApiResponse<T> implements Serializable {

    @SerializedName("data")
    private T result;
    private Integer code;
    private String message;

    public ApiResponse() {
    }

    ApiResponse(T result, Integer code, String message) {
        this.result = result;
        this.code = code;
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // The null check comes first because unboxing a null Integer would throw, so a reply
        // without a code is never a success.
        return code != null && code == 0;
    }
}
