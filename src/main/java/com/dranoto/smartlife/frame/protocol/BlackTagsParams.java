/*
 * Carries the lock ids whose black-listed tags are requested; Gson leaves a null list out of the
 * JSON.
 */
package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of lock.getBlackTags.
 */
public class BlackTagsParams extends BaseParams {
    @SerializedName("lock_ids")
    public List<String> lockIds;
}
