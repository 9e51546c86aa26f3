/*
 * Runs an Alipay payment: sendPay stores the listener and, when the request data is a String,
 * starts a worker thread that calls the Alipay SDK's payV2. The thread posts the memo and the
 * numeric resultStatus to a main-looper Handler, which wraps the memo in PayResult and calls
 * onPayCompleted with the AliPay id "2". onDestroy removes pending messages and the listener, so a
 * payment that finishes later is not delivered.
 */
package com.bralevan.model.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bralevan.base.utils.PayResult;
import com.bralevan.model.pay.action.PayActionType;

import java.util.Map;

@Deprecated
public class AliPayUtil extends AbstractPayUtil {

    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);

            if (getListener() != null) {
                getListener().onPayCompleted(PayMethodIds.AliPay, msg.arg1, payResult);
            }
        }
    };

    private void sendAliPay(final Activity activity, final String tn) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the user finishes paying, which is why it runs off the main
                // thread.
                Map<String, String> result = alipay.payV2(tn, true);
                Log.i("alipay", result.toString());
                // 支付结果解析操作
                Message msg = new Message();
                msg.what = PayActionType.ALIPAY_CALLBACK;
                msg.obj = result.get("memo");
                // resultStatus must be a numeric string; otherwise parseInt throws and no message
                // is sent.
                msg.arg1 = Integer.parseInt(result.get("resultStatus"));
                mHandler.sendMessage(msg);
            }
        };
        thread.start();
    }

    @Override
    public void sendPay(Activity activity, PayRequest payRequest, PayStatusInterface listener) {
        setListener(listener);

        // Any non-String payload is ignored: no thread starts and the listener is never called.
        if (payRequest.getResultData() instanceof String) {
            sendAliPay(activity, (String) payRequest.getResultData());
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        setListener(null);
    }
}
