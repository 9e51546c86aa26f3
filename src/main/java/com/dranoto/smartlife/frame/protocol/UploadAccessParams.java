/*
 * Wraps the access records to upload, each written under AccessItem's own JSON names; a null list
 * leaves out accesses.
 */
package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.protocol.base.AccessItem;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of lock.uploadAccess.
 */
public class UploadAccessParams extends BaseParams {
    @SerializedName("accesses")
    public List<AccessItem> accesses;
}
