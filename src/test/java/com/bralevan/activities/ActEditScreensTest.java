/*
 * Exercises three screens of the activities module against an ApiServer, so the app's real
 * requests reach it. Each screen test logs in first, builds the activity with Robolectric and
 * polls with Sessions.await until the asynchronous response shows in the views. The last test
 * builds the image grid alone in a bare activity, without the server.
 */
package com.bralevan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.activities.module.act.ui.CreateActActivity;
import com.bralevan.activities.module.actmanage.ui.ActManageDetailActivity;
import com.bralevan.activities.module.actmanage.ui.CommentDetailActivity;
import com.bralevan.base.config.AppConfig;
import com.bralevan.common.view.EditableImageLayout;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.activities.act.provider.ActDbAdapter;
import com.bralevan.model.activities.actmanage.model.AnswerInfo;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.view.refresh.PullToRefreshListView;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** An activity's detail, creating an activity, and the image grid it picks pictures with. */
@RunWith(RobolectricTestRunner.class)
public class ActEditScreensTest {

    /**
     * Shared by every test in the class, started before the first and shut down after the last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Listens on the port of AppConfig.BASE_URL so the app's requests go to it.
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
        // Cookies are cleared as well so a later test class does not start inside this session.
        CookieCache.getInstance().clearAll();
    }

    @Test
    public void detailScreenShowsTheActivityFromTheServer() throws Exception {
        Sessions.login(server);
        Intent intent = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "7001");
        // Checks that the manifest sends this action to the detail screen, not only that the class
        // can be built.
        assertEquals(ActManageDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ActManageDetailActivity activity = Robolectric.buildActivity(ActManageDetailActivity.class, intent).setup().get();
        TextView joined = activity.findViewById(R.id.act_join_num);
        String expected = activity.getString(R.string.act_join_num, "12");
        // The join count arrives with the detail request, so the text is polled until it reads the
        // formatted count of 12.
        Sessions.await(() -> expected.equals(joined.getText().toString()));
    }

    @Test
    public void commentDetailShowsThePostFromTheServer() throws Exception {
        Sessions.login(server);
        Intent intent = new Intent("com.bralevan.smartestate.action.NEIGHBOR_DETAIL").putExtra("extra_data1", "6001");
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.quiz_title);
        Sessions.await(() -> "小区东门的快递柜什么时候能修好？".equals(title.getText().toString()));
        assertEquals("张三", ((TextView) activity.findViewById(R.id.join_user_name)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.broswe_total)).getText().toString());
        // the post's answers, and only its own, fill the list under the header
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.quiz_answ_list)).getRefreshableView();
        // The list carries a header, so its adapter is a HeaderViewListAdapter, and the wrapped
        // adapter holds just the answers.
        ListAdapter answers = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Sessions.await(() -> answers.getCount() == 1);
        assertEquals("物业说下周一来修", ((AnswerInfo) answers.getItem(0)).answContent);
    }

    @Test
    public void createUploadsThePictureAndSavesTheForm() throws Exception {
        Sessions.login(server);
        CreateActActivity activity = Robolectric.buildActivity(CreateActActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.neigh_myact_create_name)).setText("楼下羽毛球");
        ((EditText) activity.findViewById(R.id.neigh_myact_create_stime)).setText("2030-05-01");
        ((EditText) activity.findViewById(R.id.neigh_myact_create_info)).setText("周六上午九点");
        // Three bytes suffice, because the test checks only that the file is uploaded and its
        // server path saved.
        File picture = File.createTempFile("act", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ((EditableImageLayout) activity.findViewById(R.id.create_iv_view)).addImage(new ImageInfo(1, picture.getPath()));

        // The right title button submits and a confirm dialog follows, whose right button sends
        // the form.
        activity.findViewById(R.id.RButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_rbtn).performClick();
        // The screen finishing is the sign that the request chain is done.
        Sessions.await(activity::isFinishing);

        // The stored copy keeps the typed name and the upload path the server returned, not the
        // local file path.
        ActivityInfo saved = ActDbAdapter.getInstance().queryMyGroup().get(0);
        assertEquals("楼下羽毛球", saved.name);
        assertTrue(saved.image, saved.image.matches("upload/\\d+\\.jpg"));
        assertTrue(saved.serviceId > 900000);
    }

    @Test
    public void imageGridHoldsAtMostItsMaxAndDeletesWithTheBadge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditableImageLayout grid = new EditableImageLayout(activity);
        List<String> removed = new ArrayList<>();
        grid.setOnImageViewOptionListener(new EditableImageLayout.ImageOptionListener() {
            @Override public void onAddClick(int position) { }
            @Override public void displayImage(ImageView view, String path, int type) { }
            @Override public void onImageRemoved(int position, String path) { removed.add(position + ":" + path); }
            @Override public void onImageClick(int position, String path, int type) { }
        });
        for (int i = 0; i < 10; i++) {
            // Image 0 has type 2 and the rest have type 1, and ten are added to a grid that keeps
            // nine.
            grid.addImage(new ImageInfo(i == 0 ? 2 : 1, "p" + i));
        }
        assertEquals(9, grid.getUrlSize());
        assertEquals(9, grid.getChildCount()); // no add cell once full
        // Eight upload paths, because the type-2 image is left out of the upload list.
        assertEquals(8, grid.getUploadViewPathList().size()); // the server image is not uploaded again

        ((android.view.ViewGroup) grid.getChildAt(3)).getChildAt(1).performClick();
        assertEquals("[3:p3]", removed.toString());
        assertEquals(8, grid.getUrlSize());
        // With room again the add cell returns, so the child count stays at nine.
        assertEquals(9, grid.getChildCount()); // the add cell is back
        // Later images shift down, so p4 now sits at index 3.
        assertEquals("p4", grid.getImageInfos().get(3).getUrl());
    }
}
