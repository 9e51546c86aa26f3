/*
 * Checks that the WEBVIEW_H5 action reaches WebH5Activity and that the given URL is loaded with a
 * platform parameter added. A second test starts from the launcher's privacy dialog. It taps the
 * policy link, opens the PRIVACY_WEBVIEW_H5 screen, and calls the page's "uhome" JavaScript bridge
 * by reflection. The bridge must start the image viewer holding just the tapped picture's URL.
 */
package com.bralevan.basic.common.webh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralevan.basic.R;
import com.bralevan.basic.common.photo.ImageListViewerActivity;
import com.bralevan.base.view.webview.CustomWebView;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Collections;

/** WEBVIEW_H5: the action finds the H5 screen, which loads the page it is handed. */
@RunWith(RobolectricTestRunner.class)
public class WebH5ActivityTest {

    @Test
    public void webviewH5ActionOpensTheScreenAndLoadsTheGivenUrl() {
        // The URL already has a query, so the added parameter must be joined with "&".
        Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5")
                .putExtra(WebH5Activity.EXTRA_URL, "http://127.0.0.1:1/notice.html?id=7");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(WebH5Activity.class.getName(), info.activityInfo.name);

        WebH5Activity activity = Robolectric.buildActivity(WebH5Activity.class, intent).setup().get();
        // Running the main looper's pending work lets the page load happen before the loaded URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView webView = activity.findViewById(R.id.html_content);
        String loaded = shadowOf((WebView) webView.getView()).getLastLoadedUrl();
        // The original URL must be kept unchanged, with app_platform_code=cflife added after it.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/notice.html?id=7&app_platform_code=cflife"));
    }

    /**
     * The launcher's privacy dialog links its 《隐私政策》 to PRIVACY_WEBVIEW_H5: a tapped picture
     * of that page (class native-viewer, whose click the page's script hands to the app's uhome
     * bridge) opens the image viewer on it.
     */
    @Test
    public void privacyPageOpensATappedPictureInTheImageViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored privacy version is set to "0" before launch; the launcher then shows the
        // privacy dialog that is read below.
        UHomeCommonPreferences.getInstance().setPrivacyVersionCode("0");
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is found through the package's launch intent instead of being named
        // directly.
        Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup();
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content04);
        // Of the clickable spans in the dialog text, the second one is tapped as the policy link.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[1].onClick(links);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bralevan.smartestate.action.PRIVACY_WEBVIEW_H5", intent.getAction());
        PackageManager packages = app.getPackageManager();
        assertEquals(PrivacyWebH5Activity.class.getName(), packages.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        PrivacyWebH5Activity activity = Robolectric.buildActivity(PrivacyWebH5Activity.class, intent).setup().get();

        // The bridge object is the one the screen registered on its WebView under the name
        // "uhome".
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.html_content)).getJavascriptInterface("uhome");
        Method openImage = bridge.getClass().getMethod("openImage", String.class);
        // setAccessible allows reflection to call the method whatever access the bridge's class
        // has.
        openImage.setAccessible(true);
        openImage.invoke(bridge, "http://127.0.0.1:1/h5/policy/map.png");

        // The viewer must receive exactly one path: the URL given to openImage.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageListViewerActivity.class.getName(), packages.resolveActivity(viewer, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals(Collections.singletonList("http://127.0.0.1:1/h5/policy/map.png"), viewer.getStringArrayListExtra(ImageListViewerActivity.LIST_PATH_KEY));
    }
}
