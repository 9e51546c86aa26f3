/*
 * Serializable holder for one company-list entry; the parser sets absent keys to 0 or "".
 */
package com.bralevan.model.basic.parkapprove.model;

import java.io.Serializable;

public class CompanyInfo implements Serializable{
	
	public int cardType;
	public int communityId;	
	public int custId;
	public String custName;
	public String custPhone;
	public int custType;
	public int gender;
	
}
