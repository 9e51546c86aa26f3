/*
 * One upload record under its annotated JSON names; every field except lockId is a primitive, so
 * it is always written, as 0 when unset.
 */
package com.dranoto.smartlife.frame.protocol.base;

import com.google.gson.annotations.SerializedName;

/**
 * One access record as uploaded (time in seconds).
 */
public class AccessItem {
    @SerializedName("type")
    public int type;
    @SerializedName("card_id")
    public int cardId;
    @SerializedName("lock_id")
    public String lockId;
    @SerializedName("time")
    public long time;
    @SerializedName("result")
    public int result;
}
