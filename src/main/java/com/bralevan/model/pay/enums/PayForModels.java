/*
 * Payment subject kinds, each with a fixed numeric code spaced 1000 apart, from bills at 1000 to
 * QCH at 6000.
 */
package com.bralevan.model.pay.enums;

public enum PayForModels {
	
	BILLS(1000),
	ORDERS(2000),
	MOONCARD(3000),
	SERVICEORDER(4000),
	FLSHBOX(5000),
	QCH(6000);

	private final int value;

	PayForModels(int value) {
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
