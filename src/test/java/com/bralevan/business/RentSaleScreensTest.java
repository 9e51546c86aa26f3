/*
 * Runs the rent-and-sale screens as a user would, against a new ApiServer created for each test.
 * Setup starts that server on the port from the uhome.api.url property, logs in, sets the
 * uhome.location property and grants location permissions; teardown undoes the server and location
 * parts. Every screen is reached from the previous one: next() takes the intent an activity
 * started, resolves it through the manifest and builds that activity. The helpers pick, option and
 * showTab retry with Sessions.await, because lists, pickers and option rows fill from replies. One
 * shared set of helpers covers the list, both kinds of detail, release and edit forms, the user's
 * releases and help-find.
 */
package com.bralevan.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.business.module.rentsale.ui.HelpFindActivity;
import com.bralevan.business.module.rentsale.ui.HouseReleaseActivity;
import com.bralevan.business.module.rentsale.ui.MyLeaseActivity;
import com.bralevan.business.module.rentsale.ui.PsDetailActivity;
import com.bralevan.business.module.rentsale.ui.PsReleaseActivity;
import com.bralevan.business.module.rentsale.ui.RentSaleHouseDetailActivity;
import com.bralevan.business.module.rentsale.ui.RentSaleListActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.RentSaleRecords;
import com.bralevan.stub.server.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

/**
 * Houses and parking spaces for rent and sale, from the home page's 租售房源 menu (HOUSE_RENT)
 * against the API stand-in: the list, both details, releasing, the user's releases, help-find.
 */
@RunWith(RobolectricTestRunner.class)
public class RentSaleScreensTest {

