package com.bralevan.base.event;

/**
 * Posted when the server answers that the session is no longer logged in.
 */
public class NotLoggedInEvent {
}
