/*
 * Base for message-handling controllers: each takes its Android context and shared dispatcher from
 * a BleCommandSender, subscribes to message ids through registerMessage, and receives them in
 * handle, whose default reports false so subclasses decide what they consume.
 */
package com.dranoto.smartlife.sdk.controller.base;

import android.content.Context;
import android.os.Message;

import com.dranoto.smartlife.sdk.message.MsgDispatcher;

import java.util.HashSet;

public abstract class BaseController implements Controller {

    protected BleCommandSender context;
    public MsgDispatcher database;
    /**
     * Null until the first registerMessage call, so getMessageIds returns null for a controller
     * that subscribed to nothing.
     */
    private HashSet<Integer> messageIds;

    public BaseController(BleCommandSender controllerContext) {
        this.context = controllerContext;
        this.database = controllerContext.database;
    }

    protected final Context getContext() {
        return context.context;
    }

    public abstract void start();

    @Override
    public final HashSet<Integer> getMessageIds() {
        return messageIds;
    }

    // Registers with the dispatcher on the first message id.
    protected final void registerMessage(int messageId) {
        if (messageIds == null) {
            messageIds = new HashSet<>();
            database.register(this);
        }

        // A repeated id is absorbed by the set, so calling this twice with one id is harmless.
        messageIds.add(messageId);
    }

    @Override
    public boolean handle(Message message) {
        return false;
    }
}
