/*
 * Response envelope with status code, message, success flag and a long timestamp; result holds a
 * list of DoorInfo.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;
import java.util.List;

public class OpenDoorInfoResult implements Serializable {
    public int             code;
    public String          message;
    public boolean success;
    public long timestamp;
    /** 开门结果 */
    public List<DoorInfo> result;
}
