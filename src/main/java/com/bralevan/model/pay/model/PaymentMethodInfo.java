/*
 * Serializable payment method entry with name, picture, pay URL, payee id, a selection flag and an
 * id.
 */
package com.bralevan.model.pay.model;

import java.io.Serializable;

public class PaymentMethodInfo implements Serializable{
	public String name;
	public String pic;
	public String payUrl;
	public String payeeId;
	public boolean isChecked;
	public String id;
}
