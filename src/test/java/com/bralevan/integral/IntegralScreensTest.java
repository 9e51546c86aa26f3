package com.bralevan.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.integral.module.shareapp.ui.RechargeActivity;
import com.bralevan.integral.module.shareapp.ui.RulesActivity;
import com.bralevan.integral.module.wallet.ui.ChooseCouponActivity;
import com.bralevan.integral.module.wallet.ui.ExchangeConfirmActivity;
import com.bralevan.integral.module.wallet.ui.ExchangeSuccessActivity;
import com.bralevan.integral.module.wallet.ui.WalletMainActivity;
import com.bralevan.model.common.model.CouponInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.bralevan.stub.server.WalletRoutes;
import com.framework.lib.net.cookie.CookieCache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The wallet, coupon, points-exchange, share-gift recharge and invite-rule screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntegralScreensTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(java.net.URI.create(System.getProperty("uhome.api.url")).getPort());
        WalletRoutes.register(server, JsonParser.parseString(
                "[{balanceid:'1',desc:'邻里红包',amount:'1250',usedate:'2024-05-01 10:20:30'},"
                        + "{balanceid:'2',desc:'抵扣物业费',amount:'-250',usedate:'2024-05-02 08:00:00'}]").getAsJsonArray(),
                JsonParser.parseString("[{id:'g9',name:'话费充值卡',coins:300,distribution:3,imgUrl:''}]").getAsJsonArray());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // The session cookie of this server would be sent to the next test class's server.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void redBagWalletListsTheRecordsAndTheirTotal() throws Exception {
        Intent intent = new Intent("com.bralevan.smartestate.action.MEMBERPOINTS_WALLET_MAIN").putExtra("balancetype", "3");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        Activity wallet = Robolectric.buildActivity(WalletMainActivity.class, intent).setup().get();
        ListView list = wallet.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("10.00", ((TextView) wallet.findViewById(R.id.nums)).getText().toString());
        assertEquals("-2.50", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void choosingACouponReturnsIt() throws Exception {
        Sessions.login(server);
        Intent intent = new Intent("com.bralevan.smartestate.action.COUPON").putExtra(ChooseCouponActivity.SERVICE_PROVIDER_KEY, "p1");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        ChooseCouponActivity activity = Robolectric.buildActivity(ChooseCouponActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CouponInfo chosen = (CouponInfo) shadow.getResultIntent().getSerializableExtra(ChooseCouponActivity.CARD_INFO_KEY);
        assertEquals(7001, chosen.id);
    }

    @Test
    public void exchangingAVirtualGoodSendsTheAccountAndOpensTheSuccessPage() throws Exception {
        Intent intent = new Intent("com.bralevan.smartestate.action.MEMBERPOINTS_EXCHANGE_CONFIRM").putExtra("goodsId", "g9");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        ExchangeConfirmActivity activity = Robolectric.buildActivity(ExchangeConfirmActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.goods_name);
        await(() -> "话费充值卡".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.virtual_num_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.virtual_num)).setText("qq10001");
        activity.findViewById(R.id.submit).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ExchangeSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = WalletRoutes.last(server, "exchanges");
        assertEquals("g9", order.get("productId").getAsString());
        assertEquals("qq10001", order.get("tel").getAsString());
    }

    @Test
    public void shareGiftRechargeSendsThePhoneAndStaysSubmitted() throws Exception {
        Sessions.login(server);
        Intent intent = new Intent("com.bralevan.smartestate.action.RECHARGE").putExtra("winId", "w1");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.input_phonenum)).setText("13900001111");
        activity.findViewById(R.id.submit_phonenum).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(() -> activity.findViewById(R.id.submit_state).getVisibility() == View.VISIBLE);
        JsonObject sent = WalletRoutes.last(server, "recharges");
        assertEquals("w1", sent.get("winId").getAsString());
        assertEquals("13900001111", sent.get("phone").getAsString());

        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.input_phonenum).getVisibility());
    }

    @Test
    public void rulesScreenListsTheRulesItIsGiven() {
        Intent intent = new Intent().putStringArrayListExtra(RulesActivity.RULE_EXTRA, new ArrayList<>(Arrays.asList("邀请一位得10积分", "每月最多50位")));
        ListView rules = Robolectric.buildActivity(RulesActivity.class, intent).setup().get().findViewById(R.id.rules_list);
        assertEquals(2, rules.getAdapter().getCount());
        assertEquals("每月最多50位", ((TextView) rules.getAdapter().getView(1, null, rules).findViewById(R.id.rule_item)).getText().toString());
    }

    /** Runs the main looper while the app's requests are answered on their own threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
