package com.bralevan.model.activities.act.model;

import java.io.Serializable;

/**
 * Row model for the local "act" table; its fields map to differently named columns (name to
 * serviceName, image to pic1, playTime to place, isTop to top, issuePerson to userId).
 */
public class ActivityInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int serviceId;	// 活动标识
	public int status;	// 活动状态，5-删除
	public String startDate;	// 活动开始时间 "2013-07-11 10:17:10"
	public String endDate;	// 活动结束时间 "2013-07-11 10:17:10"
	public String contactImg;	// 发布人头像
	public String name;	// 活动名称
	public String image;	// 活动图片
	public String issueTime;// "2013-07-11 10:17:10" 发布时间
	public String updateTime;   // 更新时间
	public String playTime;		// 活动地点
	public int activityNum;	// 当前参与人数
	public int personNum;	// 可参与人数
	public String activityGroup;	// 讨论组标识
	public int version;		// 活动版本
	public String contact;		// 发布人名称
	public int isAttend;		// 0=还没参与
	public int unReadNumber;	// 未读消息条数
	public int isRead;			// 已读状态
	public String description;	// 活动描述
	public String issuePerson;	// 发布人账号
	public int isTop;			// 置顶状态
	/**
	 * Never written to or read from the table by ActDbAdapter.
	 */
	public long servicetypeId;    // 服务类型标识
}
