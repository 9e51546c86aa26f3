/*
 * Holds the Android context and message dispatcher handed to each BaseController.
 */
package com.dranoto.smartlife.sdk.controller.base;

import android.content.Context;

import com.dranoto.smartlife.sdk.message.MsgDispatcher;

public final class BleCommandSender {
    public Context context;
    public MsgDispatcher database;
}
