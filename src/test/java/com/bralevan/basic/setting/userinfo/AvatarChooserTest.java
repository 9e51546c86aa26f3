/*
 * Changes the avatar through the profile screen: a permission explanation dialog, the photo-type
 * popup, then the framework camera screen, which starts the system capture and crop actions. Those
 * system activities never run under Robolectric. The test therefore writes the photo and the
 * cropped square where each intent's output URI points and feeds the results back with
 * receiveResult. It then hands the camera screen's result to the profile screen. The avatar counts
 * as uploaded once the stored user info's ico starts with "upload/".
 */
package com.bralevan.basic.setting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bralevan.R;
import com.bralevan.basic.setting.userinfo.ui.OwnerInfoActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.storage.AppStorage;
import com.framework.view.picker.camera.CameraActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The avatar is changed through the photo-type chooser: camera, then crop, then upload. */
@RunWith(RobolectricTestRunner.class)
public class AvatarChooserTest {

    /**
     * One server shared by both tests, started on the port of the uhome.api.url property.
     */
    private static ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(java.net.URI.create(System.getProperty("uhome.api.url")).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void aCroppedCameraPhotoBecomesTheAvatar() throws Exception {
        cropACameraPhotoIntoTheAvatar(false);
    }

    @Test
    public void aPhotoCroppedWhileTheCameraScreenWasRecreatedBecomesTheAvatar() throws Exception {
        cropACameraPhotoIntoTheAvatar(true);
    }

    /** Profile → avatar → camera → crop → upload; {@code recreate}: the camera screen is recreated while the cropper is open. */
    private void cropACameraPhotoIntoTheAvatar(boolean recreate) throws Exception {
        // FileProvider caches its path strategies in a static map. Clearing it before external
        // storage is redirected lets URIs be built against this test's directory, not one cached
        // by an earlier test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Granted up front, so the camera and storage permission checks pass with no system
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric reports no camera by default; this line declares one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        File share = new File(AppStorage.getShareRootPath());
        // External storage points at the share root, so the capture URI's last segment names a
        // file directly under it.
        ShadowEnvironment.setExternalStorageDirectory(share.toPath());
        Sessions.login(server);
        Intent profile = new Intent("com.bralevan.smartestate.action.PROFILE");
        assertEquals(OwnerInfoActivity.class.getName(), app.getPackageManager()
                .resolveActivity(profile, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        OwnerInfoActivity screen = Robolectric.buildActivity(OwnerInfoActivity.class, profile).setup().get();
        // The nickname fills in once the profile has loaded from the server, and the avatar button
        // is used only after that.
        await(() -> ((TextView) screen.findViewById(R.id.nickNameTv)).getText().length() > 0);

        screen.findViewById(R.id.btn_img).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        // The first dialog only explains; its right-hand button leads on to the photo-type popup.
        assertEquals("确定", ((TextView) explanation.findViewById(R.id.dialog_rbtn)).getText().toString());
        explanation.findViewById(R.id.dialog_rbtn).performClick();
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        chooser.getContentView().findViewById(R.id.camera_tv).performClick();

        // The camera option starts the camera screen for a result, with is_crop asking it to crop
        // after the capture.
        IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertTrue(capture.intent.getBooleanExtra("is_crop", false));
        assertEquals(CameraActivity.class.getName(), app.getPackageManager()
                .resolveActivity(capture.intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // The camera screen is built from a copy, so the request intent later handed back to the
        // profile screen stays as it was started.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, new Intent(capture.intent)).setup();
        CameraActivity camera = controller.get();
        // The device's camera app writes the photo where the camera screen asked.
        IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A plain 40 by 30 JPEG is the captured photo, written where the capture intent's output
        // URI points.
        write(new File(share, output.getLastPathSegment()), 40, 30);
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // ... and its cropper writes the square it was asked for.
        Intent[] crop = new Intent[1];
        // peek reads the next started activity without taking it, and the wait ends once that
        // activity is the crop action.
        await(() -> (crop[0] = shadowOf(app).peekNextStartedActivity()) != null && "com.android.camera.action.CROP".equals(crop[0].getAction()));
        // The camera screen asks the cropper for a 300-pixel-wide output.
        assertEquals(300, crop[0].getIntExtra("outputX", 0));
        if (recreate) {
            // the phone is turned while the cropper is open
            camera = controller.recreate().get();
        }
        Uri cropped = crop[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The 300 by 300 square is written at the file path of the crop intent's output URI.
        write(new File(cropped.getPath()), 300, 300);
        shadowOf(camera).receiveResult(crop[0], Activity.RESULT_OK, new Intent());
        // Handling the crop result must finish the camera screen with its result set.
        assertTrue(camera.isFinishing());

        // The camera screen's result code and intent are delivered under the original request
        // intent, as the system does when the camera screen returns.
        shadowOf(screen).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // String.valueOf turns a null ico into "null", so the wait continues until a server upload
        // path is stored.
        await(() -> String.valueOf(UserInfoPreferences.getInstance().getUserInfo().ico).startsWith("upload/"));
    }

    /**
     * Creates the parent directories, then saves a blank ARGB bitmap of the given size as a JPEG
     * at quality 90.
     */
    private static void write(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Works like UserRun.await, but advances the looper by 60 ms per round.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + Sessions.WAIT; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
