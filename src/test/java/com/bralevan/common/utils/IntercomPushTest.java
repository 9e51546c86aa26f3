/*
 * Starts the app's launcher activity, so that the foreground monitor sees the app as open, then
 * feeds JPush custom messages to JPushReceiver and reads what it starts from the application's
 * shadow. While the launcher is started, a fresh call starts an activity that resolves to
 * VideoIntercomActivity. After the launcher is paused and stopped, the same message starts nothing
 * and posts one notification instead. The auto-login preference the test turns off is turned back
 * on after it.
 */
package com.bralevan.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bralevan.basic.videocall.VideoIntercomActivity;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.framework.safe.security.ForegroundMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.CustomMessage;

/** An intercom call pushed while the app is open opens the call screen; while it is closed, a notification. */
@RunWith(RobolectricTestRunner.class)
public class IntercomPushTest {

    /**
     * Robolectric's application for this test, used as the receiver's context and for the package
     * manager and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreAutoLogin() {
        // the preferences outlive the test: the next tests start with the app's default again
        UHomeCommonPreferences.getInstance().setIsNeedAutoLogin(true);
    }

    @Test
    public void anIntercomCallOpensTheCallScreenOnlyWhileTheAppIsOpen() {
        // Other tests of this JVM leave their activities started; the count starts as in a new process.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(ForegroundMonitor.class, "callbacks"), "startedCount", 0);
        // nor a login that another test stored: signing in with it (no server here) opens the login page a moment later
        UHomeCommonPreferences.getInstance().setIsNeedAutoLogin(false);
        // The launch intent is the app's own entry point, resolved to a class below so that the
        // test does not depend on which class that is.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> launcher = Robolectric.buildActivity(launcherClass(launch), launch);
        // setup() brings the launcher to resumed, which makes the started count one when the first
        // push arrives.
        launcher.setup();
        // Each call removes one queued intent, so the loop ends on an empty queue and later checks
        // see only what the receiver starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the launcher itself opened
        }

        // A call older than 90 seconds is a repeat: nothing opens.
        new JPushReceiver().onMessage(app, call(new Date(System.currentTimeMillis() - 120_000)));
        // 120 000 ms puts the call two minutes back.
        assertNull(shadowOf(app).getNextStartedActivity());
        new JPushReceiver().onMessage(app, call(new Date()));
        // The intent is resolved through the package manager, so the check passes whether it names
        // the class directly or by an action.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoIntercomActivity.class.getName(), app.getPackageManager()
                .resolveActivity(opened, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // 0 is what a missing extra reads as, so a missing openType fails just as a wrong one
        // does.
        assertEquals(2, opened.getIntExtra("openType", 0));

        launcher.pause().stop();
        // Idling the main looper runs whatever the stop queued there before the next push arrives.
        shadowOf(Looper.getMainLooper()).idle();
        new JPushReceiver().onMessage(app, call(new Date()));
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Exactly one notification, since the earlier pushes started a screen and posted none.
        assertEquals(1, shadowOf(manager).getActiveNotifications().length);
        // The expected text is the message's location followed by fixed words, compared exactly.
        assertEquals("1号楼2单元可视对讲呼入", shadowOf(manager).getActiveNotifications()[0].getNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @SuppressWarnings("unchecked")
    private Class<Activity> launcherClass(Intent launch) {
        try {
            // Flags 0 resolve the launch intent to the launcher's activity info; the name is
            // loaded as a class because buildActivity takes a Class.
            return (Class<Activity>) Class.forName(app.getPackageManager()
                    .resolveActivity(launch, 0).activityInfo.name);
        } catch (ClassNotFoundException e) {
            // A name that does not load fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The intercom's pass-through message: a call request stamped at the time. */
    private static CustomMessage call(Date time) {
        CustomMessage message = new CustomMessage();
        // Formats the local time to the second without a zone, then appends the +08:00 offset as
        // plain text.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(time);
        // roomNumber is a JSON number while the other fields are strings; cmdType request is what
        // marks the message as a call.
        message.extra = "{\"cmdType\":\"request\",\"dateTime\":\"" + now + "+08:00\",\"location\":\"1号楼2单元\","
                + "\"deviceSerial\":\"D100\",\"buildingNumber\":\"1\",\"unitNumber\":\"2\",\"roomNumber\":101}";
        return message;
    }
}
