// Stand-in for the ICBC pay SDK's e-pay channel, under the short name its caller uses (pay SDK
// not served): no ICBC app is there, so nothing is paid.
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.UnionPayReq;

public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(Activity activity, UnionPayReq req) {
    }
}
