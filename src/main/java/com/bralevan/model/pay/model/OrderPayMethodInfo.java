/*
 * Plain holder for one order payment method's type, icon, names and code.
 */
package com.bralevan.model.pay.model;

public class OrderPayMethodInfo {

	public String payMethod;
	public String iconUrl;
	public String name;
	public String alaisName;
	public String code;
}
