/*
 * Base for acting on one server answer. Its creator fills in result, response and eventDispatcher
 * before onResponse is called, and subclasses read them there.
 */
package com.dranoto.smartlife.sdk.net.handler.base;

import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;

/**
 * Acts on one server answer: result.code 0 is success, 1 failure; response is the answer's data
 * (may be null); follow-up messages go out through eventDispatcher.
 */
public abstract class BaseHandler {
    /**
     * result.code stays 0, meaning success, until the creator sets it.
     */
    public Result result = new Result();
    public BaseResult response;
    public EventDispatcher eventDispatcher;

    public abstract void onResponse();

    public static final class Result {
        public int code;
    }

    public static final class EventDispatcher {
        private final MsgDispatcher dispatcher;

        public EventDispatcher(MsgDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public void dispatch(int what, long delay) {
            // Posts an empty message that carries only what, after the given delay.
            dispatcher.sendEmptyDelayed(what, delay);
        }
    }
}
