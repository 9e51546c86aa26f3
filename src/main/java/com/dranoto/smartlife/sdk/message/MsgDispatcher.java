/*
 * Fans messages out to registered handlers on the Android main thread. Senders queue a message,
 * optionally delayed, on one main-looper Handler. When it runs, every live registered handler
 * whose ID set contains the message's what receives it. Handlers are held only through weak
 * references: cleared ones are dropped the next time any message is dispatched, so callers must
 * keep their own strong reference. The dispatcher has to be constructed on the main thread.
 */
package com.dranoto.smartlife.sdk.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.a.a.d;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MsgDispatcher {
    public MsgDispatcher() {
        // Construction fails with an Error on any thread other than the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new Error("Trying to create MsgDispatcher in non-UI thread!");
        }

        // The Handler is bound to the main looper, so handleMessage runs on the main thread
        // whichever thread sends.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                boolean handled = false;
                // The loop runs from the end of the list so that removing index i does not shift
                // the entries still to be visited. It also means later registrations receive the
                // message first.
                int i = handlers.size() - 1;
                WeakReference<MessageHandler> ref;
                MessageHandler messageHandler;
                HashSet<Integer> messageIds;
                for (; i >= 0; --i) {
                    ref = handlers.get(i);
                    messageHandler = ref.get();
                    if (messageHandler != null) {
                        messageIds = messageHandler.getMessageIds();
                        // A handler that returns a null ID set receives nothing.
                        if (messageIds == null || !messageIds.contains(msg.what)) {
                            continue;
                        }
                        // Dispatch does not stop at the first match: every matching handler gets
                        // the message, and the boolean returned by handle is ignored.
                        messageHandler.handle(msg);
                        handled = true;
                        continue;
                    }

                    d.b("MsgDispatcher").a("detect an un-referred IMessageHandler, remove it");
                    // A reference whose handler has been collected is removed here, during
                    // dispatch, not when it is cleared.
                    handlers.remove(i);
                }

                if (!handled) {
                    // This line is reached only when no live handler listed the message's what.
                    d.b("MsgDispatcher").e("No handler found for message: " + msg);
                }
            }
        };
    }

    // ------------------------------------------------------------------------------------------

    private Handler handler;
    /**
     * Kept in registration order. Entries are only added by register and only removed during
     * dispatch.
     */
    List<WeakReference<MessageHandler>> handlers = new ArrayList<WeakReference<MessageHandler>>();

    // ------------------------------------------------------------------------------------------

    /**
     * Register a handler into message system.
     * Message handlers are stored as weak reference, so you should keep your delegate object
     * by yourself.
     *
     */
    public final void register(MessageHandler handler) {
        // Duplicates are checked by identity against live entries, so registering the same object
        // twice keeps a single entry.
        for (WeakReference<MessageHandler> ref : handlers) {
            if (ref.get() != null && ref.get() == handler) {
                return;
            }
        }

        d.b("MsgDispatcher").a("[weak-ref] register: " + handler);
        handlers.add(new WeakReference<MessageHandler>(handler));
    }

    // ------------------------------------------------------------------------------------------

    public final boolean sendEmptyDelayed(int what, long delay) {
        // what is the only field set. arg1, arg2 and obj keep their defaults.
        Message msg = handler.obtainMessage(what);
        return handler.sendMessageDelayed(msg, delay);
    }

    public final boolean send(int command, int arg1) {
        // Shorthand for sendDelayed with arg2 0, a null object and no delay.
        return sendDelayed(command, arg1, 0, null);
    }

    public final boolean sendDelayed(int command, int arg1, int arg2, Object obj) {
        return sendDelayed(command, arg1, arg2, obj, 0);
    }

    public final boolean sendDelayed(int command, int arg1, int arg2, Object obj, long delay) {
        // The returned boolean is Handler.sendMessageDelayed's result, which is false when the
        // message could not be queued.
        Message msg = handler.obtainMessage(command, arg1, arg2, obj);
        return handler.sendMessageDelayed(msg, delay);
    }

    public final boolean sendMessageDelayed(Message msg, long delay) {
        return handler.sendMessageDelayed(msg, delay);
    }

    // ------------------------------------------------------------------------------------------

    public final void cancel(int command) {
        // Removes every pending message with this what, whatever its arguments. Messages already
        // being handled are not affected.
        handler.removeMessages(command);
    }

    // ------------------------------------------------------------------------------------------

    public interface MessageHandler {
        /** @return message IDs which this handler concerns. */
        HashSet<Integer> getMessageIds();

        /**
         * The dispatcher never reads this return value.
         */
        boolean handle(Message msg);
    }
}
