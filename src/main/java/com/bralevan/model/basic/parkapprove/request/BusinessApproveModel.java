/*
 * Entry point for company approval, the user's auth info and image upload. The two company-list
 * queries send HashMap parameters. Submit and cancel send the JSONObject's text from toString,
 * which suits the JSON POST set up by BusiApproveRequestSetting. Replies come back through the
 * ResultListener. For the two list queries, the result data is the ArrayList that
 * BusiApproveProcessor builds.
 */
package com.bralevan.model.basic.parkapprove.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.parkapprove.action.BusiApproveRequestSetting;
import com.bralevan.model.basic.parkapprove.logic.BusiApproveProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BusinessApproveModel extends BaseModel {
	public void getCompanyList(HashMap<String, String> params, ResultListener resultListener){
		processNetAction(BusiApproveProcessor.getInstance(), BusiApproveRequestSetting.GET_COMPANY_LIST, params, resultListener);
	}
	
	public void submitApprove(JSONObject params, ResultListener resultListener){
		// params must not be null, because toString is called on it before any request is made.
		processNetAction(BusiApproveProcessor.getInstance(), BusiApproveRequestSetting.SUBMIT_APPROVE, params.toString(), resultListener);
	}
	
	/**
	 * On a code-0 reply that has a "data" object with a "list" key, the listener's result data is
	 * a list of AuthCompanyInfo.
	 */
	public void querAuthCompanyList(HashMap<String, String> params, ResultListener resultListener){
		processNetAction(BusiApproveProcessor.getInstance(), BusiApproveRequestSetting.QUERY_AUTH_COMPANY_LIST, params, resultListener);
	}
	
	public void authCancle(JSONObject params, ResultListener resultListener){
		// As with submitApprove, a null params throws NullPointerException here.
		processNetAction(BusiApproveProcessor.getInstance(), BusiApproveRequestSetting.AUTH_CANCLE, params.toString(), resultListener);
	}
	
	/** 用户认证信息 */
	public void loadUserAuthInfo(HashMap<String, String> paramsMap,  ResultListener resultListener) {
		// This goes to the owner processor, not BusiApproveProcessor, so its reply is handled
		// there.
		processNetAction(OwnerProcessor.getInstance(), UserActionType.QUERY_AUTH_INFO, paramsMap, resultListener);
	}

	/** 提交图片 */
	public void multipartUpload(List<String> imagepathList ,ResultListener resultListener){
		// This uses MULTIPART_UPLOAD, a different file action from the UPLOAD used by the profile
		// models.
		processNetAction(FileHttpProcessor.getInstance(),CommonRequestSetting.MULTIPART_UPLOAD,imagepathList,resultListener);
	}
}
