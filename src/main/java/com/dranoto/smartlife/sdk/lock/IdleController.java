/*
 * Placeholder controller: start never calls registerMessage, so it never subscribes itself with
 * the dispatcher, and handle answers true whatever the base class returns.
 */
package com.dranoto.smartlife.sdk.lock;

import android.os.Message;

import com.dranoto.smartlife.sdk.controller.base.BaseController;
import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;

public final class IdleController extends BaseController {
    public IdleController(BleCommandSender controllerContext) {
        super(controllerContext);
    }

    @Override
    public final void start() {
    }

    // Consumes every message it receives.
    @Override
    public final boolean handle(Message message) {
        if (super.handle(message)) {
            return true;
        }
        return true;
    }
}
