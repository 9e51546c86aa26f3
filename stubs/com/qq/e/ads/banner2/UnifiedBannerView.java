// Stand-in for the GDT ad SDK's banner view (ad SDK not served): every load answers "no ad", so
// the callers' no-ad path runs and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        // onNoAD fires before loadAD returns; the SDK's banner answers later, after fetching.
        if (listener != null) {
            listener.onNoAD(new AdError(NativeExpressAD.NO_AD, "no ad"));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
