// Stand-in for the GDT ad SDK's splash ad (ad SDK not served): every fetch answers "no ad", so the
// caller's no-ad path runs and nothing is drawn into the container.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // fetchDelay is ignored here; the SDK waits up to that long for an ad.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(com.qq.e.ads.nativ.NativeExpressAD.NO_AD, "no ad")));
    }
}
