/*
 * Drives the Mine tab's settings screens end to end through UserRun, which launches the app, logs
 * in the data-file user and follows each activity the app starts. Each test gets a fresh ApiServer
 * on the port of AppConfig.BASE_URL and shuts it down afterwards. Server-side changes such as a
 * new password, a new phone number or a deleted account therefore never reach the next test.
 * Screens are driven by taps and field text, and every asynchronous result is awaited with
 * UserRun.await, which runs the main looper while server replies arrive on other threads.
 */
package com.bralevan.basic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.account.activity.LoginActivity;
import com.bralevan.basic.R;
import com.bralevan.basic.home.MainActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Codes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The Mine tab's menus and the screens they open: settings (update check and download, logout), password, phone, unregister. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /**
     * Replaced before each test by startServer, so the Codes lookups in a test always query that
     * test's own server.
     */
    private ApiServer server;
    /**
     * JUnit builds a new instance for each test, so each test also gets its own UserRun bound to
     * that test's application.
     */
    private final UserRun run = new UserRun();

    @Before
    public void startServer() throws Exception {
        // The port is taken from the app's configured base URL, so the app's requests reach this
        // server without any change to the app.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        // Shutting down after every test frees the port for the next test's startServer.
        server.shutdown();
    }

    @Test
    public void mineOpensSettingsWhichDownloadsTheNewVersionAndLogsOut() throws Exception {
        // loggedIn asserts that the launch reached LoginActivity and returns the activity the
        // login led to.
        Activity main = run.loggedIn();
        View root = main.getWindow().getDecorView();
        // the home's permission menu shows once the login has loaded the user's menu rights
        UserRun.await(() -> UserRun.texts(root).contains("物业服务"));
        // The TAB_MINE tab appears only after the page has loaded, so it is awaited rather than
        // looked up once.
        UserRun.await(() -> root.findViewWithTag("TAB_MINE") != null);
        root.findViewWithTag("TAB_MINE").performClick();
        UserRun.tap(root, "设置");
        // The settings screen is the activity started by the menu tap, and next resolves and
        // builds it.
        Activity settings = run.next();
        View screen = settings.getWindow().getDecorView();
        // This version line shows the screen has compared version 1.0.0 with the server's newer
        // record before the update check is tapped.
        UserRun.await(() -> UserRun.texts(screen).contains("当前版本 1.0.0，有新版本"));

        // The update check opens a dialog, and its update button starts the download, whose end
        // result is an install intent the app starts.
        settings.findViewById(R.id.setting_check_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        // nextIntent takes the started intent without opening it, because the install intent is
        // checked by its type and data rather than built as a screen.
        Intent install = run.nextIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is read as a zip, and a version.json entry naming 1.1.0 proves it is
        // the server's newer package.
        try (ZipFile zip = new ZipFile(downloaded(install))) {
            String record = new String(zip.getInputStream(zip.getEntry("version.json")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(record.contains("1.1.0"));
        }

        // Logging out must lead straight back to the login screen.
        settings.findViewById(R.id.setting_logout).performClick();
        assertTrue(run.next() instanceof LoginActivity);
    }

    /**
     * Finds the file in the download directory by the last segment of the install URI's path. For
     * example, a path ending in /files/app.apk maps to AppStorage.getDownloadDir()/app.apk.
     */
    private static File downloaded(Intent install) {
        String path = install.getData().getPath();
        return new File(com.framework.lib.storage.AppStorage.getDownloadDir(), new File(path).getName());
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        // Starts from a fresh login whose password is uhome123, the value given to the
        // old-password field.
        Activity screen = run.mineMenu("修改密码");
        // The image code must be on screen before its value can be read from the server.
        shown(screen, R.id.vfi_code_iv);
        text(screen, R.id.basic_setting_et_old_password, "uhome123");
        text(screen, R.id.basic_setting_et_new_password, "newpass99");
        // The repeated password differs on purpose, so the first submit is refused with the
        // password mismatch toast.
        text(screen, R.id.basic_setting_et_new_password_again, "newpass98");
        text(screen, R.id.pic_verify_code_et, Codes.image(server));
        screen.findViewById(R.id.basic_setting_bt_ok).performClick();
        assertEquals(screen.getString(R.string.password_diff_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The same screen stays open after the refusal, so only the repeat field is corrected
        // before the second submit.
        text(screen, R.id.basic_setting_et_new_password_again, "newpass99");
        screen.findViewById(R.id.basic_setting_bt_ok).performClick();
        // A successful change leads to the login screen, where only the new password is then
        // tried.
        Activity login = run.next();
        assertTrue(login instanceof LoginActivity);
        assertEquals(MainActivity.class, run.logIn(login, "13800138000", "newpass99").getClass());
    }

    @Test
    public void phoneNumberIsChangedAfterBothNumbersAreVerified() throws Exception {
        // Changing the number takes two screens: the first verifies the current number by SMS
        // code, and the second verifies and submits the new number.
        Activity verify = run.mineMenu("更换手机号");
        smsCode(verify, "13800138000");
        verify.findViewById(R.id.bt_ok).performClick();
        Activity update = run.next();
        text(update, R.id.et_phone, "13911112222");
        smsCode(update, "13911112222");
        update.findViewById(R.id.bt_ok).performClick();
        Activity login = run.next();
        assertTrue(login instanceof LoginActivity);
        // The server may record the new number after the app has moved on, so its registration is
        // polled before logging in with it.
        UserRun.await(() -> Codes.registered(server, "13911112222"));
        // The password is unchanged; only the login number moves to the new phone.
        assertTrue(run.logIn(login, "13911112222", "uhome123") instanceof MainActivity);
    }

    @Test
    public void unregisterDeletesTheAccountAfterItsSmsCode() throws Exception {
        // Unregistering needs one image code and one SMS code sent to the current number.
        Activity screen = run.mineMenu("注销账号");
        shown(screen, R.id.iv_image_code);
        text(screen, R.id.et_image_code, Codes.image(server));
        screen.findViewById(R.id.bt_get_phone_code).performClick();
        // Waiting for the countdown label makes sure the SMS request has been answered before the
        // code is read from the server.
        UserRun.await(() -> ((TextView) screen.findViewById(R.id.bt_get_phone_code)).getText().toString().contains("秒"));
        text(screen, R.id.et_phone_code, Codes.sms(server, "13800138000"));
        // the screen takes one tap a second
        Thread.sleep(1100);
        // The submit opens a confirmation dialog, and its button is found by the unregister
        // string.
        screen.findViewById(R.id.basic_setting_bt_unregister).performClick();
        UserRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.unregister));
        // After deletion the app returns to login, and the server's registration check for the
        // number eventually turns false.
        assertTrue(run.next() instanceof LoginActivity);
        UserRun.await(() -> !Codes.registered(server, "13800138000"));
    }

    /** Enters the image code, asks for the SMS code to tel and enters it. */
    private void smsCode(Activity screen, String tel) throws Exception {
        // The order matters: the image code is shown, the image code is entered, the SMS code is
        // requested, and the SMS code is read once the button shows the sent label.
        shown(screen, R.id.iv_image_code);
        text(screen, R.id.et_image_code, Codes.image(server));
        screen.findViewById(R.id.bt_get_phone_code).performClick();
        // contentEquals compares the string with whatever CharSequence type the button currently
        // shows.
        UserRun.await(() -> screen.getString(R.string.sended_code).contentEquals(((TextView) screen.findViewById(R.id.bt_get_phone_code)).getText()));
        text(screen, R.id.et_phone_code, Codes.sms(server, tel));
    }

    /** Waits for the image code to show on the screen. */
    private static void shown(Activity screen, int imageView) throws Exception {
        // A null drawable means the image-code picture has not loaded yet.
        UserRun.await(() -> ((android.widget.ImageView) screen.findViewById(imageView)).getDrawable() != null);
    }

    /**
     * Sets the field text directly, without sending key events.
     */
    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
