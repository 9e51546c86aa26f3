package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.protocol.base.BaseResult;

/**
 * Answer of lock.uploadAccess (no data).
 */
public class UploadAccessResult extends BaseResult {
}
