/*
 * Maps action-code text to constants with a display name. toEnum compares using equals on each
 * constant's value, so matching is case-sensitive, and null or unknown text returns null.
 */
package com.bralevan.model.common.active;

/**
 * 用户行为编码（行为上报的 actionCode）
 */
public enum ActiveTypeEnums {
	OPEN_DOOR_ACT("openDoor", "开门");

	private final String value;
	private final String tagName;

	ActiveTypeEnums(String value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public String value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	public static ActiveTypeEnums toEnum(String tagValue) {
		for (ActiveTypeEnums e : values()) {
			if (e.value().equals(tagValue)) {
				return e;
			}
		}
		return null;
	}
}
