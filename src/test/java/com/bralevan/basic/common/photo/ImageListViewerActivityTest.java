/*
 * Checks the image viewer reached by the IMAGE_LIST_VIEWER action. Given two comma-separated
 * paths, opened at index 1 and with deleting allowed, deleting the shown image must end the viewer
 * with RESULT_OK and the deleted paths under LIST_PATH_KEY.
 */
package com.bralevan.basic.common.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralevan.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** IMAGE_LIST_VIEWER: the viewer opens on the given page and hands back the images deleted there. */
@RunWith(RobolectricTestRunner.class)
public class ImageListViewerActivityTest {

    @Test
    public void deletingTheShownImageReturnsItsPath() {
        // Index 1 points at the second path, /b.jpg, the one the delete must report.
        Intent intent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER")
                .putExtra(ImageListViewerActivity.STRING_PATH_KEY, "/a.jpg,/b.jpg")
                .putExtra(ImageListViewerActivity.CURRENT_INDEX_KEY, 1)
                .putExtra(ImageListViewerActivity.IS_DELETE_KEY, true);
        assertEquals(ImageListViewerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        ImageListViewerActivity activity = Robolectric.buildActivity(ImageListViewerActivity.class, intent).setup().get();
        activity.findViewById(R.id.delete_img_tv).performClick();
        // The result is read after finish, as the caller of the viewer would receive it.
        activity.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one path comes back: a list holding only /b.jpg.
        assertEquals(Collections.singletonList("/b.jpg"), shadowOf(activity).getResultIntent()
                .getStringArrayListExtra(ImageListViewerActivity.LIST_PATH_KEY));
    }
}
