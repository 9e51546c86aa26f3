/*
 * Marker type binding controllers to the dispatcher's MessageHandler contract.
 */
package com.dranoto.smartlife.sdk.controller.base;

import com.dranoto.smartlife.sdk.message.MsgDispatcher;

public interface Controller extends MsgDispatcher.MessageHandler {

}
