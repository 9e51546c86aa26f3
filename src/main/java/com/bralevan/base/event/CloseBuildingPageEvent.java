package com.bralevan.base.event;

/**
 * Closes the building choice page once a room was chosen.
 */
public class CloseBuildingPageEvent {
}
