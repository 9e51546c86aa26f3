package com.bralevan.model.activities.actmanage.model;

public class LotteryUserInfo {
	/**用户id*/
	public int userId;
	/**用户昵称*/
	public String nickName;
	/**用户头像*/
	public String userPic;
	/**用户中奖时间*/
	public String lotteryTime;
	/**用户兑换奖品信息*/
	public String prizeName;
	/**排行*/
	public int ranking;
}
