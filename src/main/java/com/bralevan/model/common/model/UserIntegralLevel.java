package com.bralevan.model.common.model;

/**
 * <p/>用户等级
 *
 */
public class UserIntegralLevel {

	/**
	 * 等级
	 */
	public String level;

	/**
	 * 成长值
	 */
	public String growth;

	/**
	 * 等级图标
	 */
	public String levelUrl;
	/**
	 * 积分
	 */
	public String ordinaryCoin;

	/**
	 * 用户id
	 */
	public String userId;

}
