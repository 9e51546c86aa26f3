/*
 * Awards growth value after successful community requests, and offers static helpers that award it
 * directly from a business code. As a response handler, a subclass routes each success through
 * onProcessSuccessResult. When the result code is 0 and the integral feature is enabled, that
 * method maps the request's action id, and sometimes fields of its request map, to a business
 * code. A non-empty code triggers a growthByBusiness request on a fresh BBSModelImp, and any data
 * returned is passed to the view's showIntegralDialog. The static grant methods skip the mapping:
 * they send a code the caller supplies, check the same feature switch, and check the view for
 * null.
 */
package com.bralevan.presenter.social.callback;

import android.text.TextUtils;

import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.social.base.imp.BBSModelImp;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 成长值发放处理
 */
public abstract class IntegralGrant<T> extends ObjectResultHandler {

    /**
     * Lets callers reach the static helpers in object form (IntegralGrant.INSTANCE.grantIntegralWithKey(...));
     * it has no view and handles no request of its own.
     */
    public static final IntegralGrant<Object> INSTANCE = new IntegralGrant<Object>(null) {
        // Each of the four callbacks is empty, so results delivered to this instance have no
        // effect.
        @Override
        public void onDataReceived(Object response) {
        }

        @Override
        public void onEmptyResult(String message) {
        }

        @Override
        public void onFailed(int code, String message) {
        }

        @Override
        public void onServerError(int code, String message) {
        }
    };

    /**
     * Receives the integral dialog when a mapped award succeeds. The static helpers do not use
     * this field; they take their own view parameter instead.
     */
    private com.bralevan.base.mvp.LoadingView view;

    private String businessId;

    private String businessKey;

    public IntegralGrant(LoadingView view) {
        this.view = view;
    }

    /**
     * The constructors differ only in which optional business fields they record; any field that
     * is left out stays null.
     */
    public IntegralGrant(LoadingView view, String businessKey) {
        this.view = view;
        this.businessKey = businessKey;
    }

    public IntegralGrant(LoadingView view, String businessKey, String businessId) {
        this.view = view;
        this.businessId = businessId;
        this.businessKey = businessKey;
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Awarding happens only on result code 0 with the integral switch on. The base success
        // handling after it runs in every case.
        if (response.getResultCode() == 0 && AdvertDisplayConfig.isIntegralEnabled() ) {
            awardForRequest(request);
        }

        super.onProcessSuccessResult(request, response);
    }

    /**
     * Picks at most one business code, testing the action id against each branch in turn. An
     * action id that matches no branch leaves code empty, and then awardByCode sends nothing.
     */
    private void awardForRequest(IRequest request) {
        String code = "";
        if (request.getActionId() == BBSRequstSetting.ADD_PRAISE || request.getActionId() == BBSRequstSetting.ACT_MANAGE_PARISE) { //点赞
            code = IntegralBussEnums.LIKE.value();
        } else if (request.getActionId() == BBSRequstSetting.ADD_COLLECT) { //收藏
            code = IntegralBussEnums.ADDTOFAVORITES.value();
        } else if (request.getActionId() == BBSRequstSetting.ADD_IDLE) { //发布闲置
            code = IntegralBussEnums.IDLE.value();
        } else if (request.getActionId() == BBSRequstSetting.ADD_QUIZ_ANSWER) { //回答
            code = IntegralBussEnums.REPLY.value();
        } else if (request.getActionId() == BBSRequstSetting.ACT_MANAGE_SAVE) {
            // For an activity-management save, a non-empty quizPic earns PARTICIPATEACTIVITY and
            // otherwise the save earns REPLY. If the request data is not a Map, code stays empty
            // and nothing is awarded.
            Object data = request.getRequestData();
            if (data instanceof Map) {
                Map requestData = (Map)data;
                String quizPic = (String)requestData.get("quizPic");
                if (!TextUtils.isEmpty(quizPic)) {
                    code = IntegralBussEnums.PARTICIPATEACTIVITY.value();
                } else {
                    code = IntegralBussEnums.REPLY.value();
                }
            }
        } else if (request.getActionId() == BBSRequstSetting.ADD_COMMENT) { //评论
            // A comment starts as PGC. It becomes REPLY when it answers another comment
            // (byReviewId is non-empty) or when its objType string equals the second-hand, lent,
            // gift or small-business value. Example: an objType equal to
            // String.valueOf(GIFT.value()) gives REPLY. If the data is not a Map, PGC stands.
            code = IntegralBussEnums.PGC.value();
            Object data = request.getRequestData();
            if (data instanceof Map) {
                Map commentMap = (Map)data;
                String byReviewId = (String) commentMap.get("byReviewId");
                String objType = (String) commentMap.get("objType");
                if (!TextUtils.isEmpty(byReviewId)
                        || String.valueOf(BbsBussEnums.IDLE_SECOND.value()).equals(objType)
                        || String.valueOf(BbsBussEnums.IDLE_LENT.value()).equals(objType)
                        || String.valueOf(BbsBussEnums.GIFT.value()).equals(objType)
                        || String.valueOf(BbsBussEnums.SMALBUS.value()).equals(objType)) {
                    code = IntegralBussEnums.REPLY.value();
                }
            }
        } else if (request.getActionId() == BBSRequstSetting.CANCEL_COLLECT) { //取消收藏
            code = IntegralBussEnums.CANCELCOOLECT.value();
        } else if (request.getActionId() == BBSRequstSetting.CANCEL_PRAISE) { //取消点赞
            code = IntegralBussEnums.CANCELLIKE.value();
        } else if (request.getActionId() == BBSRequstSetting.UPDATE_IDLE) { //更新闲置状态
            Object data = request.getRequestData();
            if (data instanceof Map) {
                Map requestData = (Map)data;
                String status = (String) requestData.get("status");
                // Only the exact status string "3" maps to FORNUMISDELETED. Any other status, or a
                // missing one, leaves code empty.
                if (status != null && !TextUtils.isEmpty(status) && "3".equals(status)) {
                    code = IntegralBussEnums.FORNUMISDELETED.value();
                }
            }
        } else if (request.getActionId() == BBSRequstSetting.UGC_DELETE) { //删除圈子
            code = IntegralBussEnums.FORNUMISDELETED.value();
        } else if (request.getActionId() == BBSRequstSetting.UGC_COMMENTS_DELETE) { //删除评论
            code = IntegralBussEnums.REPLYISDELETED.value();
        } else if (request.getActionId() == BBSRequstSetting.ADD_QUIZ) { //发布圈子
            Object data = request.getRequestData();
            if (data instanceof Map) {
                Map requestData = (Map)data;
                String objType = (String) requestData.get("objType");
                // A post whose objType equals the ACTIVITY value earns TOPIC. Any other objType,
                // or a missing one, earns POSTFORHELP. If the data is not a Map, nothing is
                // earned.
                if (String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(objType)) {
                    code = IntegralBussEnums.TOPIC.value();
                } else {
                    code = IntegralBussEnums.POSTFORHELP.value();
                }
            }
        } else if (request.getActionId() == ActManageAction.ACT_MANAGE_LINE_JOIN
                || request.getActionId() == ActManageAction.ACT_MANAGE_LOTTERY
                || request.getActionId() == ActManageAction.ACT_MANAGE_SIGN) { //参与活动(排队、抽奖、签到)
            code = IntegralBussEnums.PARTICIPATEACTIVITY.value();
        }

        awardByCode(code);
    }

