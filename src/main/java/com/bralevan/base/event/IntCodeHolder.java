/*
 * Immutable single-int event, shaped like IntCodeWrapper, so subscribers tell the two apart only
 * by class.
 */
package com.bralevan.base.event;

/**
 * Unread count of a message group the user just opened.
 */
public class IntCodeHolder {

    private final int code;

    public IntCodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
