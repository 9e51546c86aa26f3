/*
 * Sends each payment-related network request through the PayProcessor singleton via
 * processNetAction, one method per PayActionType constant. Each call passes the action, one
 * request argument (nothing, an int, a string or a parameter map) and the listener, with the
 * fourth argument always null. The methods return nothing, so results reach the caller only
 * through the listener.
 */
package com.bralevan.model.common.pay;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.EmptyNetListener;
import com.bralevan.model.pay.action.PayActionType;
import com.bralevan.model.pay.logic.PayProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class PayMethodModel extends BaseModel {

    /**
     * Passes null as the request data, so only the action type tells the processor what is asked.
     */
    public void billsRequestId(ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.NEW_BILL_PAY_MODEL, null, null, listener);
    }


    /**
     * 获取外业订单支付请求Id
     *
     * @param listener
     */
    public void ordersRequestId(int orderType, ResultListener listener) {
        // orderType is sent as given.
        processNetAction(PayProcessor.getInstance(), PayActionType.PAY_MODE_REQUESTID, orderType, null, listener);
    }

    /**
     * 获取月卡支付请求Id
     *
     * @param listener
     */
    public void monthCardRequestId(String data, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.PAY_MODE_REQUESTID_FOR_MOONCARD, data, null, listener);
    }

    /**
     * Differs from pollMethod only in the action type, POLL_PAY_MODE_LIST_V2 instead of
     * POLL_PAY_MODE_LIST; both forward the string unchanged.
     */
    public void pollMethodV2(String data, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.POLL_PAY_MODE_LIST_V2, data, null, listener);
    }

    public void pollMethod(String requestId, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.POLL_PAY_MODE_LIST, requestId, null, listener);
    }

    public void submitBillsPay(Map<String, String> requestParam, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.CONFIRM_BILL_LIST_V2, requestParam, null, listener);
    }

    /**
     * 外业提交订单支付请求
     *
     * @param payParam
     * @param listener
     */
    public void submitOrdersPay(HashMap<String, String> payParam, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.SUBMIT_ORDER_PAY_REQUESTID, payParam, null, listener);
    }

    public void pollSubmitPay(String param, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.POLL_SUBMIT_PAY, param, null, listener);
    }

    /**
     * Uses ALIPAY_CALLBACK, the same action code AliPayUtil sets as msg.what on its result, and is
     * the only method here taking an EmptyNetListener rather than a ResultListener.
     */
    public void aliPayCallback(Map<String, String> param, EmptyNetListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.ALIPAY_CALLBACK, param, null, listener);
    }


    public void submitMonthCardPay(Map<String, String> payParam, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.NEW_MOONCARD_PAY_FEE, payParam, null, listener);
    }

}
