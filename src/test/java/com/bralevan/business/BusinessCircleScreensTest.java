/*
 * Follows the business circle and store screens the way a user reaches them: from the home page,
 * through the links of the 商家服务 web page, and on by tapping rows and buttons. next takes each
 * started Intent from the application shadow, and open resolves it to its Activity, so every hop
 * also checks the app's intent filters. Lists load from the server, so each check first waits with
 * Sessions.await for the adapter to reach the expected count. The server's port comes from the
 * uhome.api.url system property.
 */
package com.bralevan.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.view.webview.CustomWebView;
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

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The business circle (BUSINESS_CIRCLE, which the link BUSINESS_SERVICE of the home menu 商家服务's
 * page opens) and the community's stores (the home page's STORE menu) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCircleScreensTest {

    private static ApiServer server;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // An unset uhome.api.url makes URI.create throw a NullPointerException, which fails the
        // whole class.
        server = new ApiServer().start(URI.create(System.getProperty("uhome.api.url")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void typeLeadsToItsSellersDetailsAndDiscounts() throws Exception {
        Sessions.login(server);
        PreferredBusinessActivity circle = (PreferredBusinessActivity) businessPageLink("更多商家与优惠");
        ListView types = circle.findViewById(R.id.pb_types);
        Sessions.await(() -> types.getAdapter().getCount() == 3);
        // Tapping position 2 marks that type: its label gains a ✓ prefix, while 全部 at position 0
        // stays unmarked.
        types.performItemClick(null, 2, 2);
        assertEquals("✓ 生活服务", types.getAdapter().getItem(2));
        assertEquals("全部", types.getAdapter().getItem(0));

        circle.findViewById(R.id.pb_sellers).performClick();
        SellerBusinessListActivity sellers = (SellerBusinessListActivity) next();
        ListView sellerRows = sellers.findViewById(R.id.bl_list);
        Sessions.await(() -> sellerRows.getAdapter().getCount() == 1);
        // Each seller row is the seller's name and address joined by a newline.
        assertEquals("洁净洗衣店\n阳光花园北门商铺8号", sellerRows.getAdapter().getItem(0));
        sellerRows.performItemClick(null, 0, 0);
        SellerDetailActivity seller = (SellerDetailActivity) next();
        Sessions.await(() -> "洁净洗衣店".equals(text(seller, R.id.bd_title)));
        assertEquals("0755-86002222", text(seller, R.id.bd_info));
        ListView sellerItems = seller.findViewById(R.id.bd_list);
        // A seller's discount row is its title followed by a space and a number.
        assertEquals("洗衣八折 16", sellerItems.getAdapter().getItem(0));
        sellerItems.performItemClick(null, 0, 0);
        DiscountDetailActivity item = (DiscountDetailActivity) next();
        Sessions.await(() -> "洗衣八折".equals(text(item, R.id.bd_title)));
        // The discount's detail lists the seller that offers it.
        assertEquals("洁净洗衣店", ((ListView) item.findViewById(R.id.bd_list)).getAdapter().getItem(0));

        // The circle screen is still alive here, so its discount button can be tapped after the
        // seller chain.
        circle.findViewById(R.id.pb_discounts).performClick();
        DiscountBusinessListActivity discounts = (DiscountBusinessListActivity) next();
        ListView discountRows = discounts.findViewById(R.id.bl_list);
        Sessions.await(() -> discountRows.getAdapter().getCount() == 1);
        // A discount row is its title, a newline, then 有效期至 and its end time.
        assertEquals("洗衣八折\n有效期至 2099-12-31 23:59:59", discountRows.getAdapter().getItem(0));
    }

    @Test
    public void storesOfTheUsersCommunityAreListedByType() throws Exception {
        Sessions.login(server);
        StoreActivity stores = (StoreActivity) open(new Intent("com.bralevan.smartestate.action.STORE"));
        ListView rows = stores.findViewById(R.id.bl_list);
        // Both stores of the user's community are listed, in this order, each as type · name, then
        // address, phone and hours.
        Sessions.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("超市便利 · 邻里便利店\n阳光花园1栋底商 0755-86003333 07:00-23:00", rows.getAdapter().getItem(0));
        assertEquals("家政维修 · 安心家政\n阳光花园会所2楼 0755-86004444 08:00-20:00", rows.getAdapter().getItem(1));
    }

    /** Taps the home page's 商家服务 menu and follows its page's link of that text. */
    private Activity businessPageLink(String text) throws Exception {
        Activity main = open(new Intent("com.bralevan.smartestate.action.MAIN"));
        // A one-element array lets the lambda passed to await hand the found view back, since a
        // lambda may only capture effectively final locals.
        View[] menu = new View[1];
        Sessions.await(() -> (menu[0] = find(main.getWindow().getDecorView(), "商家服务")) != null);
        View clickable = menu[0];
        while (!clickable.isClickable()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        // The next screen hosts a CustomWebView whose inner WebView records the URL it was asked
        // to load.
        WebView web = (WebView) ((CustomWebView) next().findViewById(R.id.html_content)).getView();
        String html;
        // Robolectric's WebView fetches nothing, so the page is read by hand from its last loaded
        // URL, which the server serves.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("<p>洁净洗衣店 阳光花园北门商铺8号</p>"));
        // Matches <a href="...">text</a> with the text taken literally; for 更多商家与优惠 the first
        // group is that link's href.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue(html, link.find());
        // Hands the href to the page's WebViewClient as a tapped link would; the screen that
        // starts for it is then picked up by next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        return next();
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first shown TextView whose text equals the given
        // text exactly; hidden copies are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Activity next() throws Exception {
        Intent[] started = new Intent[1];
        // started[0] is checked first so that, once an Intent is found, later polls take no second
        // Intent off the queue.
        Sessions.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    private Activity open(Intent intent) throws Exception {
        // Resolves with MATCH_DEFAULT_ONLY, as startActivity would, then loads the resolved class
        // by name and builds it through setup.
        String name = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
