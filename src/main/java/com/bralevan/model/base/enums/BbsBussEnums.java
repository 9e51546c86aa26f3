/*
 * Maps the server's integer community object-type codes to constants carrying a display tag.
 * toEnum scans values() and returns null for a code no constant uses, for example 11.
 */
package com.bralevan.model.base.enums;

/**
 * 社区业务对象类型（objType），与服务端约定的编码
 */
public enum BbsBussEnums {
	QUESTION(1, "帖子"),
	PICTORIAL(2, "画报"),
	COMMENT(3, "评论"),
	QUEST_ANSWER(4, "回复"),
	ACTIVITY(5, "活动"),
	ACTIVITY_MANAGE(6, "社区活动"),
	IDLE_SECOND(7, "二手"),
	IDLE_LENT(8, "租借"),
	SMALBUS(9, "小生意"),
	GIFT(10, "赠送"),
	ZAN_ZAN(12, "点赞");

	private final int value;
	private final String tagName;

	BbsBussEnums(int value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	public static BbsBussEnums toEnum(int tagValue) {
		for (BbsBussEnums e : values()) {
			if (e.value() == tagValue) {
				return e;
			}
		}
		return null;
	}
}
