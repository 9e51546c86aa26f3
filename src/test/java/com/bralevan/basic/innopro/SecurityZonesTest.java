/*
 * Drives the security-zone screens under Robolectric against one ApiServer shared by the whole
 * class. The first test routes a home menu entry to the zone list and opens a zone in alarm. It
 * cancels that alarm, checks that a second cancel of it is refused, and checks that a reload shows
 * the zone back online. The other tests check that loading another page adds no duplicate zones,
 * and follow a pushed alarm from its notification into the detail. Every test logs in first and
 * uses Sessions.await, because each screen fills from a server reply. The texts helper flattens a
 * view tree into pipe-framed labels for the assertions.
 */
package com.bralevan.basic.innopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.common.utils.JPushReceiver;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.SecurityZoneRecords;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;

import cn.jpush.android.api.CustomMessage;

/** Security zones from the home page's menu: the room's zones, an alarm and its cancelling. */
@RunWith(RobolectricTestRunner.class)
public class SecurityZonesTest {

    /**
     * Shared by every test in the class; startServer starts it before any test runs and stopServer
     * shuts it down after the last one.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port comes from AppConfig.BASE_URL so that requests the app builds from that base
        // URL reach this server.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void alarmIsSeenAndCancelled() throws Exception {
        // the alarm sound the detail plays, as the device holds it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.bralevan/" + R.raw.alarmno),
                new ShadowMediaPlayer.MediaInfo());
        // Each test logs in on its own, so no test relies on another having run first.
        Sessions.login(server);
        // A plain Activity is enough as the caller of jumpToMenu, because the result is read from
        // the intent it starts, not from any screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "安防报警";
        menu.action = "com.bralevan.smartestate.action.INNOPRO_LIST";
        // The action must resolve through the manifest, so resolveActivity below fails the test if
        // no activity declares it, rather than leaving it silently unrouted.
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(InnoproListActivity.class.getName(), home.getPackageManager()
                .resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Building the list from the same intent passes it whatever extras jumpToMenu put there.
        InnoproListActivity zones = Robolectric.buildActivity(InnoproListActivity.class, open).setup().get();
        RecyclerView list = zones.findViewById(R.id.base_innopro_recycler_view);
        // The list fills from a network reply, so the test waits for both zones; the pipes make a
        // label match only as a whole label, never inside a longer text.
        Sessions.await(() -> texts(list).contains("|客厅红外|") && texts(list).contains("|厨房燃气|"));
        // Row 0 must carry the alarm status; reading the label from resources keeps the check tied
        // to the app's own string.
        assertTrue(texts(list.getChildAt(0)).contains("|" + zones.getString(R.string.innopro_device_alarm) + "|"));

        list.getChildAt(0).performClick();
        // This intent is kept and reused below to open the same alarm a second time.
        Intent detail = shadowOf(zones).getNextStartedActivity();
        InnoproDetailActivity alarm = Robolectric.buildActivity(InnoproDetailActivity.class, detail).setup().get();
        assertTrue(texts(alarm.getWindow().getDecorView()).contains("|客厅红外探测到有人闯入|"));
        alarm.findViewById(R.id.base_innopro_detail_cancel_alarm_bt).performClick();
        // The detail finishes only once the cancel reply arrives, so waiting on isFinishing orders
        // the toast check after the server's answer.
        Sessions.await(alarm::isFinishing);
        assertEquals("取消报警成功", toast());

        // the same alarm, cancelled already, is refused
        InnoproDetailActivity stale = Robolectric.buildActivity(InnoproDetailActivity.class, detail).setup().get();
        // The reused intent still names the alarm that was just cancelled, so the server's refusal
        // is shown as a toast; await is needed because that toast follows the reply.
        stale.findViewById(R.id.base_innopro_detail_cancel_alarm_bt).performClick();
        Sessions.await(() -> "该防区没有报警".equals(toast()));

        // Reopening the list with the first intent reloads the zones, and row 0 must now show the
        // online label instead of the alarm one.
        InnoproListActivity again = Robolectric.buildActivity(InnoproListActivity.class, open).setup().get();
        RecyclerView reloaded = again.findViewById(R.id.base_innopro_recycler_view);
        Sessions.await(() -> texts(reloaded).contains("|客厅红外|"));
        assertTrue(texts(reloaded.getChildAt(0)).contains("|" + zones.getString(R.string.innopro_device_online) + "|"));
    }

    @Test
    public void aHouseWithMoreZonesThanAPageListsEachZoneOnceAfterLoadingMore() throws Exception {
        Sessions.login(server);
        // Ten more zones on top of the two seeded ones make twelve, which is more than one page.
        SecurityZoneRecords.addZones(server, 10);
        InnoproListActivity zones = Robolectric.buildActivity(InnoproListActivity.class).setup().get();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) zones.findViewById(R.id.base_innopro_recycler_view)).getAdapter();
        // The wait lasts until all twelve are loaded, so the observer registered next counts only
        // the load-more reply, not the first load.
        Sessions.await(() -> adapter.getData().size() == 12);
        // A one-element array lets the anonymous observer change a count that the await lambda can
        // read.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        // the user pulls up for the next page: the answer holds the same twelve zones
        assertTrue(((SmartRefreshLayout) zones.findViewById(R.id.base_innopro_srl)).autoLoadMore());
        Sessions.await(() -> changes[0] > 0);
        // Still twelve after the reply: a zone appended twice would make the count larger.
        assertEquals(12, adapter.getData().size());
    }

    @Test
    public void alarmPushedWhileTheAppIsClosedPostsANotificationThatOpensTheAlarm() throws Exception {
        Sessions.login(server);
        Application app = RuntimeEnvironment.getApplication();
        CustomMessage push = new CustomMessage();
        push.extra = "{type:'1012',eventTypeName:'红外探测',eventAddress:'阳光花园1栋1单元101',eventContent:'客厅红外探测到有人闯入',"
                + "eventTime:'2024-05-08 02:13:00',deviceId:'HS3001',deviceName:'客厅红外',zoneId:'1'}";
        // The receiver is called directly with the application as its context and no activity
        // running, the way a push arrives while the app is closed.
        new JPushReceiver().onMessage(app, push);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Exactly one notification must be posted for one message.
        assertEquals(1, shadowOf(manager).getActiveNotifications().length);
        Notification posted = shadowOf(manager).getActiveNotifications()[0].getNotification();
        // The notification text is expected to be the message's eventTypeName.
        assertEquals("红外探测", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the intent wrapped by the PendingIntent, which is the intent a
        // tap would start.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(InnoproDetailActivity.class.getName(), app.getPackageManager()
                .resolveActivity(tapped, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Registered again here because Robolectric resets shadow state between tests, and the
        // detail plays this sound when it opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.bralevan/" + R.raw.alarmno),
                new ShadowMediaPlayer.MediaInfo());
        InnoproDetailActivity alarm = Robolectric.buildActivity(InnoproDetailActivity.class, tapped).setup().get();
        assertTrue(texts(alarm.getWindow().getDecorView()).contains("|客厅红外探测到有人闯入|"));
    }

    /**
     * Returns the latest toast's text, or an empty string when no toast has been shown, so await
     * conditions can compare it without a null check.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // A toast with a custom view is read through texts with the pipes removed; otherwise the
        // shadow's recorded text is used.
        return toast.getView() != null ? texts(toast.getView()).replace("|", "") : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Works depth-first: a TextView gives its text framed by pipes, a ViewGroup joins its children
     * in order, and any other view gives an empty string; for example, a row with TextViews A and
     * B gives |A||B|.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
