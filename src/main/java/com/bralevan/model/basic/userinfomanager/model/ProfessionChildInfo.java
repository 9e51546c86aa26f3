/*
 * Plain holder for one child profession entry: its name, id and order number.
 */
package com.bralevan.model.basic.userinfomanager.model;

public class ProfessionChildInfo {
	public String professionName;
	public String professionId;
	public String orderNo;
}
