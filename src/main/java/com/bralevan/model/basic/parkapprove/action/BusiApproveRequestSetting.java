/*
 * Turns each company-approval action id into a relative URL and request shape for the framework's
 * request builder. The two list queries set only a URL. The submit, auth and cancel actions post
 * JSON with an explicit content-type header.
 */
package com.bralevan.model.basic.parkapprove.action;

import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

public class BusiApproveRequestSetting extends BaseRequestBuilder {
	
	public BusiApproveRequestSetting(int actionId, Object obj) {
		super(actionId, obj);
	}
	
	public final static int GET_COMPANY_LIST = id();			//获取专为企业列表
	public final static int SUBMIT_APPROVE = id(); 				//提交认证
	public final static int AUTH = id();
	public final static int QUERY_AUTH_COMPANY_LIST = id();		// 查询已经认证的列表
	public final static int AUTH_CANCLE = id();			//取消申请
	
	@Override
	public void build(int actionId, Object obj) {
		
		// The header is built on every call but is attached only in the three JSON-posting
		// branches.
		Headers.Builder headers = new Headers.Builder();
		headers.add("Content-Type", "application/json");
		
		if (actionId == GET_COMPANY_LIST) {
			url("enterprise-app/base/selectEnterprise?");
			
		} else if (actionId == SUBMIT_APPROVE) {
			// SUBMIT_APPROVE and AUTH build identical requests to the same endpoint.
			url("enterprise-app/user/auth").postJson().headers(headers);
			
		}else if(actionId == AUTH){
			url("enterprise-app/user/auth").postJson().headers(headers);
			
		} else if(actionId == QUERY_AUTH_COMPANY_LIST){
			url("enterprise-app/user/queryAuthCust?");
				
		} else if(actionId == AUTH_CANCLE){
			// An id that matches no branch leaves the builder without a URL.
			url("enterprise-app/user/cancelApplication").postJson().headers(headers);
			
		} 
	}
	
}
