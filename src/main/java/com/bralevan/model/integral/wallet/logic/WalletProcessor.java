/*
 * Turns raw JSON replies for wallet and integral actions into model objects. The Imp classes pass
 * the singleton from getInstance to processNetAction with a WalletActionType id.
 * bindRequestSetting ties the processor to that builder, which sets each URL, and processBusiness
 * picks a parser by the same id. Each parser casts the original data to a JSONObject and goes on
 * only when it has a data key and the result code is 0. It then hands its model to the response
 * through setResultData; otherwise the response's result data is left untouched.
 */
package com.bralevan.model.integral.wallet.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.UserIntegralLevel;
import com.bralevan.model.integral.wallet.action.WalletActionType;
import com.bralevan.model.integral.wallet.model.GoodsInfo;
import com.bralevan.model.integral.wallet.model.IntegralNoticeInfo;
import com.bralevan.model.integral.wallet.model.IntegralNoticeListInfo;
import com.bralevan.model.integral.wallet.model.IntegralRecordInfo;
import com.bralevan.model.integral.wallet.model.RedBagInfo;
import com.bralevan.model.integral.wallet.model.XcmoneyRecord;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钱包
 * 
 */
public class WalletProcessor extends BaseHttpProcessor {

	@SuppressWarnings("unused")
	private static final String TAG = "CouponProcessor";

	private static WalletProcessor sSingleton;

	/**
	 * Delegates to the base class's class-keyed getInstance and casts the result; it is
	 * synchronized, so concurrent first calls go through one at a time.
	 */
	public synchronized static WalletProcessor getInstance() {
		return (WalletProcessor) getInstance(WalletProcessor.class);
	}

