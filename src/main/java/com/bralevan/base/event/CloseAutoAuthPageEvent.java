package com.bralevan.base.event;

/**
 * Closes the automatic resident-approval page.
 */
public class CloseAutoAuthPageEvent {
}
