/*
 * Defines the three appraising action ids, each valued by the inherited id(). build matches the
 * incoming id against them to set that action's endpoint path, and only PRAISE is sent as a posted
 * form; any other id sets no URL.
 */
package com.bralevan.model.services.appraising.action;

import com.framework.lib.net.BaseRequestBuilder;

public class AppraisingType extends BaseRequestBuilder{

	public static final int ACTIVITY_LIST = id();	//优秀员工列表
	public static final int EMPLOYEE_DETAIL = id();	//员工详情
	public static final int PRAISE = id();	//点赞
	
	public AppraisingType(int actionId, Object param) {
		super(actionId, param);
	}

	

	@Override
	public void build(int actionId, Object param) {
		
		if(actionId == ACTIVITY_LIST){
			url("bms-api/empee/activityList?");
		}else if(actionId == EMPLOYEE_DETAIL){
			url("bms-api/empee/detail?");
		}else if(actionId == PRAISE){
			url("bms-api/empee/praise").postForm();
		}
		
	}

}
