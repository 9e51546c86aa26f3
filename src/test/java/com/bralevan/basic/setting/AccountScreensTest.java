/*
 * Covers the account screens under Robolectric: registering from the login screen through the SMS
 * step and the community choice to the main page, resetting a forgotten password and logging in
 * with it, and a relaunch that signs in again from the stored login. Each test starts its own
 * ApiServer on the port of AppConfig.BASE_URL and stops it afterwards. UserRun launches the app,
 * returns each next started activity and logs in. Codes is asked for the image and SMS codes and
 * for stored user fields, so the tests can type the codes in and check what was saved.
 */
package com.bralevan.basic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.account.activity.ForgetPasswordActivity;
import com.bralevan.basic.account.activity.LoginActivity;
import com.bralevan.basic.account.activity.RegisterActivity;
import com.bralevan.basic.community.ui.CommunityManagerActivityNew;
import com.bralevan.basic.home.MainActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Codes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** Registering a new user and resetting a password, from the login screen the launcher leads to. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private ApiServer server;
    /**
     * A fresh UserRun per test, since JUnit builds a new test-class instance for every test
     * method.
     */
    private final UserRun run = new UserRun();

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void newUserRegistersInAChosenCommunityAndReachesTheMainPage() throws Exception {
        Activity login = run.launch();
        login.findViewById(R.id.basic_login_bt_register).performClick();
        RegisterActivity register = (RegisterActivity) run.next();
        String tel = "13900001111";
        text(register, R.id.base_register_et_phone_tips, tel);
        // The image code is typed only once its picture has loaded.
        shown(register, R.id.base_register_iv_image_code);
        text(register, R.id.base_register_et_image_code, Codes.image(server));
        // The privacy checkbox is ticked before the SMS code is asked for.
        register.findViewById(R.id.basic_register_iv_privacy).performClick();
        register.findViewById(R.id.base_register_bt_get_phone_code).performClick();
        // the sent code starts the countdown on the button
        UserRun.await(() -> ((android.widget.TextView) register.findViewById(R.id.base_register_bt_get_phone_code))
                .getText().toString().contains("秒"));

        // the SMS code left empty is refused on the screen
        text(register, R.id.base_register_et_get_password, "abc12345");
        // With the SMS code left empty, the register click shows the confirmation_code_tips toast
        // and starts nothing, which the null next activity proves.
        register.findViewById(R.id.base_register_tv_register).performClick();
        assertEquals(register.getString(R.string.confirmation_code_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(run.app).getNextStartedActivity());

        // The SMS code is read back from the server for this phone number.
        text(register, R.id.base_register_et_phone_code, Codes.sms(server, tel));
        register.findViewById(R.id.base_register_tv_register).performClick();
        // A successful registration leads to choosing a community.
        CommunityManagerActivityNew communities = (CommunityManagerActivityNew) run.next();
        text(communities, R.id.search_et, "翠湖");
        ListView results = communities.findViewById(R.id.search_list);
        // The keyword search must give exactly two communities before one is picked.
        UserRun.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        // Position 1 with id 1 picks the second result; no row view is passed, only the position
        // and id.
        results.performItemClick(null, 1, 1);
        assertTrue(run.next() instanceof MainActivity);
        // The server's record of the number as registered is awaited rather than asserted.
        UserRun.await(() -> Codes.registered(server, tel));
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndLogsIn() throws Exception {
        LoginActivity login = (LoginActivity) run.launch();
        // The number typed on the login screen is the one the reset and later login work on.
        text(login, R.id.basic_login_et_user_name, "13800138000");
        login.findViewById(R.id.basic_login_bt_forget_password).performClick();
        ForgetPasswordActivity forget = (ForgetPasswordActivity) run.next();
        shown(forget, R.id.base_forget_password_iv_image_code);
        text(forget, R.id.base_forget_password_et_image_code, Codes.image(server));
        forget.findViewById(R.id.base_forget_password_bt_get_phone_code).performClick();
        // The reset waits until the server holds an SMS code for the number before reading it.
        UserRun.await(() -> Codes.sms(server, "13800138000") != null);
        text(forget, R.id.base_forget_password_et_phone_code, Codes.sms(server, "13800138000"));
        // a password the server's rule refuses (no digit) keeps the screen open
        text(forget, R.id.base_forget_password_et_get_password, "abcdefgh");
        forget.findViewById(R.id.base_forget_password_bt_ok).performClick();
        UserRun.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("密码不符合规则"));
        // The refusal leaves the reset screen open.
        assertTrue(!forget.isFinishing());

        text(forget, R.id.base_forget_password_et_get_password, "newpass88");
        forget.findViewById(R.id.base_forget_password_bt_ok).performClick();
        UserRun.await(forget::isFinishing);
        // Once the reset screen closes, the same login screen logs in with the new password and
        // must reach MainActivity.
        assertTrue(run.logIn(login, "13800138000", "newpass88") instanceof MainActivity);
    }

    @Test
    public void restartedAppVerifiesTheUserInItsCommunityAndLoadsItsRights() throws Exception {
        // loggedIn leaves a stored login; before the relaunch, the server's authInfos must not
        // mention 2001 and the stored user's communityId must be 0.
        run.loggedIn();
        assertTrue(!String.valueOf(Codes.field(server, "13800138000", "authInfos")).contains("2001"));
        UserRun.await(() -> UserInfoPreferences.getInstance().getUserInfo().userAuthInfo.communityId == 0);
        // the stored login signs in again at the start, verifies the user in the community of
        // the user's house, then loads the verification with the menu rights
        assertTrue(run.launch() instanceof MainActivity);
        // The server must first hold a verification for community 2001, then the stored user must
        // pick it up; propertyService in menuAuthCode shows the rights were loaded.
        UserRun.await(() -> Codes.field(server, "13800138000", "authInfos").contains("\"communityId\":2001"));
        UserRun.await(() -> UserInfoPreferences.getInstance().getUserInfo().userAuthInfo.communityId == 2001);
        assertEquals(2001, UserInfoPreferences.getInstance().getUserInfo().userAuthInfo.communityId);
        assertTrue(UserInfoPreferences.getInstance().getUserInfo().userAuthInfo.menuAuthCode.contains("propertyService"));
    }

    /** Waits for the image code to show on the screen. */
    private static void shown(Activity screen, int imageView) throws Exception {
        UserRun.await(() -> ((android.widget.ImageView) screen.findViewById(imageView)).getDrawable() != null);
    }

    /**
     * setText replaces the field's text directly; any TextWatcher on the field still runs.
     */
    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
