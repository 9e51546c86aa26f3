// Stand-in for the ICBC pay SDK's Alipay channel, under the short name its caller uses (pay SDK
// not served): every payment answers unpaid (4000).
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.UnionPayReq;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity, UnionPayReq req, b callback) {
        if (callback != null) {
            callback.onResp("4000");
        }
    }

    public interface b {
        void onResp(String result);
    }
}
