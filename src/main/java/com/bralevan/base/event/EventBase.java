/*
 * Immutable carrier of one untyped payload; subscribers cast getData() back to whatever type the
 * poster passed.
 */
package com.bralevan.base.event;

/**
 * Base of the EventBus events that carry a payload.
 */
public class EventBase {

    private final Object data;

    public EventBase(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
