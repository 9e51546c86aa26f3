/*
 * Drives a lottery flow over network requests and shows the matching dialog. requestGift records
 * the source and asks for a gift; its success reply sets forwardType, which either opens a web
 * page or starts a sweepstake request. The sweepstake code, through handleSweepstake, decides
 * whether to show a dialog or request the lottery result, and that result is shown in a
 * scratch-card or red-packet dialog chosen by forwardType. reportOpenDoor sends an event whose
 * replies and failures are ignored. source, forwardType and menuDialog carry state between these
 * callbacks.
 */
package com.bralevan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.view.ScratchTicketDialog;
import com.bralevan.common.view.menu.RedPacketDialog;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.action.LotteryRequestSetting;
import com.bralevan.model.common.logic.LotteryProcessor;
import com.bralevan.model.common.model.GiftEntity;
import com.bralevan.model.common.model.RedPacketEntity;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryPresenter implements ResultListener {

    private Context context;

    /**
     * The "from" of the current gift flow; success replies whose request carried another "from"
     * are dropped.
     */
    private String source;

    /**
     * Taken from the last gift reply; it picks the branch for the later sweepstake and result
     * replies, so requestGift must come first.
     */
    private String forwardType;

    public LotteryPresenter(Context context) {
        this.context = context;

    }

    public void requestGift(String from) {
        this.source = from;

        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        sendNet((LotteryProcessor.getInstance()), LotteryRequestSetting.LOAD_GIFT_URL, params);
    }

    /**
     * The data here is a JSON string, not a map; the ACT_LOTTERY_NOTICE early return in
     * onProcessSuccessResult keeps it away from the map cast that reads "from".
     */
    public void reportOpenDoor() {
        UserInfo user = UserInfoPreferences.getInstance().getUserInfo();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventName", "openDoor");//开门
            jsonObject.put("eventValue", "0");
            jsonObject.put("userId", user.userId);//用户id
            jsonObject.put("communityId", user.communityId); //小区id
            jsonObject.put("provinceId", user.provinceId);
            jsonObject.put("cityId", user.cityId);
            jsonObject.put("region", user.regionId);
            sendNet((LotteryProcessor.getInstance()), LotteryRequestSetting.ACT_LOTTERY_NOTICE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses source so the reply passes the "from" filter.
     */
    private void requestLotteryResult() {
        Map<String, Object> params = new HashMap<>();
        params.put("from", source);
        sendNet((LotteryProcessor.getInstance()), LotteryRequestSetting.LOTTERY_RESULT, params);
    }

    private void requestSweepstake() {
        Map<String, Object> params = new HashMap<>();
        params.put("from", source);
        sendNet((LotteryProcessor.getInstance()), LotteryRequestSetting.SWEEPSTAKE, params);
    }

    /**
     * Request callbacks arrive on the main thread, which already has its looper.
     */
    protected void showToast(String content) {
        // Empty or null text shows no toast.
        if (!TextUtils.isEmpty(content)) {
            ToastUtils.show(content);
        }
    }

    protected void showToast(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {

        // Dispatches on the action id; every branch except the notice first passes the "from"
        // filter.
        int action_id = iRequest.getActionId();

        if (action_id == LotteryRequestSetting.ACT_LOTTERY_NOTICE) return;

        // Drops stale replies: after requestGift("a") then requestGift("b"), a reply for "a" is
        // discarded.
        if (iRequest.getRequestData() != null) {
            Map<String, String> request_params = (Map) iRequest.getRequestData();

            String from = request_params.get("from");
            if (!from.equals(source)) {
                Logger.e("ActiveCommonUtil", "拦截了");
                return;
            }
        }
        Logger.e("ActiveCommonUtil", "onProcessUiResult");
        if (action_id == LotteryRequestSetting.LOAD_GIFT_URL) {

            // Result code 0 is treated as success.
            if (iResponse.getResultCode() == 0 && iResponse.getResultData() != null) {
                Object object = iResponse.getResultData();
                if (object instanceof GiftEntity) {
                    GiftEntity giftEntity = (GiftEntity) object;

                    forwardType = giftEntity.forwardType;
                    // forwardType "10" opens a web view activity with the gift's forwardUrl and
                    // returns, skipping the native sweepstake.
                    if (!TextUtils.isEmpty(forwardType) && "10".equals(forwardType)) {


                        Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                        intent.putExtra("params_title", "抽奖");
                        intent.putExtra("params_url", giftEntity.forwardUrl);

                        context.startActivity(intent);
                        return;
                    }

                    // Otherwise the sweepstake is requested only when the gift reports a native
                    // activity.
                    if (giftEntity.isNativeActive()) {
                        requestSweepstake();
                    }

                }
            }
        } else if (action_id == LotteryRequestSetting.LOTTERY_RESULT) {

            if (iResponse.getResultCode() == 0) {
                Object object = iResponse.getResultData();

                if (object instanceof RedPacketEntity) {
                    RedPacketEntity redPacketEntity = (RedPacketEntity) object;

                    // Branch values follow the inline comments: "40" is the scratch card, "20" the
                    // red packet; other types show nothing.
                    if (!TextUtils.isEmpty(forwardType)) {
                        if (forwardType.equals("40"))              //刮刮卡
                        {
                            // Dialogs need a live Activity; when context is not one or is
                            // finishing, nothing is shown.
                            if (!(context instanceof Activity) || ((Activity) context).isFinishing())
                                return;
                            ScratchTicketDialog scratchTicketDialog = new ScratchTicketDialog(context, redPacketEntity);
                            scratchTicketDialog.show();

                        } else if (forwardType.equals("20"))    //红包
                        {
                            // A red-packet dialog opened by handleSweepstake and still showing
                            // displays the prize itself; otherwise a separate RedPacketDialog from
                            // the common.view package is shown.
                            if (menuDialog != null && menuDialog.isShowing())
                                menuDialog.showPrize(redPacketEntity);
                            else {
                                if (!(context instanceof Activity) || ((Activity) context).isFinishing())
                                    return;
                                com.bralevan.common.view.RedPacketDialog dialog_side = new com.bralevan.common.view.RedPacketDialog(context, redPacketEntity);
                                dialog_side.show();
                            }
                        }
                    }
                }

            } else {
                // Any non-zero result code shows "no prize" on the last menu dialog if one was
                // ever created, showing or not.
                if (menuDialog != null)
                    menuDialog.showNoPrize();
            }
        } else if (action_id == LotteryRequestSetting.SWEEPSTAKE) {
            if (iResponse.getResultCode() == 0 && iResponse.getResultData() != null) {
                // The sweepstake code is only handled when the reply data is an Integer.
                if (iResponse.getResultData() instanceof Integer) {
                    int sweepstake_code = (int) iResponse.getResultData();

                    handleSweepstake(sweepstake_code);
                }
            }

        }
    }

    /**
     * Red-packet dialog from the menu package, created in handleSweepstake and reused by later
     * result callbacks.
     */
    private RedPacketDialog menuDialog;

    /**
     * Scratch card: codes 10, 20, 30 request the result, any other code shows a scratch dialog
     * with no prize entity. Red packet: 10, 20, 30 open a new dialog whose open action requests
     * the result; 40, 50, 60 request it at once; other codes do nothing.
     */
    private void handleSweepstake(int sweepstake_code) {

        if (!TextUtils.isEmpty(forwardType)) {
            if (forwardType.equals("40"))              //刮刮卡
            {
                if (sweepstake_code == 10 || sweepstake_code == 20 || sweepstake_code == 30) {

                    requestLotteryResult();
                } else {
                    if (!(context instanceof Activity) || ((Activity) context).isFinishing())
                        return;
                    ScratchTicketDialog scratchTicketDialog = new ScratchTicketDialog(context, null);
                    scratchTicketDialog.show();
                }
            } else if (forwardType.equals("20"))    //红包
            {
                if (sweepstake_code == 10 || sweepstake_code == 20 || sweepstake_code == 30)
                {
                    if (menuDialog != null && menuDialog.isShowing())
                        menuDialog.dismiss();

                    // Assigned before the Activity check, so a dialog that never showed is still
                    // kept and can receive showNoPrize later.
                    menuDialog = new RedPacketDialog(context, new RedPacketDialog.OpenListener() {
                        @Override
                        public void onOpen() {

                            requestLotteryResult();
                        }
                    });

                    if (!(context instanceof Activity) || ((Activity) context).isFinishing())
                        return;
                    menuDialog.show();
                } else if (sweepstake_code == 40 || sweepstake_code == 50 || sweepstake_code == 60) {
                    requestLotteryResult();
                }
            }
        }
    }

    /**
     * Notice failures stay silent; every other failure shows a toast.
     */
    @Override
    public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {

        if (iRequest.getActionId() == LotteryRequestSetting.ACT_LOTTERY_NOTICE)
            return;
        showToast("网络请求失败");
    }

    protected IRequest sendNet(RequestProcessor processor, int actionId, Object data) {
        return send(processor, actionId, data, this, 1);
    }

    protected IRequest sendLocal(RequestProcessor processor, int actionId, Object data) {
        return send(processor, actionId, data, this, 2);
    }

    // type 为 1 时走网络请求，否则走本地请求
    protected IRequest send(RequestProcessor processor, int actionId, Object data, ResultListener dealer, int type) {
        // Tagged with the runtime class name, which cancelRequests uses.
        IRequest request = new IRequest(getClass().getName());
        request.setActionId(actionId);
        request.setRequestData(data);
        request.setResponseListener(dealer);

        if (type == 1)
            processor.processNet(request);
        else
            processor.processLocal(request);

        return request;
    }

    /**
     * Cancels by class name, so requests from every instance of this class are cancelled together.
     */
    public void cancelRequests() {
        RequestUtils.cancelRequest(getClass().getName());
    }

    protected LoadingDialog dialog;
}