    /**
     * Robolectric records started activities and granted permissions on this application, and
     * next() reads started intents from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new instance for each test, created in startServer and shut down in stopServer.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // URI.create throws a NullPointerException if uhome.api.url is not set, so every test
        // needs that property.
        server = new ApiServer().start(URI.create(System.getProperty("uhome.api.url")).getPort());
        Sessions.login(server);
        // The city part of this value is the one the list's city label is expected to show in the
        // first test.
        System.setProperty("uhome.location", "22.54,113.93,深圳市,440300");
        // Both location permissions are granted up front, so the list can read a location without
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.shutdown();
        // Clearing the property keeps one test's location from reaching the next; clearing a
        // property that is already absent does nothing, which covers the test that removes it
        // itself.
        System.clearProperty("uhome.location");
    }

    @Test
    public void listSortsFiltersAndOpensHouseAndParkingDetails() throws Exception {
        // openList() waits for the three houses listed for the set location.
        RentSaleListActivity list = openList();
        ListView rows = list.findViewById(R.id.rs_list);
        assertEquals("深圳市", text(list, R.id.rs_city));
        assertTrue(row(rows, 0).startsWith("福田公寓独立房间"));
        assertTrue(row(rows, 2).startsWith("阳光花园两室一厅整租"));

        // The filters combine: the region leaves two rows and the rental type then narrows them to
        // one.
        option(list, R.id.rs_regions, "南山区").performClick();
        Sessions.await(() -> rows.getAdapter().getCount() == 2);
        option(list, R.id.rs_rental_types, "出售").performClick();
        Sessions.await(() -> rows.getAdapter().getCount() == 1);
        // A null view with position 0 and id 0 is enough to fire the list's item-click listener
        // for row 0.
        rows.performItemClick(null, 0, 0);
        RentSaleHouseDetailActivity house = (RentSaleHouseDetailActivity) next();
        // The detail loads its own data after it opens, so its info line is awaited rather than
        // read right away.
        Sessions.await(() -> text(house, R.id.hd_info).startsWith("3室2厅2卫"));
        assertEquals("出售", text(house, R.id.hd_kind));

        // The parking tab reloads the same ListView, so rows is polled again for the parking
        // content.
        list.findViewById(R.id.rs_tab_parking).performClick();
        Sessions.await(() -> rows.getAdapter().getCount() == 1 && row(rows, 0).startsWith("阳光花园地下车位出租"));
        rows.performItemClick(null, 0, 0);
        PsDetailActivity parking = (PsDetailActivity) next();
        Sessions.await(() -> "阳光花园地下车位出租".equals(text(parking, R.id.pd_title)));
        assertEquals("车位出租", text(parking, R.id.pd_kind));
    }

    @Test
    public void withoutALocationEveryCityIsListedAPageAtATime() throws Exception {
        // With no location property, the list shows the location-failure toast and lists houses
        // from every city.
        System.clearProperty("uhome.location");
        // Together with the houses already there, this gives 25 rows: 20 on the first page, and
        // the other five after tapping more.
        RentSaleRecords.addRentals(server, 21);
        RentSaleListActivity list = openList(20);
        assertEquals("定位失败，请检查是否打开定位定位服务", ShadowToast.getTextOfLatestToast());
        ListView rows = list.findViewById(R.id.rs_list);
        assertTrue(row(rows, 0).startsWith("翠湖雅苑一室一厅"));
        list.findViewById(R.id.rs_more).performClick();
        Sessions.await(() -> rows.getAdapter().getCount() == 25);
        assertTrue(row(rows, 24).startsWith("加推房源0"));
        // Once every row is loaded, the more button hides.
        assertEquals(android.view.View.GONE, list.findViewById(R.id.rs_more).getVisibility());
    }

    @Test
    public void releasedHouseIsRefusedWithoutAreaThenShownInMyReleasesAndRemoved() throws Exception {
        MyLeaseActivity mine = openMyReleases();
        // The selected tab decides which release form opens and its title, as the next assertion
        // shows.
        option(mine, R.id.ml_tabs, "房屋出售").performClick();
        mine.findViewById(R.id.ml_release).performClick();
        HouseReleaseActivity release = (HouseReleaseActivity) next();
        assertEquals("房屋出售", text(release, R.id.hr_title));
        // The house field is filled in from the logged-in user's house without any input.
        assertEquals("1栋1单元101", text(release, R.id.hr_house));
        pick(release, R.id.hr_room, 2);
        pick(release, R.id.hr_elevator, 0);
        pick(release, R.id.hr_decoration, 0);
        type(release, R.id.hr_floor, "5");
        type(release, R.id.hr_total_floor, "20");
        type(release, R.id.hr_price, "380");
        type(release, R.id.hr_name, "一楼花园三房");
        type(release, R.id.hr_desc, "南北通透");
        addPhoto(release, R.id.hr_add_photo);
        release.findViewById(R.id.hr_submit).performClick();
        // The area check runs before any request, so the toast is read at once without waiting.
        assertEquals("请输入面积", ShadowToast.getTextOfLatestToast());

        type(release, R.id.hr_area, "89.5");
        release.findViewById(R.id.hr_submit).performClick();
        Sessions.await(release::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        // A row's text is its adapter item as a string, here the name and the price.
        ListView rows = showTab(mine, "房屋出售", 1);
        assertEquals("一楼花园三房 380", row(rows, 0));
        // an edit whose house can't be loaded (no server) says so and closes: there is nothing to edit
        int port = URI.create(server.url()).getPort();
        server.shutdown();
        rows.performItemClick(null, 0, 0);
        // Entry 0 of the row's dialog opens the edit form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HouseReleaseActivity edit = (HouseReleaseActivity) next();
        Sessions.await(edit::isFinishing);
        // With the server down, the edit form shows the network error toast and finishes itself.
        assertEquals("客户端无有效网络连接", ShadowToast.getTextOfLatestToast());
        server.start(port);
        // an edit shows the listing's own texts, so changing the price alone releases it again
        rows.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HouseReleaseActivity editing = (HouseReleaseActivity) next();
        Sessions.await(() -> "一楼花园三房".equals(text(editing, R.id.hr_name)));
        // All four fields are checked in one string, so a single mismatch shows every value at
        // once.
        assertEquals("89.5 5 20 南北通透", text(editing, R.id.hr_area) + " " + text(editing, R.id.hr_floor) + " "
                + text(editing, R.id.hr_total_floor) + " " + text(editing, R.id.hr_desc));
        type(editing, R.id.hr_price, "390");
        editing.findViewById(R.id.hr_submit).performClick();
        Sessions.await(editing::isFinishing);
        ListView edited = showTab(mine, "房屋出售", 1);
        assertEquals("一楼花园三房 390", row(edited, 0));

        edited.performItemClick(null, 0, 0);
        // Entry 3 of the row's dialog removes the listing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Sessions.await(() -> edited.getAdapter().getCount() == 0);
        // Showing the tab again confirms the reload from the server is empty too, not only the
        // local row.
        showTab(mine, "房屋出售", 0);
    }

    @Test
    public void houseForRentNeedsItsRentalTypeAndShowsItsFacilitiesInTheList() throws Exception {
        RentSaleListActivity list = openList();
        list.findViewById(R.id.rs_my_release).performClick();
        MyLeaseActivity mine = (MyLeaseActivity) next();
        mine.findViewById(R.id.ml_release).performClick();
        HouseReleaseActivity release = (HouseReleaseActivity) next();
        // Opened from the list's own my-release button, the default tab is the house-for-rent one.
        assertEquals("房屋出租", text(release, R.id.hr_title));
        release.findViewById(R.id.hr_submit).performClick();
        // Rental type is checked first, so submitting the empty form names only that field.
        assertEquals("请选择出租类型", ShadowToast.getTextOfLatestToast());

        pick(release, R.id.hr_rental_type, 0);
        pick(release, R.id.hr_room, 0);
        pick(release, R.id.hr_elevator, 1);
        pick(release, R.id.hr_decoration, 1);
        pick(release, R.id.hr_deposit, 1);
        pick(release, R.id.hr_check_in, 0);
        ((android.widget.CompoundButton) option(release, R.id.hr_facilities, "宽带")).setChecked(true);
        type(release, R.id.hr_area, "35");
        type(release, R.id.hr_floor, "2");
        type(release, R.id.hr_total_floor, "6");
        type(release, R.id.hr_price, "2600");
        type(release, R.id.hr_name, "一室整租拎包入住");
        type(release, R.id.hr_desc, "家电齐全");
        addPhoto(release, R.id.hr_add_photo);
        release.findViewById(R.id.hr_submit).performClick();
        Sessions.await(release::isFinishing);

        // Tapping the house tab reloads the list, which then has four rows, with the new release
        // first.
        list.findViewById(R.id.rs_tab_house).performClick();
        ListView rows = list.findViewById(R.id.rs_list);
        Sessions.await(() -> rows.getAdapter().getCount() == 4 && row(rows, 0).startsWith("一室整租拎包入住"));
        rows.performItemClick(null, 0, 0);
        RentSaleHouseDetailActivity house = (RentSaleHouseDetailActivity) next();
        // The detail lists exactly the one facility that was checked.
        Sessions.await(() -> "宽带".equals(text(house, R.id.hd_configs)));
        assertEquals("出租", text(house, R.id.hd_kind));
        assertEquals(android.view.View.VISIBLE, house.findViewById(R.id.hd_owner).getVisibility());
    }

    @Test
    public void releasedParkingSpaceIsRefusedWithoutTypeThenShownInMyReleasesAndRemoved() throws Exception {
        MyLeaseActivity mine = openMyReleases();
        option(mine, R.id.ml_tabs, "车位出租").performClick();
        mine.findViewById(R.id.ml_release).performClick();
        PsReleaseActivity release = (PsReleaseActivity) next();
        assertEquals("车位出租", text(release, R.id.pr_title));
        release.findViewById(R.id.pr_submit).performClick();
        // Parking type is checked first, so submitting the empty form names only that field.
        assertEquals("请选择车位类型", ShadowToast.getTextOfLatestToast());

        pick(release, R.id.pr_parking_type, 1);
        type(release, R.id.pr_area, "13");
        // The monthly option is chosen before typing the monthly price, the one the saved row
        // shows.
        release.findViewById(R.id.pr_month).performClick();
        type(release, R.id.pr_month_price, "550");
        pick(release, R.id.pr_deposit, 0);
        type(release, R.id.pr_name, "阳光花园地面车位");
        type(release, R.id.pr_desc, "近北门");
        addPhoto(release, R.id.pr_add_photo);
        release.findViewById(R.id.pr_submit).performClick();
        Sessions.await(release::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        ListView rows = showTab(mine, "车位出租", 1);
        assertEquals("阳光花园地面车位 550", row(rows, 0));
        rows.performItemClick(null, 0, 0);
        // Entry 3 removes the listing, just as for houses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // the row goes at once, then the reload (now empty) ends under the loading dialog
        Dialog loading = ShadowDialog.getLatestDialog();
        Sessions.await(() -> !loading.isShowing());
        assertEquals(0, rows.getAdapter().getCount());
        // The sale tab holds no parking releases, so its reload must show an empty list.
        showTab(mine, "车位出售", 0);
    }

    @Test
    public void helpFindRequestIsSent() throws Exception {
        RentSaleListActivity list = openList();
        list.findViewById(R.id.rs_help_find).performClick();
        HelpFindActivity help = (HelpFindActivity) next();
        type(help, R.id.hf_content, "南山区两房，预算6000");
        type(help, R.id.hf_name, "张三");
        type(help, R.id.hf_tel, "13800138000");
        help.findViewById(R.id.hf_submit).performClick();
        // The screen finishes only after the reply, so the success toast is read after the wait.
        Sessions.await(help::isFinishing);
        assertEquals("提交成功，请等待工作人员处理", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private RentSaleListActivity openList() throws Exception {
        // By default the list is expected to show three rows once it loads.
        return openList(3);
    }

    private RentSaleListActivity openList(int count) throws Exception {
        // The home screen is built from the MAIN action through next(Intent), so the activity that
        // the manifest maps to that action is the one used.
        Activity home = next(new Intent("com.bralevan.smartestate.action.MAIN"));
        View[] menu = new View[1];
        // The assignment inside the condition keeps the found view; the wait ends when the home
        // menus have loaded and the label is shown.
        Sessions.await(() -> (menu[0] = find(home.getWindow().getDecorView(), "租售房源")) != null);
        View clickable = menu[0];
        // The label itself may not be clickable, so the loop climbs to the nearest ancestor that
        // handles the tap.
        while (!clickable.isClickable()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        RentSaleListActivity list = (RentSaleListActivity) next();
        ListView rows = list.findViewById(R.id.rs_list);
        // The caller's expected row count is what ends the wait, so a partial or stale list is not
        // returned.
        Sessions.await(() -> rows.getAdapter().getCount() == count);
        return list;
    }

    private MyLeaseActivity openMyReleases() throws Exception {
        // Goes through the list's my-release button, so the list has loaded before the user's
        // releases open.
        openList().findViewById(R.id.rs_my_release).performClick();
        return (MyLeaseActivity) next();
    }

    /**
     * The tab's list once it shows the count of the user's releases (the fragment loads them on
     * resume, under a loading dialog that their reply closes).
     */
    private static ListView showTab(MyLeaseActivity mine, String tab, int count) throws Exception {
        option(mine, R.id.ml_tabs, tab).performClick();
        // The dialog is captured right after the tap, so the wait below can watch that loading
        // dialog close.
        Dialog loading = ShadowDialog.getLatestDialog();
        ListView rows = mine.findViewById(R.id.bl_list);
        // Both conditions are needed: the count alone could match the list as it was before the
        // reload.
        Sessions.await(() -> !loading.isShowing() && rows.getAdapter().getCount() == count);
        return rows;
    }

