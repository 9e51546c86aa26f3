/*
 * Each test starts an ApiServer on the port of the uhome.api.url system property, logs in, and
 * walks the screens as a user would. The helpers open the main page by its action and tap a home
 * menu found by its visible text. They read the points mall page's HTML over HTTP and hand one of
 * its links to the app's WebViewClient, then build whatever activity the resulting intent resolves
 * to. Screens load their data asynchronously, so checks poll with await until the served values
 * appear. The server and the cookie cache are reset after every test, so neither records nor
 * sessions carry over.
 */
package com.bralevan.integral;

import static com.bralevan.basic.setting.UserRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.view.webview.CustomWebView;
import com.bralevan.integral.module.wallet.ui.ChooseCouponActivity;
import com.bralevan.integral.module.wallet.ui.ExchangeSuccessActivity;
import com.bralevan.model.common.model.CouponInfo;
import com.bralevan.common.view.menu.RedPacketDialog;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.GiftRecords;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points, the red-packet wallet, exchanges, coupons and invitations, from the home page's menus of
 * the API stand-in: the 积分钱包 menu opens the points mall web page, whose links lead on; a door's
 * gift leads to the coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralScreensTest {

    /**
     * Replaced before each test and shut down after it.
     */
    private ApiServer server;

    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh stand-in for each test: exchanges change its records. */
    @Before
    public void startServerAndLogIn() throws Exception {
        // Only the port of the property's URL is used; the server listens there, so the app's
        // requests reach it.
        server = new ApiServer().start(java.net.URI.create(System.getProperty("uhome.api.url")).getPort());
        // Logs in before any screen is opened, so every screen below loads for a signed-in user.
        Sessions.login(server);
    }

    @After
    public void stopServer() {
        // @After runs even when the test fails, so the port is free again for the next test's
        // server.
        server.shutdown();
        // The session cookie of this server would be sent to the next test's server.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void pointsShowTheirTotalAndTheirLog() throws Exception {
        // Each mallLink call builds the main page and the mall page anew before it follows the
        // link.
        Activity wallet = open(mallLink("我的积分"));
        TextView total = wallet.findViewById(R.id.nums);
        await(() -> "800".contentEquals(total.getText()));
        // The today count is read once, without waiting, after the total has shown.
        assertEquals("0", ((TextView) wallet.findViewById(R.id.today_count_value)).getText().toString());

        Activity notices = open(tapHomeMenu("积分通知"));
        // The ListView sits inside the pull-to-refresh wrapper; getRefreshableView returns it.
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.integral_notice_list)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row for position 0, so the check does not
        // depend on which rows are laid out.
        assertEquals("邀请邻居王五获得300积分", text(list.getAdapter().getView(0, null, list), R.id.integral_notice_content));
    }

    @Test
    public void redPacketWalletListsItsLogAndTotal() throws Exception {
        Activity wallet = open(mallLink("我的零钱"));
        ListView list = wallet.findViewById(R.id.listView);
        // The adapter can still be null until the response arrives, so it is checked before it is
        // counted.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("10.00", ((TextView) wallet.findViewById(R.id.nums)).getText().toString());
        // Row 0 is a spend, shown with its minus sign and two decimals.
        assertEquals("-2.50", text(list.getAdapter().getView(0, null, list), R.id.money));
    }

    @Test
    public void exchangeNeedsAnAccountAndEnoughPoints() throws Exception {
        Activity confirm = open(mallLink("话费充值卡 300积分"));
        TextView name = confirm.findViewById(R.id.goods_name);
        await(() -> "话费充值卡".contentEquals(name.getText()));
        // No account has been entered yet, so this submit only toasts the tip and starts nothing.
        confirm.findViewById(R.id.submit).performClick();
        assertEquals(confirm.getString(R.string.virtual_num_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.virtual_num)).setText("qq10001");
        confirm.findViewById(R.id.submit).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line can take it.
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Activity success = open(shadowOf(confirm).getNextStartedActivity());
        assertTrue(success instanceof ExchangeSuccessActivity);
        // 800 points less the 300 the card costs leaves 500, which the wallet must then show.
        assertTrue(texts(success.getWindow().getDecorView()).contains("兑换成功，已扣除300积分，剩余500积分"));

        Activity wallet = open(mallLink("我的积分"));
        await(() -> "500".contentEquals(((TextView) wallet.findViewById(R.id.nums)).getText()));

        // A 2000-point item against the 500 points left is refused, and the screen stays open.
        Activity card = open(mallLink("视频会员月卡 2000积分"));
        await(() -> "视频会员月卡".contentEquals(((TextView) card.findViewById(R.id.goods_name)).getText()));
        ((EditText) card.findViewById(R.id.virtual_num)).setText("qq10001");
        card.findViewById(R.id.submit).performClick();
        await(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        // peek, so that a wrongly started screen is reported here without being taken off the
        // queue.
        assertTrue(shadowOf(card).peekNextStartedActivity() == null);
    }

    @Test
    public void aCouponWonByOpeningADoorIsAmongTheCouponsBesideOneThatNeverExpires() throws Exception {
        // GiftRecords adds records only to this test's server, which was started fresh before the
        // test, before the door list first loads.
        GiftRecords.couponWithoutExpiry(server, "13800138000", "长期停车券");
        GiftRecords.chance(server, 10, 0);
        GiftRecords.chance(server, 30, 100);
        Activity doors = open(tapHomeMenu("一键开门"));
        RecyclerView list = doors.findViewById(R.id.door_list);
        // A one-element array lets the lambda keep the view it finds, because a lambda can only
        // capture effectively final locals.
        View[] east = new View[1];
        await(() -> {
            // The rows are searched again on every poll because the list fills only when its
            // response arrives; the row's image container is what takes the tap.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.door_name);
                if (name != null && "东门".equals(name.getText().toString())) {
                    east[0] = list.getChildAt(i).findViewById(R.id.image_container);
                }
            }
            return east[0] != null;
        });
        east[0].performClick();
        // The gift dialog only appears after the open-door request returns, so it is polled for.
        await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        RedPacketDialog gift = (RedPacketDialog) ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.btn_open).performClick();
        // isShown is true only when the view and all of its parents are visible, so this waits for
        // the opened state of the dialog.
        await(() -> gift.findViewById(R.id.layout_show).isShown());
        assertEquals("洗衣八折券", text(gift.getWindow().getDecorView(), R.id.tv_ticket));
        gift.findViewById(R.id.btn_use).performClick();

        Activity coupons = open(shadowOf(app).getNextStartedActivity());
        assertTrue(coupons instanceof ChooseCouponActivity);
        ListView rows = coupons.findViewById(R.id.list);
        // Three rows: the one the server always serves plus the two added above, checked in the
        // order the adapter returns them.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("物业费抵扣券", ((CouponInfo) rows.getAdapter().getItem(0)).name);
        assertEquals("长期停车券", ((CouponInfo) rows.getAdapter().getItem(1)).name);
        assertEquals("洗衣八折券", ((CouponInfo) rows.getAdapter().getItem(2)).name);
        assertEquals("洁净洗衣店", ((CouponInfo) rows.getAdapter().getItem(2)).businessName);
    }

    @Test
    public void inviteListsTheNeighboursWhoCame() throws Exception {
        Activity share = open(tapHomeMenu("邀请邻居"));
        // The count is shown with a space on each side, and contentEquals compares it exactly,
        // spaces included.
        await(() -> " 2 ".contentEquals(((TextView) share.findViewById(R.id.invite_num)).getText()));
        share.findViewById(R.id.invite_detail).performClick();
        Activity detail = open(shadowOf(share).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.invite_detail_list)).getRefreshableView();
        // Three or more rows pass; the name is then searched in the text of the whole window.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("赵六"));
    }

    @Test
    public void myInviteCodePageSharesItsScreen() throws Exception {
        Activity page = open(tapHomeMenu("我的邀请码"));
        assertEquals("我的邀请码", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.share_btn).performClick();
        // The share ends in a failure toast; idle() runs the queued main-looper work that shows
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("失败了", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the main page, taps the home page's menu of that name and returns what it starts. */
    private Intent tapHomeMenu(String name) throws Exception {
        // A new main activity is built on each call, so every menu tap starts from a freshly
        // loaded home page.
        Activity main = open(new Intent("com.bralevan.smartestate.action.MAIN"));
        View[] menu = new View[1];
        // find matches exact text on shown views only; the assignment inside the lambda keeps the
        // match for the code below.
        await(() -> (menu[0] = find(main.getWindow().getDecorView(), name)) != null);
        View clickable = menu[0];
        // The label itself is often not clickable, so the walk goes up its parents to the first
        // view that takes clicks.
        while (!clickable.isClickable()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        // The tap starts the next screen at once; the test fails here if nothing was started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Follows the link of that text on the points mall page that the 积分钱包 menu opens. */
    private Intent mallLink(String text) throws Exception {
        Activity web = open(tapHomeMenu("积分钱包"));
        CustomWebView webView = web.findViewById(R.id.html_content);
        // The shadow WebView only records the URLs it was given, so the page's HTML is fetched
        // here from the last one.
        String url = shadowOf((WebView) webView.getView()).getLastLoadedUrl();
        String html;
        // The page is fetched over HTTP from the server, read whole and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches an anchor whose text is exactly the given text, which is quoted so that its
        // characters count literally; e.g. 我的积分 matches <a href="X">我的积分</a>, and group 1 is X.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text) + "</a>").matcher(html);
        // On a miss, the whole HTML becomes the failure message.
        assertTrue(html, link.find());
        WebView view = (WebView) webView.getView();
        // Passes the link to the app's WebViewClient as a tapped link would reach it; the client
        // answers by starting an activity, which is read next.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Opens an intent as Android resolves it. */
    private Activity open(Intent intent) throws Exception {
        // MATCH_DEFAULT_ONLY resolves only activities that accept the DEFAULT category, as
        // startActivity would.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(intent.toString(), info);
        // asSubclass throws ClassCastException when the resolved name is not an Activity.
        Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The intent becomes the built activity's getIntent(), so its extras reach the screen as
        // in a real start.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static View find(View view, String text) {
        // isShown checks the view and every ancestor, so text under a hidden parent never matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Depth-first with children in order; the first match wins, and a miss anywhere returns
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Each TextView's text is followed by a bar; e.g. a group holding texts A and B yields
        // "A|B|".
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String text(View view, int id) {
        // Throws NullPointerException when the id is absent and ClassCastException when it is not
        // a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
