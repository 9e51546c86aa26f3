/*
 * Maps house-selection action ids to request paths. Each constant takes an id from the request
 * builder, and build() picks the path for the id the instance was created with by comparing it to
 * each constant in turn.
 */
package com.bralevan.model.basic.numeric.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 住宅信息Action
 */
public class HouseAction extends BaseRequestBuilder {

	public static final int BUILD_LIST = id();// 栋号列表
	public static final int UNIT_LIST = id();// 单元列表
	public static final int ADD_HOUSE = id();// 提交房屋
	public static final int GET_HOUSE = id();// 获取提交房屋信息
	/**
	 * ROOM_LIST carries no label; its path queries the houses of a unit.
	 */
	public static final int ROOM_LIST = id();
	public static final int GET_COMPANY_HOUSE = id();// 获取企业房屋信息

	public HouseAction(int actionId, Object params) {
		super(actionId, params);
	}

	@Override
	public void build(int actionId, Object params) {
		if (BUILD_LIST == actionId) {
			url("uhomecp-app/userInfo/getCommunityBuildList.json?");
		} else if (UNIT_LIST == actionId) {
			url("uhomecp-app/userInfo/queryUnitByBuildId.json?");
		} else if (ROOM_LIST == actionId) {
			url("uhomecp-app/userInfo/queryHouseByUnitById.json?");
		} else if (ADD_HOUSE == actionId) {
			url("uhomecp-app/userInfo/saveUserHouse.json?houseId=");
		} else if (GET_COMPANY_HOUSE == actionId) {
			url("enterprise-app/base/selectHouse?");
		}
	}

}
