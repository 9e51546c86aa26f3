/*
 * Carries the session and oid strings; RequestHeader has fields with these same JSON names.
 */
package com.dranoto.smartlife.frame.net.response;

import com.dranoto.smartlife.frame.transport.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * SDK session granted by the server.
 */
public class LoginResponse extends BaseResponse {
    @SerializedName("session")
    public String session;
    /**
     * Stays null when the answer has no oid key.
     */
    @SerializedName("oid")
    public String oid;
}
