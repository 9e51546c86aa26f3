/*
 * Builds a ChannelDetail from the response's channel object and keeps only the channel name.
 */
package com.bralevan.model.social.module.pgc.model;

import org.json.JSONObject;

/**
 * Header data of a channel, read from the "channelDetail" object of the channel list response.
 */
public class ChannelDetail {

    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * A null input (no "channelDetail" in the response) gives null.
     */
    public static ChannelDetail fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ChannelDetail channelDetail = new ChannelDetail();
        // optString returns an empty string, not null, when channelName is absent. An object built
        // here therefore always has a non-null name, although setChannelName can still store null.
        channelDetail.setChannelName(json.optString("channelName"));
        return channelDetail;
    }
}
