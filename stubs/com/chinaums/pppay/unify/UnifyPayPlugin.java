// Stand-in for the Chinaums unified pay plugin (pay SDK not served): every request answers
// unpaid (result code 2000, payment failed) to the listener set last.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {

    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        if (listener != null) {
            listener.onResult("2000", "支付未完成");
        }
    }
}
