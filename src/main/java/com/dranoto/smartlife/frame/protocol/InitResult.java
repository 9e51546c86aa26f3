package com.dranoto.smartlife.frame.protocol;

import com.dranoto.smartlife.frame.net.response.LoginResponse;

/**
 * Answer of sdk.init: the SDK session.
 */
public class InitResult extends LoginResponse {
}