    private Activity next() throws Exception {
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the non-null check
        // stops a later poll from overwriting an intent that was already found.
        Sessions.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next(started[0]);
    }

    private Activity next(Intent intent) throws Exception {
        // The activity class comes from the manifest through its name, so the test follows
        // whatever activity the intent targets; if nothing resolves, this line throws.
        String name = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static View find(View view, String text) {
        // contentEquals compares any CharSequence, styled text included, and isShown skips
        // matching labels that are hidden, such as those on other tabs.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Search is depth-first, and the first visible match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void addPhoto(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The add-photo button must start the app's multi-photo picker action.
        assertEquals("com.bralevan.smartestate.action.SELECT_MORE_PHOTO", picker.getAction());
        // The temporary file is empty; the form is only handed its path.
        File photo = File.createTempFile("photo", ".jpg");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The result is delivered as if the picker had returned, with the chosen paths under
        // select_iv_list.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", paths));
    }

    /** Picks an entry of the button's list, tapping again while its entries are still loading. */
    private static void pick(Activity activity, int button, int item) throws Exception {
        AlertDialog[] dialog = new AlertDialog[1];
        Sessions.await(() -> {
            // The previous try's dialog is dismissed before tapping again, so only one picker is
            // showing at a time.
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
            activity.findViewById(button).performClick();
            dialog[0] = ShadowAlertDialog.getLatestAlertDialog();
            // The entry at index item exists only once the count is greater than item; for
            // example, item 2 needs at least three entries.
            return dialog[0].getListView().getAdapter().getCount() > item;
        });
        shadowOf(dialog[0]).clickOnItem(item);
    }

    private static Button option(Activity activity, int row, String text) throws Exception {
        // Every child of this row must be a Button, since each one is cast without a check.
        android.view.ViewGroup options = activity.findViewById(row);
        Button[] found = new Button[1];
        // CheckBox is a Button too
        Sessions.await(() -> {
            for (int i = 0; i < options.getChildCount(); i++) {
                // If two options share a text, the last one wins, because the loop runs on after a
                // match.
                if (text.equals(((Button) options.getChildAt(i)).getText().toString())) {
                    found[0] = (Button) options.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * setText fills the field directly, without key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView rows, int position) {
        // String.valueOf makes a null item read as the text null instead of throwing.
        return String.valueOf(rows.getAdapter().getItem(position));
    }
}
