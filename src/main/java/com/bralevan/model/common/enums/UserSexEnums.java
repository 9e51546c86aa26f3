/*
 * Maps the string sex codes "1" and "2" onto enum constants with Chinese labels, using a
 * case-sensitive scan of values().
 */
package com.bralevan.model.common.enums;

public enum UserSexEnums {
	// 定义性别 女:1,男:2
	SEX_WOMAN("1", "女"), SEX_MAN("2", "男");
	private final String value;
	private final String tagName;

	private UserSexEnums(String value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public String value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	public static UserSexEnums toEnum(String tagValue) {
		for (var e : UserSexEnums.values()) {
			if (e.value().equals(tagValue)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Any other string, including null or "0", gives an empty label rather than null.
	 */
	public static String toTagName(String tagValue) {
		var e = toEnum(tagValue);
		return e == null ? "" : e.tagName();
	}
}
