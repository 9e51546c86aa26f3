/*
 * Gson target for the state part of an answer; message stays null when the key is absent.
 */
package com.dranoto.smartlife.frame.protocol.base;

import com.google.gson.annotations.SerializedName;

/**
 * "state" of a server answer: code 2000000 is success; alert != 0 asks to show message.
 */
public class ResponseState {
    @SerializedName("code")
    public int code;
    @SerializedName("alert")
    public int alert;
    @SerializedName("message")
    public String message;
}
