/*
 * Adds no fields; subscribers cast the payload from getData() themselves.
 */
package com.bralevan.base.event;

/**
 * Posted when a pushed task was completed.
 */
public class TaskCompleteEvent extends EventBase {

    public TaskCompleteEvent(Object data) {
        super(data);
    }
}
