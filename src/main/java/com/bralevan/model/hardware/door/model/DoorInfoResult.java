/*
 * Response envelope holding a status code, message, success flag and a list of DoorInfo.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;
import java.util.List;

public class DoorInfoResult implements Serializable {

    public int             code;
    public String          message;
    public boolean         success;
    public List<DoorInfo> result;
}
