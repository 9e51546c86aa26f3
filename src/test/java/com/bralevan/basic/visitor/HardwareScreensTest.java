/*
 * Opens single screens with Robolectric, each from the Intent a caller would send, and checks what
 * they show or store: the visitor invitation and form, intercom routing, door sounds and a
 * security zone's detail. The shared ApiServer, started once on the port of AppConfig.BASE_URL,
 * serves the QR image URL and any request the screens make while they are set up. The tests depend
 * on no order among themselves; they share only the server and the app's preferences.
 */
package com.bralevan.basic.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.utils.SoundPlayer;
import com.bralevan.basic.R;
import com.bralevan.basic.innopro.InnoproDetailActivity;
import com.bralevan.basic.videocall.VideoIntercomActivity;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.basic.innopro.Innopro;
import com.bralevan.module.doorV2.ui.DoorSettingActivity;
import com.bralevan.module.doorV2.ui.OpenDoorAlarmSettingActivity;
import com.bralevan.stub.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;

/** The visitor invitation, video intercom, home security and door sound setting screens. */
@RunWith(RobolectricTestRunner.class)
public class HardwareScreensTest {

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
    public void visitorQrCodeShowsTheInvitation() {
        // The invitation arrives as extras, and qrCodeUrl points at this class's server for the
        // screen's image load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorQrCodeActivity.class)
                .putExtra("name", "张三").putExtra("mobile", "13800000000")
                .putExtra("start", "2026-01-01 10:00").putExtra("end", "2026-01-01 12:00")
                .putExtra("qrCodeUrl", server.url() + "qr.png");
        VisitorQrCodeActivity activity = Robolectric.buildActivity(VisitorQrCodeActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_visitor_name)).getText().toString());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_visitor_mobile)).getText().toString());
        // Of the two times, only the end time is checked.
        assertEquals("2026-01-01 12:00", ((TextView) activity.findViewById(R.id.tv_visitor_end_time)).getText().toString());
    }

    @Test
    public void newVisitorNeedsANameBeforeTheCodeIsRequested() {
        AddNewVisitorActivity activity = Robolectric.buildActivity(AddNewVisitorActivity.class).setup().get();
        // The start of validity is filled in during setup, before the user types anything.
        assertTrue(((TextView) activity.findViewById(R.id.et_new_visitor_valid_start)).getText().length() > 0);
        // Creating with an empty name must be stopped on the form: a dialog asks for the name.
        activity.findViewById(R.id.btn_new_visitor_create).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("请输入邀请人姓名", shadowOf(dialog).getMessage().toString());
        // No Activity start is recorded, so the form did not move on to the pass screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void intercomCallResolvesToTheIntercomScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Callers send the implicit action, not the class; an extra such as openType plays no part
        // in resolving.
        Intent call = new Intent("com.bralevan.smartestate.action.VIDEO_INTERCOM").putExtra("openType", 2);
        // MATCH_DEFAULT_ONLY keeps only filters with the DEFAULT category, the ones startActivity
        // would match.
        assertEquals(VideoIntercomActivity.class.getName(), app.getPackageManager()
                .resolveActivity(call, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void doorSettingsStoreTheOpenDoorSound() {
        DoorSettingActivity settings = Robolectric.buildActivity(DoorSettingActivity.class).setup().get();
        // Tapping the alarm row must open the door sound screen, checked by the recorded Intent's
        // class.
        settings.findViewById(R.id.alarm).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(OpenDoorAlarmSettingActivity.class.getName(), next.getComponent().getClassName());

        OpenDoorAlarmSettingActivity alarm = Robolectric.buildActivity(OpenDoorAlarmSettingActivity.class, next).setup().get();
        ((RadioGroup) alarm.findViewById(R.id.open_door_sound_group)).check(R.id.open_door_sound_male);
        ((CompoundButton) alarm.findViewById(R.id.open_door_sound_switch)).setChecked(true);
        // The voice and the switch are stored at the moment they change, with no save step, so the
        // preferences can be read right after.
        assertEquals(SoundPlayer.TYPE_MALE, UHomeCommonPreferences.getInstance().getOpenDoorSound());
        assertTrue(UHomeCommonPreferences.getInstance().hasOpenDoorSound());
    }

    @Test
    public void securityZoneDetailShowsTheZone() {
        // Only the place name 客厅红外 and the status text 在线 that the screen derives from these
        // arguments are checked.
        Innopro zone = new Innopro("d1", 0, 3, 1, "红外探测", 1, "客厅红外", 1, "", "", "");
        Intent intent = new Intent("com.bralevan.smartestate.action.InnoproDetail")
                .putExtra(InnoproDetailActivity.EXTRA_INNOPRO_INFO, zone);
        assertEquals(InnoproDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        InnoproDetailActivity activity = Robolectric.buildActivity(InnoproDetailActivity.class, intent).setup().get();
        assertEquals("客厅红外", ((TextView) activity.findViewById(R.id.base_innopro_detail_place_tv_img)).getText().toString());
        assertEquals("在线", ((TextView) activity.findViewById(R.id.base_innopro_detail_status_bt)).getText().toString());
    }
}
