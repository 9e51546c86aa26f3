/*
 * Gives callers one method per business-circle request. Each method passes four things to the
 * inherited processNetAction: the BusinessCircleProcessor from getInstance(), the matching
 * BusinessCircleType action id, the caller's parameter map and the result handler.
 */
package com.bralevan.model.business.businesscircle.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.businesscircle.action.BusinessCircleType;
import com.bralevan.model.business.businesscircle.logic.BusinessCircleProcessor;

import java.util.Map;

public class BusinessCircleModelImp extends BaseModel {

	public BusinessCircleModelImp() {

	}

	/**
	 * Passes null as the request data because the GET_TYPE URL in BusinessCircleType already
	 * carries its fixed code query.
	 */
	public void requestTypeData(ObjectResultHandler result){
		processNetAction(BusinessCircleProcessor.getInstance(),
				BusinessCircleType.GET_TYPE, null, result);
	}

	public void loadSellerList(Map<String, String> data, ObjectResultHandler result){
		processNetAction(BusinessCircleProcessor.getInstance(),
				BusinessCircleType.SELLER_LIST, data, result);
	}

	public void loadSellerDetail(Map<String, String> data, ObjectResultHandler result){
		processNetAction(BusinessCircleProcessor.getInstance(),
				BusinessCircleType.SELLER_DETAIL, data, result);
	}

	public void loadDiscountList(Map<String, String> data, ObjectResultHandler result){
		processNetAction(BusinessCircleProcessor.getInstance(),
				BusinessCircleType.DISCOUNT_LIST, data, result);
	}

	public void loadDiscountDetail(Map<String, String> data, ObjectResultHandler result){
		processNetAction(BusinessCircleProcessor.getInstance(),
				BusinessCircleType.DISCOUNT_DETAIL, data, result);
	}
}
