/*
 * Receives native express ad callbacks and only logs. onADLoaded writes the number of ad views,
 * counting a null list as zero, and onNoAD writes the error message. Every other callback is
 * empty, so nothing is shown, added to a layout or released here; a caller that needs the loaded
 * views must handle them elsewhere.
 */
package com.bralevan.common.adapter;

import android.util.Log;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 腾讯广告监听，只打印加载结果日志
 */
public class TxAdListener implements NativeExpressAD.NativeExpressADListener {

	/*广告关闭后调用*/
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {}
    
    /*当广告点击发生后调用*/
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {}

    /*当广告点击以后将要离开应用时调用*/
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {}

    /** 
     * 当广告模板页面展示时调用
     * 广告规范中的模板类广告被点击或者open展示类广告被点击后会打开内部浏览器，展示跳转到的网页
     * 该事件是指这个网页被打开之后，网页展示之前调用
     */
    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {}

    /*当广告模板页面关闭时调用*/
    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {}

    /*当广告加载成功后调用，通过 list 获得广告 View*/
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
    	// Logged at error level under the tag TxAdvertListener; the views in the list are neither
    	// kept nor rendered.
    	Log.e("TxAdvertListener","adview list size = " + (list==null?0:list.size()));
    }

    /*当广告展示时调用（曝光时调用）*/
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {}

    /*当广告渲染失败时调用*/
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {}

    /*当广告渲染成功时调用*/
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {}

  	/*当广告创建错误时回调，通过 AdError adError 错误码和错误信息*/
    @Override
    public void onNoAD(AdError adError) {
    	// Only the message is logged; the error code that AdError also carries is not written.
    	Log.e("TxAdvertListener",adError.getErrorMsg());
    }


}
