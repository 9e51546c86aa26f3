/*
 * Gathers the network calls of the activity detail screen: detail, user check, pictorial quiz
 * list, adding and cancelling praise, saving a comment, browse and praise behaviour, offline
 * ranking and sign-up, lottery, the upload check and sign status. Each method only picks a
 * processor singleton and a request code, then hands its payload and listener to processNetAction.
 * ActManageAction codes always go to ActManageProcessor, and BBSRequstSetting codes go to
 * CommonQuizProcessor or PraiseProcessor. JSONObject payloads are turned into JSON text with
 * toString() first, which matches the ActManageAction branches those codes reach, all of which
 * post JSON.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

import org.json.JSONObject;

public class ActManageDetailImp extends BaseModel {
    /**
     * 获取活动管理 活动详情
     *
     * @param actId          活动详情ID
     * @param resultListener
     */
    public void actManageDetail(String actId, ResultListener resultListener) {
        // actId is already a String, so toString() returns it unchanged, but a null actId throws
        // NullPointerException here before any request.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL, actId.toString(), resultListener);
    }

    /**
     * 活动内容 检测用户是否认证
     */
    public void actManageCheck(String userId, ResultListener listener) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_CHECK, userId, listener);
    }

    /**
     * 获取图文提问列表
     *
     * @param map
     * @param listener
     */
    public void pictorialQuizList(Map<String, String> map, ResultListener listener) {
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.PICTORIAL_QUIZ_LIST, map, listener);
    }

    /**
     * 添加点赞
     *
     * @param params
     * @param resultListener
     */
    public void addPraise(final Map<String, String> params, ResultListener resultListener) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, params, resultListener);
    }

    /**
     * 取消点赞
     *
     * @param params
     * @param resultListener
     */
    public void cancelPraise(final Map<String, String> params, ResultListener resultListener) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, params, resultListener);
    }

    /**
     * @param params 发表点评
     */
    public void actManageSave(Map<String, String> params, ResultListener resultListener) {
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ACT_MANAGE_SAVE, params, resultListener);
    }

    /**
     * 活动回访 点赞行为
     *
     * @param param
     * @param resultListener
     */
    public void actManageParise(JSONObject param, ResultListener resultListener) {
        // Praise goes through CommonQuizProcessor with a BBSRequstSetting code, while browse and
        // share below use ActManageProcessor with ACT_MANAGE_BROWSE; both take a JSON string
        // payload.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ACT_MANAGE_PARISE, param.toString(), resultListener);
    }

    /**
     * 活动回访 点阅分享行为
     *
     * @param param
     * @param resultListener
     */
    public void actManageBrowse(JSONObject param, ResultListener resultListener) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_BROWSE, param.toString(), resultListener);
    }

    /**
     * 活动内容 点击线下活动即可获取用户排名信息
     */
    public void actManageLineNum(JSONObject param, ResultListener resultListener) {
        // A null param throws before the request; the JSON text goes to queryOffLinePerCountById
        // as a JSON post.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LINE_NUM, param.toString(), resultListener);
    }

    /**
     * 活动内容 点击报名
     */
    public void actManageLineJoin(JSONObject objApp, ResultListener resultListener) {
        // Sign-up posts to offLineApply with the same JSON-string payload style as the ranking
        // query.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LINE_JOIN, objApp.toString(), resultListener);
    }
    /**
     * 活动内容 摇一摇活动大赛获取抽奖信息
     */
    public void actManageLotteryInfo(JSONObject param, ResultListener resultListener) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY_INFO, param.toString(), resultListener);
    }
    /**
     * 活动内容 摇一摇大赛用户点击抽奖功能按钮
     */
    public void actManageLottery(JSONObject objLot, ResultListener resultListener) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LOTTERY, objLot.toString(), resultListener);
    }
    /**
     * 活动内容 扫码活动 上传认证
     */
    public void actManageCheckUpload(Map<String, String> map, ResultListener resultListener) {
        // Unlike the JSON calls around it, the map is passed as is, and ACT_MANAGE_CHECK_UPLOAD
        // sets only a path ending in '?', with no JSON body style.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_CHECK_UPLOAD, map, resultListener);
    }
    /**
     *  活动详情为报名类型，查询是否报名
     */
    public void getHomeSignActId(JSONObject joiActId, ResultHandler resultHandler){
        // Takes a ResultHandler rather than a ResultListener;
        // TaskDetailPopListModelImp.getSignActId sends the same request.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_IS_SIGN,joiActId.toString(),resultHandler);
    }
}
