// Stand-in for the GDT ad SDK's native ad loader (ad SDK not served): every load answers
// "no ad", so the callers' no-ad path runs.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        // onNoAD fires before loadData returns; the SDK answers after fetching.
        if (listener != null) {
            listener.onNoAD(new AdError(NativeExpressAD.NO_AD, "no ad"));
        }
    }
}
