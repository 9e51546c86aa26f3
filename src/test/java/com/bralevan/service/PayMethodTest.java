package com.bralevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.model.pay.enums.PayForModels;
import com.bralevan.service.module.service.ui.MonthCardPaySuccessActivity;
import com.bralevan.service.module.service.ui.PayMethodActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.PayRecords;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The general pay screen (payFor / payParam extras) and the month-card success screen (form extra). */
@RunWith(RobolectricTestRunner.class)
public class PayMethodTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void anOrderPaidByWeChatStaysUnpaidAndOfflineIsLeftToTheServiceCentre() throws Exception {
        Sessions.login(server);
        Activity pay = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.PAY_METHOD")
                .putExtra("extra_data1", PayForModels.ORDERS.getValue()).putExtra("extra_data2", "880001"),
                PayMethodActivity.class);
        ListView methods = pay.findViewById(R.id.pay_method_list);
        Sessions.await(() -> methods.getAdapter() != null && methods.getAdapter().getCount() == 2);
        assertEquals("微信支付", methods.getAdapter().getItem(0));
        assertEquals(0, methods.getCheckedItemPosition());

        // WeChat's SDK finds no WeChat on the device: nothing is paid and the screen stays
        ShadowToast.reset();
        pay.findViewById(R.id.pay_confirm).performClick();
        Sessions.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("微信应用还未安装，请安装后再选择微信支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // offline: the server's answer is shown and the screen closes
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
        pay.findViewById(R.id.pay_confirm).performClick();
        Sessions.await(pay::isFinishing);
        assertEquals("已提交，请到物业服务中心线下缴费", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMonthCardSuccessScreenShowsThePaymentAndOpensTheParkingGift() throws Exception {
        Sessions.login(server);
        PayRecords.addGift(server, "openparking", "h5/parking-gift/index.html");
        Activity done = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.MONTH_CARD_PAY_SUCCESS")
                .putExtra("form", PayForModels.MOONCARD.getValue()), MonthCardPaySuccessActivity.class);
        assertEquals("月卡缴费成功", ((TextView) done.findViewById(R.id.pay_tips)).getText().toString());
        Sessions.await(() -> shadowOf(done).peekNextStartedActivity() != null);
        Intent gift = shadowOf(done).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.WEBVIEW_H5", gift.getAction());
        assertEquals(server.url() + "h5/parking-gift/index.html", gift.getStringExtra("params_url"));
        assertEquals("抽奖", gift.getStringExtra("params_title"));
        done.findViewById(R.id.pay_done).performClick();
        assertTrue(done.isFinishing());
    }
}
