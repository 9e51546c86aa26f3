package com.hikvision.cloud.sdk.data;

/**
 * Stand-in for the common answer of the Hikvision cloud API (not served): code and message.
 */
public class BaseResponse {

    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
