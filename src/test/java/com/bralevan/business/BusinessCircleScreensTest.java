package com.bralevan.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.business.module.businesscircle.ui.DiscountBusinessListActivity;
import com.bralevan.business.module.businesscircle.ui.DiscountDetailActivity;
import com.bralevan.business.module.businesscircle.ui.PreferredBusinessActivity;
import com.bralevan.business.module.businesscircle.ui.SellerBusinessListActivity;
import com.bralevan.business.module.businesscircle.ui.SellerDetailActivity;
import com.bralevan.business.module.store.ui.StoreActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/**
 * The business circle (BUSINESS_CIRCLE, which the H5 page's BUSINESS_SERVICE opens) and the community's
 * stores (the home page's STORE menu) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCircleScreensTest {

    private static ApiServer server;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(System.getProperty("uhome.api.url")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void typeLeadsToItsSellersDetailsAndDiscounts() throws Exception {
        Sessions.login(server);
        PreferredBusinessActivity circle = (PreferredBusinessActivity) open(new Intent("com.bralevan.smartestate.action.BUSINESS_CIRCLE"));
        ListView types = circle.findViewById(R.id.pb_types);
        Sessions.await(() -> types.getAdapter().getCount() == 3);
        types.performItemClick(null, 2, 2);
        assertEquals("✓ 生活服务", types.getAdapter().getItem(2));
        assertEquals("全部", types.getAdapter().getItem(0));

        circle.findViewById(R.id.pb_sellers).performClick();
        SellerBusinessListActivity sellers = (SellerBusinessListActivity) next();
        ListView sellerRows = sellers.findViewById(R.id.bl_list);
        Sessions.await(() -> sellerRows.getAdapter().getCount() == 1);
        assertEquals("洁净洗衣店\n阳光花园北门商铺8号", sellerRows.getAdapter().getItem(0));
        sellerRows.performItemClick(null, 0, 0);
        SellerDetailActivity seller = (SellerDetailActivity) next();
        Sessions.await(() -> "洁净洗衣店".equals(text(seller, R.id.bd_title)));
        assertEquals("0755-86002222", text(seller, R.id.bd_info));
        ListView sellerItems = seller.findViewById(R.id.bd_list);
        assertEquals("洗衣八折 16", sellerItems.getAdapter().getItem(0));
        sellerItems.performItemClick(null, 0, 0);
        DiscountDetailActivity item = (DiscountDetailActivity) next();
        Sessions.await(() -> "洗衣八折".equals(text(item, R.id.bd_title)));
        assertEquals("洁净洗衣店", ((ListView) item.findViewById(R.id.bd_list)).getAdapter().getItem(0));

        circle.findViewById(R.id.pb_discounts).performClick();
        DiscountBusinessListActivity discounts = (DiscountBusinessListActivity) next();
        ListView discountRows = discounts.findViewById(R.id.bl_list);
        Sessions.await(() -> discountRows.getAdapter().getCount() == 1);
        assertEquals("洗衣八折\n有效期至 2099-12-31 23:59:59", discountRows.getAdapter().getItem(0));
    }

    @Test
    public void storesOfTheUsersCommunityAreListedByType() throws Exception {
        Sessions.login(server);
        StoreActivity stores = (StoreActivity) open(new Intent("com.bralevan.smartestate.action.STORE"));
        ListView rows = stores.findViewById(R.id.bl_list);
        Sessions.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("超市便利 · 邻里便利店\n阳光花园1栋底商 0755-86003333 07:00-23:00", rows.getAdapter().getItem(0));
        assertEquals("家政维修 · 安心家政\n阳光花园会所2楼 0755-86004444 08:00-20:00", rows.getAdapter().getItem(1));
    }

    private Activity next() throws Exception {
        Intent[] started = new Intent[1];
        Sessions.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    private Activity open(Intent intent) throws Exception {
        String name = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
