/*
 * Wraps Tencent's UnifiedBannerView. createBannerView translates the SDK's callbacks into three
 * listener calls, and getBannerLayoutParams sizes a bottom-centred slot for the banner in a
 * FrameLayout.
 */
package com.bralevan.base.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bralevan.base.config.TxAdvertConfig;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Builds Tencent banner ad views for an ad position and reports their life to one listener.
 */
public class AdBannerHelper {

    public interface AdBannerListener {
        void onAdLoaded();

        void onAdShown();

        void onAdClosed();
    }

    /** A banner for the position; nothing shows until its loadAD() finds an ad. */
    public UnifiedBannerView createBannerView(Activity activity, TxAdvertConfig config, final AdBannerListener listener) {
        // Each banner gets its own SDK listener; a null listener is allowed, and all events are
        // then dropped.
        return new UnifiedBannerView(activity, config.getAdIdValue(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // A missing ad is reported as closed, so the listener handles a failed load and a
                // user close the same way.
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onADReceive() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onADExposure() {
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void onADClosed() {
                if (listener != null) listener.onAdClosed();
            }

            // Clicks and leaving the app are not forwarded.
            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
    }

    /** Full screen width at the banner's 6.4:1 ratio, centred at the bottom. */
    public static FrameLayout.LayoutParams getBannerLayoutParams(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Height is the width divided by 6.4, rounded: a 1080-pixel-wide screen gives 168.75, so
        // 169 pixels.
        return new FrameLayout.LayoutParams(width, Math.round(width / 6.4f), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
