/*
 * Maps each approval-related action id to a relative server path and a request body format. The
 * constants take their values from the inherited id() when the class initialises. build compares
 * the given actionType against them in an if-else chain, calling url and, for some endpoints,
 * postJson or postForm on the builder.
 */
package com.bralevan.model.basic.bchapprove.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 业主认证-主动认证相关接口
 */

public class SubmitApproveActionType extends BaseRequestBuilder{

	public static final int GET_LESSEE_LIST = id();

	public static final int OWNER_APPROVE = id();

	public static final int IS_AUTH = id();

	public static final int SEND_SMSCODE_NOIMG_CODE = id();

	public static final int GET_DICT_LIST = id();

	public static final int OWNER_APPROVE_LESSEE = id();

	public static final int LESSEE_SUBMIT = id();

	public static final int APPLY_HOUSEHOLD_INFO = id();

	public static final int GET_HOUSEUSERLIST = id();

	public static final int DEL_HOUSEUSER_BY_USERID = id();

	public static final int QUERY_CUSTOMER_TEL_EXIST = id();

	/**
	 * Both arguments are passed unchanged to the BaseRequestBuilder constructor.
	 */
	public SubmitApproveActionType(int actionType, Object requestData) {
		super(actionType, requestData);
	}

	@Override
	public void build(int actionType, Object requestData) {

        if(actionType == GET_LESSEE_LIST){
            url("uhomecp-sso/v2/userHouse/queryCustomerListByHouseId");

        }else if(actionType == OWNER_APPROVE){
            // OWNER_APPROVE, SEND_SMSCODE_NOIMG_CODE and QUERY_CUSTOMER_TEL_EXIST send a JSON
            // body, which matches the JSONObject arguments their callers in SubmitApproveImp pass.
            url("uhomecp-sso/v2/userHouse/submitPropertyOwnerAuth").postJson();

        }else if(actionType == IS_AUTH){
            url("uhomecp-sso/v2/userHouse/queryIsAuth");

        }else if(actionType == SEND_SMSCODE_NOIMG_CODE){
            url("uhomecp-sso/v1/sms/sendSmsCodeNoImgCode").postJson();

        }else if(actionType == GET_DICT_LIST){
            url("uhomecp-sso/user/manager/v2/getDictList");

        }else if(actionType == OWNER_APPROVE_LESSEE){
            // This branch and LESSEE_SUBMIT use postForm. Branches without a post call set only
            // the path.
            url("uhomecp-sso/v2/userHouse/submitOwnerAtuhApproval").postForm();

		}else if(actionType == LESSEE_SUBMIT){
			url("uhomecp-sso/v2/userHouse/submitArtificialAuth").postForm();

		}else if(actionType == APPLY_HOUSEHOLD_INFO){
			url("uhomecp-sso/v2/userHouse/queryAuthDetail");

		}else if (actionType == GET_HOUSEUSERLIST){
			//获取某户号下的关联人信息
			url("uhomecp-app/digital/userHouse/getHouseUserList.json");


		}else if(actionType== DEL_HOUSEUSER_BY_USERID){
			//删除户号关联人
			url("uhomecp-app/digital/userHouse/delHouseUserByUserId.json");

		}else  if (actionType==QUERY_CUSTOMER_TEL_EXIST){

            // An actionType that matches no constant falls through every branch and sets no path.
            url("uhomecp-sso/v2/userHouse/queryCustomerTelExist").postJson();

        }
	}
	
}
