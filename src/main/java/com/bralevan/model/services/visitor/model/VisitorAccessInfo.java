/*
 * Serializable holder for one visitor access grant: a visit record id, two DoorInfo lists, a
 * validity flag, QR code and share addresses, an invite code, dates and an allowed count, all kept
 * as public fields.
 */
package com.bralevan.model.services.visitor.model;

import java.io.Serializable;
import java.util.List;

public class VisitorAccessInfo implements Serializable {
	/**
	 * 访客记录ID
	 */
	public String vistLogid;
	/**
	 * 门列表
	 */
	public List<DoorInfo> doorList;
	/**
	 * 门列表
	 */
	public List<DoorInfo> visitorInitDoors;
	/**
	 * 是否有效 1-表示有限，0-表示无权
	 */
	public String isValid;
	public String organId;
	
	/**
	 * 二维码地址
	 */
	public String qcodeUrl;
	
	/**
	 * 邀请码
	 */
	public String shareCode;
	
	/**
	 * 访客截止日期
	 */
	public String effectiveStr;
	public String vistDate;
	
	/**
	 * 分享地址
	 */
	public String shareUrl;
	
	public String allowableNum;
	
}
