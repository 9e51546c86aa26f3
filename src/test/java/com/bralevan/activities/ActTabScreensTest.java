/*
 * Exercises the community activity list opened from a home menu entry, lottery screens reached
 * through push messages, the tab strip's selection colours on their own, an activity detail read
 * from the local database, and the gift given when a door is opened. The server is shared as in
 * the other screen tests: one ApiServer per class on the base URL's port, a login through Sessions
 * in each test, and Sessions.await polling for replies. GiftRecords seeds the server with wheel
 * prizes and gift chances before a screen asks for them, and reads back what the server stored.
 */
package com.bralevan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.activities.module.act.ui.ActDetailActivity;
import com.bralevan.activities.module.actmanage.ui.ActManageDetailActivity;
import com.bralevan.activities.module.actmanage.ui.ActManageListActivity;
import com.bralevan.activities.module.actmanage.ui.ActManageSignDetailActivity;
import com.bralevan.activities.module.actmanage.ui.TouchLotteryActivity;
import com.bralevan.activities.module.actmanage.view.LotteryResultDialog;
import com.bralevan.common.utils.JPushReceiver;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.menu.RedPacketDialog;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.owner.model.WinningRecordInfo;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.view.PagerSlidingTabStrip;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.activities.act.provider.ActDbAdapter;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.GiftRecords;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.CustomMessage;

import java.net.URI;

