/*
 * Adds nothing to EventBase; its payload arrives as an untyped Object.
 */
package com.bralevan.base.event;

/**
 * Posted after the user switched to another community.
 */
public class SwitchCommunityEvent extends EventBase {

    public SwitchCommunityEvent(Object data) {
        super(data);
    }
}
