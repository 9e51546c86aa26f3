/*
 * Model for board actions: its one method sends an add-integral-for-business request through
 * IntegralProcessor via processNetAction, passing the caller's params and listener on unchanged.
 */
package com.bralevan.model.social.base.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.logic.IntegralProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class BBSModelImp extends BaseModel {

	public void growthByBusiness(Map<String, String> params,ResultListener listener) {
		this.processNetAction(IntegralProcessor.getInstance(), IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS, params, listener);
	}

}
