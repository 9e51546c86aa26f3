/*
 * Entry codes with their display labels. toEnum finds a constant by its code through a linear
 * scan, and toTagName turns a code into its label.
 */
package com.bralevan.model.pay.enums;

public enum GiftEntryCodeEnums {

	OPENDOOR("opendoor", "一键开门"),
	OPENAD("openad", "页面广告"),
	OPENBILL("openbill", "账单缴费"),
	OPENPARKING("openparking", "月卡缴费");

	private final String value;
	private final String tagName;

	GiftEntryCodeEnums(String value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public String value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}

	/**
	 * Exact, case-sensitive match on value. An unknown or null code returns null:
	 * toEnum("OpenDoor") is null, while toEnum("opendoor") is OPENDOOR.
	 */
	public static GiftEntryCodeEnums toEnum(String value) {
		GiftEntryCodeEnums[] nations = GiftEntryCodeEnums.values();
		for (GiftEntryCodeEnums nation : nations) {
			if (nation.value().equals(value)) {
				return nation;
			}
		}
		return null;
	}

	/**
	 * 根据入口编号，获取对应文字简述
	 *
	 * @param value 入口编号
	 * @return 某编号对应的描述，编号无效时返回空字符串
	 */
	public static String toTagName(String value) {
		GiftEntryCodeEnums entryCodeEnums = toEnum(value);
		if (entryCodeEnums == null) {
			return "";
		}
		return entryCodeEnums.tagName();
	}
}
