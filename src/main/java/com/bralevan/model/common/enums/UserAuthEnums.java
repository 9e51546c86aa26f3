/*
 * Maps the integer authentication levels 0 to 3 onto enum constants with Chinese labels, found by
 * scanning values() for an equal code.
 */
package com.bralevan.model.common.enums;

public enum UserAuthEnums {
	//0未认证，1认证用户，2认证服务者，3官方认证
	AUTH_DEFAULT(0, "未认证"), AUTH_USER(1,"认证用户"), AUTH_SERVICE(2,"认证服务者"), AUTH_OFFIC(3, "官方认证");
	private final int value;
	private final String tagName;

	private UserAuthEnums(int value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	public static UserAuthEnums toEnum(int tagValue) {
		for (var e : UserAuthEnums.values()) {
			if (e.value() == tagValue) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Codes outside 0 to 3, such as -1 or 4, resolve to null in toEnum and to an empty label here.
	 */
	public static String toTagName(int tagValue) {
		var e = toEnum(tagValue);
		return e == null ? "" : e.tagName();
	}
}
