/*
 * Serializable visitor history row: who visited, when and where, car details, allowed and used
 * opening counts as strings, and the doors involved.
 */
package com.bralevan.model.services.visitor.model;

import java.io.Serializable;
import java.util.List;

public class VisitorHistoryItemInfo implements Serializable{
	
	public String visitorName;
	
	public String visitorTel;
	
	public String createTime;
	
	/**
	 *地址 
	 */
	public String ownAddr;

	public String allowableNum;
	
	/**
	 * 已开门次数
	 */
	public String hasNum;
	
	public String visitorCarCode;
	public String visitorCarNumber;
	
	public String doorIds;
	
	public String houseId;
	
	public String vistLogid;
	
	public List<DoorInfo> doorList;
	
}
