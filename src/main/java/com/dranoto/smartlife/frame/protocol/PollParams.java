/*
 * interval is a primitive and is always written, as 0 when unset; a null lockIds list is left out
 * of the JSON.
 */
package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of sdk.poll: poll interval (s) and the known lock ids.
 */
public class PollParams extends BaseParams {
    @SerializedName("interval")
    public int interval;
    @SerializedName("lock_ids")
    public List<String> lockIds;
}
