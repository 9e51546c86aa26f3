/*
 * Starts network requests for the appraising feature: each method hands the processor singleton,
 * an action id, the caller's parameter map and the result handler to the inherited
 * processNetAction. refreshData requests the employee list, while refreshEmployeeData sends the
 * PRAISE action.
 */
package com.bralevan.model.services.appraising.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.services.appraising.action.AppraisingType;
import com.bralevan.model.services.appraising.logic.AppraisingProcessor;

import java.util.Map;

public class AppraisingImp extends BaseModel{

	/**
	 * 获取优秀员工列表数据
	 */
	public void refreshData(Map<String,String> params, ObjectResultHandler handler){
		processNetAction(AppraisingProcessor.getInstance(), AppraisingType.ACTIVITY_LIST, params, handler);
	}
	
	/**
	 * 优秀员工点赞
	 */
	public void refreshEmployeeData(Map<String,String> params,ObjectResultHandler handler){
		processNetAction(AppraisingProcessor.getInstance(), AppraisingType.PRAISE, params, handler);
	}
}
