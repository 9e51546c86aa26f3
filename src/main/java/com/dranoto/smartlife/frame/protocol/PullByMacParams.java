/*
 * Lists the lock MAC addresses whose keys are requested; a null list is left out.
 */
package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of lock.pullByMac.
 */
public class PullByMacParams extends BaseParams {
    @SerializedName("macs")
    public List<String> macs;
}
