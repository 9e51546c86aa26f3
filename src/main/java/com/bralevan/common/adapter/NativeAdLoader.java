/*
 * Builder around the ad SDK's native express ad. Chained setters collect the placement id, size
 * and listener on top of the context, and load constructs and returns a NativeExpressAD with them
 * without requesting ads itself. SDK callbacks pass through ListenerBridge, which logs load,
 * render and no-ad events and forwards loaded, rendered, render-failed and closed events to the
 * smaller AdListener; click, exposure, leave-app and overlay events are dropped.
 */
package com.bralevan.common.adapter;

import android.content.Context;

import com.framework.lib.crash.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdLoader {

    private Context context;
    private String posId;
    private ADSize adSize;
    private AdListener listener;

    public NativeAdLoader(Context context) {
        this.context = context;
    }

    public NativeAdLoader setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /**
     * A null size falls back to full width with automatic height.
     */
    public NativeAdLoader setAdSize(ADSize adSize) {
        if (adSize == null) {
            return setDefaultAdSize();
        }
        this.adSize = adSize;
        return this;
    }

    public NativeAdLoader setDefaultAdSize() {
        this.adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        return this;
    }

    public NativeAdLoader setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Fields are read at this moment, so setters must run first; without a size setter adSize is
     * still null here.
     */
    public NativeExpressAD load() {
        return new NativeExpressAD(context, adSize, posId, new ListenerBridge(listener));
    }

    private static class ListenerBridge implements NativeExpressAD.NativeExpressADListener {

        /**
         * Every forwarded callback dereferences this, so a listener must be set before load.
         */
        private AdListener listener;

        ListenerBridge(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            // Logs the count of views delivered before forwarding the whole list.
            Logger.log("HHSJHHSJ", new Object[]{"onADLoaded " + adList.size()});
            listener.onAdLoaded(adList);
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            Logger.log("HHSJHHSJ", new Object[]{"onRenderFail"});
            listener.onRenderFail(adView);

        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            // 渲染成功后的回调
            Logger.log("HHSJHHSJ", new Object[]{"onRenderSuccess"});
            listener.onRenderSuccess(adView);
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {

        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            listener.onAdClosed(adView);

        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) {

        }

        @Override
        public void onNoAD(AdError adError) {
            // A no-ad result is only logged; AdListener gets no callback, so a caller waiting on
            // onAdLoaded hears nothing.
            Logger.log("HHSJHHSJ", new Object[]{"onNoAD " + adError.getErrorMsg() + "  " + adError.getErrorCode()});
        }
    }


    public interface AdListener {
        void onAdLoaded(List<NativeExpressADView> adList);

        void onAdClosed(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onRenderFail(NativeExpressADView adView);
    }

}
