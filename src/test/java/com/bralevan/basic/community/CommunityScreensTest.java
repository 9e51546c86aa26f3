/*
 * Checks that the community-list action resolves to CommunityManagerActivityNew, then types a
 * keyword into its search box and waits for the results list to fill from the ApiServer. That
 * server is started once for the class, on the port of AppConfig.BASE_URL. The wait loop sleeps
 * and then drains the main looper in turn, because the search answer arrives off the main thread
 * and its view update is queued on the main looper.
 */
package com.bralevan.basic.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.community.ui.CommunityManagerActivityNew;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/** The community picker against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must listen on the port the app's base URL names, so the app's requests reach
        // it without any change to its configuration.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void communityListSearchesCommunitiesByName() throws Exception {
        Intent intent = new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST");
        // Resolving the implicit intent proves the manifest maps this action to the activity
        // before the test builds that activity directly.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(CommunityManagerActivityNew.class.getName(), target.activityInfo.name);

        CommunityManagerActivityNew activity = Robolectric.buildActivity(CommunityManagerActivityNew.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText("阳光");
        ListView results = activity.findViewById(R.id.search_list);
        // The loop stops once the adapter holds at least 2 rows or Sessions.WAIT nanoseconds have
        // passed. A timeout is therefore reported by the assertion below as a count mismatch.
        for (long end = System.nanoTime() + Sessions.WAIT; (results.getAdapter() == null || results.getAdapter().getCount() < 2) && System.nanoTime() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the header row, then the one community whose name holds the keyword
        assertEquals(2, results.getAdapter().getCount());
        // ListView creates child views only during layout, so getChildAt would return null without
        // this measure and the 1080 by 1920 layout pass.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        // Index 1 is the first community row, because index 0 is the header counted in the
        // adapter.
        assertEquals("阳光花园", ((TextView) results.getChildAt(1).findViewById(R.id.community_name)).getText().toString());
    }
}
