/*
 * Robolectric test that logs in to a class-wide ApiServer, reaches the lift control screen through
 * the home menu jump, and checks that the started Intent resolves to ElevatorControlActivity. It
 * waits for the unit and its lifts to show and opens lift A's floor dialog. It then picks the last
 * of its three floors and expects a DoorQrCodeDialog that is showing and has text in it.
 */
package com.bralevan.module.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.module.doorV2.view.DoorQrCodeDialog;
import com.bralevan.module.elevator.activity.ElevatorControlActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

/** Lift control from the home page's menu: the unit's lifts, a floor chosen, the lift's QR code shown. */
@RunWith(RobolectricTestRunner.class)
public class ElevatorControlTest {

    /**
     * One server for the whole class, started before the test and shut down after it.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void qrLiftGetsItsCodeForTheChosenFloor() throws Exception {
        Sessions.login(server);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "梯控";
        menu.action = "com.bralevan.smartestate.action.ELEVATOR_CONTROL";
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        // Resolving through the package manager checks that the menu's action maps to this
        // activity, not just that some Intent was started.
        assertEquals(ElevatorControlActivity.class.getName(), home.getPackageManager()
                .resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ElevatorControlActivity screen = Robolectric.buildActivity(ElevatorControlActivity.class, open).setup().get();
        View groups = screen.findViewById(R.id.elevator_list_ll);
        // The bars make each match exact, so |A梯| does not match inside a longer label.
        Sessions.await(() -> texts(groups).contains("|1栋1单元|") && texts(groups).contains("|A梯|"));
        // Without bars, any text containing 南A梯 fails the test, even as part of a longer label.
        assertFalse(texts(groups).contains("南A梯"));

        // The first TextView reading exactly A梯. Its parent row holds the icon that opens the
        // floor dialog.
        View lift = find(groups, "A梯");
        ((View) lift.getParent()).findViewById(R.id.elevator_item_icon).performClick();
        Dialog floors = ShadowDialog.getLatestDialog();
        ListView list = floors.findViewById(R.id.alert_list_content);
        // The floor dialog must list exactly three entries.
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 and id 2 pick the third and last floor.
        list.performItemClick(null, 2, 2);
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof DoorQrCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        // Only checks that the code dialog contains some text.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).length() > 0);
    }

    /**
     * Same exact-text, depth-first search as in the Bluetooth lift test. It returns null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the texts under the view depth first, each wrapped in bars; other kinds of view add
     * nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
