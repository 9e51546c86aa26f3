/*
 * Requests a page of integral notices through WalletProcessor, whose GET_INTEGRAL_NOTICE parser
 * returns an IntegralNoticeListInfo.
 */
package com.bralevan.model.integral.wallet.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.integral.wallet.action.WalletActionType;
import com.bralevan.model.integral.wallet.logic.WalletProcessor;
import com.framework.lib.util.NetworkUtils;

import java.util.Map;

public class IntegralNoticeImp extends BaseModel {

	public void getIntegralNotice(Map<String, String> requestParams,
			ObjectResultHandler objectResultHandler) {
		// With no network the request is skipped and the handler is never called, so callers must
		// not wait on it.
		if (NetworkUtils.isNetworkAvailable()) {
			processNetAction(WalletProcessor.getInstance(), WalletActionType.GET_INTEGRAL_NOTICE, requestParams, objectResultHandler);
		}
	}

}
