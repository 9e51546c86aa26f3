/*
 * Tests the app's shared parts against one ApiServer for the whole class: JumpHelper's menu
 * routing, the version and owner processors through RequestUtils, and a home widget built from a
 * Page that Gson parses. It also recycles an empty big-picture menu and checks that a payment call
 * ends with a failure toast. Requests report back through listener(), which stores the response in
 * a one-element array whatever the outcome. The local await loop polls that array or a started
 * intent, idling the main looper and sleeping between checks so that replies posted to the main
 * thread get delivered.
 */
package com.bralevan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.view.HomeMenuView;
import com.bralevan.common.view.WidgetRegistry;
import com.bralevan.common.view.menu.BigPicHorizontalScrollView;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.home.model.Page;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.VersionProcessor;
import com.bralevan.model.common.pay.PayUtil;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;

/**
 * The app base's jobs: the menu router, the common processors against the API stand-in, a home
 * widget built from a server page, and a payment the pay stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCommonTest {

    /**
     * Started once before all tests on the port of AppConfig.BASE_URL, and shut down after the
     * last one.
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
    public void jumpHelperRoutesMenus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        // A plain action resolves through the manifest, here to the image-editing activity.
        menu.action = "com.bralevan.smartestate.action.EDIT_IMAGE";
        JumpHelper.jumpToMenu(activity, menu);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.framework.view.iv.edit.BaseEditImageActivity", app.getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // With type 1, a URL action opens the web view action and passes the URL in params_url
        // instead of resolving the URL as an action.
        menu.type = "1";
        menu.action = "https://example.org/notice";
        JumpHelper.jumpToMenu(activity, menu);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.WEBVIEW_H5", started.getAction());
        assertEquals(menu.action, started.getStringExtra("params_url"));

        // With this userType on the menu, the jump is refused: no activity starts and the
        // no-access toast is shown.
        menu.userType = "98|99";
        JumpHelper.jumpToMenu(activity, menu);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_visit_access), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckStoresTheServersVersion() throws Exception {
        IResponse[] answer = new IResponse[1];
        // No request listener or parameters are needed beyond the captured answer, which the
        // processor fills from the server's reply.
        RequestUtils.newRequest(listener(answer), VersionProcessor.getInstance(), CommonRequestSetting.VERSION_CHECK, null);
        await(() -> answer[0] != null);
        assertEquals(0, answer[0].getResultCode());
        // The processor stores the server's version in the common preferences, where it is read
        // back here.
        assertEquals("1.1.0", UHomeCommonPreferences.getInstance().getVersionInfo().versionName);
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        // This test does not log in, so the user-info reply makes the app start the GOIN action.
        RequestUtils.newRequest(listener(new IResponse[1]), OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
        Intent[] started = new Intent[1];
        // Polling is short-circuited for the same reason as in the rent-sale helpers: each poll
        // removes the started intent.
        await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.bralevan.smartestate.action.GOIN", started[0].getAction());
    }

    @Test
    public void homeWidgetRendersAPageGroup() throws Exception {
        // Widget classes are registered asynchronously, so the test waits before building widgets
        // that rely on them.
        await(() -> WidgetRegistry.getInstance().getWidgetClass("20011") != null);
        // Gson accepts this JSON with single quotes and unquoted keys; the one group holds two
        // menus.
        Page page = new Gson().fromJson("{content:[{componentId:'c1',name:'社区服务',styleCode:'menu_four_column',"
                + "menuInfoList:[{id:'1',menuName:'物业服务',url:'a'},{id:'2',menuName:'访客通行',url:'b'}]}]}", Page.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The cast matches the parameter type of buildWidgets.
        new HomeMenuView(activity, container, "TAB_HOME").buildWidgets((ArrayList<MenuInfoGroupParent>) page.toMenuInfoGroupParent());
        // Idling runs work that the widgets post to the main looper before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(container).contains("社区服务"));
        assertTrue(texts(container).contains("访客通行"));
    }

    @Test
    public void bigPictureMenuWithoutAGroupRecyclesEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigPicHorizontalScrollView menu = new BigPicHorizontalScrollView(activity);
        // a widget with no group is recycled with no menus
        menu.onRecycle();
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.horizontal_menu_layout)).getChildCount());
    }

    @Test
    public void icbcPayEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NO_WRAP keeps line breaks out of the encoded value, which sits inside a JSON string.
        String busi = Base64.encodeToString("app_id=1&format=json".getBytes(), Base64.NO_WRAP);
        PayUtil.sendICBCPay(activity, null, PayUtil.ALIPAY, "{busistr:'" + busi + "',msg_id:'m1'}", null);
        // The failure toast is read right away, with no await, so it must already be showing when
        // sendICBCPay returns.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each TextView adds its text and a pipe, depth-first, so contains() can find a label anywhere
     * in the tree.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Both callbacks store the response, so an await on the answer ends on failure too, and the
     * assertions that follow check the result.
     */
    private static ResultListener listener(IResponse[] answer) {
        return new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                answer[0] = response;
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                answer[0] = response;
            }
        };
    }

    /**
     * A one-method interface, so tests can pass lambdas to await.
     */
    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition) throws InterruptedException {
        // Sessions.WAIT is added to System.nanoTime, so the loop treats it as a limit in
        // nanoseconds.
        for (long end = System.nanoTime() + Sessions.WAIT; !condition.met() && System.nanoTime() < end; ) {
            // Each round idles the main looper to deliver posted callbacks, then sleeps 10 ms so
            // background request threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.met());
    }
}
