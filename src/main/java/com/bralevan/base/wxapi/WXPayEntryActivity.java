package com.bralevan.base.wxapi;

import com.bralevan.base.event.WxPayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's callback page: posts the pay result (the SDK's errCode, 0 = paid) as a
 * WxPayResultEvent and closes. Declared in the manifest also under the name WeChat looks up
 * (com.bralevan.wxapi.WXPayEntryActivity).
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayResultEvent(resp.errCode));
        }
        finish();
    }
}
