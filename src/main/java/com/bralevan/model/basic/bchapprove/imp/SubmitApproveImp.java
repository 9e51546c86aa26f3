/*
 * Gives callers one method per approval endpoint. Each method forwards its argument and listener
 * to the inherited processNetAction, together with the shared SubmitApproveProcessor instance and
 * an action constant. The constant selects the path and body format in
 * SubmitApproveActionType.build, so each argument type must fit that format: JSONObject for the
 * three postJson endpoints and a String map for the rest. Results arrive through the
 * ResultListener; these methods return nothing and keep no state.
 */
package com.bralevan.model.basic.bchapprove.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.bchapprove.action.SubmitApproveActionType;
import com.bralevan.model.basic.bchapprove.logic.SubmitApproveProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 业主认证-主动认证相关接口
 */

public class SubmitApproveImp extends BaseModel {

    /**
     * 移动业务支撑接口-获取户号下的租户列表
     *
     * @param params       请求参数
     * @param resultListener
     */
    public void getLesseeList(Map<String, String> params, ResultListener resultListener) {
        // build makes no post call for GET_LESSEE_LIST, so the map goes out with a path-only
        // request.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_LESSEE_LIST, params, resultListener);
    }

    /**
     * 移动业务支撑接口-业主提交认证申请
     *
     * @param jsonObject       json
     * @param resultListener
     */
    public void ownerApprove(JSONObject jsonObject, ResultListener resultListener) {
        // The JSONObject becomes the body of OWNER_APPROVE, which build marks with postJson.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.OWNER_APPROVE, jsonObject, resultListener);
    }

    /**
     * 移动业务支撑接口-判断住户认证状态
     *
     * @param params       请求参数
     * @param resultListener
     */
    public void isAuth(Map<String, String> params, ResultListener resultListener) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.IS_AUTH, params, resultListener);
    }

    /**
     * 移动业务支撑接口-发送短信验证码
     *
     * @param jsonObject       json
     * @param resultListener
     */
    public void sendSMSCode(JSONObject jsonObject, ResultListener resultListener) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.SEND_SMSCODE_NOIMG_CODE, jsonObject, resultListener);
    }

    /**
     * 移动业务支撑接口-获取指定的字典项
     *
     * @param params       请求参数
     * @param resultListener
     */
    public void getDictList(Map<String, String> params, ResultListener resultListener) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_DICT_LIST, params, resultListener);
    }

    /**
     * 移动业务支撑接口-变更认证-提交
     *
     * @param params       请求参数
     * @param resultListener
     */
    public void lesseeSubmitApprove(Map<String, String> params, ResultListener resultListener) {
        // LESSEE_SUBMIT is one of the two form-posted endpoints, so this map is sent with
        // postForm.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.LESSEE_SUBMIT, params, resultListener);
    }

    /**
     * 移动业务支撑接口-查询认证详情
     *
     * @param params       请求参数
     * @param resultListener
     */
    public void queryAuthDetail(Map<String, String> params, ResultListener resultListener) {
        // The detail query uses APPLY_HOUSEHOLD_INFO, which build maps to the queryAuthDetail
        // path.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.APPLY_HOUSEHOLD_INFO, params, resultListener);
    }

    /**
     * 移动业务支撑接口-业主审批租户变更认证申请
     * @param params       请求参数
     * @param resultListener
     */
    public void ownerApproveLessee(Map<String, String> params, ResultListener resultListener) {
        // Uses OWNER_APPROVE_LESSEE, which build maps to the submitOwnerAtuhApproval path with
        // postForm.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.OWNER_APPROVE_LESSEE, params, resultListener);
    }

    /**
     * 移动业务支撑接口-获取户号下的关联人列表
     * @param params       请求参数
     * @param resultListener
     */
    public void getHouseUserList(Map<String, String>params,ResultListener resultListener){
        // GET_HOUSEUSERLIST and DEL_HOUSEUSER_BY_USERID target uhomecp-app paths rather than
        // uhomecp-sso, and build makes no post call for either.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_HOUSEUSERLIST, params, resultListener);
    }

    /**
     * 移动业务支撑接口-删除户号关联人
     * @param params       请求参数
     * @param resultListener
     */
    public void delHouseUserByUserId(Map<String, String>params,ResultListener resultListener){
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.DEL_HOUSEUSER_BY_USERID, params, resultListener);
    }


    /**
     * 通用-验证该房屋编号下该手机是否存在
     * @param jsonObject       json
     * @param resultListener
     */
    public void queryCustomerTelExist(JSONObject jsonObject, ResultListener resultListener ){
        // Sent through QUERY_CUSTOMER_TEL_EXIST, which build posts as JSON, like ownerApprove and
        // sendSMSCode.
        processNetAction(SubmitApproveProcessor.getInstance(),SubmitApproveActionType.QUERY_CUSTOMER_TEL_EXIST,jsonObject,resultListener);
    }



}
