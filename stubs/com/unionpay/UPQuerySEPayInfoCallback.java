// Stand-in for the UnionPay SE pay query callback (pay SDK not served).
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int seSupported, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDescription);
}
