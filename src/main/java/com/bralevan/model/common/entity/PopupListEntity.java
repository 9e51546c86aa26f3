/*
 * Plain holder that pairs popup text with a turnTo value, which defaults to zero.
 */
package com.bralevan.model.common.entity;

public class PopupListEntity {

	public int turnTo = 0;
	public String content;

}
