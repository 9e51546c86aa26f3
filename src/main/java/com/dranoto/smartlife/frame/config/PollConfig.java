/*
 * Request body mapped by Gson that carries a poll interval and a list of sids under snake_case
 * keys.
 */
package com.dranoto.smartlife.frame.config;

import com.google.gson.annotations.SerializedName;
import com.dranoto.smartlife.frame.transport.BaseRequest;

import java.util.List;

public final class PollConfig extends BaseRequest {
    @SerializedName("poll_interval")
    public int pollInterval;
    @SerializedName("sids")
    public List<String> sids;
}
