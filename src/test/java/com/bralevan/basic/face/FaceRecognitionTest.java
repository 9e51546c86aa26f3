/*
 * Registers a face photo on FaceRecognitionActivity, opened from the home menu, then opens the
 * screen again and replaces the photo. Each upload taps the face image, chooses album in the popup
 * sheet, and answers the photo-chooser intent with a file path. It then waits for the success
 * toast from the class-wide ApiServer. A tap before the privacy agreement only yields the privacy
 * tip, so the privacy view is clicked first. The TemporaryFolder rule holds the photo files for
 * one test and removes them afterwards.
 */
package com.bralevan.basic.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;

/** A face photo from the home page's menu: registered once, then replaced. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {

    private static ApiServer server;

    @Rule
    public TemporaryFolder photos = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void faceIsRegisteredThenReplaced() throws Exception {
        Sessions.login(server);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "人脸识别";
        menu.action = "com.bralevan.smartestate.action.FACE_RECOGNITION";
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), home.getPackageManager()
                .resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        FaceRecognitionActivity screen = Robolectric.buildActivity(FaceRecognitionActivity.class, open).setup().get();

        screen.findViewById(R.id.add_face_image).performClick();
        // This first tap comes before the agreement, so it yields the privacy tip toast instead of
        // opening the sheet.
        assertEquals(screen.getString(R.string.face_recognition_privacy_tip), toast());
        screen.findViewById(R.id.face_recognition_tv_privacy).performClick();
        pickPhoto(screen, "me.jpg");
        Sessions.await(() -> screen.getString(R.string.submit_image_success).equals(toast()));

        // opened again, the registered face is loaded: the agreement stands and a new photo replaces it
        ShadowToast.reset();
        FaceRecognitionActivity again = Robolectric.buildActivity(FaceRecognitionActivity.class, open).setup().get();
        boolean[] picked = new boolean[1];
        // picked latches after the first true from pickPhoto, so retries stop tapping once the
        // sheet has been answered. Until then, each false return makes await try again.
        Sessions.await(() -> picked[0] || (picked[0] = pickPhoto(again, "me2.jpg")));
        Sessions.await(() -> again.getString(R.string.submit_image_success).equals(toast()));
    }

    /** Taps the face, picks "album" and answers the photo chooser with a new photo; false while the sheet is not up. */
    private boolean pickPhoto(Activity screen, String name) {
        screen.findViewById(R.id.add_face_image).performClick();
        // The sheet is a PopupWindow, which is tracked by the application's shadow and not among
        // the activity's dialogs.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (sheet == null || !sheet.isShowing()) {
            return false;
        }
        sheet.getContentView().findViewById(R.id.album_tv).performClick();
        // Robolectric records the chooser start, and receiveResult below must answer that same
        // intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals("com.bralevan.smartestate.action.SELECT_MORE_PHOTO", chooser.getAction());
        try {
            File photo = photos.newFile(name);
            // The photo only has to exist with some content, so a few fixed bytes are written.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            // receiveResult hands the path list, under the select_iv_list extra, to the screen's
            // result handling as if the chooser had returned it with RESULT_OK.
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", picked));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return true;
    }

    /**
     * Returns an empty string when no toast exists, otherwise the text of its custom view or,
     * failing that, the shadow's recorded text.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Joins every TextView's text under the view depth first; views that are neither TextViews nor
     * groups contribute an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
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
