/*
 * Fixes each chat message kind's code, 0 to 5, explicitly, so the codes do not shift if constants
 * are reordered, unlike ordinal().
 */
package com.bralevan.base.config;

/**
 * Chat message kinds; value() is the list view type, so it stays below the adapter's view type
 * count.
 */
public enum MessageTypeEnum {
	MESSAGETYPE_TEXT_FRIEND(0),
	MESSAGETYPE_TEXT_MINE(1),
	MESSAGETYPE_IMG_MINE(2),
	MESSAGETYPE_RENT_FRIEND(3),
	MESSAGETYPE_RENT_MINE(4),
	MESSAGETYPE_MSG_HOMESERVICE(5);

	private final int value;

	MessageTypeEnum(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
