package com.bralevan.model.activities.actmanage.model;

public class SignAwardInfo {
	public String signDays;//签到天数
	public String award;//奖项
	public String awardType;//奖励类型
	/**
	 * Primitive boolean, whereas SignInfo.hadSign is the String "1" or "0".
	 */
	public boolean isSign;//是否已签到
	public String pic;
	public int awardValue;//奖励值
}
