/*
 * Parses replies for the company-approval actions inside a processor singleton bound to
 * BusiApproveRequestSetting. processBusiness dispatches on the request's action id. Only the two
 * list queries are parsed; submit, auth and cancel replies are left as they are. Each parser reads
 * the raw JSONObject and acts only when the result code is 0 and "data" is present. It then copies
 * each list element into a typed object and stores the ArrayList with setResultData. Missing keys
 * in an element become 0 or "" by the opt* defaults.
 */
package com.bralevan.model.basic.parkapprove.logic;

import com.bralevan.model.basic.parkapprove.action.BusiApproveRequestSetting;
import com.bralevan.model.basic.parkapprove.model.AuthCompanyInfo;
import com.bralevan.model.basic.parkapprove.model.CompanyInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusiApproveProcessor extends BaseHttpProcessor {

	public static BusiApproveProcessor getInstance(){
		return (BusiApproveProcessor) getInstance(BusiApproveProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return BusiApproveRequestSetting.class;
	}
	
	@Override
	protected void processBusiness(IRequest req,IResponse rsp){
		int actionId = req.getActionId();
		if (actionId == BusiApproveRequestSetting.GET_COMPANY_LIST) {	//获取企业列表
			parseCompanyList(req, rsp);
			
		} else if (actionId == BusiApproveRequestSetting.SUBMIT_APPROVE) {	// 提交认证
			
		} else if (actionId == BusiApproveRequestSetting.AUTH) {	// 提交认证
			
		} else if (actionId == BusiApproveRequestSetting.QUERY_AUTH_COMPANY_LIST) {	// 已认证的列表
			parseAuthCompanyList(req, rsp);
			
		} else if (actionId == BusiApproveRequestSetting.AUTH_CANCLE) {	// 取消申请
			
		}
	}
	
	//获取企业列表~
	private void parseCompanyList(IRequest req,IResponse rsp){
		try {
			// The cast assumes the raw reply is a JSONObject; anything else throws
			// ClassCastException, which the catch below does not handle.
			JSONObject result = (JSONObject)rsp.getNetOriginalData();
			ArrayList<CompanyInfo> companyInfoList = new ArrayList<CompanyInfo>();
		    
			// With code 0 and a "data" that is not an object, or has no non-empty "list", an empty
			// list is still stored; a nonzero code stores nothing.
			if (rsp.getResultCode() == 0 && result.has("data")) {
				JSONObject data = result.optJSONObject("data");
				if (data != null) {			// 解析企业列表
					JSONArray dataArr = data.optJSONArray("list");
					if (dataArr != null && dataArr.length() > 0) {
						for (int i=0; i< dataArr.length(); i++) {
							CompanyInfo info = new CompanyInfo();
							// getJSONObject throws if an element is not an object, and the catch
							// then skips setResultData, so one bad element discards the whole
							// list.
							JSONObject object = dataArr.getJSONObject(i); 
							info.cardType = object.optInt("cardType");	
							info.communityId = object.optInt("communityId");	
							info.custId = object.optInt("custId");	
							info.custName = object.optString("custName");	
							info.custPhone = object.optString("custPhone");	
							info.custType = object.optInt("custType");	
							info.gender = object.optInt("gender");
							companyInfoList.add(info);
						}
					}
				}
				
				rsp.setResultData(companyInfoList);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//已经认证的列表~
	private void parseAuthCompanyList(IRequest req,IResponse rsp){
		JSONObject result = (JSONObject)rsp.getNetOriginalData();
		// This parser has no try block because every read here uses opt* methods, which do not
		// throw JSONException.
		if (rsp.getResultCode() == 0 && result.has("data")) {
			JSONObject data = result.optJSONObject("data");
			// Unlike parseCompanyList, a missing "list" key means no result data is set at all.
			if (data != null && data.has("list")) {			// 解析企业列表
			    ArrayList<AuthCompanyInfo> authCompanyInfolist = new ArrayList<AuthCompanyInfo>();
				JSONArray list = data.optJSONArray("list");
				if (list != null && list.length() > 0) {
					for (int i =0; i< list.length(); i++) {
						AuthCompanyInfo info = new AuthCompanyInfo();
						JSONObject object = list.optJSONObject(i);
						info.enterpriseUserId = object.optInt("enterpriseUserId");
						info.custId = object.optInt("custId");
						info.houseId = object.optInt("houseId");
						info.communityName = object.optString("communityName");
						info.communityId = object.optInt("communityId");
						info.propId = object.optInt("propId");
						info.userType = object.optInt("userType");
						info.status = object.optInt("status");
						info.custName = object.optString("custName");
						info.enterpriseId = object.optInt("enterpriseId");
						info.imagePath = object.optString("imagePath");
						info.userTel = object.optString("userTel");
						info.enterpriseName = object.optString("enterpriseName");
						info.roleId = object.optInt("roleId");
						info.roleName = object.optString("roleName");
						info.headPortraitPath = object.optString("headPortraitPath");
						authCompanyInfolist.add(info);
					}
				} 
				// This is stored even when "list" is empty or is not an array.
				rsp.setResultData(authCompanyInfolist);
			}
		} 
		
	}

}
