/*
 * Checks the gender and address screens on their own, building each activity from an intent
 * instead of walking the app from the launcher. One ApiServer, started on the port given by the
 * uhome.api.url system property, serves the whole class. Each test first logs a session in with
 * Sessions.login. Results are read through Robolectric shadows: whether the activity is finishing,
 * the result code and intent it left, and the stored user info.
 */
package com.bralevan.basic.setting;

import static com.bralevan.basic.setting.UserRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.bralevan.basic.R;
import com.bralevan.basic.address.ui.AddAddressActivity;
import com.bralevan.basic.address.ui.AddressListActivity;
import com.bralevan.basic.setting.userinfo.ui.ChooseGenderActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The gender and delivery-address screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Started once per class, so both tests share this server's state.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // If uhome.api.url is not set, URI.create receives null and throws, which fails the class
        // before any test runs.
        server = new ApiServer().start(java.net.URI.create(System.getProperty("uhome.api.url")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void choosingAGenderSavesItAndReturnsIt() throws Exception {
        Sessions.login(server);
        // The screen is reached by its implicit action, as the app opens it, and resolved fails
        // the test if no activity declares that action.
        Activity activity = Robolectric.buildActivity(ChooseGenderActivity.class, resolved("CHOOSE_GENDER")).setup().get();
        activity.findViewById(R.id.female_container).performClick();
        // The screen finishes asynchronously after the choice, so finishing is awaited rather than
        // checked at once.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The female choice returns "1" under the extra key "4099", and the same value must appear
        // in the saved user info.
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("4099"));
        assertEquals("1", UserInfoPreferences.getInstance().getUserInfo().sex);
    }

    @Test
    public void addingAnAddressIsAcceptedAndLeadsBackToTheList() throws Exception {
        Sessions.login(server);
        // EXTRA_FROM is 1 here, and the final assertion expects the result intent to resolve to
        // AddressListActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra(AddAddressActivity.EXTRA_FROM, 1);
        Activity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.phone)).setText("1390000");
        activity.findViewById(R.id.btn_save).performClick();
        // A refused save must leave the screen open; the number is then corrected and an address
        // is added.
        assertTrue(!activity.isFinishing());
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.adress)).setText("1号楼101");
        activity.findViewById(R.id.btn_save).performClick();
        await(activity::isFinishing);
        // The result intent is resolved like any started intent by its DEFAULT filter, and the
        // class it names must be AddressListActivity.
        Intent back = shadowOf(activity).getResultIntent();
        assertEquals(AddressListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(back, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    /**
     * Builds the implicit intent com.bralevan.smartestate.action.<action> and asserts that some
     * activity takes it with a DEFAULT filter. For example, "CHOOSE_GENDER" gives
     * com.bralevan.smartestate.action.CHOOSE_GENDER.
     */
    private static Intent resolved(String action) {
        Intent intent = new Intent("com.bralevan.smartestate.action." + action);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(info);
        return intent;
    }
}
