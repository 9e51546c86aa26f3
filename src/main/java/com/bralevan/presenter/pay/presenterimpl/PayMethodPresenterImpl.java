/*
 * Drives the pay-method screen for bills, orders and month cards. readIntentExtras takes the
 * purpose and payload from the launch extras and requests a trade number, after which
 * payIdCallback loads the method list, retrying each second on a nonzero code. selectPayMethod
 * submits the chosen method with a purpose-specific map: bills hand the reply straight to WeChat
 * Pay, while orders and month cards poll the submission and then launch WeChat Pay or an H5 page.
 * A WeChat success event sets a flag that onResume turns into a result. EventBus registration
 * spans constructor to onDestroy.
 */
package com.bralevan.presenter.pay.presenterimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.event.WxPayResultEvent;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.BillPayFeeVoV2;
import com.bralevan.model.common.model.ConfirmFeeInfo;
import com.bralevan.model.common.pay.PayMethodModel;
import com.bralevan.model.common.pay.PayUtil;
import com.bralevan.model.pay.enums.PayForModels;
import com.bralevan.model.pay.model.PaymentMethodInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.pay.contract.PayMethodContract;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付方式 Presenter
 */
public class PayMethodPresenterImpl extends BasePresenter implements WeakHandler.MessageCallback, PayMethodContract.IPayMethodPresenter {
    /**
     * Only payMethodCallback fills this, with addAll, so each successful load appends rather than
     * replaces; positions given to selectPayMethod index it.
     */
    private List<PaymentMethodInfo> payMethods;
    /**
     * Set by payIdCallback, then replaced by the submission reply for orders and month cards;
     * pollRunnable and loadPayMethods read it when they run, so they use the latest value.
     */
    private String payTradeNo;
    /**
     * Null until selectPayMethod runs. "3" sends poll results to WeChat as a PayReq and gates
     * onResume; "4" ends an order submission without polling.
     */
    private String selectedPayMethodId;
    private Handler handler;
    /**
     * Shared by the method-list and submission-poll retry loops, and reset to 0 after each
     * successful id request or submission. With a cap of 20 and a 1000 ms delay, failures 1 to 19
     * each schedule a retry and the 20th gives up, so about 19 seconds of waiting.
     */
    private int retryCount;
    private static final int MAX_RETRY_COUNT = 20;
    /**
     * Set by onEvent on a WeChat success while method "3" is selected; onResume consumes it.
     */
    private boolean waitingForResult = false;
    private Object payParam; //支付参数：订单ID、BillPayFeeVoV2或ConfirmFeeInfo
    /**
     * Built in selectPayMethod; the poll callback extends it with the token and server data before
     * opening the H5 page.
     */
    private String payUrl;
    /**
     * Compared with PayForModels values; stays 0 until readIntentExtras, and a value matching none
     * of the three makes requestPayId and selectPayMethod do nothing.
     */
    private int payFor = 0;

    @Override
    protected BaseModel createModel() {
        // mModel is cast to PayMethodModel throughout, so this must keep returning one.
        return createPayMethodModel();
    }

    public PayMethodPresenterImpl(PayMethodContract.PayMethodView view) {
        super(view);
        payMethods = new ArrayList<>(2);
        // Both retry loops post Runnables to this handler, and onDestroy clears them.
        handler = new WeakHandler<>(this);
        // Needed for onEvent to receive WxPayResultEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    protected PayMethodModel createPayMethodModel() {
        return new PayMethodModel();
    }

    @Override
    public void readIntentExtras() {
        // Requires the view's Activity. The purpose is read as an int from "extra_data1", 0 when
        // absent, and the payload from "extra_data2" as whatever object the caller stored.
        Activity activity = ((PayMethodContract.PayMethodView) mView).getActivity();
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            payFor = bundle.getInt("extra_data1");
            payParam = bundle.get("extra_data2");
        }
        // Runs even without extras; then payFor is 0 and requestPayId sends nothing.
        requestPayId();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Only WeChat payments finish here, and only after onEvent saw a success code; clearing
        // the flag first stops a later resume from returning the result twice.
        if (selectedPayMethodId != null && selectedPayMethodId.equals("3") && waitingForResult) {
            //微信支付成功返回后回传结果并关闭页面
            waitingForResult = false;
            ((PayMethodContract.PayMethodView) mView).finishWithResult(payFor, payParam);
            ((PayMethodContract.PayMethodView) mView).getActivity().finish();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Removing every callback stops a pending poll or reload from running after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy(owner);
    }

