package com.bralevan.base.event;

/**
 * Closes the unit choice page once a room was chosen.
 */
public class CloseUnitPageEvent {
}
