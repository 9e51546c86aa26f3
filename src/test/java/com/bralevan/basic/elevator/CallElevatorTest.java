package com.bralevan.basic.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.LiftRecords;
import com.bralevan.stub.server.Sessions;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** A lift call from the home page's menu: floors and lift chosen, the lift comes to the caller's floor. */
@RunWith(RobolectricTestRunner.class)
public class CallElevatorTest {

    private ApiServer server;
    private ActivityController<CallElevatorActivity> controller;

    /** Each test has the data file's lifts where they stand in it. */
    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    /** The user closes the arrival notice and leaves the lift screen: the lift status polling (a timer until arrival) ends with it. */
    @After
    public void leaveScreen() {
        try {
            if (controller != null) {
                closeArrivalNotice(controller.get());
                controller.get().finish();
                controller.pause().stop().destroy();
            }
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void calledLiftArrivesAtTheCallersFloor() throws Exception {
        CallElevatorActivity screen = openScreen();
        // two lifts serve the house: the lift row is offered
        Sessions.await(() -> screen.findViewById(R.id.base_call_elevator_select_ll).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.base_call_elevator_start_call_bt).performClick();
        assertEquals(screen.getString(R.string.call_elevator_current_floor_hint), toast());

        // the floors are the house's lifts' own: only the second lift goes down to B2
        Sessions.await(() -> pick(screen, R.id.base_call_elevator_current_ll, "B2"));
        pick(screen, R.id.base_call_elevator_purpose_ll, "6");
        // the row shows from the start: its picker opens once the house's lifts have come
        Sessions.await(() -> pick(screen, R.id.base_call_elevator_select_ll, "1号梯"));
        assertEquals("B2", text(screen, R.id.base_call_elevator_current_tv));
        assertEquals("1号梯", text(screen, R.id.base_call_elevator_select_tv));
        screen.findViewById(R.id.base_call_elevator_start_call_bt).performClick();
        Sessions.await(() -> "该电梯不停靠所选楼层".equals(toast()));

        pick(screen, R.id.base_call_elevator_select_ll, "2号梯");
        screen.findViewById(R.id.base_call_elevator_start_call_bt).performClick();
        // the lift comes down from B1; on arrival the choices are cleared for the next call
        Sessions.await(() -> arrived(screen));
        assertEquals("", text(screen, R.id.base_call_elevator_current_tv).replace(screen.getString(R.string.call_elevator_current_floor_hint), ""));
    }

    /** A lift that is out of order, listed first, does not hide the called lift's arrival. */
    @Test
    public void calledLiftArrivesWhileTheFirstLiftIsOutOfOrder() throws Exception {
        LiftRecords.set(server, "L1", "eleIsNormal", new JsonPrimitive(false));
        CallElevatorActivity screen = openScreen();
        Sessions.await(() -> pick(screen, R.id.base_call_elevator_current_ll, "B2"));
        pick(screen, R.id.base_call_elevator_purpose_ll, "6");
        Sessions.await(() -> pick(screen, R.id.base_call_elevator_select_ll, "2号梯"));
        screen.findViewById(R.id.base_call_elevator_start_call_bt).performClick();
        Sessions.await(() -> arrived(screen));
    }

    /** With the house's one lift (no lift row) the user calls it again after it has come. */
    @Test
    public void aHouseWithOneLiftCallsItAgainAfterItArrives() throws Exception {
        LiftRecords.set(server, "L1", "roomIds", new JsonArray());
        CallElevatorActivity screen = openScreen();
        Sessions.await(() -> pick(screen, R.id.base_call_elevator_current_ll, "B1"));
        assertEquals(View.GONE, screen.findViewById(R.id.base_call_elevator_select_ll).getVisibility());
        pick(screen, R.id.base_call_elevator_purpose_ll, "6");
        screen.findViewById(R.id.base_call_elevator_start_call_bt).performClick();
        Sessions.await(() -> arrived(screen));
        closeArrivalNotice(screen);

        pick(screen, R.id.base_call_elevator_current_ll, "3");
        pick(screen, R.id.base_call_elevator_purpose_ll, "1");
        screen.findViewById(R.id.base_call_elevator_start_call_bt).performClick();
        assertNotEquals(screen.getString(R.string.call_elevator_select_elevator_hint), toast());
        Sessions.await(() -> arrived(screen));
    }

    /** The lift screen, opened from the home page's 一键呼梯 menu by the data file's user. */
    private CallElevatorActivity openScreen() throws Exception {
        Sessions.login(server);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "一键呼梯";
        menu.action = "com.bralevan.smartestate.action.CALL_ELEVATOR";
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CallElevatorActivity.class.getName(), home.getPackageManager()
                .resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        controller = Robolectric.buildActivity(CallElevatorActivity.class, open).setup();
        return controller.get();
    }

    private static boolean arrived(CallElevatorActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("CallElevatorActivity.ElevatorArrivedDialog.1") != null;
    }

    private static void closeArrivalNotice(CallElevatorActivity screen) {
        Fragment arrived = screen.getSupportFragmentManager().findFragmentByTag("CallElevatorActivity.ElevatorArrivedDialog.1");
        if (arrived != null && arrived.getView() != null) {
            arrived.getView().findViewById(R.id.textViewOk).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the row's picker and taps the entry; false while the picker has nothing to offer. */
    private static boolean pick(Activity screen, int row, String entry) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (picker == null || picker == before || !picker.isShowing()) {
            return false;
        }
        ListView list = find(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return true;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
