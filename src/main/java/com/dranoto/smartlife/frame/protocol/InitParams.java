package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.protocol.base.BaseParams;

/**
 * Body of sdk.init: empty, the header identifies the caller.
 */
public class InitParams extends BaseParams {
}
