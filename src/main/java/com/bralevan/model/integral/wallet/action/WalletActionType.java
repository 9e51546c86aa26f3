/*
 * Maps each wallet and integral action id to a server path for the request builder. Callers pass
 * one of the constants below as actionId, and build picks the relative URL for it. Only
 * SUBMIT_ORDER is sent as a JSON POST with a Content-Type header.
 */
package com.bralevan.model.integral.wallet.action;

import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

public class WalletActionType extends BaseRequestBuilder {

	// 红包列表
	public final static int GET_RED_BAG_LIST = id();

	// 积分通知
	public final static int GET_INTEGRAL_NOTICE = id();

	// 币统计记录
	public final static int GET_XCMONEY_RECORD = id();
	
	//兑换记录
	public final static int CHANGE_RECORD_LIST = id();
	
	//获取积分产品信息
	public final static int GET_GOODS_INFO = id();
	
	//积分兑换产品
	public final static int SUBMIT_ORDER = id();
	
	//判断积分商品剩余数量
	public final static int CHANGE_GOODS_NUM = id();
	
	//获取积分消息
	public final static int INTEGRAL_RECORD = id();
	
	public WalletActionType(int actionId, Object customFlag) {
		super(actionId, customFlag);
	}

	@Override
	public void build(int actionId, Object customFlag) {
		// The header is created on every build but is attached only in the SUBMIT_ORDER branch.
		Headers.Builder header = new Headers.Builder();
		header.add("Content-Type", "application/json");
		// An actionId that matches none of these constants leaves the URL unset.
		if (actionId == GET_RED_BAG_LIST){
			url("uhomecp-sso/v1/balalce/getBanalcesLog.json?balanceid=");
		}else if (actionId == GET_INTEGRAL_NOTICE){
			// GET_INTEGRAL_NOTICE and INTEGRAL_RECORD resolve to this same path; they differ only
			// in how WalletProcessor parses the reply.
			url("integral-api/integral/ordinaryCoin/notice?");
		}else if (actionId == GET_XCMONEY_RECORD){
			url("integral-api/integral/ordinaryCoin/statistics?");
		}else if (actionId == CHANGE_RECORD_LIST){
			url("uhomecp-sso/v1/balalce/getBalanceForHb");
		}else if (actionId == GET_GOODS_INFO){
			url("integral-api/v2/app/product/confirm?");
		}else if (actionId == SUBMIT_ORDER){
			url("integral-api/v2/app/product/exchange").postJson().headers(header);
		}else if (actionId == CHANGE_GOODS_NUM){
			url("integral-api/v2/app/product/judgeQuantity?");
		}else if (actionId == INTEGRAL_RECORD){
			url("integral-api/integral/ordinaryCoin/notice?");
		}
	}
	
}
