/*
 * Reply with a code, message, success flag and a result list of untyped maps.
 */
package com.bralevan.model.basic.face;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FaceResult implements Serializable {
    public int code;
    public String message;
    public boolean success;
    public List<Map> result;
}
