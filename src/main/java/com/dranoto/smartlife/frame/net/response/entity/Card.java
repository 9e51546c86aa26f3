/*
 * Gson target for one server key; CardConverter copies each of its fields into a Lock.
 */
package com.dranoto.smartlife.frame.net.response.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A lock key as the server sends it.
 */
public class Card {
    @SerializedName("lock_id")
    public String lockId;
    @SerializedName("mac")
    public String mac;
    @SerializedName("ssid")
    public String ssid;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("type")
    public int type;
    /**
     * Gson builds Card through its no-arg constructor, so these initial values stay when the JSON
     * lacks dev_type or dev_id.
     */
    @SerializedName("dev_type")
    public int devType = 1;
    @SerializedName("dev_id")
    public int devId = -1;
    @SerializedName("fw_version")
    public int fwVersion;
    @SerializedName("desc")
    public String desc;
    /**
     * CardConverter makes this the Lock's password.
     */
    @SerializedName("key")
    public String key;
    @SerializedName("expire")
    public long expire;
    @SerializedName("community_id")
    public int communityId;
}
