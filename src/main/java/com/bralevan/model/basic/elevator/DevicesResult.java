/*
 * Reply envelope of code, success flag and message, whose result is an array of Device entries,
 * each holding an elevator ID and name.
 */
package com.bralevan.model.basic.elevator;

import java.io.Serializable;

public class DevicesResult implements Serializable {
    public int code;
    public boolean success;
    public String message;
    public Device[] result;

    public static class Device implements Serializable {
        public String elevatorId;
        public String elevatorName;

    }

}
