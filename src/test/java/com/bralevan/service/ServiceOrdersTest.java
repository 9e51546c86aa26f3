/*
 * Runs the property service order flow against the stub API server. A template home screen lists
 * service modules, and submitForm opens a module's dynamic form, whose widgets are found by title
 * text through widgetTitled, fill and collect. The history, detail, cancel and handle screens are
 * reached by building each activity from the intent its predecessor started, because Robolectric
 * does not start them itself. The static helpers are package-visible and shared with the other
 * test classes here. Main-thread state is reset around each test, so taps from one test cannot
 * affect the next.
 */
package com.bralevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.common.house.HouseChooseListActivity;
import com.bralevan.service.module.service.ui.HandlerServiceOrderActivity;
import com.bralevan.service.module.service.ui.MyServiceHistoryActivity;
import com.bralevan.service.module.service.ui.ServiceCancelOrderActivity;
import com.bralevan.service.module.service.ui.ServiceDetailActivity;
import com.bralevan.service.module.service.ui.ServiceSubmitActivity;
import com.bralevan.service.module.service.ui.ServiceTemplateHomeActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Property service orders from the home page's menu: submit through the template form (its house picked from the user's houses), history, detail and track, cancel, handle. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Cookies are cleared so this class's login does not carry into later classes in the
        // process.
        CookieCache.getInstance().clearAll();
    }

    @Before
    @After
    public void forgetTheLastTap() throws Exception {
        // Annotated with both @Before and @After, so it runs on each side of every test.
        Sessions.resetMainThreadState();
    }

    @Test
    public void submittedOrdersAreListedAndCanBeCancelledOrHandled() throws Exception {
        Sessions.login(server);
        // start asserts that this action resolves to the template home before building it with the
        // title extra.
        Activity home = start(new Intent("com.bralevan.smartestate.action.SERVICE_TEMPLATE_HOME").putExtra("common_title", "报事报修"),
                ServiceTemplateHomeActivity.class);
        GridView grid = home.findViewById(R.id.moduleGrid);
        // Two modules are expected: position 0 opens the repair form and position 1 opens the
        // complaint form below.
        Sessions.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // the repair form: its required description refused empty, then sent with the user's text
        Activity form = submitForm(home, grid, 0);
        TextView busiType = form.findViewById(R.id.busiType);
        // The business type shows the first type until another is chosen from the popup.
        assertEquals("公共报修", busiType.getText().toString());
        busiType.performClick();
        // The chooser is a PopupWindow, so it is fetched through the application's shadow, not
        // ShadowDialog.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = chooser.getContentView().findViewById(R.id.list);
        Sessions.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row from the adapter, which works even if
        // the popup's list was never laid out.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("室内报修", busiType.getText().toString());
        // a visit is booked for today: the evening period
        TextView period = form.findViewById(R.id.chooseTimes);
        // The tag is treated as the sign that the period choices are ready before the tap.
        Sessions.await(() -> period.getTag() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap at once is taken for a double tap
        period.performClick();
        ListView periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        Sessions.await(() -> periods.getAdapter() != null && periods.getAdapter().getCount() == 3);
        // Row 2 of the three periods is the evening period asserted next.
        periods.performItemClick(periods.getAdapter().getView(2, null, periods), 2, 2);
        assertEquals("晚间 19:00-24:00", period.getText().toString());
        form.findViewById(R.id.submit).performClick();
        // Submitting with the required description empty must only toast; the form stays open.
        Sessions.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(form.isFinishing());
        fill(form, "问题描述", "卫生间灯不亮");
        form.findViewById(R.id.submit).performClick();
        // A finishing form is the sign that the server accepted the submission.
        Sessions.await(form::isFinishing);

        Activity complaint = submitForm(home, grid, 1);
        fill(complaint, "投诉内容", "楼道夜间太吵");
        complaint.findViewById(R.id.submit).performClick();
        Sessions.await(complaint::isFinishing);

        // the history: both new orders first, then the older one of the data file
        home.findViewById(R.id.service_list_title).findViewById(R.id.RButton).performClick();
        Activity history = startNext(home, MyServiceHistoryActivity.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.refresh_list)).getRefreshableView();
        // Header and footer views are subtracted, so only data rows count toward the three.
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // The complaint, submitted last, is expected on top.
        assertEquals("投诉建议", rowText(list, 0, R.id.typeTxt));
        assertEquals("已提交", rowText(list, 0, R.id.status));
        // Row 2 is the older order from the server's data, in a different state.
        assertEquals("待付款", rowText(list, 2, R.id.status));

        // the complaint's detail with its track; the user cancels it
        Activity detail = openRow(history, list, 0);
        // Detail data loads asynchronously, so track, status and content are each polled; a fresh
        // order has one track entry.
        Sessions.await(() -> detail.<ViewGroup>findViewById(R.id.track_list).getChildCount() == 1);
        Sessions.await(() -> "已提交".equals(((TextView) detail.findViewById(R.id.status)).getText().toString()));
        Sessions.await(() -> texts(detail.findViewById(R.id.contain)).contains("楼道夜间太吵"));
        detail.findViewById(R.id.cancel).performClick();
        Activity cancel = startNext(detail, ServiceCancelOrderActivity.class);
        ((EditText) cancel.findViewById(R.id.cancel_desc)).setText("已自行解决");
        cancel.findViewById(R.id.cancel_submit).performClick();
        // Submitting the cancel form asks for confirmation first; the dialog's right button
        // confirms.
        assertEquals("确定要取消该服务单吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_rbtn).performClick();
        Sessions.await(cancel::isFinishing);
        // Reopening row 0 builds a new detail activity, whose data is fetched after the cancel.
        Activity cancelled = openRow(history, list, 0);
        Sessions.await(() -> "已取消".equals(((TextView) cancelled.findViewById(R.id.status)).getText().toString()));
        // The cancel adds a second track entry and hides the cancel button.
        Sessions.await(() -> cancelled.<ViewGroup>findViewById(R.id.track_list).getChildCount() == 2);
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancel).getVisibility());

        // the repair order: the user adds a note through one of its actions
        Activity repair = openRow(history, list, 1);
        ViewGroup actions = repair.findViewById(R.id.handler_order_view);
        // The action bar is filled from the server, so its visibility and the label are awaited
        // before clicking.
        Sessions.await(() -> actions.getVisibility() == View.VISIBLE && texts(actions).contains("补充说明"));
        click(actions, "补充说明");
        Activity handle = startNext(repair, HandlerServiceOrderActivity.class);
        // fill needs the handle form's widgets, which appear only after its template loads.
        Sessions.await(() -> handle.<ViewGroup>findViewById(R.id.contain).getChildCount() > 0);
        fill(handle, "补充内容", "晚上七点后在家");
        handle.findViewById(R.id.submit).performClick();
        Sessions.await(handle::isFinishing);
        Activity handled = openRow(history, list, 1);
        // The note is expected to show up in the reopened order's track list.
        Sessions.await(() -> texts(handled.findViewById(R.id.track_list)).contains("晚上七点后在家"));
    }

    @Test
    public void repairFormTakesTheHousePickedFromTheUsersHouses() throws Exception {
        Sessions.login(server);
        Activity home = start(new Intent("com.bralevan.smartestate.action.SERVICE_TEMPLATE_HOME").putExtra("common_title", "报事报修"),
                ServiceTemplateHomeActivity.class);
        GridView grid = home.findViewById(R.id.moduleGrid);
        Sessions.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        Activity form = submitForm(home, grid, 0);
        List<TextView> fields = new ArrayList<>();
        // The house widget holds several TextViews. The loop keeps the last one with a click
        // listener, which is the field that opens the picker.
        collect(widgetTitled(form.findViewById(R.id.contain), "报修房屋"), TextView.class, fields);
        TextView house = null;
        for (TextView field : fields) {
            house = field.hasOnClickListeners() ? field : house;
        }
        house.performClick();
        // The picker is started for a result, so it is read from the result queue, not from
        // getNextStartedActivity.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Building from a copy of the intent also checks that it resolves to
        // HouseChooseListActivity.
        Activity houses = start(new Intent(pick.intent), HouseChooseListActivity.class);
        ListView list = houses.findViewById(R.id.list);
        // The pipe after the house text makes this match the first row's whole text, not a prefix
        // of longer text.
        Sessions.await(() -> texts(list).startsWith("阳光花园1栋1单元101|"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(houses.isFinishing());
        // The picker's result code and intent are fed back to the form by hand, since built
        // activities do not pass results to each other.
        shadowOf(form).receiveResult(pick.intent, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        assertEquals("阳光花园1栋1单元101", house.getText().toString());
    }

    private static Activity submitForm(Activity home, GridView grid, int position) throws Exception {
        // Clicks the module at that grid position and builds the started form. It returns only
        // after the dynamic widgets are added to the contain layout, which fill and widgetTitled
        // search.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Activity form = startNext(home, ServiceSubmitActivity.class);
        Sessions.await(() -> form.<ViewGroup>findViewById(R.id.contain).getChildCount() > 0);
        return form;
    }

    private static Activity openRow(Activity history, ListView list, int row) throws Exception {
        // Rows count from the first data row, so header views shift the adapter position: row 0
        // under one header is position 1.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return startNext(history, ServiceDetailActivity.class);
    }

    private static String rowText(ListView list, int row, int id) {
        int position = row + list.getHeaderViewsCount();
        // A fresh row view is built instead of reading an on-screen child, so rows outside the
        // visible area can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Types the text into the edit box of the form's widget with that title. */
    private static void fill(Activity form, String title, String text) {
        // Fails with the title as its message when no widget carries it. Otherwise the first
        // EditText of the widget, in depth-first order, gets the text.
        ViewGroup widget = widgetTitled(form.findViewById(R.id.contain), title);
        assertNotNull(title, widget);
        List<EditText> edits = new ArrayList<>();
        collect(widget, EditText.class, edits);
        edits.get(0).setText(text);
    }

    /**
     * Pre-order search for the first group that directly holds a non-edit TextView whose text
     * contains the title. Because the direct parent is returned, the result is the widget's own
     * row, not an outer container. EditTexts are skipped so typed text cannot match, and null
     * comes back when nothing matches.
     */
    private static ViewGroup widgetTitled(View view, String title) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && !(child instanceof EditText) && ((TextView) child).getText().toString().contains(title)) {
                    return group;
                }
                ViewGroup found = widgetTitled(child, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the first TextView, in depth-first order, whose whole text equals the given string,
     * and throws an AssertionError when none does.
     */
    static void click(View view, String text) {
        List<TextView> views = new ArrayList<>();
        collect(view, TextView.class, views);
        for (TextView v : views) {
            if (text.contentEquals(v.getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Pre-order walk that appends the view itself and every descendant that is an instance of
     * type. into is appended to and never cleared.
     */
    static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /**
     * Every TextView's text, EditTexts included, each followed by a pipe: two labels "a" and "b"
     * give "a|b|". A tree without TextViews gives an empty string.
     */
    static String texts(View view) {
        List<TextView> views = new ArrayList<>();
        collect(view, TextView.class, views);
        StringBuilder all = new StringBuilder();
        for (TextView v : views) {
            all.append(v.getText()).append('|');
        }
        return all.toString();
    }

    static Activity start(Intent intent, Class<? extends Activity> expected) {
        // Resolving with MATCH_DEFAULT_ONLY checks what an implicit start would pick; the activity
        // is then created, started and resumed with the same intent.
        assertEquals(expected.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Intent startNextIntent(Activity from) {
        // Each call takes the next intent off the shadow's queue, so a second call sees the next
        // started screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** The activity that the screen started last, built as Android would resolve it. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Unlike start, this makes no resolve check: the expected class is built directly with the
        // intent taken off the queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
