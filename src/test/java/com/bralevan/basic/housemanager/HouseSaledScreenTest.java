package com.bralevan.basic.housemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/** The form that entrusts one of the user's houses for sale, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HouseSaledScreenTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void saleFormOffersTheUsersHouseAndEntrustsIt() throws Exception {
        Sessions.login(server);
        // the Mine page's menu opens the form for letting a house; the sale form is the same screen
        Intent menu = new Intent("com.bralevan.smartestate.action.HOUSE_SALED");
        assertEquals(HouseSaledActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(menu, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("有房出租", ((TextView) Robolectric.buildActivity(HouseSaledActivity.class, menu).setup().get()
                .findViewById(R.id.title)).getText().toString());
        Intent intent = new Intent().putExtra(Constant.controlType, 0);
        HouseSaledActivity activity = Robolectric.buildActivity(HouseSaledActivity.class, intent).setup().get();
        assertEquals("有房出售", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView house = activity.findViewById(R.id.tv_controller_msg);
        Sessions.await(() -> "1栋1单元101".equals(house.getText().toString()));

        ((EditText) activity.findViewById(R.id.et_price)).setText("120");
        activity.findViewById(R.id.bu_commit).performClick();
        Sessions.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyHouseSaledActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
    }
}
