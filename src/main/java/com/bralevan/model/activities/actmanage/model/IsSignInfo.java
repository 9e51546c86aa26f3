package com.bralevan.model.activities.actmanage.model;

/**
 * @describe:判断是否签到信息
 */
public class IsSignInfo {
	/**1：已签到 0：未签到*/
	public String isSign;
	/**门禁 快捷开门入口，门禁（物业建的）有这个入口，用户建的没有 1：有 0：无*/
	public String isHome;
	/**活动id*/
	public int actId;
}
