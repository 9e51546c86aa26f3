/*
 * Lists household relations as numeric codes with display labels: owner 1000 and tenant 2000, with
 * each member code one higher. It also converts a code back to a relation or label.
 */
package com.bralevan.model.basic.numeric.enums;

/**
 * 居住关系
 */
public enum HouseRelationEnums {

	/** 业主 */
	OWNER(1000, "业主"),

	/** 业主成员 */
	OWNER_MEMBER(1001, "业主成员"),

	/** 租户 */
	TENANT(2000, "租户"),
	
	/** 租户成员 */
	TENANT_MEMBER(2001, "租户成员");

	/** 返回值 */
	private final int value;
	/** 标签字符串 */
	private final String tagName;

	/**
	 * 居住关系枚举
	 */
	private HouseRelationEnums(int value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return this.value;
	}

	public String tagName() {
		return this.tagName;
	}
	
	/**
	 * 根据value值匹配成Enum
	 */
	public static HouseRelationEnums toEnum(int value) {
		// The codes are not contiguous, so lookup scans every constant; 1002 or 0 returns null.
		for (HouseRelationEnums enums : HouseRelationEnums.values()) {
			if (enums.value() == value) {
				return enums;
			}
		}
		return null;
	}
	
	/**
	 * 取得制定value值的Enum返回其标签字符串
	 */
	public static String toTagName(int value) {
		HouseRelationEnums temp = toEnum(value);
		// An unmatched code yields an empty label, not null.
		if(temp == null) {
			return "";
		}
		return temp.tagName();
	}
}
