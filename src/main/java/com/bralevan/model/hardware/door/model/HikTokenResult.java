/*
 * Response envelope: status code, message, success flag and a token string as result.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;

public class HikTokenResult implements Serializable {
    public int code;
    public String message;
    public boolean success;
    /** 海康token */
    public String result;
}
