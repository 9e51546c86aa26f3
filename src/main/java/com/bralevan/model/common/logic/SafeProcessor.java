/*
 * Turns the password rules in an already parsed CommonConfigInfo into a Chinese hint naming the
 * required character kinds, for the GET_COMMON_CONFIG action only. The hint string replaces the
 * config object as result data.
 */
package com.bralevan.model.common.logic;

import android.text.TextUtils;

import com.bralevan.model.basic.owner.model.CommonConfigInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.SafeRequestSetting;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 安全处理类
 *
 */
public class SafeProcessor extends BaseHttpProcessor{

	public synchronized static SafeProcessor getInstance() {
		return (SafeProcessor) getInstance(SafeProcessor.class);
	}
     
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return SafeRequestSetting.class;
	}
	
	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		
		if (actionId == SafeRequestSetting.GET_COMMON_CONFIG) {
			parseCommonConfigInfo(response);
		}
	}
	
	private void parseCommonConfigInfo(IResponse response) {
		if(response.getResultCode() == 0){
			CommonConfigInfo info = (CommonConfigInfo)response.getResultData();
			String tipInfo = "";
			if(info != null){
				// Letter flags are compared as "1" or "0" text; when both are "0" no letter part
				// is added.
				if(info.pwdIncludeUpper.equals("1") && info.pwdIncludeLower.equals("1")){
					tipInfo = "大小写英文字母";
				}else if(info.pwdIncludeUpper.equals("1") && info.pwdIncludeLower.equals("0")){
					tipInfo = "大写英文字母";
				}else if(info.pwdIncludeUpper.equals("0") && info.pwdIncludeLower.equals("1")){
					tipInfo = "小写英文字母";
				}
				
				if(info.pwdIncludeDigital.equals("1")){
					// The separator "、" is added only when text already precedes it. Upper "1",
					// lower "0", digits "1" and special "1" give "大写英文字母、数字、特殊字符", while digits
					// alone give "数字".
					if(!TextUtils.isEmpty(tipInfo)){
						tipInfo = tipInfo + "、";
					}
					tipInfo = tipInfo + "数字";
				}
				if(info.pwdIncludeSpecialChar.equals("1")){
					if(!TextUtils.isEmpty(tipInfo)){
						tipInfo = tipInfo + "、";
					}
					tipInfo = tipInfo + "特殊字符";
				}
			}
			// A null config still gives an empty hint.
			response.setResultData(tipInfo);
		}
	}
}
