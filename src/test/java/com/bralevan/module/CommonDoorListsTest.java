/*
 * Opens door screens the way a home menu does: it hands JumpHelper.jumpToMenu a menu that carries
 * an action, then builds the activity from the intent that was started. The doors come from an
 * ApiServer on the port of the configured base URL, and a tap on one must end in the open-success
 * toast. The common-door tests first pick doors in the settings grid reached from the V1 list,
 * which the common lists must then show. The settings test goes through UserRun's Mine menu and
 * flips the open-sound switch against the stored preference.
 */
package com.bralevan.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.setting.UserRun;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.module.doorV1.ui.OldAllDoorListActivity;
import com.bralevan.module.doorV1.ui.OldCommonDoorListActivity;
import com.bralevan.module.doorV2.ui.CommonDoorSettingActivity;
import com.bralevan.module.doorV2.ui.DoorSettingActivity;
import com.bralevan.module.doorV2.ui.OpenDoorAlarmSettingActivity;
import com.bralevan.module.doorV2.ui.OpenDoorStrategyActivity;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.module.doorV2.ui.NewCommonDoorListActivity;
import com.bralevan.module.doorV3.ui.DoorListActivityV3;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

/**
 * The V3 door list and the common door lists, each from its home page menu, opening a door of the
 * records; the door settings from the Mine menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDoorListsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Listens on the port of the app's base URL, so the app's requests reach this server.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void v3DoorListOpensANetworkDoor() throws Exception {
        Sessions.login(server);
        DoorListActivityV3 screen = open("OPEN_DOOR_LIST_V3", DoorListActivityV3.class);
        RecyclerView list = screen.findViewById(R.id.door_list);
        // texts wraps each label in bars, so "|东门|" matches a whole label and not a longer name
        // that contains it.
        Sessions.await(() -> texts(list).contains("|东门|") && texts(list).contains("|地库人行门|"));

        door(list, "1栋单元门").performClick();
        // The toast is compared with the app's own string resource rather than a literal.
        Sessions.await(() -> screen.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commonDoorsSetInTheSettingsOpenFromTheOldCommonList() throws Exception {
        Sessions.login(server);
        // Two doors, in order; the old list must show them in containers 1 and 2.
        chooseCommonDoors("东门", "1栋单元门");

        OldCommonDoorListActivity screen = open("OLD_COMMON_DOOR_LIST", OldCommonDoorListActivity.class);
        // idleFor advances the main looper's clock by two seconds and runs every task that falls
        // due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View second = screen.findViewById(R.id.door_details_container2);
        assertEquals(View.VISIBLE, second.getVisibility());
        // Each container holds one label, so its texts is exactly the bar-wrapped name.
        assertEquals("|东门|", texts(screen.findViewById(R.id.door_details_container1)));
        assertEquals("|1栋单元门|", texts(second));
        // With only two doors chosen, the third container stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.door_details_container3).getVisibility());

        second.performClick();
        Sessions.await(() -> screen.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commonDoorsSetInTheSettingsOpenFromTheNewCommonList() throws Exception {
        Sessions.login(server);
        chooseCommonDoors("1栋单元门");

        NewCommonDoorListActivity screen = open("NEW_COMMON_DOOR_LIST", NewCommonDoorListActivity.class);
        RecyclerView list = screen.findViewById(R.id.door_list);
        // A single idle, without polling, must be enough for the list to show the chosen door.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly the one door chosen above, with no other door in the list.
        assertEquals("|1栋单元门|", texts(list));

        door(list, "1栋单元门").performClick();
        Sessions.await(() -> screen.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doorSettingsFromTheMineMenuSwitchTheOpenSoundAndShowTheGuide() throws Exception {
        // No login in this test; UserRun opens the Mine menu entry and returns the screen it
        // started.
        DoorSettingActivity settings = (DoorSettingActivity) new UserRun().mineMenu("门禁设置");
        settings.findViewById(R.id.alarm).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        OpenDoorAlarmSettingActivity alarm = Robolectric.buildActivity(OpenDoorAlarmSettingActivity.class, next).setup().get();
        CompoundButton sound = alarm.findViewById(R.id.open_door_sound_switch);
        // The expected states are read from the stored preference, so the test passes whichever
        // value it starts with.
        boolean was = UHomeCommonPreferences.getInstance().hasOpenDoorSound();
        assertEquals(was, sound.isChecked());
        // One click must flip the stored preference along with the switch.
        sound.performClick();
        assertEquals(!was, UHomeCommonPreferences.getInstance().hasOpenDoorSound());

        settings.findViewById(R.id.strategy).performClick();
        Activity guide = Robolectric.buildActivity(OpenDoorStrategyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(guide.getString(R.string.open_door_strategy_title), ((TextView) guide.findViewById(R.id.title)).getText().toString());
    }

    /** From the V1 door list, its "set common doors" link: taps the doors in the settings' grid of all doors. */
    private static void chooseCommonDoors(String... names) throws Exception {
        OldAllDoorListActivity doors = open("OLD_ALL_DOOR_LIST", OldAllDoorListActivity.class);
        Sessions.await(() -> texts(doors.findViewById(R.id.dragView)).contains("|东门|"));
        // The link starts the settings screen; its intent is taken from the V1 list's shadow.
        doors.findViewById(R.id.set_common_door).performClick();
        Intent next = shadowOf(doors).getNextStartedActivity();
        CommonDoorSettingActivity settings = Robolectric.buildActivity(CommonDoorSettingActivity.class, next).setup().get();
        GridView all = settings.findViewById(R.id.entire_doors_grid_view);
        // More than two doors must have loaded before any is picked.
        Sessions.await(() -> all.getAdapter() != null && all.getAdapter().getCount() > 2);
        // For each name, every cell is built fresh with getView and compared; performItemClick
        // fires the grid's item listener for each match, so a name shown twice would be tapped
        // twice.
        for (String name : names) {
            for (int i = 0; i < all.getAdapter().getCount(); i++) {
                View cell = all.getAdapter().getView(i, null, all);
                if (texts(cell).equals("|" + name + "|")) {
                    all.performItemClick(cell, i, i);
                }
            }
        }
        GridView common = settings.findViewById(R.id.common_doors_grid_view);
        // Only the first chosen name is checked, in the first cell of the common grid.
        assertTrue(texts(common.getAdapter().getView(0, null, common)).contains(names[0]));
    }

    private static <T extends Activity> T open(String name, Class<T> type) {
        // A plain Activity is the context that jumpToMenu starts the screen from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = name;
        // The action is the fixed prefix plus the name; e.g. OPEN_DOOR_LIST_V3 gives
        // com.bralevan.smartestate.action.OPEN_DOOR_LIST_V3.
        menu.action = "com.bralevan.smartestate.action." + name;
        JumpHelper.jumpToMenu(home, menu);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Resolving the intent checks that the manifest routes the action to the expected class
        // before that class is built directly.
        assertEquals(type.getName(), home.getPackageManager()
                .resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // The screen is built from the started intent, so it sees whatever extras jumpToMenu put
        // in.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View door(RecyclerView list, String name) {
        // Only the rows currently laid out as children are searched; the row's image container is
        // what takes the tap, and an absent door fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("|" + name + "|")) {
                return list.getChildAt(i).findViewById(R.id.image_container);
            }
        }
        throw new AssertionError("no door " + name);
    }

    /**
     * Each TextView yields its text between bars, so a row with texts A and B gives "|A||B|";
     * leaves that are not text give nothing.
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