    /**
     * Sends a request map with the single entry "code" to growthByBusiness. Server errors, empty
     * results and failures are ignored. Only received data opens the dialog, on the view stored by
     * the constructor.
     */
    private void awardByCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp model = new BBSModelImp();
            Map<String, String> requestData = new HashMap<>();
            requestData.put("code", code);
            model.growthByBusiness(requestData, new ObjectResultHandler<Object>() {
                @Override
                public void onDataReceived(Object result) {
                    view.showIntegralDialog(result);
                }

                @Override
                public void onServerError(int errorCode, String errorMsg) {
                }

                @Override
                public void onEmptyResult(String emptyHint) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Static path for awarding outside a response handler. It returns at once while the integral
     * feature is off and sends nothing for an empty code. With a null view, the award is still
     * requested but no dialog is shown.
     */
    public static void grantIntegral(final LoadingView view, String code) {
        if (!AdvertDisplayConfig.isIntegralEnabled() ) {
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp model = new BBSModelImp();
            Map<String, String> requestData = new HashMap<>();
            if (!TextUtils.isEmpty(code)) {
                requestData.put("code", code);
            }
            model.growthByBusiness(requestData, new ObjectResultHandler<Object>() {
                @Override
                public void onDataReceived(Object result) {
                    if (view != null) {
                        view.showIntegralDialog(result);
                    }
                }

                @Override
                public void onServerError(int errorCode, String errorMsg) {
                }

                @Override
                public void onEmptyResult(String emptyHint) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
        }
    }
    
    /**
     * Follows the same steps as grantIntegral: the feature switch, a non-empty code, a request map
     * holding only "code", and a dialog only when the view is non-null.
     */
    public static void grantIntegralWithKey(final LoadingView view, String code, String businessKey) {
        if (!AdvertDisplayConfig.isIntegralEnabled() ) {
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp model = new BBSModelImp();
            Map<String, String> requestData = new HashMap<>();
            requestData.put("code", code);
            model.growthByBusiness(requestData, new ObjectResultHandler<Object>() {
                @Override
                public void onDataReceived(Object result) {
                    if (view != null) {
                        view.showIntegralDialog(result);
                    }
                }

                @Override
                public void onServerError(int errorCode, String errorMsg) {
                }

                @Override
                public void onEmptyResult(String emptyHint) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Follows the same guard and request flow as grantIntegralWithKey, and shows the dialog on a
     * non-null view when data arrives.
     */
    public static void grantIntegralWithExtras(final LoadingView view, String code, String key, String businessId) {
        if (!AdvertDisplayConfig.isIntegralEnabled() ) {
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            BBSModelImp model = new BBSModelImp();
            Map<String, String> requestData = new HashMap<>();
            requestData.put("code", code);
            model.growthByBusiness(requestData, new ObjectResultHandler<Object>() {
                @Override
                public void onDataReceived(Object result) {
                    if (view != null) {
                        view.showIntegralDialog(result);
                    }
                }

                @Override
                public void onServerError(int errorCode, String errorMsg) {
                }

                @Override
                public void onEmptyResult(String emptyHint) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
        }
    }
}
