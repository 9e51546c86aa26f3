package com.bralevan.model.services.visitor.model;

import java.io.Serializable;

/**
 * Serializable, so it can be passed whole between screens; the fields are public and set directly,
 * with no validation or defaults beyond Java's (null, 0).
 */
public class DoorInfo implements Serializable {
	//--公共部分
	/**
	 * 门名称
	 */
	public String doorName;
	/**
	 * 更新时间
	 */
	public String updateTime;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 门那边的id
	 */
	public String doorIdStr;
	
	/**描述**/
	public String description;
	
	//--门禁部分 door
	/***门禁id***/
	public int doorId;
	/***楼栋id***/
	public int buildId;
	/**社区id**/
	public int communityId;
	
	/** 单元号 	 */
	public String unitName;
	/** 门禁唯一编号 	 */
	public String doorSid;
	/** 相同单元第几个门 	 	*/
	public int doorType;
	/** 0=该用户有权限，需显示 1=该用户有权限，不需显示 2=该用户没有权限 */
	public int flag;
	
	/**
	 * The flag and doorType values above are kept as plain ints; only the listed flag codes 0, 1
	 * and 2 carry meaning here.
	 */
	public String doorDesc;
	//--设备部分 device
	
	/**
	设备标识
	**/
	public String deviceId;
	
	/**
	用户名
	**/
	public String name;
	
	/**
	设备类型
	**/
	public String devicetype;
	
	/**
	ＳＩＤ
	**/
	public String ssid;
	
	/**
	同步时间
	**/
	public long  synTime; 
	
	/**
	 * 二维码内容
	 */
	public String qrCodeUrl; 
	
	/**
	 * 用户拥有总的访问次数
	 */
	public String allowableNum;
	
	/**
	 * 已记录的二维码访问次数
	 */
	public String hasNum;
	
}
