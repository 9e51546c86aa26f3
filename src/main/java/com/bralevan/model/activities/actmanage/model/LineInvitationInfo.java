package com.bralevan.model.activities.actmanage.model;

public class LineInvitationInfo {
	/**邀请码*/
	public String inviteCode;
	/**昵称*/
	public String nickName;
	/**背景照片*/
	public String bckPic;
	/**礼品描述*/
	public String giftName;
	/**上架时间*/
	public int offlineTime;
	/**地址*/
	public String offlineAddr;
	/**线下活动名称*/
	public String offlineName;
	/**每天最少次数*/
	public int preCount;
}
