/*
 * Lists the house-authentication states with their numeric codes and display labels, and converts
 * a code back to a state or to a label.
 */
package com.bralevan.model.basic.numeric.enums;

/**
 * 认证房屋状态
 */
public enum ApproveHouseStatusEnums {

	/** 未申请认证 */
	NO_APPLY(0, "未申请认证"),

	/** 申请认证审核中 */
	APPLYING(1, "审核中"),

	/** 申请认证审核失败 */
	APPLY_FAIL(2, "审核失败"),
	
	/** 房屋迁出 */
	MOVE_OUT(3, "房屋迁出"),
	
	/** 申请认证通过 */
	APPLY_SUCCESS(4, "审核成功");

	/** 返回值 */
	private final int value;
	/** 标签字符串 */
	private final String tagName;

	/**
	 * 房屋认证状态枚举
	 */
	private ApproveHouseStatusEnums(int value, String tagName) {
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
	public static ApproveHouseStatusEnums toEnum(int value) {
		// Scans all five constants in order. A code outside 0 to 4, such as 5, falls through and
		// returns null.
		for (ApproveHouseStatusEnums enums : ApproveHouseStatusEnums.values()) {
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
		ApproveHouseStatusEnums temp = toEnum(value);
		// An unknown code gives an empty label rather than null, so toTagName(5) returns "".
		if(temp == null) {
			return "";
		}
		return temp.tagName();
	}
}
