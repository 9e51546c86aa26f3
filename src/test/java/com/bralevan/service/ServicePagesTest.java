/*
 * Opens four service screens by their intent actions against the stub API server and checks what
 * each shows after the server answers. The screens are the parcel list with a parcel's detail, the
 * convenience services, the property rating summary with its praise and rating lists, and the
 * staff list with likes. Each test logs in, starts its screen through ServiceOrdersTest.start so
 * the action is resolved, and polls with Sessions.await because adapters fill asynchronously. The
 * rating and like tests then submit changes and wait for the updated values on the same screen.
 */
package com.bralevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.service.module.service.ui.ExcellentEmployeeActivity;
import com.bralevan.service.module.service.ui.ExpressActivity;
import com.bralevan.service.module.service.ui.GoodPraiseActivity;
import com.bralevan.service.module.service.ui.PageActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The service pages the home page's menus, messages and web pages open: parcels, convenience services, ratings, excellent staff. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Cookies are cleared so this class's session does not carry into later classes.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void parcelsListTheUsersArrivalsAndOpenTheirDetail() throws Exception {
        Sessions.login(server);
        Activity parcels = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.EXPRESS_RECEIVE"), ExpressActivity.class);
        ListView list = parcels.findViewById(R.id.express_list);
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The rows are joined, so the check does not depend on which parcel the server lists
        // first.
        String rows = list.getAdapter().getItem(0) + "|" + list.getAdapter().getItem(1);
        assertTrue(rows, rows.contains("顺丰速运  待取件") && rows.contains("中通快递  已取件") && !rows.contains("圆通"));
        // The tapped row is 0 when the joined text starts with the first carrier's row, otherwise
        // 1.
        int sf = rows.indexOf("顺丰") == 0 ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(sf, null, list), sf, sf);
        // The detail is ExpressActivity again, built from the intent the list started after start
        // checks how that intent resolves.
        Activity detail = ServiceOrdersTest.start(ServiceOrdersTest.startNextIntent(parcels), ExpressActivity.class);
        TextView text = detail.findViewById(R.id.express_detail);
        // The detail text is polled until the pickup code and box number have loaded.
        Sessions.await(() -> text.getText().toString().contains("提货码：826341 箱号：A-12"));
    }

    @Test
    public void convenienceServicesOfTheCommunityAreListed() throws Exception {
        Sessions.login(server);
        Activity page = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.PAGE"), PageActivity.class);
        ListView list = page.findViewById(R.id.page_list);
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each item is one preformatted string: the service name, a newline, then contact and
        // location.
        assertEquals("阳光开锁（开锁换锁）\n0755-86001111  小区南门商铺3号", list.getAdapter().getItem(0));
    }

    @Test
    public void residentRatesThePropertyAndSeesThePraises() throws Exception {
        Sessions.login(server);
        Activity praise = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.GOOD_PRAISE"), GoodPraiseActivity.class);
        TextView summary = praise.findViewById(R.id.star_summary);
        // The summary loads asynchronously, so it is polled until the week's rating and counts
        // appear.
        Sessions.await(() -> "本周物业星级：3.5 表扬1次 批评1次".equals(summary.getText().toString()));
        ListView praises = praise.findViewById(R.id.praise_list);
        Sessions.await(() -> praises.getAdapter() != null && praises.getAdapter().getCount() == 1);
        assertTrue(praises.getAdapter().getItem(0).toString().startsWith("李四：认证住户“李四” 给予社区物业服务中心【五星好评】"));

        praise.findViewById(R.id.star_submit).performClick();
        // Submitting without a rating only raises the prompt toast.
        assertEquals("请选择评价星级", ShadowToast.getTextOfLatestToast());
        ((RatingBar) praise.findViewById(R.id.star_bar)).setRating(4);
        praise.findViewById(R.id.star_submit).performClick();
        // After the 4-star rating, the summary is expected to move from 3.5 to 3.7 and from one
        // praise to two.
        Sessions.await(() -> "本周物业星级：3.7 表扬2次 批评1次".equals(summary.getText().toString()));
        assertEquals("评价成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        ListView ratings = praise.findViewById(R.id.star_list);
        // The new rating is expected first in the ratings list.
        assertEquals("张三 表扬了物业（4星）", ratings.getAdapter().getItem(0));
    }

    @Test
    public void excellentStaffAreListedAndLikedOnce() throws Exception {
        Sessions.login(server);
        Activity staff = ServiceOrdersTest.start(new Intent("com.bralevan.smartestate.action.EXCELLENT_EMPLOYEE").putExtra("introId", "8602"),
                ExcellentEmployeeActivity.class);
        ListView list = staff.findViewById(R.id.employee_list);
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("四月优秀员工：王师傅（维修工）服务之星 获赞36", list.getAdapter().getItem(0));
        // On load, row 1 is the checked row and row 0 is not, so the first click on row 0 is a new
        // like.
        assertEquals(1, list.getCheckedItemPosition());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // One like raises row 0's count by one, from 36 to 37.
        Sessions.await(() -> "四月优秀员工：王师傅（维修工）服务之星 获赞37".equals(list.getAdapter().getItem(0)));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // A second like on the same row is refused with a toast and leaves the count at 37.
        Sessions.await(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("四月优秀员工：王师傅（维修工）服务之星 获赞37", list.getAdapter().getItem(0));
    }
}
