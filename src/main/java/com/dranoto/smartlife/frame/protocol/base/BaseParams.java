package com.dranoto.smartlife.frame.protocol.base;

import com.dranoto.smartlife.frame.transport.BaseRequest;

/**
 * Base of the body of one SDK call.
 */
public abstract class BaseParams extends BaseRequest {
}
