package com.bralevan.base.event;

/**
 * Posted after the user's common menus were saved.
 */
public class SaveCommonMenuEvent {
}
