/*
 * Opens the image viewer through its IMAGE_LIST_VIEWER action with comma-joined paths, a start
 * page and deletion enabled. Deleting the shown page must end in RESULT_OK with only that path in
 * LIST_PATH_KEY. A second test taps save twice on an image that cannot be downloaded; the failure
 * toast must appear both times, not only the first.
 */
package com.bralevan.basic.common.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralevan.basic.R;
import com.bralevan.stub.server.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** IMAGE_LIST_VIEWER: the viewer opens on the given page and hands back the images deleted there. */
@RunWith(RobolectricTestRunner.class)
public class ImageListViewerActivityTest {

    @Test
    public void deletingTheShownImageReturnsItsPath() {
        // Two comma-separated paths with start index 1, so the shown page is "/b.jpg".
        Intent intent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER")
                .putExtra(ImageListViewerActivity.STRING_PATH_KEY, "/a.jpg,/b.jpg")
                .putExtra(ImageListViewerActivity.CURRENT_INDEX_KEY, 1)
                .putExtra(ImageListViewerActivity.IS_DELETE_KEY, true);
        assertEquals(ImageListViewerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        ImageListViewerActivity activity = Robolectric.buildActivity(ImageListViewerActivity.class, intent).setup().get();
        activity.findViewById(R.id.delete_img_tv).performClick();
        // The result is read only after finish, once the deleted paths have been handed back.
        activity.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList("/b.jpg"), shadowOf(activity).getResultIntent()
                .getStringArrayListExtra(ImageListViewerActivity.LIST_PATH_KEY));
    }

    /** A picture whose download failed is not taken as saved: a second tap tries again. */
    @Test
    public void savingAPictureThatCouldNotBeDownloadedTriesAgain() throws Exception {
        // No start index or delete flag is given; only the save action is under test here.
        Intent intent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER")
                .putExtra(ImageListViewerActivity.STRING_PATH_KEY, "http://127.0.0.1:1/photo.jpg");
        ImageListViewerActivity activity = Robolectric.buildActivity(ImageListViewerActivity.class, intent).setup().get();
        String failed = activity.getString(R.string.save_fail);
        activity.findViewById(R.id.current_page_save).performClick();
        Sessions.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts lets the second wait see only the toast caused by the second tap.
        ShadowToast.reset();
        activity.findViewById(R.id.current_page_save).performClick();
        Sessions.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The second tap must report save_fail again, which shows that the failed save was not
        // remembered as done.
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
