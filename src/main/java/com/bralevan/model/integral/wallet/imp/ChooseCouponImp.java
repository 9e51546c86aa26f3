/*
 * Fetches the coupon list by passing the caller's params and handler to processNetAction, with
 * IntegralProcessor and the GET_COUPON_LIST setting from IntegralRequestSetting.
 */
package com.bralevan.model.integral.wallet.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.logic.IntegralProcessor;

import java.util.Map;

public class ChooseCouponImp extends BaseModel {

	public void getCouPonList(Map<String, String> params,ObjectResultHandler resultHandler){
		processNetAction(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, params, resultHandler);
	}
}
