/*
 * Opens the rent and buy listings from the Mine tab through UserRun, checks each list's rows
 * against a per-test ApiServer, and opens a row's detail. detail taps a row, waits for the
 * application to record the started intent, checks that it resolves to HouseDetailActivity, and
 * builds that activity. Every detail controller is kept in details so that an @After method can
 * finish and destroy it. The second test first adds a third rent listing with a single photo
 * through RentSaleRecords.
 */
package com.bralevan.basic.housemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.setting.UserRun;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.RentSaleRecords;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** The house listings from the Mine tab's menus, against the API stand-in: the rentals or the houses for sale of the user's community and a listing's detail. */
@RunWith(RobolectricTestRunner.class)
public class HouseScreensTest {

    private ApiServer server;
    private final UserRun run = new UserRun();
    /**
     * Collects every detail built by detail(), so leaveDetails can tear all of them down after the
     * test.
     */
    private final List<ActivityController<HouseDetailActivity>> details = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** The user leaves the details: each one's map (its tile threads) ends with it. */
    @After
    public void leaveDetails() {
        for (ActivityController<HouseDetailActivity> detail : details) {
            detail.get().finish();
            // finish only marks the activity, so the controller is also driven through pause, stop
            // and destroy.
            detail.pause().stop().destroy();
        }
    }

    /** Taps the listing and opens the detail it starts, as Android would. */
    private Activity detail(View listing) throws Exception {
        listing.performClick();
        Intent[] started = new Intent[1];
        // started latches the first recorded intent, because each getNextStartedActivity call
        // consumes the intent it returns.
        UserRun.await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(HouseDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started[0], PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Robolectric records started activities without launching them, so the detail is built
        // from the captured intent.
        details.add(Robolectric.buildActivity(HouseDetailActivity.class, started[0]).setup());
        return details.get(details.size() - 1).get();
    }

    @Test
    public void rentAndBuyListsShowTheListingsOfTheUsersCommunityAndOpenADetail() throws Exception {
        Activity main = run.loggedIn();
        Activity activity = run.mineMenu(main, "找租房");
        assertTrue(activity instanceof HouseListActivity);
        assertEquals("找租房", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.messagecontent_main_rv);
        // Both counts must be 2: the data must have arrived and both rows must be laid out as
        // children before getChildAt can read them.
        UserRun.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // The first row's text lists the title, the layout summary, the community and the price in
        // view order.
        assertEquals("两室一厅 南北通透\n2室1厅 | 89平米 | 南北\n阳光花园\n3500\n", UserRun.texts(list.getChildAt(0)));
        assertTrue(UserRun.texts(list.getChildAt(1)).startsWith("一室一厅 精装\n"));

        Activity detail = detail(list.getChildAt(0));
        ViewGroup tags = detail.findViewById(R.id.tagview);
        // Tags fill in asynchronously; index 1 is the second of the two tags.
        UserRun.await(() -> tags.getChildCount() == 2);
        assertEquals("拎包入住", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("两室一厅 南北通透", ((TextView) detail.findViewById(R.id.title1)).getText().toString());
        assertEquals("租金:3500元/月", ((TextView) detail.findViewById(R.id.tv_one_v1)).getText().toString());

        // the buy menu lists the houses for sale
        Activity buy = run.mineMenu(main, "我要买房");
        assertTrue(buy instanceof HouseListActivity);
        assertEquals("我要买房", ((TextView) buy.findViewById(R.id.title)).getText().toString());
        RecyclerView sales = buy.findViewById(R.id.messagecontent_main_rv);
        UserRun.await(() -> sales.getAdapter().getItemCount() == 2 && sales.getChildCount() == 2);
        assertEquals("三室两厅 满五唯一\n3室2厅 | 125平米 | 南北\n阳光花园\n320\n", UserRun.texts(sales.getChildAt(0)));
        assertTrue(UserRun.texts(sales.getChildAt(1)).startsWith("四室两厅 复式\n"));

        Activity sale = detail(sales.getChildAt(0));
        ViewGroup saleTags = sale.findViewById(R.id.tagview);
        UserRun.await(() -> saleTags.getChildCount() == 2);
        assertEquals("学区", ((TextView) saleTags.getChildAt(1)).getText().toString());
        assertEquals("三室两厅 满五唯一", ((TextView) sale.findViewById(R.id.title1)).getText().toString());
        // A sale detail shows a unit price where the rent detail shows the monthly rent.
        assertEquals("单价:25600元/平方米", ((TextView) sale.findViewById(R.id.tv_one_v1)).getText().toString());
    }

    @Test
    public void rentListShowsAListingWithASinglePhoto() throws Exception {
        // The extra listing is added before the screen opens, so the rent list loads three
        // entries.
        RentSaleRecords.addListing(server, "1", "r9", "一室户 单图", "android.resource://com.bralevan/drawable/default_image");
        Activity activity = run.mineMenu("找租房");
        RecyclerView list = activity.findViewById(R.id.messagecontent_main_rv);
        UserRun.await(() -> list.getAdapter().getItemCount() == 3);
        // RecyclerView binds only the positions on screen, so scrolling is needed before position
        // 2 can have a view.
        list.scrollToPosition(2);
        UserRun.await(() -> list.getLayoutManager().findViewByPosition(2) != null);
        // Apart from its title, the single-photo row shows the same fields as the first rent
        // listing.
        assertEquals("一室户 单图\n2室1厅 | 89平米 | 南北\n阳光花园\n3500\n", UserRun.texts(list.getLayoutManager().findViewByPosition(2)));
    }
}
