/*
 * Turns raw pay responses into result objects. processBusiness picks a parser by the request's
 * action id, and those ids come from PayActionType, which is bound as this processor's request
 * builder. Each parser reads the JSON object from getNetOriginalData, takes its "data" part, and
 * stores a list, a string or a WeChat PayReq through setResultData. Ids with no branch, such as
 * the status checks and the merge pay, are left untouched. Only the two service-order parsers
 * check the result code; the others parse whatever came back.
 */
package com.bralevan.model.pay.logic;

import android.text.TextUtils;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.pay.action.PayActionType;
import com.bralevan.model.pay.model.OrderPayMethodInfo;
import com.bralevan.model.pay.model.PaymentMethodInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayProcessor extends BaseHttpProcessor {

	private static final String TAG = "PayProcessor";

	/**
	 * Casts the base class's per-class instance lookup to this type.
	 */
	public static PayProcessor getInstance() {
		return (PayProcessor) getInstance(PayProcessor.class);
	}

	/**
	 * Binds this processor to PayActionType, whose id constants processBusiness branches on.
	 */
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return PayActionType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// Three parser groups (pay method lists, a plain "data" string, and pay results), plus
		// separate parsers for the service-order method list and the service-order payment.
		final int requestId = request.getActionId();
		if (requestId == PayActionType.POLL_PAY_MODE_LIST
				|| requestId == PayActionType.PAY_MODE_REQUESTID_FOR_FLASHBOX
				|| requestId == PayActionType.PAY_MODE_FOR_QCH
				|| requestId == PayActionType.PAY_MODE_REQUESTID_FOR_SERVICEORDER
				|| requestId == PayActionType.POLL_PAY_MODE_LIST_V2) {
			// 获取支付方式列表
			paresdPaymentMethodListData(request, response);
		} else if (requestId == PayActionType.SUBMIT_ORDER_PAY_REQUESTID
				|| requestId == PayActionType.SUBMIT_PAY_REQUESTID
				|| requestId == PayActionType.PAY_MODE_REQUESTID
				|| requestId == PayActionType.PAY_MODE_REQUESTID_FOR_MOONCARD
				|| requestId == PayActionType.NEW_MOONCARD_PAY_FEE
				|| requestId == PayActionType.NEW_BILL_PAY_MODEL
				|| requestId == PayActionType.SERVICE_ORDER_MODEL) {
			// 获取流水号
			paresdRequestId(request, response);
		} else if (requestId == PayActionType.FLASHBOX_ORDER_MODEL
				|| requestId == PayActionType.POLL_SUBMIT_PAY
				|| requestId == PayActionType.CONFIRM_BILL_LIST_V2
				|| requestId == PayActionType.PAY_FOR_QCH) {
			// 获取支付结果
			paresdPayResult(request, response);
		} else if (requestId == PayActionType.SERVICE_PAY_METHOD_LIST) {
			parsedOrderPayMethodList(request, response);
		} else if (requestId == PayActionType.SERVICE_ORDER_PAY) {
			parsedOrderPayResult(request, response);
		}
	}

	/**
	 * Runs only on result code 0. It parses data.payInfo, a JSON string, into a PayReq and keeps
	 * the raw string in extData. A missing data object, or a missing or empty payInfo, leaves the
	 * result unset; malformed payInfo JSON is only logged.
	 */
	private void parsedOrderPayResult(IRequest request, IResponse response)  {
		if (response.getResultCode() == 0) {
			JSONObject orginaldataJson = (JSONObject) response.getNetOriginalData();
			orginaldataJson = orginaldataJson.optJSONObject("data");
			if (orginaldataJson == null) {
				return;
			}
			if (!(orginaldataJson.has("payInfo"))) {
				return;
			}
			if (TextUtils.isEmpty(orginaldataJson.optString("payInfo"))) {
				return;
			}
			String info = orginaldataJson.optString("payInfo");
			try {
				JSONObject payInfoJson = new JSONObject(info);
				PayReq req = new PayReq();
				req.appId = payInfoJson.optString("appid");
				req.nonceStr = payInfoJson.optString("noncestr");
				req.packageValue = payInfoJson.optString("package");
				req.partnerId = payInfoJson.optString("partnerid");
				req.prepayId = payInfoJson.optString("prepayid");
				req.sign = payInfoJson.optString("sign");
				req.timeStamp = payInfoJson.optString("timestamp");
				req.extData = info;
				response.setResultData(req);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs only on result code 0. It builds one OrderPayMethodInfo per object in data.methods,
	 * skips entries that are not objects, and defaults missing fields to "". An absent or empty
	 * array leaves the result unset instead of storing an empty list; methods [{...}, 5] yields a
	 * one-item list.
	 */
	private void parsedOrderPayMethodList(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject orginaldataJson = (JSONObject) response.getNetOriginalData();
			orginaldataJson = orginaldataJson.optJSONObject("data");
			if (orginaldataJson == null) {
				return;
			}
			JSONArray methods = orginaldataJson.optJSONArray("methods");
			if (methods == null || methods.length() <= 0) {
				return;
			}
			ArrayList<OrderPayMethodInfo> list = new ArrayList<>();
			JSONObject jsonObject = null;
			OrderPayMethodInfo info = null;
			for (int i = 0; i < methods.length(); i++) {
				jsonObject = methods.optJSONObject(i);
				if (jsonObject == null) {
					continue;
				}
				info = new OrderPayMethodInfo();
				info.alaisName = jsonObject.optString("alaisName", "");
				info.payMethod = jsonObject.optString("payMethod", "");
				info.code = jsonObject.optString("code", "");
				info.name = jsonObject.optString("name", "");
				info.iconUrl = jsonObject.optString("iconUrl", "");
				list.add(info);
			}
			response.setResultData(list);
		}
	}

	/**
	 * 获取流水号
	 *
	 * @param response
	 */
	private void paresdRequestId(IRequest request, IResponse response) {
		// There is no result-code check, and optString returns "" when "data" is missing, so the
		// stored result is never null here.
		JSONObject originaldataJson = (JSONObject) response.getNetOriginalData();
		String data = originaldataJson.optString("data");
		response.setResultData(data);
	}

	/**
	 * 获取支付方式列表
	 *
	 * @param response
	 */
	private void paresdPaymentMethodListData(IRequest request, IResponse response) {
		// Acts only when "data" exists and is non-empty. Each entry of data.mentodInfos becomes a
		// PaymentMethodInfo that shares the top-level payeeId. A data object without mentodInfos
		// stores null, while an empty mentodInfos array leaves the result unset.
		JSONObject originaldataJson = (JSONObject) response.getNetOriginalData();
		if (originaldataJson.has("data") && !"".equals(originaldataJson.optString("data"))) {
			originaldataJson = originaldataJson.optJSONObject("data");
			String payeeId = originaldataJson.optString("payeeId");
			if (originaldataJson.has("mentodInfos")) {
				ArrayList<PaymentMethodInfo> listdata = new ArrayList<PaymentMethodInfo>();
				JSONArray modelInfos = originaldataJson.optJSONArray("mentodInfos");
				if (modelInfos != null && modelInfos.length() > 0) {
					for (int i = 0; i < modelInfos.length(); i++) {
						JSONObject dataJson = modelInfos.optJSONObject(i);
						PaymentMethodInfo payModelInfo = new PaymentMethodInfo();
						payModelInfo.id = dataJson.optString("id");
						payModelInfo.name = dataJson.optString("name");
						// The server's forwardUrl is stored as payUrl and its iconUrl as pic.
						payModelInfo.payUrl = dataJson.optString("forwardUrl");
						payModelInfo.pic = dataJson.optString("iconUrl");
						payModelInfo.payeeId = payeeId;
						listdata.add(payModelInfo);
					}
					response.setResultData(listdata);
				}
			} else {
				response.setResultData(null);
			}
		}
	}

	/**
	 * 获取支付结果：payMethod 为 "3" 时解析微信支付参数，否则取 extTrade
	 *
	 * @param response
	 */
	private void paresdPayResult(IRequest request, IResponse response) {
		// A missing data object, a missing payMethod, or a missing field for the chosen branch
		// leaves the result unset. Unlike the service-order parser, the WeChat branch does not
		// fill extData.
		JSONObject originaldataJson = (JSONObject) response.getNetOriginalData();
		originaldataJson = originaldataJson.optJSONObject("data");
		if (originaldataJson == null) {
			return;
		}
		if (!originaldataJson.has("payMethod")) {
			return;
		}
		// Compared as a string through optString, so both a numeric 3 and the text "3" in the JSON
		// select the WeChat branch.
		if (originaldataJson.optString("payMethod").equals("3")) {
			if (!originaldataJson.has("trade")) {
				return;
			}
			if (TextUtils.isEmpty(originaldataJson.optString("trade"))) {
				return;
			}
			String info = originaldataJson.optString("trade");
			try {
				JSONObject payInfoJson = new JSONObject(info);
				PayReq req = new PayReq();
				req.appId = payInfoJson.optString("appid");
				req.nonceStr = payInfoJson.optString("noncestr");
				req.packageValue = payInfoJson.optString("package");
				req.partnerId = payInfoJson.optString("partnerid");
				req.prepayId = payInfoJson.optString("prepayid");
				req.sign = payInfoJson.optString("sign");
				req.timeStamp = payInfoJson.optString("timestamp");
				response.setResultData(req);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (!originaldataJson.has("extTrade")) {
				return;
			}
			String extTrade = originaldataJson.optString("extTrade");
			response.setResultData(extTrade);
		}
	}


}
