/*
 * Starts the app from its launcher intent, as Android does, and walks the privacy dialog, the
 * login and the auto-login. One ApiServer on the port of AppConfig.BASE_URL serves both tests.
 * Activities are followed by taking each one from the application's queue of started activities
 * and building the class its intent resolves to. The texts each screen shows are printed along the
 * way. The first test replaces the server partway through, so the static field always holds the
 * instance that stopServer must shut down.
 */
package com.bralevan.basic.start;

import com.bralevan.stub.server.Sessions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import org.robolectric.RuntimeEnvironment;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.account.activity.LoginActivity;
import com.bralevan.basic.home.MainActivity;
import com.bralevan.common.view.PrivacyPolicyDialog;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.stub.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

/**
 * The app's start and login, from the launcher as Android starts it, against the API stand-in
 * (its data file's user: 13800138000 / uhome123, whose home tabs start with TAB_HOME).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Reassigned when the first test restarts the server, so stopServer shuts down whichever
     * instance is current.
     */
    private static ApiServer server;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void startAsksPrivacyAutoLogsInAndFallsBackToLogin() throws Exception {
        // Privacy version "0" makes the launch show the privacy dialog, and accepting it leads on
        // to the login screen.
        UHomeCommonPreferences.getInstance().setPrivacyVersionCode("0");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        // Only prints the dialog's texts; nothing is asserted on them.
        print("dialog " + PrivacyPolicyDialog.class.getName(), ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog's right-hand button accepts the policy.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rbtn).performClick();
        logIn((LoginActivity) next());

        // A second launch, with the session stored by this login, must go straight to MainActivity
        // without logging in.
        MainActivity main = (MainActivity) launch();
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        // Tabs are added once the user's tab list has loaded.
        await(() -> tabs.findViewWithTag("TAB_HOME") != null);
        // the home tab's page and its menus come from the stand-in's records
        await(() -> {
            StringBuilder texts = new StringBuilder();
            collectTexts(main.getWindow().getDecorView(), texts);
            return texts.indexOf("一键开门") >= 0;
        });
        print(main.getClass().getName(), main.getWindow().getDecorView());

        // the stand-in starts afresh, so the stored session is refused
        server.shutdown();
        // The new server has none of the old sessions, so it refuses the stored session and the
        // start falls back to LoginActivity.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void loginRefusesEmptyPhoneAndOpensMain() throws Exception {
        // Privacy version "1" skips the privacy dialog.
        UHomeCommonPreferences.getInstance().setPrivacyVersionCode("1");
        // the login button's one-a-second guard keeps the other test's last tap, the clock restarts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The cast fails the test unless this launch ends on the login screen.
        LoginActivity login = (LoginActivity) launch();
        // With no phone number entered, the tap is refused with the phone-number toast.
        login.findViewById(R.id.basic_login_bt_login).performClick();
        assertEquals(login.getString(R.string.login_phonenumber_tip), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the entry it returns, so null here means the refused tap
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        logIn(login);
    }

    private void logIn(LoginActivity login) throws Exception {
        ((TextView) login.findViewById(R.id.basic_login_et_user_name)).setText("13800138000");
        ((TextView) login.findViewById(R.id.basic_login_et_password)).setText("uhome123");
        // ButterKnife takes one click a looper turn; the login button one a second
        shadowOf(Looper.getMainLooper()).idle();
        // an earlier test's last ButterKnife tap is re-enabled on that test's looper, not this one's
        Sessions.resetMainThreadState();
        login.findViewById(R.id.basic_login_tv_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reset again after the privacy tap, so the login tap counts as a fresh click.
        Sessions.resetMainThreadState();
        login.findViewById(R.id.basic_login_bt_login).performClick();
        // next waits for the started activity and builds it, and only MainActivity passes.
        assertTrue(next() instanceof MainActivity);
    }

    /** Launches the app as the launcher does and returns the page the start screen leads to. */
    private Activity launch() throws Exception {
        // The launch intent opens the start screen, and the activity that screen starts next is
        // the one returned.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return next();
    }

    /** Waits for the next activity the app starts and opens it. */
    private Activity next() throws Exception {
        Intent[] started = new Intent[1];
        // The array keeps the intent once it is taken, so exactly one queued start is consumed.
        await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Opens an intent as Android resolves it: an implicit action by its DEFAULT filter. */
    private Activity open(Intent intent) throws Exception {
        // MATCH_DEFAULT_ONLY resolves implicit intents the way startActivity does.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        // Every opened screen is printed with its texts for the test log.
        print(page.getName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Prints a screen as a user reaches it: its name and the texts it shows. */
    private static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // The output is "[screen] " and the name, followed by each text on its own indented line.
        System.out.println("[screen] " + screen + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the printout lists only the words actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n    ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }


    /**
     * A plain boolean check for await.
     */
    private interface Condition {
        boolean met();
    }

    /** Runs the main looper while the app's requests are answered on their own threads. */
    private static void await(Condition condition) throws InterruptedException {
        // Waits up to Sessions.WAIT of real time, running 10 ms of looper time and sleeping 10 ms
        // per round. The final assertTrue fails the test if the condition never held.
        for (long end = System.nanoTime() + Sessions.WAIT; !condition.met() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.met());
    }
}
