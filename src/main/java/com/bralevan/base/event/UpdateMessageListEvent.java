package com.bralevan.base.event;

/**
 * Posted when the message list must be reloaded.
 */
public class UpdateMessageListEvent {
}
