/*
 * These tests start the app's CAPTURE and COMMON_PICK_FILE actions from a plain activity and check
 * that each resolves to CameraActivity or PickFileActivity. Each test plays the external app's
 * part: it writes the photo or hands back picked document URIs through receiveResult, and then
 * reads the screen's result intent. open resolves and builds the target of the last started
 * intent. await polls while it advances both real time and the main looper. Before each test,
 * FileProvider's static cache is cleared so that content URIs map to this test's folders.
 */
package com.framework.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.basic.common.pickfile.PickFileActivity;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.storage.AppStorage;
import com.framework.view.picker.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PickerActionsTest {

    /**
     * Supplies the package manager, the cache folder where test files are written, and the context
     * for FileProvider URIs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOtherTestsFolders() {
        // FileProvider keeps its folders statically, and each test gets other temporary folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Starts the caller's implicit intent in the activity it resolves to. */
    private <T extends Activity> T open(Activity caller, Class<T> expected) {
        // getNextStartedActivity removes the intent from the caller's queue, so open reads each
        // started intent only once.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // MATCH_DEFAULT_ONLY resolves as startActivity does and needs CATEGORY_DEFAULT in the
        // target's intent filter.
        String name = app.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        assertEquals(expected.getName(), name);
        // The activity is built with the intent itself, so getIntent returns the caller's extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the activities' background work and delayed messages run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms of real time so background threads can run, then moves the main
        // looper's clock by 60 ms so delayed messages fire. For example, a message posted 200 ms
        // ahead runs in the fourth round, since 3 × 60 = 180 is too early and 4 × 60 = 240 is not.
        // The loop stops when done holds or when Sessions.WAIT nanoseconds have passed.
        for (long end = System.nanoTime() + Sessions.WAIT; !done.getAsBoolean() && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        // The condition is checked once more, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void captureActionReturnsThePhotoPath() throws Exception {
        // The permissions are granted and the camera feature is declared in advance, so any check
        // of them in the camera screen finds them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // AppStorage keeps the folders of the first test that loaded it: let the provider's
        // external root cover them, as it covers the app's folders on a device.
        File share = new File(AppStorage.getShareRootPath());
        ShadowEnvironment.setExternalStorageDirectory(share.toPath());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code is only needed by startActivityForResult; the result is read from the
        // camera screen's shadow, not the caller's.
        caller.startActivityForResult(new Intent("com.bralevan.smartestate.action.CAPTURE"), 7);
        CameraActivity camera = open(caller, CameraActivity.class);

        // CameraActivity has already started the system capture intent during setup.
        IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI from FileProvider, not a file path.
        assertEquals("content", output.getScheme());
        // The test writes the PNG in the camera app's place; the file takes the URI's last path
        // segment inside the share folder, which is where the provider maps that URI here.
        try (OutputStream out = new FileOutputStream(new File(share, output.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture result carries no data intent, only RESULT_OK, so the screen has to use the
        // output file it asked for.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        await(camera::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File photo = new File(shadowOf(camera).getResultIntent().getStringExtra(CameraActivity.EXTRA_IMAGE_PATH));
        // File.length is 0 for a missing file, so a positive length shows that a photo exists at
        // the returned path.
        assertTrue(photo.length() > 0);
    }

    @Test
    public void pickFileActionReturnsTheChosenDocument() throws Exception {
        File doc = new File(app.getCacheDir(), "report.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 report".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras ask for plain file paths back and allow only .pdf; the screen's result is
        // read from its shadow rather than through request code 8.
        caller.startActivityForResult(new Intent("com.bralevan.smartestate.action.COMMON_PICK_FILE")
                .putExtra("key_just_return_file_path", true)
                .putStringArrayListExtra("KEY_NORMAL_FILE_TYPES", new ArrayList<>(Arrays.asList(".pdf"))), 8);
        PickFileActivity picker = open(caller, PickFileActivity.class);

        // From Android 10 on the page lists what the system document picker hands back.
        picker.findViewById(R.id.open_system_btn).performClick();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // The ".pdf" file type becomes the application/pdf MIME type of the document picker's
        // intent.
        assertEquals("application/pdf", pick.intent.getType());
        // getUriForFile throws IllegalArgumentException when the cache folder is not among the
        // provider's paths for this authority.
        Uri uri = FileProvider.getUriForFile(app, "com.bralevan.fileprovider", doc);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        RecyclerView list = picker.findViewById(R.id.file_rv);
        // With one picked file the adapter holds two items, so the file is the row at position 1;
        // in the two-file test below the count is 3.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // A RecyclerView creates no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this.
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("report.pdf", ((TextView) row.itemView.findViewById(R.id.name_tv)).getText().toString());

        // The row click selects the file, and submit ends the screen with the selection.
        row.itemView.performClick();
        picker.findViewById(R.id.submit_btn).performClick();
        await(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_files_path");
        assertEquals(1, paths.size());
        // The returned path must hold the picked document's exact bytes, whether it is the same
        // file or a copy.
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(new File(paths.get(0)).toPath())));
    }

    @Test
    public void pickFileActionKeepsAPicturesOwnSuffix() throws Exception {
        File plan = new File(app.getCacheDir(), "plan.png");
        // The bytes are not a real PNG; only the returned file's name is checked.
        Files.write(plan.toPath(), "png".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent("com.bralevan.smartestate.action.COMMON_PICK_FILE")
                .putExtra("key_just_return_file_path", true)
                .putStringArrayListExtra("KEY_NORMAL_FILE_TYPES", new ArrayList<>(Arrays.asList(".png"))), 8);
        PickFileActivity picker = open(caller, PickFileActivity.class);

        picker.findViewById(R.id.open_system_btn).performClick();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, "com.bralevan.fileprovider", plan)));
        RecyclerView list = picker.findViewById(R.id.file_rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.submit_btn).performClick();
        await(picker::isFinishing);

        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_files_path");
        // The returned file keeps the picked name and its .png suffix.
        assertEquals("plan.png", new File(paths.get(0)).getName());
    }

    @Test
    public void pickFileActionReturnsTwoSameNamedDocumentsAsTwoFiles() throws Exception {
        // Both files have the same name but sit in different folders, so any copies made by name
        // alone would collide.
        File one = new File(app.getCacheDir(), "a/report.pdf");
        File two = new File(app.getCacheDir(), "b/report.pdf");
        one.getParentFile().mkdirs();
        two.getParentFile().mkdirs();
        Files.write(one.toPath(), "one".getBytes());
        Files.write(two.toPath(), "two".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent("com.bralevan.smartestate.action.COMMON_PICK_FILE")
                .putExtra("key_just_return_file_path", true)
                .putStringArrayListExtra("KEY_NORMAL_FILE_TYPES", new ArrayList<>(Arrays.asList(".pdf"))), 8);
        PickFileActivity picker = open(caller, PickFileActivity.class);

        picker.findViewById(R.id.open_system_btn).performClick();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // Several picked documents come back as ClipData with no data URI; the label is empty.
        ClipData both = ClipData.newRawUri("", FileProvider.getUriForFile(app, "com.bralevan.fileprovider", one));
        both.addItem(new ClipData.Item(FileProvider.getUriForFile(app, "com.bralevan.fileprovider", two)));
        Intent picked = new Intent();
        picked.setClipData(both);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        RecyclerView list = picker.findViewById(R.id.file_rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The list is laid out again before each click, so the holder for the next position is
        // found even if the previous click changed the list.
        for (int position = 1; position <= 2; position++) {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        picker.findViewById(R.id.submit_btn).performClick();
        await(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_files_path");
        assertEquals(2, paths.size());
        // Two distinct paths, each holding its own file's bytes in the order picked, show that the
        // same-named documents were not merged.
        assertNotEquals(paths.get(0), paths.get(1));
        assertEquals("one", new String(Files.readAllBytes(new File(paths.get(0)).toPath())));
        assertEquals("two", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));
    }
}
