/*
 * Maps the integer operation codes 1, 2 and 3 onto enum constants with Chinese display labels.
 * Lookups scan values() for an equal code.
 */
package com.bralevan.model.common.enums;

public enum BbsOperationEnums {
	// 定义点赞：1，浏览：2，收藏：3
	PRAISE(1, "点赞"), BROWSE(2, "浏览"), COLLECT(3, "收藏");
	private final int value;
	private final String tagName;

	private BbsOperationEnums(int value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	/**
	 * Returns null for any code outside 1 to 3, such as 0 or 4.
	 */
	public static BbsOperationEnums toEnum(int tagValue) {
		for (var e : BbsOperationEnums.values()) {
			if (e.value() == tagValue) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Unknown codes give an empty string instead of null, so callers can show the result directly.
	 */
	public static String toTagName(int tagValue) {
		var e = toEnum(tagValue);
		return e == null ? "" : e.tagName();
	}
}
