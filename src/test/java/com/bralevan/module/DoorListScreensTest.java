/*
 * These tests drive the door screens under Robolectric against an ApiServer started, before each
 * test, on the port of AppConfig.BASE_URL and shut down after it. One test resolves a door menu's
 * action through JumpHelper to DoorListActivity, waits for its rows and clicks door images.
 * Another opens OldAllDoorListActivity through UserRun and slides each door's SlideButton. The
 * third stops the server and waits for LotteryPresenter's failure toast. The private helpers find
 * doors by their labels; texts wraps each label in bars so that contains("|name|") matches a whole
 * label only.
 */
package com.bralevan.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevan.R;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.setting.UserRun;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.utils.LotteryPresenter;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.module.doorV1.ui.OldAllDoorListActivity;
import com.bralevan.module.doorV2.ui.DoorListActivity;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.base.view.slide.SlideButton;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The door list screens: the action the app opens them by, and the doors the API stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class DoorListScreensTest {

    /**
     * A new server for each test, started by startServer and stopped by stopServer.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The server listens on the port of the app's base URL, so the screens' requests reach it.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, pass or fail, so no test leaves its server running.
        server.shutdown();
    }

    @Test
    public void doorMenuListsTheGatewayDoorsAndOpensTheOnlineOne() throws Exception {
        Sessions.login(server);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "一键开门";
        menu.action = "com.bralevan.smartestate.action.OPEN_DOOR_LIST";
        // jumpToMenu only starts an intent; resolving it with MATCH_DEFAULT_ONLY shows which
        // activity the menu's action leads to.
        JumpHelper.jumpToMenu(home, menu);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DoorListActivity.class.getName(), home.getPackageManager()
                .resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        DoorListActivity doors = Robolectric.buildActivity(DoorListActivity.class, next).setup().get();
        RecyclerView list = doors.findViewById(R.id.door_list);
        // The rows load in the background, so the test polls until both labels are shown.
        Sessions.await(() -> texts(list).contains("|东门|") && texts(list).contains("|1栋单元门|"));

        door(list, "1栋单元门").performClick();
        // This toast is checked at once, without await, so it must be shown during the click
        // itself; the other door's toast arrives later and is awaited.
        assertEquals("设备不在线，开门失败", ShadowToast.getTextOfLatestToast());
        door(list, "东门").performClick();
        Sessions.await(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doorListOfTheUsersCommunityOpensANetworkDoorBySlidingAndShowsAQrDoorsCode() throws Exception {
        OldAllDoorListActivity activity = (OldAllDoorListActivity) new UserRun().mineMenu("我的门禁");
        View list = activity.findViewById(R.id.dragView);
        Sessions.await(() -> texts(list).contains("|1栋单元门|") && texts(list).contains("|地库人行门|"));
        // This is a plain substring check with no bars, so no label anywhere in the list may
        // contain this name.
        assertFalse(texts(list).contains("南门"));

        slide(list, "1栋单元门");
        Sessions.await(() -> activity.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast()));

        slide(list, "地库人行门");
        // The QR dialog is the result of the slide; its window is then searched for the door's own
        // label.
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof DoorQrCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("|地库人行门|"));
    }

    @Test
    public void doorGiftCheckThatCannotReachTheServerSaysSo() throws Exception {
        Sessions.login(server);
        Activity doors = Robolectric.buildActivity(Activity.class).setup().get();
        // The server stops before the request, so the request cannot reach it and the screen's
        // failure toast is expected.
        server.shutdown();
        // after a door opens, the list screen asks for the door's gift
        new LotteryPresenter(doors).requestGift("东门");
        Sessions.await(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Slides the key of the door's slide button to the end, as a finger opens it. */
    private static void slide(View list, String name) {
        // find returns null when no SlideButton carries the name, so findViewById then throws and
        // the test fails.
        View button = find(list, name);
        View key = button.findViewById(R.id.key);
        // obtain takes downTime, eventTime, action, x, y and metaState: the finger goes down at x
        // 0, moves to x 5000 after 10 ms and lifts after 20 ms, a distance wider than any key's
        // track.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5000, 0, 0));
    }

    /**
     * Depth-first search that checks a view before its children, so the outermost SlideButton
     * holding the label is returned rather than a view inside it.
     */
    private static View find(View view, String name) {
        if (view instanceof SlideButton && texts(view).contains("|" + name + "|")) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only rows the RecyclerView has laid out are searched, not every adapter item; the click
     * target is the row's image container.
     */
    private static View door(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("|" + name + "|")) {
                return list.getChildAt(i).findViewById(R.id.image_container);
            }
        }
        throw new AssertionError("no door " + name);
    }

    /**
     * A TextView gives its text between bars, a group joins its children's results in order, and
     * any other view gives "". For example, a row holding TextViews "A" and "B" gives "|A||B|".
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
