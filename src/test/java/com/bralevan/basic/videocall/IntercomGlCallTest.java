/*
 * Runs a call placed through the intercom SDK's IntercomPlatform against the app, after
 * Sessions.login has signed the user in. The SDK starts VideoIntercomGlActivity; the test builds
 * it from that Intent and checks the SDK's callState and openedStations after each tap. The steps
 * must run in this order, because the door opens only while the call is talking and hanging up
 * ends the call. Sessions.resetMainThreadState runs before every tap.
 */
package com.bralevan.basic.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.melsatra.jnisdk.IntercomPlatform;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;

/**
 * A call of the intercom SDK's platform: after the profile loads the user is signed in there, a door
 * station's call opens the call screen, which rings, is answered, opens the station's door (the
 * SDK's door callback shows 开门成功) and is hung up through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomGlCallTest {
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
    public void stationCallIsAnsweredOpensTheDoorAndIsHungUp() throws Exception {
        Sessions.resetMainThreadState();
        Application app = RuntimeEnvironment.getApplication();
        // Only RECORD_AUDIO is granted here; the full-screen intent permission is not needed for
        // this screen to start.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Uri alarm = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, alarm.toString());
        // Registers media info for the alarm Uri so the ringing player can use it under
        // Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, alarm), new ShadowMediaPlayer.MediaInfo());
        Sessions.login(server);

        // call returns whether the SDK accepted the call; 7001 names the calling station and is
        // looked for again in openedStations.
        assertTrue(IntercomPlatform.call("13800138000", 7001, "1栋门口机"));
        // The screen may be started later, so peek waits without taking the Intent;
        // getNextStartedActivity then takes it off the queue.
        Sessions.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoIntercomGlActivity.class.getName(), app.getPackageManager()
                .resolveActivity(call, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        VideoIntercomGlActivity screen = Robolectric.buildActivity(VideoIntercomGlActivity.class, call).setup().get();
        // The call only rings once the screen is set up; nothing has been answered yet.
        assertEquals("ringing", IntercomPlatform.callState());
        // 开门 before the call is answered: the door stays shut and the screen says nothing
        int opened = IntercomPlatform.openedStations().size();
        int toasts = ShadowToast.shownToastCount();
        Sessions.resetMainThreadState();
        screen.findViewById(R.id.video_intercom_open).performClick();
        // Runs any queued main-thread work, so a door request or toast the tap had posted would
        // already show in the counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(opened, IntercomPlatform.openedStations().size());
        assertEquals(toasts, ShadowToast.shownToastCount());

        Sessions.resetMainThreadState();
        screen.findViewById(R.id.video_intercom_answer_btn).performClick();
        // Answering changes the SDK state at once, so no await is needed before the button checks.
        assertEquals("talking", IntercomPlatform.callState());
        assertEquals(View.GONE, screen.findViewById(R.id.video_intercom_answer_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_intercom_hangup_btn).getVisibility());

        // 开门 in the call opens the calling station's door; the SDK's callback shows 开门成功
        Sessions.resetMainThreadState();
        screen.findViewById(R.id.video_intercom_open).performClick();
        Sessions.await(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list grows by one, and its new entry, at the old size, is the station that placed
        // the call.
        assertEquals(opened + 1, IntercomPlatform.openedStations().size());
        assertEquals(Integer.valueOf(7001), IntercomPlatform.openedStations().get(opened));

        Sessions.resetMainThreadState();
        screen.findViewById(R.id.video_intercom_hangup_btn).performClick();
        // Hanging up ends the call in the SDK and finishes the screen within the click itself.
        assertEquals("ended", IntercomPlatform.callState());
        assertTrue(screen.isFinishing());
    }
}
