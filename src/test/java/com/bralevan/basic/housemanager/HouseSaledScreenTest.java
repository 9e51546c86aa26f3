/*
 * Logs in through UserRun, opens the Mine tab's sale or rent entrustment form, and checks where a
 * submission leads. Submitting with no price shows a toast. With a price, the form finishes and a
 * listing screen starts, which run.next returns. A fresh ApiServer is started and shut down around
 * each test, so each test runs against a new server.
 */
package com.bralevan.basic.housemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.basic.setting.UserRun;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The Mine tab's forms that entrust the user's house for sale or for rent, and the entrustments (我的委托) that list them. */
@RunWith(RobolectricTestRunner.class)
public class HouseSaledScreenTest {

    private ApiServer server;
    /**
     * JUnit creates a new test instance per test method, so each test gets its own UserRun.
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
    public void houseIsEntrustedForSaleAndListedUnderMyEntrustments() throws Exception {
        Activity main = run.loggedIn();
        HouseSaledActivity sale = (HouseSaledActivity) run.mineMenu(main, "有房出售");
        assertEquals("有房出售", title(sale));
        TextView house = sale.findViewById(R.id.tv_controller_msg);
        // Waits until the user's house has been filled in from the server before the first submit.
        Sessions.await(() -> "1栋1单元101".equals(house.getText().toString()));
        sale.findViewById(R.id.bu_commit).performClick();
        // A submit with an empty price is rejected with this toast, and the form stays open.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) sale.findViewById(R.id.et_price)).setText("120");
        sale.findViewById(R.id.bu_commit).performClick();
        // A priced submit starts the sale listing screen and finishes the form, which the next
        // assertion confirms.
        Activity sales = run.next();
        assertTrue(sale.isFinishing());
        assertEquals("我的出售", title(sales));
        // The sale listing shows the entered 120 with the 万元 unit appended.
        UserRun.await(() -> UserRun.texts(sales.getWindow().getDecorView()).contains("期望价格 120万元"));

        Activity entrusted = run.mineMenu(main, "我的委托");
        assertTrue(entrusted instanceof MyHouseSaledActivity);
        // The expected text holds the house followed by its status 待联系 as consecutive lines.
        UserRun.await(() -> UserRun.texts(entrusted.getWindow().getDecorView()).contains("1栋1单元101\n待联系\n"));
    }

    @Test
    public void houseIsEntrustedForRentAndListedUnderMyRentals() throws Exception {
        HouseSaledActivity rent = (HouseSaledActivity) run.mineMenu("有房出租");
        assertEquals("有房出租", title(rent));
        Sessions.await(() -> "1栋1单元101".equals(((TextView) rent.findViewById(R.id.tv_controller_msg)).getText().toString()));
        ((EditText) rent.findViewById(R.id.et_price)).setText("3000");
        rent.findViewById(R.id.bu_commit).performClick();
        Activity rents = run.next();
        assertEquals("我的出租", title(rents));
        // The rent form shows the entered 3000 with the 元/月 unit instead.
        UserRun.await(() -> UserRun.texts(rents.getWindow().getDecorView()).contains("期望价格 3000元/月"));
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }
}
