package com.bralevan.base.event;

/**
 * Posted when the door-access ban info changed.
 */
public class UpdateForbiddenInfoEvent {
}
