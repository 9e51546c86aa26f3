/*
 * Deprecated AbstractPayUtil that starts a payment through IWXAPI and reports success later, from
 * onResume. The constructor registers it on EventBus, and onEvent records the integer carried by
 * WxPayResultEvent. The next onResume that sees RESULT_OK calls onPayCompleted with code "3", and
 * onDestroy unregisters the instance.
 */
package com.bralevan.model.common.pay;

import android.app.Activity;

import com.bralevan.base.event.WxPayResultEvent;
import com.bralevan.base.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信支付工具
 */

@Deprecated
public class WxPayUtil extends AbstractPayUtil{
    /**
     * Last integer received. Events whose data is not an Integer leave it unchanged.
     */
    public int result;

    /**
     * Set by each Integer event and cleared only when onResume reports success, so a non-OK result
     * keeps it set until a later OK result arrives.
     */
    private boolean resultReceived;

    public WxPayUtil(){
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume(){
        //执行回调
        if(resultReceived && result == PayUtil.RESULT_OK){
            // This fires once per received result event that equals RESULT_OK.
            resultReceived = false;
            // "3" matches the payUtilMap key under which PayUtil creates this class.
            getListener().onPayCompleted("3",PayUtil.RESULT_OK,"\u652f\u4ed8\u6210\u529f");
        }
    }

    /**
     * 发起微信支付
     *
     * @param payStatusInterface
     */
    @Override
    public void sendPay(Activity activity,PayRequest request, PayStatusInterface payStatusInterface) {
        // Stored before the checks so that onResume can reach it through getListener.
        setListener(payStatusInterface);
        //创建api
        IWXAPI api = WXAPIFactory.createWXAPI(activity,null);
        //判断是否安装跳转至微信应用
        if(!api.isWXAppInstalled()){
            ToastUtils.show("\u5fae\u4fe1\u5e94\u7528\u8fd8\u672a\u5b89\u88c5\uff0c\u8bf7\u5b89\u88c5\u540e\u518d\u9009\u62e9\u5fae\u4fe1\u652f\u4ed8");
            return;
        }else if(api.getWXAppSupportAPI() < 620823808){
            ToastUtils.show("\u60a8\u5b89\u88c5\u7684\u5fae\u4fe1\u5e94\u7528\u7248\u672c\u4e0d\u652f\u6301\u652f\u4ed8\uff0c\u8bf7\u53ca\u65f6\u66f4\u65b0");
            return;
        }

        //获取支付参数
        if(request.getResultData() == null || !(request.getResultData() instanceof PayReq)){
            return;
        }
        PayReq req = (PayReq) request.getResultData();

        //发起微信app支付
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    @Override
    public void onDestroy() {
        //关闭事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, the same thread onResume runs on, so both read and write the
     * fields there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxPayResultEvent event){
        if(event.getData() instanceof Integer){
            result = (Integer) event.getData();
            resultReceived = true;
        }
    }
}
