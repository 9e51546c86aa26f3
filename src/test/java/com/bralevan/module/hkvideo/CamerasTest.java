/*
 * Drives the camera feature end to end against a local stub API server. A logged-in user opens a
 * home menu entry by its action, and the resolved list screen loads cameras from the server. A tap
 * on the first row starts the preview screen with that camera's id, and the preview's surface
 * callback starts playback. The text helpers flatten view trees into strings, so polling and
 * assertions can match row and toast text.
 */
package com.bralevan.module.hkvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.R;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.module.hkvideo.ui.HaiKangVideoListActivity;
import com.bralevan.module.hkvideo.ui.HaiKangVideoPreviewActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.view.refresh.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The community's cameras from the home page's menu, and a camera's preview. */
@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is taken from the configured base URL, so the app's own requests reach this
        // server unchanged.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void camerasAreListedAndOneIsPreviewed() throws Exception {
        // Logging in first gives the list and stream requests a session.
        Sessions.login(server);
        // A plain Activity is enough to launch from, because its shadow records the intent the
        // menu jump starts instead of running it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "社区监控";
        menu.action = "com.bralevan.smartestate.action.HAIKANG_VIDEO_LIST";
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        // Resolving through the package manager checks that the menu's action is declared for the
        // list screen, not just that some intent was sent.
        assertEquals(HaiKangVideoListActivity.class.getName(), home.getPackageManager()
                .resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        HaiKangVideoListActivity cameras = Robolectric.buildActivity(HaiKangVideoListActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) cameras.findViewById(R.id.vedio_list)).getRefreshableView();
        // Rows arrive asynchronously, so this polls until both names are shown. The pipes make
        // each match a whole TextView text, not a substring.
        Sessions.await(() -> texts(list).contains("|东门入口|") && texts(list).contains("|儿童乐园|"));
        // This is checked after the wait, so an absent name means the camera was left out, not
        // that it had not loaded yet.
        assertTrue(!texts(list).contains("南门入口"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent preview = shadowOf(cameras).getNextStartedActivity();
        // The preview receives the camera's id through the vedio_uri extra; the stream address is
        // requested only once the surface exists.
        assertEquals("HK-CAM001", preview.getStringExtra("vedio_uri"));
        HaiKangVideoPreviewActivity screen = Robolectric.buildActivity(HaiKangVideoPreviewActivity.class, preview).setup().get();
        // the surface comes up: the stream address is asked for and handed to the player, which plays it
        screen.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Keep-screen-on on the texture view is the visible sign that playback began.
        Sessions.await(() -> screen.findViewById(R.id.texture_view).getKeepScreenOn());
        // This compares against the failure text instead of demanding a success toast, since
        // toast() returns an empty string when no toast was shown.
        assertTrue(!"预览失败".equals(toast()));
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // A toast with a custom view has its texts gathered from that view, with the separators
        // stripped.
        return toast.getView() != null ? texts(toast.getView()).replace("|", "") : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first concatenation of every TextView's text, each wrapped in pipes: a layout with two
     * labels "a" and "b" gives "|a||b|". Other leaf views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test sits in the loop condition, so a non-group view yields an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
