/*
 * Checks that the WEBVIEW_H5 action resolves to WebH5Activity and that the screen loads the URL
 * passed in EXTRA_URL, with the app's platform code added to its query.
 */
package com.bralevan.basic.common.webh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.bralevan.basic.R;
import com.bralevan.base.view.webview.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WEBVIEW_H5: the action finds the H5 screen, which loads the page it is handed. */
@RunWith(RobolectricTestRunner.class)
public class WebH5ActivityTest {

    @Test
    public void webviewH5ActionOpensTheScreenAndLoadsTheGivenUrl() {
        Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5")
                .putExtra(WebH5Activity.EXTRA_URL, "http://127.0.0.1:1/notice.html?id=7");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(WebH5Activity.class.getName(), info.activityInfo.name);

        WebH5Activity activity = Robolectric.buildActivity(WebH5Activity.class, intent).setup().get();
        // Running the main looper's queued work lets a load the screen posts during setup happen
        // before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView webView = activity.findViewById(R.id.html_content);
        // CustomWebView wraps the real WebView, whose shadow records the last URL loaded without
        // fetching it, so port 1 needs no server.
        String loaded = shadowOf((WebView) webView.getView()).getLastLoadedUrl();
        // The URL already has a query, so the parameter must follow '&': ?id=7 becomes
        // ?id=7&app_platform_code=cflife.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/notice.html?id=7&app_platform_code=cflife"));
    }
}
