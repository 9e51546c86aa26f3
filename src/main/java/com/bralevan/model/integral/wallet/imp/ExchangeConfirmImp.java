/*
 * Gathers the calls behind an exchange-confirm screen. Product info, remaining quantity and order
 * submission go through WalletProcessor with WalletActionType ids, while the delivery address
 * comes from OwnerProcessor with UserActionType.GET_ADDRESS.
 */
package com.bralevan.model.integral.wallet.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.integral.wallet.action.WalletActionType;
import com.bralevan.model.integral.wallet.logic.WalletProcessor;

import java.util.Map;

import org.json.JSONObject;

public class ExchangeConfirmImp extends BaseModel{

	public void getGoodsInfo(Map<String, String> params,
			ObjectResultHandler resultHandler) {
		processNetAction(WalletProcessor.getInstance(),
				WalletActionType.GET_GOODS_INFO, params, resultHandler);
	}
	
	/**
	 * WalletProcessor.processBusiness has no branch for CHANGE_GOODS_NUM, so that processor stores
	 * no parsed result for this call.
	 */
	public void changeGoodsNum(Map<String, String> params,
			ObjectResultHandler resultHandler) {
		processNetAction(WalletProcessor.getInstance(),
				WalletActionType.CHANGE_GOODS_NUM, params, resultHandler);
	}

	public void getAddress(Map<String, String> params,
			ObjectResultHandler resultHandler) {
		processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_ADDRESS, params, resultHandler);
	}
	
	/**
	 * Unlike the map-based calls, the order is sent as a JSONObject body, which matches the
	 * postJson setup that SUBMIT_ORDER gets in WalletActionType.
	 */
	public void submitOrder(JSONObject content, ObjectResultHandler resultHandler) {
		processNetAction(WalletProcessor.getInstance(), WalletActionType.SUBMIT_ORDER, content, resultHandler);
		
	}

	
}
