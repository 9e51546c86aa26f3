package com.bralevan.activities.module.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.bralevan.R;
import com.bralevan.activities.module.record.actmanage.ui.WinningRecordActivity;
import com.bralevan.activities.module.record.actmanage.ui.WinningRecordDetailsActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.LotteryRoutes;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.refresh.PullToRefreshListView;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The prize-record list against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WinningRecordScreensTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(java.net.URI.create(System.getProperty("uhome.api.url")).getPort());
        LotteryRoutes.register(server, JsonParser.parseString(
                "[{winnerId:'w1',prizeName:'电影票',sendStatus:'1'},{winnerId:'w2',prizeName:'话费',sendStatus:'2'}]").getAsJsonArray());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void prizeListShowsTheRecordsAndOpensTheTappedOne() throws Exception {
        Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_LIST");
        assertEquals(WinningRecordActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        WinningRecordActivity activity = Robolectric.buildActivity(WinningRecordActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        for (int i = 0; i < 1500 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WinningRecordDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w2", detail.getStringExtra("extra_data1"));
    }
}
