/*
 * Checks that the edit-image action resolves to BaseEditImageActivity and that the activity
 * returns the edited file. The first test writes a small JPEG, starts the activity with its path
 * and clicks the view with id android.R.id.button1. It expects RESULT_OK with a result_path whose
 * file is non-empty and sits in the photo's folder. The second test starts the action without an
 * image path and expects the activity to cancel and finish at once.
 */
package com.framework.view.iv.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BaseEditImageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editActionOpensEditorThatReturnsTheSavedImage() throws Exception {
        File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(BaseEditImageActivity.ACTION_EDIT_IMAGE)
                .putExtra("image_path", photo.getAbsolutePath()).putExtra("is_add_water", true);
        // MATCH_DEFAULT_ONLY only returns activities whose intent filter has the default category,
        // so this checks that the implicit action can really be started this way.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(info);
        assertEquals(BaseEditImageActivity.class.getName(), info.activityInfo.name);

        Activity activity = Robolectric.buildActivity(BaseEditImageActivity.class, intent).setup().get();
        activity.findViewById(android.R.id.button1).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File edited = new File(shadow.getResultIntent().getStringExtra("result_path"));
        assertTrue(edited.length() > 0);
        // The edited image is written next to the source photo, not into a separate folder.
        assertEquals(photo.getParentFile(), edited.getParentFile());
    }

    @Test
    public void missingImageCancels() {
        Activity activity = Robolectric.buildActivity(BaseEditImageActivity.class,
                new Intent(BaseEditImageActivity.ACTION_EDIT_IMAGE)).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
