/*
 * Base for one SDK call: subclasses fill in parameters through addParam and then perform the call
 * in execute, posting the outcome to the dispatcher.
 */
package com.dranoto.smartlife.sdk.lock.request.base;

import android.os.Bundle;

import com.dranoto.smartlife.sdk.message.MsgDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One SDK call: its parameters and the dispatcher its outcome is posted to.
 */
public abstract class BaseRequest {
    /** Calls made so far, part of each call's sign. */
    protected static int seq;
    public final MsgDispatcher dispatcher;
    protected final Bundle args = new Bundle();
    /** The same parameters as args. */
    protected final Bundle extras = args;

    public BaseRequest(MsgDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public abstract void execute();

    public final void addParam(String key, List<String> values) {
        // Stores a copy of the list, so later changes by the caller do not reach the request; null
        // stays null.
        args.putStringArrayList(key, values == null ? null : new ArrayList<>(values));
    }

    public final void addParam(String key, int value) {
        args.putInt(key, value);
    }

    /**
     * Behaves exactly like the list form of addParam.
     */
    public final void putParam(String key, List<String> values) {
        addParam(key, values);
    }
}
