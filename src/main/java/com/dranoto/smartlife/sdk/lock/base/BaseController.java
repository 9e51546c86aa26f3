/*
 * Adapts controllers written in Handler style to the shared controller base. start runs init,
 * handle passes every message to handleMessage, and MessageSender offers sendMessage and
 * removeMessages names that post through the dispatcher held by the parent. Subclasses implement
 * init and override handleMessage to react to messages.
 */
package com.dranoto.smartlife.sdk.lock.base;

import android.os.Message;

import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;

/**
 * A controller written against init()/handleMessage() and a handler-style sender; it runs as a
 * controller.base.BaseController on the shared dispatcher.
 */
public abstract class BaseController extends com.dranoto.smartlife.sdk.controller.base.BaseController {
    /**
     * Wraps the inherited database field as its dispatcher; it is built right after super, so it
     * is ready before init runs.
     */
    protected final MessageSender handler;

    public BaseController(BleCommandSender config) {
        super(config);
        handler = new MessageSender(database);
    }

    public abstract void init();

    @Override
    public final void start() {
        init();
    }

    public boolean handleMessage(Message msg) {
        // By default every message is reported as not handled.
        return false;
    }

    @Override
    public final boolean handle(Message message) {
        return handleMessage(message);
    }

    /** Handler-style names for posting to the dispatcher. */
    public static final class MessageSender {
        private final MsgDispatcher dispatcher;

        MessageSender(MsgDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /**
         * Sends at once, carrying only what and arg1.
         */
        public boolean sendMessage(int what, int arg1) {
            return dispatcher.send(what, arg1);
        }

        /**
         * Uses the dispatcher's four-argument sendDelayed overload, the one that takes no delay.
         */
        public boolean sendMessage(int what, int arg1, int arg2, Object obj) {
            return dispatcher.sendDelayed(what, arg1, arg2, obj);
        }

        public boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delay) {
            return dispatcher.sendDelayed(what, arg1, arg2, obj, delay);
        }

        public boolean sendMessageDelayed(Message msg, long delay) {
            return dispatcher.sendMessageDelayed(msg, delay);
        }

        public boolean sendEmptyMessageDelayed(int what, long delay) {
            return dispatcher.sendEmptyDelayed(what, delay);
        }

        public void removeMessages(int what) {
            // Cancels pending messages that carry this what.
            dispatcher.cancel(what);
        }
    }
}
