/*
 * Maps house-authentication action ids to request paths under a shared service prefix. build()
 * compares the instance's action id with each constant in turn and sets the matching path.
 */
package com.bralevan.model.basic.numeric.action;

import com.framework.lib.net.BaseRequestBuilder;

public class NumericActionType extends BaseRequestBuilder {

	public static final int FIND_MYHOUSE = id();// 我所在的房号列表

	public static final int GET_HOUSEUSERLIST = id();// 获取房主或者租客列表
	
	public static final int DEL_HOUSEUSER_BY_USERID = id();// 删除认证用户
	
	public static final int SUBMIT_USERATUH = id();// 默认跳转认证中心
	
	public static final int SUBMIT_FAIL_USERATUH = id();// 当前房号审核失败时，跳转认证中心
	
	public static final int FIND_MINE_HOUSE = id();// 多房号时的跳转认证中心
	
	public static final int SET_DEFAULT_HOUSR = id();// 设置默认房号

	public NumericActionType(int actionId, Object params) {
		super(actionId, params);
	}

	@Override
	public void build(int actionId, Object params) {
		if (NumericActionType.GET_HOUSEUSERLIST == actionId) {
			url("uhomecp-sso/v1/userHouse/userListByHouseId?");
		}else if (NumericActionType.DEL_HOUSEUSER_BY_USERID == actionId) {
			// The four paths that delete, submit or set data chain postForm(). The two list paths
			// end in '?' and chain nothing.
			url("uhomecp-sso/v1/userHouse/delHouseUserByUserId").postForm();
		} else if (NumericActionType.SUBMIT_USERATUH == actionId) {
			url("uhomecp-sso/v1/userHouse/submitUserAtuh").postForm();
		} else if (NumericActionType.SUBMIT_FAIL_USERATUH == actionId) {
			url("uhomecp-sso/v1/userHouse/submitFailUserAtuh").postForm();
		} else if (FIND_MINE_HOUSE == actionId) {
			url("uhomecp-sso/v1/userHouse/myHouseList?");
		}else if (SET_DEFAULT_HOUSR == actionId) {
			url("uhomecp-sso/v1/userHouse/setDefaultHouse").postForm();
		}
	}

}
