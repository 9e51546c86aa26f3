/*
 * Covers the home page's owner header and property notice, the profile and share screens, and a
 * push message receiver, against one ApiServer on the AppConfig.BASE_URL port, shared by the whole
 * class. Tests that need a user log in first through request() with loginParams(); request() waits
 * for the reply and fails unless its result code is 0. Home widgets are drawn by render(), which
 * parses Page JSON and builds it into a bare activity, and texts() and find() then inspect the
 * view tree. All waiting goes through UserRun.await.
 */
package com.bralevan.common;

import static com.bralevan.basic.setting.UserRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.setting.userinfo.ui.OwnerInfoActivity;
import com.bralevan.common.view.HomeMenuView;
import com.bralevan.common.view.WidgetRegistry;
import com.bralevan.common.view.menu.OwnerHeaderView;
import com.bralevan.integral.module.shareapp.ui.ShareAppMainAcitivity;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.Page;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.stub.server.ApiServer;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.security.RsaStringUtils;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/** The home page's owner header and property notice, the profile screen it opens, and a push message. */
@RunWith(RobolectricTestRunner.class)
public class CommonJoinTest {

    /**
     * Static so the one server started in startServer serves every test and is shut down after the
     * last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void ownerHeaderShowsTheUserAndOpensTheProfile() throws Exception {
        // Each test logs in for itself, because JUnit sets no order between tests.
        request(UserActionType.LOGIN, loginParams());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A page with a single person_info component is enough to produce the owner header.
        FrameLayout page = render(activity, "{content:[{componentId:'c1',styleCode:'person_info'}]}");
        // The user's name arrives after the widget is built, so it is polled rather than read at
        // once.
        await(() -> texts(page).contains("张三"));
        // The click must start the profile screen directly; the started intent is resolved to
        // check that it names OwnerInfoActivity.
        find(page, OwnerHeaderView.class).performClick();
        ResolveInfo target = activity.getPackageManager().resolveActivity(
                shadowOf(activity).getNextStartedActivity(), PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(OwnerInfoActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void ownerInfoShowsTheLoggedInUser() throws Exception {
        request(UserActionType.LOGIN, loginParams());
        // Fetching the user info before the screen is built gives it its data at creation, so the
        // fields below are read without waiting.
        request(UserActionType.GET_USER_INFO_V3, null);
        Activity activity = Robolectric.buildActivity(OwnerInfoActivity.class,
                new Intent("com.bralevan.smartestate.action.PROFILE")).setup().get();
        assertEquals("张三", text(activity, R.id.nickNameTv));
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****8000", text(activity, R.id.phoneNumber));
        assertEquals(activity.getString(R.string.my_female), text(activity, R.id.tx_gender));
    }

    @Test
    public void pushedAuthMessageBecomesThePropertyNotice() throws Exception {
        // The receiver is found through the manifest by action and category, and exactly one must
        // answer.
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("com.bralevan"), 0);
        assertEquals(1, receivers.size());
        // It is built through its no-argument constructor and called directly, so no broadcast is
        // sent.
        JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        CustomMessage message = new CustomMessage();
        // The extra carries a type of '1' and the title that the notice should show.
        message.extra = "{type:'1',title:'您的住户认证已通过'}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        receiver.onMessage(activity, message);
        // Rendering after onMessage shows that the title it received is what the
        // property_notification widget draws.
        FrameLayout page = render(activity, "{content:[{componentId:'c2',styleCode:'property_notification'}]}");
        assertTrue(texts(page).contains("您的住户认证已通过"));
    }

    @Test
    public void sharePageShowsTheCampaignAndTheUsersInvites() throws Exception {
        request(UserActionType.LOGIN, loginParams());
        Activity activity = Robolectric.buildActivity(ShareAppMainAcitivity.class,
                new Intent("com.bralevan.smartestate.action.SHARE_APP_MAIN")).setup().get();
        // The invite count is shown padded with spaces, so the whole " 2 " is compared once the
        // reply has arrived.
        await(() -> " 2 ".equals(text(activity, R.id.invite_num)));
        ViewGroup rules = activity.findViewById(R.id.invite_rule);
        assertEquals(3, rules.getChildCount()); // four rules: three shown, the rest behind read_more
        assertEquals("邀请的邻居注册并登录后即算邀请成功", ((TextView) rules.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.read_more).getVisibility());
    }

    private static FrameLayout render(Activity activity, String pageJson) throws Exception {
        // Waits until WidgetRegistry resolves "20011" before any widgets are built.
        await(() -> WidgetRegistry.getInstance().getWidgetClass("20011") != null);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Page page = new Gson().fromJson(pageJson, Page.class);
        new HomeMenuView(activity, container, "TAB_HOME").buildWidgets((ArrayList<MenuInfoGroupParent>) page.toMenuInfoGroupParent());
        // Idling the main looper runs the work posted during building, so the returned tree is
        // ready to inspect.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    private static HashMap<String, String> loginParams() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", "13800138000");
        // The password is encrypted with the running server's public key, so only that server can
        // read it.
        params.put("password", RsaStringUtils.encryptByPublicKey("uhome123", server.publicKey()));
        return params;
    }

    private static void request(int action, Object data) throws Exception {
        // Both listener paths store the response, so a refused request ends the wait and fails on
        // the result code rather than timing out.
        IResponse[] answer = new IResponse[1];
        RequestUtils.newRequest(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                answer[0] = response;
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                answer[0] = response;
            }
        }, OwnerProcessor.getInstance(), action, data);
        await(() -> answer[0] != null);
        // Any non-zero code stops the calling test here, before the screens that depend on the
        // request are checked.
        assertEquals(0, answer[0].getResultCode());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(View view, Class<?> type) {
        // The root itself counts, and the search is depth-first, returning the first view of the
        // type it meets.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Every TextView's text is followed by "|" in depth-first order, so contains finds a label
        // anywhere in the tree.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
