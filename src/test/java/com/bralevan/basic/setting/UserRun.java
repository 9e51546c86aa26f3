/*
 * Drives the app in a Robolectric test the way a user does. It starts the launcher activity, takes
 * each intent the app starts from the shadow application's queue, resolves it to its activity
 * class and builds that activity through its lifecycle. Calls chain: launch leads to the login
 * screen, logIn to the main page, and mineMenu to a Mine menu's screen, each returning the
 * activity the next call works on. Every wait runs the main looper in short real-time steps,
 * because the app's requests are answered on other threads.
 */
package com.bralevan.basic.setting;

import com.bralevan.stub.server.Sessions;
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
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.basic.account.activity.LoginActivity;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs the app as a user does, from the launcher, following each screen it starts. */
public final class UserRun {

    /**
     * Robolectric's application for this test; its shadow queues every intent the app starts,
     * which nextIntent drains one at a time.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Launches the app with the privacy policy agreed and returns the screen the start leads to. */
    Activity launch() throws Exception {
        Sessions.resetMainThreadState();
        // Cleared before any screen exists, so the first screen registers with a bus bound to this
        // test's looper.
        newEventBus();
        // Set before the launcher activity is built; ScreenWalkTest sets "0" instead to reach the
        // privacy dialog.
        UHomeCommonPreferences.getInstance().setPrivacyVersionCode("1");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher activity returned by open is dropped; the caller gets the activity it
        // starts next, which loggedIn requires to be the login screen.
        return next();
    }

    /** Logs in on the login screen and returns the main page. */
    public Activity logIn(Activity login, String tel, String password) throws Exception {
        ((TextView) login.findViewById(R.id.basic_login_et_user_name)).setText(tel);
        ((TextView) login.findViewById(R.id.basic_login_et_password)).setText(password);
        // Runs the work posted by setting the texts before any tap.
        shadowOf(Looper.getMainLooper()).idle();
        Sessions.resetMainThreadState();
        // This tap gets two seconds of looper time, and whatever it started is drained below, so
        // it cannot be taken for the main page.
        login.findViewById(R.id.basic_login_tv_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Sessions.resetMainThreadState();
        // only what the login starts counts
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        login.findViewById(R.id.basic_login_bt_login).performClick();
        // nextOwn rather than next, because older screens may queue login redirects meanwhile.
        Activity main = nextOwn();
        Sessions.resetMainThreadState();
        return main;
    }

    /**
     * A new default EventBus for this test's main looper: the default bus delivers main-thread
     * events to the looper of the test that created it (and to that test's activities).
     */
    private static void newEventBus() throws Exception {
        // Nulls the static singleton by reflection (a null receiver, since the field is static),
        // so the next EventBus.getDefault() builds a fresh bus; this depends on the library's
        // private field name.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Fails the test at once if the start does not lead to the login screen.
     */
    public Activity loggedIn() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        return logIn(login, "13800138000", "uhome123");
    }

    /** Logs in from the launcher, opens the Mine tab and taps its menu of that name. */
    public Activity mineMenu(String name) throws Exception {
        return mineMenu(loggedIn(), name);
    }

    /** On the main page, opens the Mine tab and taps its menu of that name. */
    public Activity mineMenu(Activity main, String name) throws Exception {
        View root = main.getWindow().getDecorView();
        // The tab exists only once the main page has built it, so the wait comes before the tap.
        await(() -> root.findViewWithTag("TAB_MINE") != null);
        root.findViewWithTag("TAB_MINE").performClick();
        // only what the tap starts counts
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // tap waits until a visible view shows the name, then the screen it starts is returned.
        tap(root, name);
        return next();
    }

    /** Waits for the next activity the app starts and opens it. */
    public Activity next() throws Exception {
        Intent started = nextIntent();
        return open(started);
    }

    /**
     * The next activity the login page starts. The earlier screens of this JVM stay alive, and
     * their late requests, refused for the session that this login replaces, redirect to the login
     * page (BaseHttpProcessor, extra_from 14) from their own threads at any moment. On a device
     * the login page in front takes no second one (Robolectric lists no running tasks): such a
     * redirect is passed over.
     */
    private Activity nextOwn() throws Exception {
        Intent started = nextIntent();
        // Each redirect is dropped and the wait starts over; if only redirects arrive,
        // nextIntent's await fails the test.
        while (started.getIntExtra("extra_from", 0) == 14) {
            started = nextIntent();
        }
        return open(started);
    }

    /**
     * The one-slot array lets the lambda keep what it took: once an intent is held, started[0] !=
     * null short-circuits, so no later intent is pulled and lost. Fails through await when none
     * comes in time.
     */
    Intent nextIntent() throws Exception {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens an intent as Android resolves it: an implicit action by its DEFAULT filter. */
    public Activity open(Intent intent) throws Exception {
        // MATCH_DEFAULT_ONLY accepts only filters with the DEFAULT category; the assertion names
        // the intent when nothing matches.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen for " + intent, info);
        // The resolved class is loaded, checked to be an Activity and built through setup with the
        // intent as its starting intent.
        Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Taps the visible view that shows the text (or its nearest clickable parent). */
    static void tap(View root, String text) throws Exception {
        View[] found = new View[1];
        await(() -> (found[0] = find(root, text)) != null);
        View v = found[0];
        // Stops at the first clickable view or at the root, which is clicked either way.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order: the first visible TextView whose text equals the given one, or
     * null, which tap's await retries. A hidden group hides its whole subtree.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every visible TextView's text in the same order, each followed by a newline; an empty text
     * adds a bare newline.
     */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Runs the main looper while the app's requests are answered on their own threads, until the
     * condition holds or a generous real time has passed.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Sessions.WAIT is added to System.nanoTime, so it counts nanoseconds. Each round moves
        // the looper clock 10 ms and sleeps 10 ms of real time.
        for (long end = System.nanoTime() + Sessions.WAIT; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked again after the loop, so a condition that turns true just at the deadline still
        // passes.
        assertTrue(condition.getAsBoolean());
    }
}
