/*
 * Wraps a single native-ad request. loadAd builds a NativeUnifiedAD for the configured ad id,
 * passes its loaded or no-ad callback on to the caller's AdLoadListener, and asks for count ads.
 * Each call makes a new request object, and the instance keeps none.
 */
package com.bralevan.base.utils;

import android.content.Context;

import com.bralevan.base.config.TxAdvertConfig;
import com.framework.lib.crash.Logger;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * @desc : 原生广告请求
 */

public class NativeAdLoader {

    public interface AdLoadListener {
        /**
         * Receives the list that the SDK delivered.
         */
        void onAdLoaded(List<NativeUnifiedADData> adList);

        /**
         * Receives the SDK's error; the code and message are logged after this returns.
         */
        void onAdFailed(AdError error);
    }

    public void loadAd(Context context, TxAdvertConfig adConfig, int count, AdLoadListener listener) {
        NativeUnifiedAD ad = new NativeUnifiedAD(context, adConfig.getAdIdValue(), new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.debug("NativeUnifiedAD==", "onADLoaded");
                listener.onAdLoaded(list);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError);
                Logger.debug("NativeUnifiedAD==", "onNoAD:" + adError.getErrorCode() + "=" + adError.getErrorMsg());
            }
        });

        // Callbacks arrive only after this starts the request; listener must be non-null for them
        // to work.
        ad.loadData(count);
    }
}
