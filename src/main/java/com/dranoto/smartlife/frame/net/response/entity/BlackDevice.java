/*
 * One device number with the tag ids black-listed on it, filled by Gson.
 */
package com.dranoto.smartlife.frame.net.response.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A lock device and its black-listed tag ids.
 */
public class BlackDevice {
    @SerializedName("device_number")
    public int deviceNumber;
    /**
     * Stays an empty list, not null, when the key is absent.
     */
    @SerializedName("tag_type_ids")
    public List<Integer> tagTypeIds = new ArrayList<>();
}
