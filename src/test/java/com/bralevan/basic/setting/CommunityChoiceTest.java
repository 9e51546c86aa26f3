/*
 * Changes the current community from the home page's community bar and checks that the home and
 * property tabs then follow it. A logged-in main page is first shown on its property tab with the
 * old community's services, then the bar opens CommunityManagerActivityNew, where a city and then
 * a community are tapped. The server's jobCommunity field confirms the choice before the tabs are
 * read again.
 */
package com.bralevan.basic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.community.ui.CommunityManagerActivityNew;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Codes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/** Choosing a city and a community from the home's community bar; the home and property tabs follow it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityChoiceTest {

    private ApiServer server;
    private final UserRun run = new UserRun();

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void communityPickedByCityIsWhatHomeAndPropertyShow() throws Exception {
        Activity main = run.loggedIn();
        View root = main.getWindow().getDecorView();
        // The property tab is looked up inside the wait because the tab bar may not be built yet.
        UserRun.await(() -> root.findViewWithTag("TAB_PROPERTY") != null);
        root.findViewWithTag("TAB_PROPERTY").performClick();
        UserRun.await(() -> UserRun.texts(root).contains("报事报修"));
        root.findViewWithTag("TAB_HOME").performClick();

        UserRun.tap(root, "阳光花园");
        CommunityManagerActivityNew communities = (CommunityManagerActivityNew) run.next();
        communities.findViewById(R.id.city_ll).performClick();
        ListView[] list = new ListView[1];
        // The city list must exist and its adapter hold more than two cities before one is tapped.
        UserRun.await(() -> (list[0] = communities.findViewById(R.id.list_citylist)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 2);
        ListView cities = list[0];
        // The list is measured and laid out at 1080 by 1920 by hand, because without layout a
        // ListView has no child rows to tap.
        cities.measure(0, 0);
        cities.layout(0, 0, 1080, 1920);
        UserRun.tap(cities, "广州市");
        UserRun.tap(communities.getWindow().getDecorView(), "翠湖雅苑");
        UserRun.await(communities::isFinishing);
        // 2002 is the id the server must record for the chosen community.
        UserRun.await(() -> "2002".equals(Codes.field(server, "13800138000", "jobCommunity")));

        UserRun.await(() -> UserRun.texts(root).contains("翠湖雅苑"));
        root.findViewWithTag("TAB_PROPERTY").performClick();
        UserRun.await(() -> UserRun.texts(root).contains("翠湖管家服务"));
        // The old community's 报事报修 entry must be gone, so the property tab shows only the new
        // community's services.
        assertTrue(!UserRun.texts(root).contains("报事报修"));
    }
}
