/*
 * Backs the activity sign-in screen, combining activity calls with integral, wallet, coupon,
 * advert and task requests. Each method selects a processor singleton and a request code, then
 * forwards its payload to processNetAction. Payloads here are plain strings, not JSONObjects, so
 * callers must build the JSON text themselves for the codes that post JSON (detail, browse, sign
 * info and sign).
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.config.AdvertTypeEnums;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.bralevan.model.basic.advert.action.AdvertActionType;
import com.bralevan.model.basic.advert.logic.AdvertProcessor;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.logic.IntegralProcessor;
import com.bralevan.model.integral.wallet.action.WalletActionType;
import com.bralevan.model.integral.wallet.logic.WalletProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class ActManageSignDetailImp extends BaseModel {
    /**
     * 获取活动管理 活动详情
     *
     * @param actId          活动详情ID
     * @param resultListener
     */
    public void actManageDetail(String actId, ResultListener resultListener) {
        // Same request as ActManageDetailImp.actManageDetail, but actId is passed without
        // toString().
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL, actId, resultListener);
    }

    /**
     * 查询积分记录
     *
     * @param listener
     */
    public void integralRecord(Map<String, String> params, ResultListener listener) {
        processNetAction(WalletProcessor.getInstance(), WalletActionType.INTEGRAL_RECORD, params, listener);
    }

    /**
     * 活动回访点赞分享行为
     *
     * @param parms
     * @param resultListener
     */
    public void actManageBrowse(String parms, ResultListener resultListener) {
        // parms.toString() on a String gives the same text, and a null value throws here.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_BROWSE, parms.toString(), resultListener);
    }

    /**
     * 活动内容 点击签到/签退信息
     */
    public void actManageSignInfo(String objSig, ResultListener resultListener) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_SIGN_INFO, objSig.toString(), resultListener);
    }

    /**
     * 活动内容 点击签到/签退
     */
    public void actManageSign(String objSig, ResultListener resultListener) {
        // Posts to the sign endpoint; ACT_MANAGE_SIGN_INFO above reads sign state with the same
        // kind of string payload.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_SIGN, objSig.toString(), resultListener);
    }
    /**
     * 查询优惠券
     */
    public void getCouponList(ResultListener resultListener) {
        // No payload is needed, so null is passed as data.
        processNetAction(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, null, resultListener);
    }
    /**
     * 获取广告
     *
     * @param resultHandler
     */
    public void newAdvertList(ResultHandler resultHandler) {
        // The advert type code comes from AdvertTypeEnums.ACT_SIGN and is turned into a String for
        // the data argument.
        processNetAction(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST
                , String.valueOf(AdvertTypeEnums.ACT_SIGN.value()), resultHandler);
    }
    /**
     * 获取任务列表
     */
    public void getTaskList(ResultListener resultListener) {
        // Passes null data; LOAD_TASK_LIST_DATA sets only a path in ActManageAction.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.LOAD_TASK_LIST_DATA, null, resultListener);
    }
    /**
     * 领取任务
     */
    public void receiveTask(Map<String, String> map, ResultListener resultListener) {
        // The map goes to receiveTask, which ActManageAction builds as a form post.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.RECEIVE_TASK, map, resultListener);
    }
}
