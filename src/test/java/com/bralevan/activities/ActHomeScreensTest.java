/*
 * Walks the neighbours' activities module from the home page's menu against an ApiServer shared by
 * the class. One test finds a neighbour's activity in the all-activities list, raises the place
 * count, applies and waits for the server's updated detail. The other test pages to the user's own
 * group, opens the activity, edits its name and picture, saves, then deletes it. Screens started
 * by a click are captured as intents and built with Robolectric by hand, and every change that
 * depends on the server is awaited by polling.
 */
package com.bralevan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.activities.module.act.ui.ActClassifyListFragment;
import com.bralevan.activities.module.act.ui.ActDetailActivity;
import com.bralevan.activities.module.act.ui.ActHomePage;
import com.bralevan.activities.module.act.ui.EditActActivity;
import com.bralevan.activities.module.act.ui.MainGroupFragment;
import com.bralevan.activities.module.act.ui.MyGroupFragment;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.activities.act.provider.ActDbAdapter;
import com.bralevan.model.basic.home.model.NewMenuInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

/** Neighbours' offline activities from the home page's menu: a neighbour's one joined, the user's own one opened, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ActHomeScreensTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Listens on the port of AppConfig.BASE_URL so the app's requests reach it.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Cookies are cleared too, so the next class starts without this login.
        CookieCache.getInstance().clearAll();
    }

    /**
     * Returns the first fragment of the given type, and fails the test with the list of fragments
     * present when none matches.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + fragments);
    }

    /**
     * Joins the text of every TextView in the tree, depth first, each followed by "|", so a
     * dialog's message can be searched without knowing which view holds it; buttons and edit
     * fields count too, since they are TextViews.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Opens the activities' home from the home page's menu. */
    private static FragmentActivity home() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.action = "com.bralevan.smartestate.action.ACT_HOME_PAGE";
        menu.serviceName = "邻里活动";
        // The menu jump is checked through the started intent, which must resolve in the manifest
        // to ActHomePage before that screen is built from it.
        JumpHelper.jumpToMenu(host, menu);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActHomePage.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return Robolectric.buildActivity(ActHomePage.class, started).setup().get();
    }

    @Test
    public void neighboursActivityIsJoinedWithTheCountChosen() throws Exception {
        Sessions.login(server);
        FragmentActivity home = home();
        ActClassifyListFragment all = find(home.getSupportFragmentManager().getFragments(), ActClassifyListFragment.class);
        ListView list = all.getView().findViewById(R.id.normal_list);
        // A one-element array lets the lambda store the row; -1 means not found yet, and the last
        // matching row wins.
        int[] row = {-1};
        Sessions.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                row[0] = "亲子读书会".equals(((ActivityInfo) list.getAdapter().getItem(i)).name) ? i : row[0];
            }
            return row[0] >= 0;
        });

        // A click with a null view still reaches the list's item listener, which starts the detail
        // screen captured below.
        list.performItemClick(null, row[0], row[0]);
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView count = detail.findViewById(R.id.neigh_num);
        Sessions.await(() -> "已报名0人".equals(count.getText().toString()));
        // One tap on plus takes the chosen count to 2, so it starts at 1.
        detail.findViewById(R.id.plus_btn).performClick();
        assertEquals("2", ((TextView) detail.findViewById(R.id.neigh_join_num)).getText().toString());
        detail.findViewById(R.id.neigh_applybtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation dialog must carry the apply question before its right button is
        // pressed.
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确定报名参加该活动吗？"));
        ask.findViewById(R.id.alert_rbtn).performClick();
        // the detail the server answers after the application counts the two places
        Sessions.await(() -> "已报名2人".equals(count.getText().toString()));
        assertFalse(detail.findViewById(R.id.neigh_applybtn).isShown());
    }

    @Test
    public void ownOfflineActivityIsEditedThenDeleted() throws Exception {
        Sessions.login(server);
        FragmentActivity home = home();

        ((ViewPager) home.findViewById(R.id.neighbor_help_viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MainGroupFragment groups = find(home.getSupportFragmentManager().getFragments(), MainGroupFragment.class);
        ((ViewPager) groups.getView().findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MyGroupFragment mine = find(groups.getChildFragmentManager().getFragments(), MyGroupFragment.class);
        ListView list = mine.getView().findViewById(R.id.normal_list);
        // The user's own list is filled by a request, so it is awaited until it holds exactly one
        // activity.
        Sessions.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("楼下羽毛球约起", ((ActivityInfo) list.getAdapter().getItem(0)).name);

        list.performItemClick(null, 0, 0);
        ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Sessions.await(() -> "楼下羽毛球约起".equals(((TextView) detail.findViewById(R.id.neigh_name)).getText().toString()));
        // On the user's own activity, the right title button opens the edit screen, whose intent
        // is taken next.
        detail.findViewById(R.id.RButton).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();

        // the form shows the stored activity; a new name is saved on the server and in the app's store
        EditActActivity edit = Robolectric.buildActivity(EditActActivity.class, editIntent).setup().get();
        EditText name = edit.findViewById(R.id.neigh_myact_create_name);
        // the app's stored copy shows first, then the server's detail, whose request ends the loading
        Dialog loading = ShadowDialog.getLatestDialog();
        Sessions.await(() -> !loading.isShowing() && "楼下羽毛球约起".equals(name.getText().toString()));
        name.setText("楼下羽毛球双打");
        // a picture chosen from the album through the photo-type chooser is uploaded with the edit
        ViewGroup grid = edit.findViewById(R.id.create_iv_view);
        // The last cell of the grid is the add cell, and tapping it shows the photo-type chooser
        // popup.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        chooser.getContentView().findViewById(R.id.album_tv).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.SELECT_MORE_PHOTO", album.getAction());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(File.createTempFile("court", ".jpg").getPath());
        // Hands back the chosen path under select_iv_list, as the album screen would.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", photos));
        edit.findViewById(R.id.RButton).performClick();
        Sessions.await(edit::isFinishing);
        // Stored row 9101 now has the new name and a server upload path for the picture.
        ActivityInfo saved = ActDbAdapter.getInstance().queryActDetial(9101);
        assertEquals("楼下羽毛球双打", saved.name);
        assertTrue(saved.image, saved.image.matches("upload/\\d+\\.jpg"));

        // deleting asks first, then removes it and goes back to the activities' home
        EditActActivity again = Robolectric.buildActivity(EditActActivity.class, editIntent).setup().get();
        EditText name2 = again.findViewById(R.id.neigh_myact_create_name);
        Sessions.await(() -> "楼下羽毛球双打".equals(name2.getText().toString()));
        Thread.sleep(300);
        // The delete tap is repeated on each poll until a dialog is showing.
        Sessions.await(() -> {
            again.findViewById(R.id.neigh_myact_btn).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_rbtn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still read it below.
        Sessions.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ActHomePage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // With the activity deleted, the store's query for the user's own group gives null.
        assertNull(ActDbAdapter.getInstance().queryMyGroup());
    }
}
