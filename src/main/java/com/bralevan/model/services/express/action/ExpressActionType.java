/*
 * Declares the express action ids, each valued by the inherited id(), and build maps the network
 * ones to endpoint paths under one REST prefix. The receive and send lists are posted as JSON,
 * while the id and detail requests use plain url() calls, and the detail paths end with an empty
 * expressSid query parameter. RECEIVE_DB_LIST and SEND_DB_LIST have no branch here, so build sets
 * no URL for them.
 */
package com.bralevan.model.services.express.action;

import com.framework.lib.net.BaseRequestBuilder;

public class ExpressActionType extends BaseRequestBuilder{

	public static final int RECEIVE_IDS = id();//到货通知
	public static final int RECEIVE_LIST = id();//到货列表
	public static final int RECEIVE_DETAIL = id();//到货详情
	public static final int SEND_IDS = id();//发货通知
	public static final int SEND_LIST = id();//发货列表
	public static final int SEND_DETAIL = id();//发货详情
	public static final int RECEIVE_DB_LIST = id();//到货列表（数据库）
	public static final int SEND_DB_LIST = id();//发货列表（数据库）
	
	public ExpressActionType(int actionId, Object param) {
		super(actionId, param);

	}
	
	@Override
	public void build(int actionId, Object param) {
		
		if(actionId == RECEIVE_IDS){
			
			url("uhomecp-app/rest-api/v1/frontendExpress/receiveIds.json");
			
		}else if(actionId == RECEIVE_LIST){
			
			url("uhomecp-app/rest-api/v1/frontendExpress/receiveList.json").postJson();
			
		}else if(actionId == RECEIVE_DETAIL){
			
			url("uhomecp-app/rest-api/v1/frontendExpress/receiveDetail.json?expressSid=");
			
		}else if(actionId == SEND_IDS){
			
			url("uhomecp-app/rest-api/v1/frontendExpress/sendIds.json");
			
		}else if(actionId == SEND_LIST){
			
			url("uhomecp-app/rest-api/v1/frontendExpress/sendList.json").postJson();
			
		}else if(actionId == SEND_DETAIL){
			
			url("uhomecp-app/rest-api/v1/frontendExpress/sendDetail.json?expressSid=");
			
		}
	}

}
