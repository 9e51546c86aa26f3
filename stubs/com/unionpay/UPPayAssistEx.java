// Stand-in for the UnionPay SDK (pay SDK not served): no pay app is there, so a payment is never
// started (unpaid) and the SE pay query answers an error.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        return -1;
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (callback != null) {
            callback.onError(null, null, "01", "unpaid: no SE pay");
        }
    }
}
