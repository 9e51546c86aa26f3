/*
 * Three advert positions, each with an int code from 1 to 3 and a Chinese label; nothing here maps
 * a code back to its constant.
 */
package com.bralevan.base.config;

/**
 * Advert positions; value() is the type code sent to and read from the server.
 */
public enum AdvertTypeEnums {

	FIRST_PAGE(1, "首页广告"),
	ACT_SIGN(2, "活动签到广告"),
	PICTORIAL_DETAIL(3, "画报详情广告");

	private final int value;
	private final String tagName;

	AdvertTypeEnums(int value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}
}
