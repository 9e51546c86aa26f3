/*
 * Loads the wallet main screen data through WalletProcessor: the red-packet list and the coin
 * statistics, each only when the network is available.
 */
package com.bralevan.model.integral.wallet.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.integral.wallet.action.WalletActionType;
import com.bralevan.model.integral.wallet.logic.WalletProcessor;
import com.framework.lib.util.NetworkUtils;

import java.util.Map;

public class WalletMainImp extends BaseModel{

	public void getRedPackageList(Map<String, String> requestParams,
			ObjectResultHandler objectResultHandler) {
		if (NetworkUtils.isNetworkAvailable()) {
			// This uses CHANGE_RECORD_LIST, not GET_RED_BAG_LIST; only the former has a parser,
			// which turns the data array into RedBagInfo items.
			processNetAction(WalletProcessor.getInstance(), WalletActionType.CHANGE_RECORD_LIST, requestParams, objectResultHandler);
		}
	}

	public void getXcMoneyInfo(Map<String, String> requestParams,
			ObjectResultHandler objectResultHandler) {
		if (NetworkUtils.isNetworkAvailable()) {
			processNetAction(WalletProcessor.getInstance(), WalletActionType.GET_XCMONEY_RECORD, requestParams, objectResultHandler);
		}		
	}

}
