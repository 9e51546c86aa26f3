package com.hikvision.cloud.sdk.data;

/**
 * Stand-in for the PTZ control answer of the EZVIZ cloud API (not served): a string code and msg.
 */
public class PTZResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
