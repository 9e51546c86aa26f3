/*
 * Checks resident self-verification against a local ApiServer listening on the app's configured
 * port. A logged-in user with a house already saved in the approval preferences opens the screen
 * by its action. A wrong owner name must first fail and offer manual approval carrying that name.
 * The right name must then succeed and award growth points. A second test checks that the shared
 * approval form closes on its left button.
 */
package com.bralevan.basic.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.basic.R;
import com.bralevan.basic.approve.approve.BaseApproveActivity;
import com.bralevan.basic.approve.approve.ResidentApproveActivity;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** Resident self-verification: the API stand-in checks the owner's name given for the chosen house. */
@RunWith(RobolectricTestRunner.class)
public class ResidentApproveTest {

    /**
     * Shared by both tests, started once before them and shut down once after them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server listens on the port taken from AppConfig.BASE_URL, so the app's requests
        // reach it without any other setup.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void residentIsVerifiedOnlyWithTheOwnersName() throws Exception {
        // Each test logs in on its own before it opens a screen.
        Sessions.login(server);
        // The house name and id are saved and submitted before the activity starts, so the screen
        // shows this house and verifies against it.
        ApproveAddressSharedPreferences.getInstance().saveHouseName("1栋1单元102");
        ApproveAddressSharedPreferences.getInstance().saveHouseId("3002");
        ApproveAddressSharedPreferences.getInstance().saveSubmitInfo();
        Intent intent = new Intent("com.bralevan.smartestate.action.RESIDENT_APPROVE");
        // The action alone must resolve to ResidentApproveActivity.
        assertEquals(ResidentApproveActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ResidentApproveActivity activity = Robolectric.buildActivity(ResidentApproveActivity.class, intent).setup().get();
        assertEquals("1栋1单元102", ((TextView) activity.findViewById(R.id.house_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900001111");

        ((EditText) activity.findViewById(R.id.apply_owner_et_name)).setText("张");
        // A one-character name is expected to be rejected, which the screen reports through a
        // ScreenWidthDialog titled auth_fail.
        activity.findViewById(R.id.RButton).performClick();
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof ScreenWidthDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.auth_fail), text(failed, R.id.alert_title_tv));
        // The dialog's right button starts manual approval, passing on the rejected name as
        // apply_edit_name.
        failed.findViewById(R.id.alert_rbtn).performClick();
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.ARTIFICIAL_APPROVE", manual.getAction());
        assertEquals("张", manual.getStringExtra("apply_edit_name"));

        ((EditText) activity.findViewById(R.id.apply_owner_et_name)).setText("李四");
        activity.findViewById(R.id.RButton).performClick();
        // The check also requires a dialog other than the failure one, so the result of the second
        // submission is not confused with the first.
        Sessions.await(() -> ShadowDialog.getLatestDialog() instanceof ScreenWidthDialog && ShadowDialog.getLatestDialog() != failed);
        assertEquals(activity.getString(R.string.auth_success_tips), text(ShadowDialog.getLatestDialog(), R.id.alert_content_tv));
        // On success a toast reports the growth points; its layout is read through the
        // integral_busin view.
        Sessions.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户认证 成长值+20", text(ShadowToast.getLatestToast().getView(), R.id.integral_busin));
    }

    @Test
    public void sharedApproveFormClosesOnItsBackButton() throws Exception {
        Sessions.login(server);
        // Started without an intent, the base form must still close on its left button.
        BaseApproveActivity form = Robolectric.buildActivity(BaseApproveActivity.class).setup().get();
        form.findViewById(R.id.LButton).performClick();
        assertTrue(form.isFinishing());
    }

    private static String text(Object parent, int id) {
        // Looks the id up in either a Dialog or a View, the two kinds of parent the test passes
        // in.
        TextView view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((android.view.View) parent).findViewById(id);
        return view.getText().toString();
    }
}
