/*
 * Base for payment helpers: a subclass starts a payment in sendPay and reports back through the
 * stored PayStatusInterface listener. The activity-result and resume hooks do nothing by default,
 * and onDestroy drops the listener so later results reach no one.
 */
package com.bralevan.model.common.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class AbstractPayUtil {

    private PayStatusInterface listener;

    public void setListener(PayStatusInterface listener) {
        this.listener = listener;
    }

    public PayStatusInterface getListener() {
        return listener;
    }


    public abstract void sendPay(Activity activity, PayRequest payRequest, PayStatusInterface listener);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy() {
        listener = null;
    }

    public void onResume() {

    }
}
