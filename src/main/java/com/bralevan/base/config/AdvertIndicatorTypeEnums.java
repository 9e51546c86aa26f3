/*
 * Pairs each indicator shape with a fixed int code; toEnum maps a code back by scanning the
 * constants in order.
 */
package com.bralevan.base.config;

/**
 * Page indicator shapes of the advert banner; value() is the code used in layout attributes.
 */
public enum AdvertIndicatorTypeEnums {

	CIRCLE(0),
	ROUND_RECTANGLE(1);

	private final int value;

	AdvertIndicatorTypeEnums(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * Returns null when no constant matches.
	 */
	public static AdvertIndicatorTypeEnums toEnum(int value) {
		for (AdvertIndicatorTypeEnums type : AdvertIndicatorTypeEnums.values()) {
			if (type.value() == value) {
				return type;
			}
		}
		// For example, toEnum(2) reaches here, since only 0 and 1 are defined.
		return null;
	}
}