    @Override
    public void requestPayId() {
        // Each request reports to payIdCallback, which stores the trade number and loads the
        // methods.
        if (payFor == PayForModels.BILLS.getValue()) {
            requestBillsPayId();
        } else if (payFor == PayForModels.ORDERS.getValue()) {
            requestOrdersPayId();
        } else if (payFor == PayForModels.MOONCARD.getValue()) {
            requestMonthCardPayId();
        }
    }

    @Override
    public void requestBillsPayId() {
        //获取支付ID
        ((PayMethodModel) mModel).billsRequestId(payIdCallback);
    }

    @Override
    public void requestOrdersPayId() {
        //获取订单支付ID
        ((PayMethodModel) mModel).ordersRequestId(2, payIdCallback);
    }

    @Override
    public void requestMonthCardPayId() {
        //月卡支付ID
        ((PayMethodModel) mModel).monthCardRequestId(UserInfoPreferences.getInstance().getUserInfo().communityId, payIdCallback);
    }

    @Override
    public List<PaymentMethodInfo> getPayMethods() {
        return payMethods;
    }

    @Override
    public void selectPayMethod(final int pos) {
        selectedPayMethodId = payMethods.get(pos).id;
        // For example, a method with payUrl P and id 5 gives "P?payMethod=5"; a later poll reply R
        // with token T turns it into "P?payMethod=5&token=T&R".
        payUrl = payMethods.get(pos).payUrl + "?payMethod=" + payMethods.get(pos).id;
        // Each branch shows a loading dialog, and every reply path below dismisses it.
        if (PayForModels.BILLS.getValue() == payFor) {
            ((PayMethodContract.PayMethodView) mView).buildLoading(true, R.string.creating);
            // payParam must be a BillPayFeeVoV2 here, or the cast throws ClassCastException.
            BillPayFeeVoV2 billPayFeeVo = (BillPayFeeVoV2) payParam;
            Map<String, String> map = new HashMap<>();

            map.put("houseId", billPayFeeVo.houseId);
            map.put("acctItemIds", billPayFeeVo.acctItemIds);
            map.put("billAmount",billPayFeeVo.billAmount);
            map.put("payAmount", billPayFeeVo.payAmount);
            map.put("disAmount", billPayFeeVo.disAmount);
            map.put("disRuleIdStr", billPayFeeVo.disRuleIdStr);
            map.put("custId", billPayFeeVo.custId);
            map.put("custType", billPayFeeVo.custType);
            map.put("payMethod",payMethods.get(pos).id);
            ((PayMethodModel) mModel).submitBillsPay(map, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    // Bills skip polling: a code 0 reply carries the WeChat PayReq itself, and
                    // null data counts as a failure.
                    if (response.getResultCode() == 0) {
                        if (response.getResultData() != null) {
                            PayReq req = (PayReq) response.getResultData();
                            PayUtil.sendWxPay(((PayMethodContract.PayMethodView) mView).getActivity(), req);
                        } else {
                            ((PayMethodContract.PayMethodView) mView).showToast(R.string.hs_pay_fail);
                        }
                    } else {
                        if (response.getResultDesc() != null) {
                            ((PayMethodContract.PayMethodView) mView).showToast(response.getResultDesc());
                        } else {
                            ((PayMethodContract.PayMethodView) mView).showToast(R.string.hs_pay_fail);
                        }
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    ((PayMethodContract.PayMethodView) mView).showToast(R.string.net_error_str);
                }
            });
        } else if (PayForModels.ORDERS.getValue() == payFor) {
            ((PayMethodContract.PayMethodView) mView).buildLoading(true, R.string.creating);
            HashMap<String, String> map = new HashMap<>();
            // For orders payParam must be the order id as a String.
            map.put("orderId", (String) payParam);
            map.put("payMethod", payMethods.get(pos).id);
            map.put("payeeId", payMethods.get(pos).payeeId);
            // forwardUrl gets the method's plain payUrl, without the payMethod query kept in the
            // field.
            map.put("forwardUrl", payMethods.get(pos).payUrl);
            ((PayMethodModel) mModel).submitOrdersPay(map, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        // Method "4" needs no poll: the server's message is shown and the screen
                        // closes.
                        if ("4".equals(selectedPayMethodId)) {
                            ((PayMethodContract.PayMethodView) mView).showToast(response.getResultDesc());
                            ((PayMethodContract.PayMethodView) mView).getActivity().finish();
                            return;
                        }
                        // The reply's trade number replaces the one from the id request, so the
                        // first poll and every retry use it.
                        payTradeNo = (String) response.getResultData();
                        startPolling(payTradeNo);
                        retryCount = 0;
                    } else {
                        ((PayMethodContract.PayMethodView) mView).showToast(TextUtils.isEmpty(response.getResultDesc()) ? "请求失败" : response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    ((PayMethodContract.PayMethodView) mView).showToast(R.string.net_error_str);
                }
            });
        } else if (PayForModels.MOONCARD.getValue() == payFor) {
            ((PayMethodContract.PayMethodView) mView).buildLoading(true, R.string.creating);
            Map<String, String> map = new HashMap<>();

            // For month cards payParam must be a ConfirmFeeInfo.
            ConfirmFeeInfo confirmFeeInfo = (ConfirmFeeInfo) payParam;
            map.put("cardtype", confirmFeeInfo.cardtype);
            map.put("cycleLength", confirmFeeInfo.cycleLength);
            map.put("newExpDate", confirmFeeInfo.newExpDate);
            map.put("paymentFee", confirmFeeInfo.paymentFee);
            map.put("payMethod", payMethods.get(pos).id);
            map.put("parkingPayField", confirmFeeInfo.parkingPayField);

            ((PayMethodModel) mModel).submitMonthCardPay(map, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        payTradeNo = (String) response.getResultData();
                        startPolling(payTradeNo);
                        retryCount = 0;
                    } else {
                        ((PayMethodContract.PayMethodView) mView).showToast(TextUtils.isEmpty(response.getResultDesc()) ? "请求失败" : response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    ((PayMethodContract.PayMethodView) mView).showToast(R.string.net_error_str);
                }
            });
        }

    }

    private void startPolling(String id) {
        ((PayMethodModel) mModel).pollSubmitPay(id, pollCallback);
    }

    private void loadPayMethods() {
        // Bills use the V2 method query and the other purposes the plain one; both report to
        // payMethodCallback.
        if (payFor == PayForModels.BILLS.getValue()) {
            ((PayMethodModel) mModel).pollMethodV2(payTradeNo,payMethodCallback);
        } else {
            ((PayMethodModel) mModel).pollMethod(payTradeNo, payMethodCallback);
        }

    }

    @Override
    @Deprecated
    public void onMessage(Message msg) {
    }

    private void scheduleLoadPayMethods() {
        handler.postDelayed(loadMethodsRunnable, 1000);
    }

    /**
     * Handles each poll reply: code 0 with data starts payment, -1 means retry, and any other code
     * or a network failure stops with a message.
     */
    private ResultListener pollCallback = new ResultListener() {
        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    if (retryCount < MAX_RETRY_COUNT) {
                        // A String switch throws NullPointerException on null, but selectPayMethod
                        // sets this id before any submission, so it is set here.
                        switch (selectedPayMethodId) {
                            case "3":
                                PayReq req = (PayReq) response.getResultData();
                                PayUtil.sendWxPay(((PayMethodContract.PayMethodView) mView).getActivity(), req);
                                break;
                            default:
                                payUrl = payUrl + "&token=" + UserInfoPreferences.getInstance().getUserInfo().token + "&" + response.getResultData();
                                PayUtil.webH5Pay(((PayMethodContract.PayMethodView) mView).getActivity(), payUrl);
                                ((PayMethodContract.PayMethodView) mView).getActivity().finish();
                                break;
                        }
                    }
                }
            } else if (response.getResultCode() == -1) {
                // -1 means the result is not ready: retry after a second until the shared count
                // reaches MAX_RETRY_COUNT, then show the server message.
                retryCount++;
                if (retryCount < MAX_RETRY_COUNT) {
                    handler.postDelayed(pollRunnable, 1000);
                } else {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    ((PayMethodContract.PayMethodView) mView).showToast(response.getResultDesc());
                }
            } else {
                ((PayMethodContract.PayMethodView) mView).dismissLoading();
                ((PayMethodContract.PayMethodView) mView).showToast(response.getResultDesc());
            }
        }

        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            ((PayMethodContract.PayMethodView) mView).dismissLoading();
            ((PayMethodContract.PayMethodView) mView).showToast(R.string.net_error_str);
        }
    };

    private Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            ((PayMethodModel) mModel).pollSubmitPay(payTradeNo, pollCallback);
        }
    };

    private Runnable loadMethodsRunnable = new Runnable() {

        @Override
        public void run() {
            loadPayMethods();
        }
    };

    private ResultListener payIdCallback = new ResultListener() {

        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            if (response.getResultCode() == 0) {
                // A code 0 reply carries the trade number; methods load at once and the retry
                // count resets for the method-list loop.
                payTradeNo = (String) response.getResultData();
                loadPayMethods();
                retryCount = 0;
            } else {
                ((PayMethodContract.PayMethodView) mView).dismissLoading();
                ((PayMethodContract.PayMethodView) mView).showToast(response.getResultDesc());
            }
        }

        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            ((PayMethodContract.PayMethodView) mView).dismissLoading();
            ((PayMethodContract.PayMethodView) mView).showToast(R.string.net_error_str);
        }
    };

    private ResultListener payMethodCallback = new ResultListener() {

        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            if (response.getResultCode() == 0) {
                ((PayMethodContract.PayMethodView) mView).dismissLoading();
                // Null data is treated like an empty list.
                if (response.getResultData() != null) {
                    ArrayList<PaymentMethodInfo> list = (ArrayList<PaymentMethodInfo>) response.getResultData();
                    // Appends to the current list; the size check below therefore counts entries
                    // from earlier loads too.
                    payMethods.addAll(list);
                    if (payMethods == null || payMethods.size() <= 0) {
                        ((PayMethodContract.PayMethodView) mView).showEmptyView();
                    } else {
                        ((PayMethodContract.PayMethodView) mView).refreshPayMethods();
                        ((PayMethodContract.PayMethodView) mView).hideEmptyView();
                    }
                } else {
                    //空列表
                    ((PayMethodContract.PayMethodView) mView).showEmptyView();
                }
            } else {
                // A nonzero code retries after a second; after MAX_RETRY_COUNT failures the screen
                // shows the server message and closes.
                retryCount++;
                if (retryCount < MAX_RETRY_COUNT) {
                    scheduleLoadPayMethods();
                } else {
                    ((PayMethodContract.PayMethodView) mView).dismissLoading();
                    ((PayMethodContract.PayMethodView) mView).showToast(response.getResultDesc());
                    ((PayMethodContract.PayMethodView) mView).getActivity().finish();
                }
            }
        }

        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            ((PayMethodContract.PayMethodView) mView).dismissLoading();
            ((PayMethodContract.PayMethodView) mView).showToast(R.string.net_error_str);
        }
    };

    /**
     * Delivered on the main thread, the same thread as onResume, which reads the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxPayResultEvent event) {
        // The event data must be a non-null Integer for this unboxing; 0 marks success, and any
        // other code, or a selection other than "3", leaves the flag untouched.
        if (((Integer) event.getData()) == 0) {
            if (selectedPayMethodId != null && selectedPayMethodId.equals("3")) {
                waitingForResult = true;
            }
        }
    }
}
