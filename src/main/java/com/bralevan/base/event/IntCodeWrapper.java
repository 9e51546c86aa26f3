/*
 * Immutable single-int event; subscribers separate it from the same-shaped IntCodeHolder by its
 * class alone.
 */
package com.bralevan.base.event;

/**
 * Total count of unread messages, posted after the message list loaded.
 */
public class IntCodeWrapper {

    private final int code;

    public IntCodeWrapper(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
