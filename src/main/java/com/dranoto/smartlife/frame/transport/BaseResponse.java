package com.dranoto.smartlife.frame.transport;

import com.dranoto.smartlife.frame.protocol.base.BaseResult;

/**
 * Base of the data objects the server answers with.
 */
public class BaseResponse extends BaseResult {
}
