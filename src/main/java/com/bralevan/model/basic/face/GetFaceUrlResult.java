/*
 * Reply whose result is a single string, with code, message and success flag.
 */
package com.bralevan.model.basic.face;

import java.io.Serializable;

public class GetFaceUrlResult implements Serializable {
    public int code;
    public String message;
    public boolean success;
    public String result;
}
