/*
 * Checks the WeChat pay entry screen. Started with no payload it finishes at once, and a payment
 * response handed to onResp is posted on the default EventBus as a WxPayResultEvent whose data is
 * the response's error code. A Receiver, registered only around the assertions, collects what is
 * posted.
 */
package com.bralevan.base.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralevan.base.event.WxPayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    public static class Receiver {
        final List<Object> results = new ArrayList<>();

        @Subscribe
        public void onEvent(WxPayResultEvent event) {
            results.add(event.getData());
        }
    }

    @Test
    public void closesWithoutWeChatPayloadAndPostsThePayResult() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            // A user-cancel response must produce exactly one event, carrying that same error
            // code.
            activity.onResp(resp);
            assertEquals(1, receiver.results.size());
            assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, receiver.results.get(0));
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }
}