/** The community activity list (tabs from PagerSlidingTabStrip, rows from the API stand-in) and the strip's tab rule. */
@RunWith(RobolectricTestRunner.class)
public class ActTabScreensTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Clears the cookie cache, such as the login session, so it does not carry into the next
        // test class.
        CookieCache.getInstance().clearAll();
    }

    /** The activity list as the home page's menu opens it, with the menu's name on its tab. */
    private static ActManageListActivity openList() throws Exception {
        // A bare host Activity lets the start made by JumpHelper.jumpToMenu be read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.action = "com.bralevan.smartestate.action.ACT_MANAGE_LIST";
        menu.serviceName = "邻里活动季";
        JumpHelper.jumpToMenu(host, menu);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Checks that the menu's action resolves to the list screen through the manifest, not only
        // that some intent was sent.
        assertEquals(ActManageListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return Robolectric.buildActivity(ActManageListActivity.class, intent).setup().get();
    }

    @Test
    public void activityListShowsItsTabAndTheServersActivities() throws Exception {
        Sessions.login(server);
        Activity activity = openList();
        // The strip's first child holds one view per tab; a single tab named after the menu's
        // serviceName is expected.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.actmanage_list_tabs)).getChildAt(0);
        assertEquals(1, tabs.getChildCount());
        assertEquals("邻里活动季", ((TextView) tabs.getChildAt(0)).getText().toString());

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        // The server's data yields 4 rows in this adapter; the row positions used below depend on
        // that order.
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Row 1 is the sign-in activity, which is why the tap on position 1 below opens the
        // sign-in page.
        assertEquals("每日签到领积分", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.act_list_name)).getText().toString());

        // a tapped activity opens its detail; the sign-in activity its sign-in page
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActManageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7003", detail.getStringExtra("extra_data1"));
        list.performItemClick(null, 1, 1);
        assertEquals(ActManageSignDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lotteryPushShowsTheFloatingEntryThatOpensTheRedPacket() throws Exception {
        Sessions.login(server);
        ActManageListActivity activity = openList();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View entry = activity.findViewById(R.id.pop_lottery);
        // The floating lottery entry stays hidden until a lottery push arrives.
        assertFalse(entry.isShown());

        TouchLotteryActivity lottery = lotteryFromPush(activity, "8202", "3");
        View packet = lottery.findViewById(R.id.lottery_open_packet);
        Sessions.await(packet::isShown);
        // Waits out the one-second repeat-tap guard before the tap.
        Thread.sleep(1100);
        packet.performClick();
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof LotteryResultDialog);
        TextView won = ShadowDialog.getLatestDialog().findViewById(R.id.winning_dialog_content);
        TextView lost = ShadowDialog.getLatestDialog().findViewById(R.id.losing_dialog_content);
        // A draw may win or lose, so the check reads whichever text view the dialog shows.
        assertTrue(won.isShown() ? "恭喜您获得5积分".equals(won.getText().toString()) : "很遗憾，没有抽中奖品".equals(lost.getText().toString()));
    }

    @Test
    public void lotteryPushOfAWheelWithEightPrizesOpensTheWheelReadyToSpin() throws Exception {
        Sessions.login(server);
        // Seeds the server with lottery 8203 as a wheel that has eight prizes.
        GiftRecords.addWheel(server, 8203, "一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖", "七等奖", "八等奖");
        TouchLotteryActivity lottery = lotteryFromPush(openList(), "8203", "2");
        // the wheel takes the 8 prizes in its 8 slots and, once built, lets the user spin
        Sessions.await(() -> lottery.findViewById(R.id.lottery_pan_lay).isShown() && lottery.findViewById(R.id.lottery_pan_btn).isEnabled());
        assertEquals("幸运大转盘", ((TextView) lottery.findViewById(R.id.title)).getText().toString());
    }

    /** Hands the list a lottery push, taps the floating entry it shows and opens the lottery it starts. */
    private static TouchLotteryActivity lotteryFromPush(ActManageListActivity activity, String lotteryId, String lotteryType) throws Exception {
        View entry = activity.findViewById(R.id.pop_lottery);
        CustomMessage push = new CustomMessage();
        // The JSON is joined from plain strings, so the ids must not contain quotes; type 50001 is
        // what makes the list show its floating entry.
        push.extra = "{\"type\":\"50001\",\"actId\":\"7004\",\"lotteryId\":\"" + lotteryId + "\",\"lotteryType\":\""
                + lotteryType + "\",\"triggerEventId\":\"1\",\"userId\":\"10001\"}";
        new JPushReceiver().onMessage(activity, push);
        // The receiver reacts on the list screen, and the entry shows only after it has handled
        // the push.
        Sessions.await(entry::isShown);

        entry.performClick();
        // The entry's click starts TouchLotteryActivity by class; the assertion below checks that.
        Intent touch = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouchLotteryActivity.class.getName(), touch.getComponent().getClassName());
        return Robolectric.buildActivity(TouchLotteryActivity.class, touch).setup().get();
    }

    @Test
    public void tappingATabSelectsItsPageAndMarksTheTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A three-page adapter with no app code: each page is a blank view added to the container,
        // and isViewFromObject compares identity because the page view is its own key.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles "页0" to "页2", so each tab's text shows its position.
                return "页" + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        strip.setViewPager(pager);
        // The colour is set after setViewPager, so the check below shows it still reaches the tab
        // that is selected later.
        strip.setSelectTitleColor(0xFFFF0000);
        // The strip's child 0 is the row of tab text views, in page order.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals("页2", ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The tapped tab takes the selected colour while the others keep R.color.gray.
        assertEquals(0xFFFF0000, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.gray), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void activityDetailShowsTheStoredActivityFirst() throws Exception {
        Sessions.login(server);
        ActivityInfo stored = new ActivityInfo();
        stored.serviceId = 424242;
        stored.name = "楼下羽毛球";
        stored.issuePerson = "10001";
        // Saved to the local database under serviceId 424242; the detail is then opened with that
        // id as an int extra.
        ActDbAdapter.getInstance().insertAct(stored);
        Intent intent = new Intent("com.bralevan.smartestate.action.ACT_DETAIL").putExtra("extra_data1", 424242);
        Activity activity = Robolectric.buildActivity(ActDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.neigh_name);
        // The stored name appears on the screen, so the detail reads it from the database.
        Sessions.await(() -> "楼下羽毛球".equals(name.getText().toString()));
    }

    @Test
    public void openingADoorGivesTheDaysGiftOnceAndItsPrizeListsAmongTheRecords() throws Exception {
        Sessions.login(server);
        // The two chances are set up first, so the door's gift always draws the goods prize.
        GiftRecords.chance(server, 30, 0); // the coupon is IntegralScreensTest's
        GiftRecords.chance(server, 10, 100); // the goods prize is always won
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "一键开门";
        menu.action = "com.bralevan.smartestate.action.OPEN_DOOR_LIST";
        JumpHelper.jumpToMenu(home, menu);
        Activity doors = follow(shadowOf(home).getNextStartedActivity());
        RecyclerView list = doors.findViewById(R.id.door_list);
        // A one-element array so the await lambda can hand the found door view back out.
        View[] east = new View[1];
        Sessions.await(() -> {
            // Only the rows the RecyclerView has laid out are searched; the loop repeats until the
            // east gate's row is among them.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.door_name);
                if (name != null && "东门".equals(name.getText().toString())) {
                    east[0] = list.getChildAt(i).findViewById(R.id.image_container);
                }
            }
            return east[0] != null;
        });
        east[0].performClick();
        // Opening the door shows the gift dialog; the toast reports that the door opened.
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        RedPacketDialog gift = (RedPacketDialog) ShadowDialog.getLatestDialog();
        // The open button reveals layout_show with the prize name.
        gift.findViewById(R.id.btn_open).performClick();
        Sessions.await(() -> gift.findViewById(R.id.layout_show).isShown());
        assertEquals("社区便利店抽纸一提", ((TextView) gift.findViewById(R.id.tv_ticket)).getText().toString());
        gift.findViewById(R.id.btn_use).performClick();
        // The use button starts the prize records from the door list screen.
        Activity records = follow(shadowOf(doors).getNextStartedActivity());
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.refresh_list)).getRefreshableView();
        // newest first: the gift's record heads the user's prize records
        Sessions.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        WinningRecordInfo record = (WinningRecordInfo) rows.getAdapter().getItem(0);
        assertEquals("社区便利店抽纸一提", record.prizeName);
        // the record carries the gift's own type (10, goods)
        Sessions.await(() -> "10".equals(GiftRecords.prizeType(server, record.winnerId)));
        assertFalse(gift.isShowing());

        // the day's chance is used: a second opening gives no gift
        int toasts = ShadowToast.shownToastCount();
        // Waits out the one-second repeat-tap guard so the second tap is not ignored.
        Thread.sleep(1100);
        east[0].performClick();
        Sessions.await(() -> ShadowToast.shownToastCount() > toasts);
        // About a second of idling and sleeping, giving any late gift dialog time to appear before
        // the count below.
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        int packets = 0;
        // Counts every gift dialog shown during the test; exactly 1 means the second opening gave
        // no new gift.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            packets += shown instanceof RedPacketDialog ? 1 : 0;
        }
        assertEquals(1, packets);
    }

    /**
     * Resolves the activity class from the intent as the system would and builds it through setup,
     * so it is created, started and resumed.
     */
    private static Activity follow(Intent intent) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }
}
