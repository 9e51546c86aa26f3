/*
 * Walks the main page's message tab and the screens it leads to; each test starts its own
 * ApiServer on the port of the uhome.api.url system property and logs in, then clears cookies
 * afterwards. Screens are opened by resolving an intent through the package manager and building
 * whatever activity the manifest names, so the tests follow actions rather than classes.
 * messageTab, tapRow and open chain together: the tab gives a ListView, tapping a row yields the
 * started intent, and open turns that intent into the next live activity. texts flattens rows into
 * "|"-terminated text, and find locates a shown label by its exact text.
 */
package com.bralevan.basic.message;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.integral.module.shareapp.ui.RechargeActivity;
import com.bralevan.stub.server.ApiServer;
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

import java.net.URI;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * The message tab (also from the home page's TABMSG menu), the community's service number with its
 * messages and notices, and pushes that open a message, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    private ApiServer server;

    /**
     * Robolectric's application for the running test; started intents are read from its shadow,
     * and each getNextStartedActivity call consumes the oldest intent not yet read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServerAndLogIn() throws Exception {
        // The port comes from a system property; if it is unset, URI.create is given null and
        // throws before the test body runs.
        server = new ApiServer().start(URI.create(System.getProperty("uhome.api.url")).getPort());
        Sessions.login(server);
    }

    @After
    public void stopServer() {
        server.shutdown();
        // Cookies are cleared along with the shutdown so the next test's login starts without this
        // session's cookies.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void messageTabListsTheGroupsAndAShareGiftLeadsToItsRecharge() throws Exception {
        ListView list = messageTab();
        String rows = texts(list);
        // The rows text passed first makes a failure print the whole flattened list.
        assertTrue(rows, rows.contains("阳光花园物业服务中心") && rows.contains("中奖通知") && rows.contains("任务通知"));

        // The gift row is found by its text; open builds whatever activity the row's intent
        // resolves to, which must be RechargeActivity.
        Activity recharge = open(tapRow(list, "分享有礼"));
        assertTrue(recharge instanceof RechargeActivity);
        ((EditText) recharge.findViewById(R.id.input_phonenum)).setText("1390000");
        // A seven-digit number is refused on the screen with a toast, before any dialog appears.
        recharge.findViewById(R.id.submit_phonenum).performClick();
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.input_phonenum)).setText("13900001111");
        recharge.findViewById(R.id.submit_phonenum).performClick();
        // An eleven-digit number brings up a dialog; pressing its OK button is what leads to
        // submit_state becoming visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(() -> recharge.findViewById(R.id.submit_state).getVisibility() == View.VISIBLE);
        // A second screen built from a copy of the same intent must hide the phone input, so the
        // submitted state outlasts the first screen.
        Activity again = open(new Intent(recharge.getIntent()));
        assertEquals(View.GONE, again.findViewById(R.id.input_phonenum).getVisibility());
    }

    @Test
    public void serviceNumberShowsItsMessagesAndItsNoticeList() throws Exception {
        Activity number = open(tapRow(messageTab(), "阳光花园物业服务中心"));
        assertEquals("阳光花园物业服务中心", ((TextView) number.findViewById(R.id.title)).getText().toString());
        // PullToRefreshListView wraps the real ListView, so rows are read from getRefreshableView.
        ListView messages = ((PullToRefreshListView) number.findViewById(R.id.content_list)).getRefreshableView();
        await(() -> texts(messages).contains("停水通知") && texts(messages).contains("电梯年检通知"));

        // the user's parcel sent opens its detail
        Activity sent = open(tapRow(messages, "寄件通知"));
        // The detail text is matched by its opening, the carrier and the sent status, because more
        // text follows it.
        TextView sentText = sent.findViewById(R.id.express_detail);
        await(() -> sentText.getText().toString().startsWith("京东物流 状态：已寄出"));

        TextView noticeButton = number.findViewById(R.id.RButton);
        // The right button's label is awaited first, so the click happens only once RButton reads
        // 物业公告.
        await(() -> "物业公告".contentEquals(noticeButton.getText()));
        noticeButton.performClick();
        Activity notices = open(shadowOf(app).getNextStartedActivity());
        RecyclerView list = notices.findViewById(R.id.basic_property_notice_rv);
        await(() -> texts(list).contains("停水通知"));
        // The elevator notice must come before the water notice in the flattened text, which
        // checks the list's order and not only its content; the first argument prints the text on
        // failure.
        assertTrue(texts(list), texts(list).indexOf("电梯年检通知") < texts(list).indexOf("停水通知"));
        // Every row holding the water notice is clicked; only the first intent started afterwards
        // is read below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("停水通知")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf(app).getNextStartedActivity();
        // The notice opens with its title in arg_string_middle_title and its address in
        // params_url, which must end with the notice's infoId=5002.
        assertEquals("停水通知", detail.getStringExtra("arg_string_middle_title"));
        assertTrue(detail.getStringExtra("params_url").endsWith("infoId=5002"));
    }

    @Test
    public void homeNoticeRowOpensTheServiceNumber() throws Exception {
        ListView list = messageTab();
        // The ListView's context is the main activity messageTab built, so the tab bar is reached
        // from it.
        Activity main = (Activity) list.getContext();
        main.findViewById(R.id.main_tab_bar).findViewWithTag("TAB_HOME").performClick();
        // A one-element array lets the lambda hand the found view out, since a lambda cannot
        // assign a local variable.
        View[] row = new View[1];
        await(() -> (row[0] = find(main.getWindow().getDecorView(), "物业公告")) != null);
        View clickable = row[0];
        // Walks up from the label to the first clickable ancestor, the view that takes the tap,
        // which must be notice_lay.
        while (!clickable.isClickable()) {
            clickable = (View) clickable.getParent();
        }
        assertEquals(R.id.notice_lay, clickable.getId());
        clickable.performClick();
        Intent number = shadowOf(app).getNextStartedActivity();
        // The row starts the service number by action, with the group id passed as a
        // "group|community" style string.
        assertEquals("com.bralevan.smartestate.action.PROPERTY_PUBLIC", number.getAction());
        assertEquals("fixedGroup2001|10001", number.getStringExtra("groupId"));
    }

    @Test
    public void homeMenuOpensTheMessageTab() throws Exception {
        // Opening the MAIN action lands on the home page, where the message-centre menu is looked
        // for.
        Activity main = open(new Intent("com.bralevan.smartestate.action.MAIN"));
        View[] menu = new View[1];
        await(() -> (menu[0] = find(main.getWindow().getDecorView(), "消息中心")) != null);
        View clickable = menu[0];
        while (!clickable.isClickable()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        Activity tab = open(shadowOf(app).getNextStartedActivity());
        await(() -> tab.findViewById(R.id.refresh_list) != null);
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.refresh_list)).getRefreshableView();
        await(() -> list.getAdapter() != null && texts(list).contains("分享有礼"));
        // The message tab must be selected on the opened page, so the menu led to the tab itself.
        assertTrue(tab.findViewById(R.id.main_tab_bar).findViewWithTag("TAB_MESSAGE").isSelected());
    }

    @Test
    public void openedPushesLeadToTheServiceNumberAndTheMessageTab() throws Exception {
        messageTab();
        // The receiver class is found through the manifest by JPush's receive action and the app's
        // package as category, then built by reflection; get(0) takes the first match.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("com.bralevan"), 0);
        JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();

        // Type 100700 with a group id must start the service number of that group.
        receiver.onNotifyMessageOpened(app, push("{type:'100700',groupId:'fixedGroup2001|10001',objectId:'1'}"));
        Intent number = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.PROPERTY_PUBLIC", number.getAction());
        assertEquals("fixedGroup2001|10001", number.getStringExtra("groupId"));

        // For type 101900 the started intent only has to resolve to some activity.
        receiver.onNotifyMessageOpened(app, push("{type:'101900',groupId:'PRIZE|10001'}"));
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(tab, PackageManager.MATCH_DEFAULT_ONLY));
        // Idling runs whatever was posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only notificationExtras is set; every other field of the message keeps its default.
     */
    private static NotificationMessage push(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }

    /** Opens the main page's message tab and waits for its list of conversations. */
    private ListView messageTab() throws Exception {
        Activity main = open(new Intent("com.bralevan.smartestate.action.MAIN"));
        View[] tab = new View[1];
        // The tab view is looked up inside the wait because the tab bar's TAB_MESSAGE entry may
        // not exist yet.
        await(() -> (tab[0] = main.findViewById(R.id.main_tab_bar).findViewWithTag("TAB_MESSAGE")) != null);
        tab[0].performClick();
        // Idling runs the tab switch posted to the main looper before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refresh_list)).getRefreshableView();
        // The share-gift row is the marker that the conversation list has loaded.
        await(() -> list.getAdapter() != null && texts(list).contains("分享有礼"));
        return list;
    }

    /** Taps the list's row that shows the text and returns what it starts. */
    private Intent tapRow(ListView list, String text) {
        // Only laid-out children are searched, so a row off screen is not found; position adds the
        // first visible position, e.g. child 2 with first visible 3 is adapter position 5.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
                Intent started = shadowOf(app).getNextStartedActivity();
                assertNotNull(started);
                return started;
            }
        }
        // The error carries the flattened list so a failure shows what the rows did hold.
        throw new AssertionError(text + " not in " + texts(list));
    }

    private Activity open(Intent intent) throws Exception {
        // Fails with the intent in the message when nothing in the manifest takes it; otherwise
        // that class is built and set up with the intent, so the activity sees it as getIntent.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(intent.toString(), info);
        Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static View find(View view, String text) {
        // A match needs the exact text and a shown view, so hidden copies of the same label are
        // passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Depth-first in child order; the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // A TextView's text is followed by one "|" and its children, if it has any, are still
        // visited; labels A and B read "A|B|".
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
