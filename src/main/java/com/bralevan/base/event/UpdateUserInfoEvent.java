package com.bralevan.base.event;

/**
 * Posted when the user's info changed on the server.
 */
public class UpdateUserInfoEvent {
}
