/*
 * Drives the prize record screens end to end against a local ApiServer. A message group id becomes
 * the screen JumpHelper starts, that screen's list loads the logged-in user's records from the
 * server, and a tapped row opens a details screen whose text is checked. One server runs for the
 * whole class, on the port of the uhome.api.url system property, and each test logs in to it
 * first. Screens are built from the intents the app starts, resolved through the package manager
 * as the system would, so the manifest's intent filters take part in each run.
 */
package com.bralevan.activities.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.stub.server.ApiServer;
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

/** The user's prize records, of activities and of tasks, opened from the message groups that name them. */
@RunWith(RobolectricTestRunner.class)
public class WinningRecordScreensTest {

    /**
     * Shared by both tests: started once before the class and shut down once after it.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(java.net.URI.create(System.getProperty("uhome.api.url")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Clearing the cookie cache drops the login's cookies, so a later test class does not
        // start with this session.
        CookieCache.getInstance().clearAll();
    }

    /** The screen the message group opens, built as Android resolves its action. */
    static Activity open(String groupId) {
        // The bare host activity only gives JumpHelper something to start from; the intent it
        // starts is read from the host's shadow, not launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageInfo info = new MessageInfo();
        info.groupId = groupId;
        JumpHelper.jumpByMessageGroup(host, info);
        return follow(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Builds the activity Android would pick for the intent: the package manager resolves it with
     * MATCH_DEFAULT_ONLY, and the named class is loaded and set up with the intent, so its extras
     * reach the screen. A class that can't be loaded becomes an AssertionError and fails the test.
     */
    static Activity follow(Intent intent) {
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects the text of every shown TextView under the view, depth first, each followed by '|',
     * so one contains check can search a whole screen; hidden views add nothing.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void activityPrizesListOnlyTheUsersRecordsAndOpenTheTappedOne() throws Exception {
        Sessions.login(server);
        Activity activity = open("PRIZE");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        // The list fills from the server asynchronously, so the click waits until an adapter
        // exists and holds two rows.
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // No row view is passed, so the screen has to open the record from position 1 and id 1
        // alone.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The tapped record's id reaches the details screen as the extra_data1 string extra.
        assertEquals("8401", detail.getStringExtra("extra_data1"));
        Activity details = follow(detail);
        View content = details.findViewById(R.id.record_details_container);
        // The details also load from the server: the test waits for one field to appear, then
        // checks another, M20240501, in the same container.
        Sessions.await(() -> texts(content).contains("电影票"));
        assertTrue(texts(content), texts(content).contains("M20240501"));
    }

    @Test
    public void taskPrizesListTheUsersRecordsAndOpenTheTappedOne() throws Exception {
        Sessions.login(server);
        Activity activity = open("PRIZE_TASK");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        // Same wait as for activity prizes: two task records before the tap.
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The task record's id travels in the same extra_data1 extra as an activity record's.
        assertEquals("8502", detail.getStringExtra("extra_data1"));
        Activity details = follow(detail);
        View content = details.findViewById(R.id.record_details_container);
        // The details screen has loaded once this text appears in its container.
        Sessions.await(() -> texts(content).contains("YH5-20240502"));
    }
}
