/*
 * Gson-mapped list of lock devices, each with its black-listed tag ids.
 */
package com.dranoto.smartlife.frame.net.response;

import com.dranoto.smartlife.frame.net.response.entity.BlackDevice;
import com.dranoto.smartlife.frame.transport.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Black-listed tags per lock device.
 */
public class BlackCardResponse extends BaseResponse {
    /**
     * Starts as an empty list, so an answer without a devices key gives no devices rather than
     * null.
     */
    @SerializedName("devices")
    public List<BlackDevice> devices = new ArrayList<>();
}
