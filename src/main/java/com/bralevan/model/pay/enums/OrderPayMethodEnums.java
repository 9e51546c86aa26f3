/*
 * Order pay method codes with display labels, looked up by code in the same way as the gift entry
 * codes.
 */
package com.bralevan.model.pay.enums;

public enum OrderPayMethodEnums {

	BILL_PAY("MERGE", "账单合并"),
	WETCHAT_PAY("WXORI_APP_WEIXIN", "微信支付"),
	ALIPAY_PAY("WXORI_APP_ALIPAY", "支付宝支付");

	private final String value;
	private final String tagName;

	OrderPayMethodEnums(String value, String tagName) {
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
	 * Linear, case-sensitive scan, so "WXORI_APP_WEIXIN" returns WETCHAT_PAY but
	 * "wxori_app_weixin" and null both return null.
	 */
	public static OrderPayMethodEnums toEnum(String value) {
		OrderPayMethodEnums[] nations = OrderPayMethodEnums.values();
		for (OrderPayMethodEnums nation : nations) {
			if (nation.value().equals(value)) {
				return nation;
			}
		}
		return null;
	}

	/**
	 * 根据支付方式编号，获取对应文字简述
	 *
	 * @param value 支付方式编号
	 * @return 某编号对应的描述，编号无效时返回空字符串
	 */
	public static String toTagName(String value) {
		OrderPayMethodEnums entryCodeEnums = toEnum(value);
		if (entryCodeEnums == null) {
			return "";
		}
		return entryCodeEnums.tagName();
	}
}
