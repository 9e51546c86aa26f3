/*
 * An immutable holder: the text set at construction is read back through getTag, and receivers
 * match on it.
 */
package com.bralevan.basic.cflbase;

/**
 * EventBus message that carries one text, e.g. "visitorRefresh" to reload a list.
 */
public class EventMessage {
    private final String message;

    public EventMessage(String message) {
        this.message = message;
    }

    public String getTag() {
        return message;
    }
}
