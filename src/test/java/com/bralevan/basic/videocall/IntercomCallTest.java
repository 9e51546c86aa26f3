/*
 * Drives a door station's call from push to hang-up with Robolectric. One ApiServer per class,
 * started on the port of AppConfig.BASE_URL, answers the app's login, profile and call requests.
 * answeredCall builds a JPush custom message, hands it to the app's own receiver, and builds the
 * call screen from the Intent that receiver starts. Each test then taps a button, or ends the call
 * at the server, and waits with Sessions.await for the toast or status text that confirms the
 * step. The controller field carries the screen to endScreen, which must destroy it so its poller
 * thread ends before the next test.
 */
package com.bralevan.basic.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.model.base.preferences.TokenConfigPreferences;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.IntercomCalls;
import com.bralevan.stub.server.Sessions;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/** An intercom call pushed to the app: it rings, is answered, opens the door and is hung up. */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {

    /**
     * One serial is used for the pushed message's deviceSerial and for IntercomCalls.ring and end,
     * so the server's call state and the push name the same station.
     */
    private static final String STATION = "DS-K1T-0001";
    /**
     * Static so one server serves every test of the class; startServer and stopServer are its only
     * start and stop.
     */
    private static ApiServer server;
    /**
     * Set only by answeredCall, so it stays null when a test fails before the screen is built.
     */
    private ActivityController<VideoIntercomActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port comes from the app's own base URL so its requests reach this server; a base URL
        // on port 8080, for example, starts the server on 8080.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    /** The call screen is stopped and destroyed as Android ends it: its call status poller (a thread) ends with it. */
    @After
    public void endScreen() {
        if (controller != null) {
            // Finishing first makes isFinishing() true while pause, stop and destroy run, the path
            // Android takes when it ends a screen.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pushedCallIsAnsweredOpensTheDoorAndIsHungUp() throws Exception {
        VideoIntercomActivity screen = answeredCall();

        screen.findViewById(R.id.video_intercom_open).performClick();
        // The latest toast stays latest until another replaces it, so each step waits for a text
        // no earlier step shows.
        Sessions.await(() -> "开门成功".equals(toast()));

        screen.findViewById(R.id.video_intercom_hangup_btn).performClick();
        Sessions.await(() -> "挂断成功".equals(toast()));
        // Hanging up finishes the screen by itself, before endScreen runs.
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void answeredCallEndedByTheStationClosesTheScreen() throws Exception {
        VideoIntercomActivity screen = answeredCall();

        // The hang-up comes from the station at the server, not from the user; the screen learns
        // of it only through its status polling.
        IntercomCalls.end(server, STATION);
        Sessions.await(() -> "对方已挂断".equals(toast()));
        assertEquals(true, screen.isFinishing());
    }

    /** A station's call pushed to the app: its video plays with no error, and the user answers it. */
    private VideoIntercomActivity answeredCall() throws Exception {
        // ButterKnife's click guard is re-armed by a main-thread post, which an earlier test's
        // looper reset may have dropped
        Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        // The null target works because the field is static; with it true the next performClick
        // reaches the click handlers.
        armed.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application, so the call screen finds both permissions already held and
        // does not ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.USE_FULL_SCREEN_INTENT);
        // the phone's alarm sound, which the call rings with
        Uri alarm = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, alarm.toString());
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it; without this the ringing on the alarm Uri would fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, alarm), new ShadowMediaPlayer.MediaInfo());
        // Cleared first so that the await below passes only once the profile loaded after login
        // has set the flag again.
        TokenConfigPreferences.getInstance().saveHHConfig(false);
        Sessions.login(server);
        // the profile brings the community's intercom token
        Sessions.await(() -> TokenConfigPreferences.getInstance().getHHConfig());

        // The server is told of the ringing call before the push, so the status the screen polls
        // reports that call.
        IntercomCalls.ring(server, STATION);
        // the app is in the foreground (the flag the app keeps as its screens come and go)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SP_BOOLEAN_APP_IN_FOREGROUND", true).commit();
        // Looks up the receiver the manifest registers for JPush custom messages of this category,
        // so the test goes through the app's real receiver; get(0) takes the first match.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("com.bralevan"), 0);
        // Built by reflection with its no-argument constructor and called directly, outside the
        // broadcast system.
        JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        CustomMessage push = new CustomMessage();
        // The extra is the call request: cmdType request, the current local time as
        // yyyy-MM-ddTHH:mm:ss with a fixed +08:00 suffix, and STATION as deviceSerial.
        push.extra = "{cmdType:'request',dateTime:'" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())
                + "+08:00',location:'1栋1单元',deviceSerial:'" + STATION + "',devIndex:'1',periodNumber:'1',buildingNumber:'1',"
                + "unitNumber:'1',floorNumber:'1',roomNumber:1,unitType:'outdoor',phaseId:'2001'}";
        receiver.onMessage(app, push);
        // The receiver's reaction is an Activity start recorded on the application shadow;
        // getNextStartedActivity also takes it off that queue.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoIntercomActivity.class.getName(), app.getPackageManager()
                .resolveActivity(call, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // setup runs the screen through create, start, resume and visible; the controller is kept
        // so endScreen can destroy it.
        controller = Robolectric.buildActivity(VideoIntercomActivity.class, call).setup();
        VideoIntercomActivity screen = controller.get();
        SurfaceView video = screen.findViewById(R.id.video_intercom_surface);
        // Robolectric never creates a surface by itself, so each registered callback is told of
        // one by hand; without a surface the station's video cannot start.
        for (SurfaceHolder.Callback c : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(video.getHolder());
        }
        // Runs the work the surface callbacks posted to the main looper before the waiting starts.
        shadowOf(Looper.getMainLooper()).idle();
        Sessions.await(() -> status(screen).endsWith("被呼叫中..."));
        // the station's video has started: no error is shown
        assertFalse(toast().startsWith("errorCode"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_intercom_answer_btn).getVisibility());

        screen.findViewById(R.id.video_intercom_answer_btn).performClick();
        // The answer is confirmed by the toast first, then by the status text switching from
        // 被呼叫中... to 通话中....
        Sessions.await(() -> "接听成功".equals(toast()));
        Sessions.await(() -> status(screen).endsWith("通话中..."));
        return screen;
    }

    private static String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.video_intercom_status_tv)).getText().toString();
    }

    /**
     * Returns an empty string, not null, when no toast has been shown, so the callers' equals and
     * startsWith never see null.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // A toast with a view has its text inside that view tree; otherwise its text is read from
        // the shadow.
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Joins the text of every TextView below view, depth-first in child order; a layout holding an
     * ImageView and a TextView 开门成功 yields 开门成功, and any other view yields an empty string.
     */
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
