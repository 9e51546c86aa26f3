/*
 * Maps content-type codes 1 to 10 to constants with display names. toEnum scans values() in order
 * and returns null for any other code, so callers must handle null.
 */
package com.bralevan.model.base.enums;

/**
 * 邻里圈内容类型；前七项与发布类型 AddUGCTypeEnums 的编码一致
 */
public enum UGCTypeEnums {
	SMALLBUS(1, "小生意"),
	SECONDE_HAND(2, "二手"),
	GIFT(3, "赠送"),
	LEND(4, "租借"),
	HELP(5, "互助"),
	CHAT(6, "随意聊"),
	JOIN_TOPIC(7, "参与话题"),
	IDLE(8, "闲置"),
	TOPIC(9, "话题"),
	PGCSHARE(10, "画报分享");

	private final int value;
	private final String tagName;

	UGCTypeEnums(int value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	public static UGCTypeEnums toEnum(int tagValue) {
		for (UGCTypeEnums e : values()) {
			if (e.value() == tagValue) {
				return e;
			}
		}
		return null;
	}
}
