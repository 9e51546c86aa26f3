/*
 * Groups verification and address lookup requests, each forwarding the caller's parameter map and
 * result listener to a processor singleton through the base class's processNetAction. Resident and
 * administrator submissions go to the community processor, tenant submission and dictionary lookup
 * to the submit-verification processor, building, unit and room lists to the housing processor,
 * and the status query to the owner processor. No state is kept here, so each call is independent
 * and its result comes back through the listener it was given.
 */
package com.bralevan.model.basic.numeric.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.bchapprove.action.SubmitApproveActionType;
import com.bralevan.model.basic.bchapprove.logic.SubmitApproveProcessor;
import com.bralevan.model.basic.numeric.action.HouseAction;
import com.bralevan.model.basic.numeric.action.NumericActionType;
import com.bralevan.model.basic.numeric.logic.HouseInfoProcessor;
import com.bralevan.model.basic.numeric.logic.NumericCommunityProcessor;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**认证相关
 */
public class ApproveModel extends BaseModel {
    /**
     * 管理员认证
     */
    public void submitArtificial(Map<String, String> params, ResultListener resultListener){
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.SUBMIT_FAIL_USERATUH, params, null, resultListener);
    }

    /**
     * 居民认证
     */
    public void submitResident(Map<String, String> params, ResultListener resultListener){
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.SUBMIT_USERATUH, params, null, resultListener);
    }
    /**
     * 查询审核状态
     */
    public void getUserInfo(ResultListener resultListener) {
        // Passes null for the parameter map; HouseManageModel requests the same owner action.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, null, resultListener);
    }
    /**
     * 获取楼栋列表
     */
    public void getBuildList(Map<String, String> params, ResultListener resultListener){
        processNetAction(HouseInfoProcessor.getInstance(), HouseAction.BUILD_LIST, params, null, resultListener);
    }
    /**
     * 获取房间列表
     */
    public void getRoomList(Map<String, String> params, ResultListener resultListener){
        processNetAction(HouseInfoProcessor.getInstance(), HouseAction.ROOM_LIST, params, null, resultListener);
    }
    /**
     * 获取单元列表
     */
    public void getUnitList(HashMap<String, String> params, ResultListener resultListener){
        processNetAction(HouseInfoProcessor.getInstance(), HouseAction.UNIT_LIST, params, null, resultListener);
    }

    /**字典查询
     */
    public void getDictList(Map<String, String> params, ResultListener resultListener){
        // This call and the next use the four-argument processNetAction overload, without the
        // extra null argument the methods above pass.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_DICT_LIST, params, resultListener);
    }

    /**住户 租客认证
     */
    public void artificialSubmitApprove(Map<String, String> params, ResultListener resultListener){
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.LESSEE_SUBMIT, params, resultListener);
    }
}