	/**
	 * Binds this processor to WalletActionType, the builder that supplies URLs for the action ids
	 * handled below.
	 */
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return WalletActionType.class;
	}

	/**
	 * Routes the response to one parser by action id. GET_RED_BAG_LIST, SUBMIT_ORDER and
	 * CHANGE_GOODS_NUM have no branch, so this method stores no parsed result for them.
	 */
	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		if (actionId == WalletActionType.CHANGE_RECORD_LIST) {
			parsedRedBagList(response);
		}else if(actionId == WalletActionType.GET_INTEGRAL_NOTICE){
			parsedIntegralNoticeList(response);
		}else if(actionId == WalletActionType.GET_XCMONEY_RECORD){
			parsedXcmoneyRecord(response);
		}else if(actionId == WalletActionType.GET_GOODS_INFO){
			parsedGoodsInfo(response);
		}else if(actionId == WalletActionType.INTEGRAL_RECORD){
			parsedIntegralRecordList(response);
		}
	}

	/**
	 * Builds a list of IntegralRecordInfo from data.notices, with each missing field defaulting to
	 * an empty string. Nothing is stored when the result code is not 0, when data is absent, or
	 * when notices is missing or empty. For example, two notice objects give a list of two records
	 * in the same order.
	 */
	private void parsedIntegralRecordList(IResponse response) {
		JSONObject original = (JSONObject) response.getNetOriginalData();
		if (original.has("data") && response.getResultCode() == 0) {
			JSONArray messageArr = original.optJSONObject("data").optJSONArray("notices");
			if (messageArr != null && messageArr.length() > 0) {
				List<IntegralRecordInfo> couponInfos = new ArrayList<IntegralRecordInfo>();
				for (int i = 0; i < messageArr.length(); i++) {
					JSONObject coupon = messageArr.optJSONObject(i);
					IntegralRecordInfo messageInfo = new IntegralRecordInfo();
					messageInfo.alert = coupon.optString("alert","");
					messageInfo.userId = coupon.optString("userId","");
					messageInfo.icon = coupon.optString("icon","");
					messageInfo.time = coupon.optString("time","");
					couponInfos.add(messageInfo);
				}
				response.setResultData(couponInfos);
			}
		} 
		
	}

	/**
	 * Reads data as a JSON array rather than an object and gives one RedBagInfo per element.
	 * Fields use optString with no default, which yields an empty string when a key is missing.
	 */
	private void parsedRedBagList(IResponse response) {
		JSONObject original = (JSONObject) response.getNetOriginalData();
		if (original.has("data") && response.getResultCode() == 0) {
			JSONArray balancesArr = original.optJSONArray("data");
			if (balancesArr != null && balancesArr.length() > 0) {
				List<RedBagInfo> couponInfos = new ArrayList<RedBagInfo>();
				for (int i = 0; i < balancesArr.length(); i++) {
					JSONObject coupon = balancesArr.optJSONObject(i);
					RedBagInfo messageInfo = new RedBagInfo();
					messageInfo.balanceid = coupon.optString("balanceid");
					messageInfo.desc = coupon.optString("desc");
					messageInfo.amount = coupon.optString("amount");
					// Only usedate is reformatted, through ConvertTimeFormat.subToYmdhm; the other
					// fields keep the server's text.
					messageInfo.usedate = ConvertTimeFormat.subToYmdhm(coupon.optString("usedate"));
					messageInfo.noncestr = coupon.optString("noncestr");
					messageInfo.reqtime = coupon.optString("reqtime");
					messageInfo.requestid = coupon.optString("requestid");
					couponInfos.add(messageInfo);
				}
				response.setResultData(couponInfos);
			}
		} 
		
	}

	private void parsedUserIntegralList(IResponse response) {
		JSONObject original = (JSONObject) response.getNetOriginalData();
		if (original.has("data") && response.getResultCode() == 0) {
			JSONArray wallets = original.optJSONObject("data").optJSONArray("levels");
			if (wallets != null && wallets.length() > 0) {
				Map<String,UserIntegralLevel> levels = new HashMap<String,UserIntegralLevel>();
				for (int i = 0; i < wallets.length(); i++) {
					JSONObject wallet = wallets.optJSONObject(i);
					UserIntegralLevel userIntegralLevel = new UserIntegralLevel();
					userIntegralLevel.level = wallet.optString("level");
					userIntegralLevel.levelUrl = wallet.optString("levelUrl");
					userIntegralLevel.userId = wallet.optString("userId");
					userIntegralLevel.growth = wallet.optString("growth");
					userIntegralLevel.ordinaryCoin = wallet.optString("ordinaryCoin");
					levels.put(userIntegralLevel.userId, userIntegralLevel);
				}
				response.setResultData(levels);
			}
		} 
		
	}
	/**
	 * Fills the page number, page size and total pages from data, with 0 for any missing value,
	 * then adds one IntegralNoticeInfo per notice.
	 */
	private void parsedIntegralNoticeList(IResponse response) {
		JSONObject original = (JSONObject) response.getNetOriginalData();
		if (original.has("data") && response.getResultCode() == 0) {
			JSONObject orignalObject = original.optJSONObject("data");
			JSONArray wallets = orignalObject.optJSONArray("notices");
			IntegralNoticeListInfo mlistInfo = new IntegralNoticeListInfo();
			mlistInfo.pageNo = orignalObject.optInt("pageNo");
			mlistInfo.pageSize = orignalObject.optInt("pageSize");
			mlistInfo.totalPage = orignalObject.optInt("totalPage");
			// The list info, page fields included, is stored only when notices has at least one
			// entry; an empty page leaves no result data.
			if (wallets != null && wallets.length() > 0) {				
				mlistInfo.mIntegralNoticeInfoList = new ArrayList<IntegralNoticeInfo>();
				for (int i = 0; i < wallets.length(); i++) {
					JSONObject wallet = wallets.optJSONObject(i);
					IntegralNoticeInfo noticeInfo = new IntegralNoticeInfo ();
					noticeInfo.alert = wallet.optString("alert");
					// A missing time falls back to the string "0" instead of an empty string.
					noticeInfo.time = wallet.optString("time","0");
					noticeInfo.icon = wallet.optString("icon");
					noticeInfo.userId = wallet.optString("userId");
					mlistInfo.mIntegralNoticeInfoList.add(noticeInfo);
				}
				response.setResultData(mlistInfo);
			}
		} 
	}
	
	/**
	 * Copies the yesterday, today and all strings from data into an XcmoneyRecord, storing all as
	 * total; missing keys become empty strings.
	 */
	private void parsedXcmoneyRecord(IResponse response) {
		JSONObject original = (JSONObject) response.getNetOriginalData();
		if (original.has("data") && response.getResultCode() == 0) {
			XcmoneyRecord xcmoneyRecord = new XcmoneyRecord(); 
			JSONObject orignalObject = original.optJSONObject("data");
			String yesterday = orignalObject.optString("yesterday","");
			String today = orignalObject.optString("today","");
			String all = orignalObject.optString("all","");
			
			xcmoneyRecord.yesterday = yesterday;
			xcmoneyRecord.today = today;
			xcmoneyRecord.total = all;
			response.setResultData(xcmoneyRecord);
		} 
		
	}
	/**
	 * Reads imgUrl and name as strings and coins and distribution as ints, using 0 when a value is
	 * absent or not numeric, and stores one GoodsInfo.
	 */
	private void parsedGoodsInfo(IResponse response){
		
		JSONObject original = (JSONObject) response.getNetOriginalData();
		if (original.has("data") && response.getResultCode() == 0) {
			GoodsInfo goodsInfo = new GoodsInfo(); 
			JSONObject orignalObject = original.optJSONObject("data");
			String imgUrl = orignalObject.optString("imgUrl","");
			String name = orignalObject.optString("name","");
			int coins = orignalObject.optInt("coins",0);
			int distribution = orignalObject.optInt("distribution",0);
			
			goodsInfo.imgUrl = imgUrl;
			goodsInfo.name = name;
			goodsInfo.coins = coins;
			goodsInfo.distribution = distribution;
			response.setResultData(goodsInfo);
		}
	}
}
