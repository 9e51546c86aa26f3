/*
 * Drives three jobs that a page in WebH5Activity asks of the app through its bridge URLs: scanning
 * a QR code, taking a photo through a chooser, and picking a file. The photo and the file are then
 * uploaded to a local ApiServer. A bridge request is fed to the page's WebViewClient as a
 * navigation, each screen it starts for a result is built by resolving its intent and played
 * through, and the result is handed back to the page. The page gets its answer as a javascript:
 * URL calling the function named in the request with a JSON argument, which the helpers parse. The
 * camera, preview frames, file provider and storage are set up in the Robolectric device, and
 * await advances the main looper while background work finishes.
 */
package com.bralevan.basic.common.webh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.R;
import com.bralevan.base.view.webview.CustomWebView;
import com.bralevan.basic.common.pickfile.PickFileActivity;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.framework.lib.storage.AppStorage;
import com.framework.scan.ScanActivity;
import com.framework.scan.qrcode.QrCodeEncoder;
import com.framework.view.picker.camera.CameraActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** A web page's QR scan, and a photo (through the chooser) and a file picked for a page and uploaded from it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    /**
     * One server for the class, on the port of the uhome.api.url system property.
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

    @Before
    public void device() {
        // FileProvider keeps its folders statically, and each test gets other temporary folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Granting camera and storage permissions up front keeps the screens from asking, and the
        // camera feature makes the device report having one.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @Test
    public void aScannedQrCodeGoesBackToThePage() throws Exception {
        // A back-facing camera registered as id 0 gives the scanner a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        WebH5Activity page = openPage();
        // The request names onScanned as the page function to call with the answer.
        visit(page, "uhomeoc://thirdparty.scanQrCode?params={\"fn\":\"onScanned\"}");

        IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        // The page starts the scanner for a result with request code 21012.
        assertEquals(21012, scan.requestCode);
        // The scanner is built on a copy of the intent, leaving scan.intent as it was recorded for
        // the receiveResult call below.
        ScanActivity scanner = Robolectric.buildActivity(resolve(scan.intent, ScanActivity.class), new Intent(scan.intent)).setup().get();
        // The device makes the preview surface.
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.scan_preview)).getHolder();
        // Iterates over a copy of the holder's callbacks, so a callback that changes the list
        // while it runs doesn't disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The scanner's private cameraManager and its cameraInfo field lead to the camera, to
        // check that the preview is running.
        Object cameraManager = ReflectionHelpers.getField(scanner, "cameraManager");
        Camera camera = ((com.framework.scan.camera.open.CameraInfo) ReflectionHelpers.getField(cameraManager, "cameraInfo")).getCamera();
        assertTrue(shadowOf(camera).isPreviewing());

        // A frame without a code is passed over; the next one shows the code in the middle.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Frames are built at the preview size the camera reports, so their layout matches what
        // the scanner expects.
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertTrue(!scanner.isFinishing());
        String text = "https://door.example/visitor?code=访客-7";
        shadowOf(camera).invokePreviewCallback(frame(size, QrCodeEncoder.createQrCode(app, text, 100)));
        // Decoding a code finishes the scanner at once.
        assertTrue(scanner.isFinishing());

        // The scanner's result code and intent go to the page as the answer to its scan request.
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        JSONObject answer = lastCallback(page, "onScanned");
        // The callback gets code "1" and, as data, the scanned text unchanged.
        assertEquals("1", answer.getString("code"));
        assertEquals(text, answer.getString("data"));
    }

    @Test
    public void withoutACameraTheScannerClosesWithNoText() {
        // With no camera registered, opening one fails when the surface is created, and the
        // scanner closes with RESULT_CANCELED.
        ShadowCamera.clearCameraInfo();
        // COMMON_SCAN opens the scanner directly, with no page involved.
        Intent intent = new Intent("com.bralevan.smartestate.action.COMMON_SCAN");
        ScanActivity scanner = Robolectric.buildActivity(resolve(intent, ScanActivity.class), intent).setup().get();
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.scan_preview)).getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    @Test
    public void aPhotoTakenThroughTheChooserIsUploadedFromThePage() throws Exception {
        Sessions.login(server);
        // AppStorage keeps the folders of the first test that loaded it: the provider's external
        // root covers them, as it covers the app's folders on a device.
        File share = new File(AppStorage.getShareRootPath());
        ShadowEnvironment.setExternalStorageDirectory(share.toPath());
        WebH5Activity page = openPage();
        visit(page, "uhomeoc://system.camera?params={\"fn\":\"onPhoto\",\"para\":{\"type\":0,\"number\":1}}");

        // The camera request first shows a popup chooser; its camera_tv entry starts the camera
        // screen for a result.
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        chooser.getContentView().findViewById(R.id.camera_tv).performClick();
        IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(resolve(capture.intent, CameraActivity.class), new Intent(capture.intent)).setup().get();
        // takePicture plays the device's camera app, writing the photo into share.
        takePicture(camera, share);
        // await waits for the camera screen to finish once it has the shot's result.
        await(camera::isFinishing);
        shadowOf(page).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        JSONObject photo = lastCallback(page, "onPhoto");
        assertEquals("1", photo.getString("code"));
        // The photo comes back as the first entry of data, with a uri to upload later and its
        // content as base64.
        String uri = photo.getJSONArray("data").getJSONObject(0).getString("uri");
        assertTrue(photo.getJSONArray("data").getJSONObject(0).getString("base64").length() > 0);

        // The same uri is sent twice, so the answer must hold two URLs, the second ending with the
        // photo's file name.
        visit(page, "uhomeoc://system.uploadFiles?params={\"fn\":\"onUploaded\",\"para\":{\"serviceType\":\"1\",\"uri\":[\""
                + uri + "\",\"" + uri + "\"]}}");
        // The upload runs against the server, so the test waits for the page's onUploaded call
        // before reading it.
        await(() -> lastUrl(page).startsWith("javascript:onUploaded("));
        JSONObject uploaded = lastCallback(page, "onUploaded");
        assertEquals("1", uploaded.getString("code"));
        String name = new File(uri).getName();
        assertEquals(2, uploaded.getJSONObject("data").getJSONArray("urls").length());
        assertTrue(uploaded.toString(), uploaded.getJSONObject("data").getJSONArray("urls").getString(1).endsWith("/" + name));
    }

    @Test
    public void aFileChosenForThePageIsUploadedFromIt() throws Exception {
        Sessions.login(server);
        // A small file in the cache directory, with a non-ASCII name, is the document the system
        // picker returns.
        File doc = new File(app.getCacheDir(), "合同.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 contract".getBytes());
        WebH5Activity page = openPage();
        visit(page, "uhomeoc://system.takeFiles?params={\"fn\":\"onFiles\",\"para\":{\"number\":1}}");
        IntentForResult pickFile = shadowOf(page).getNextStartedActivityForResult();
        PickFileActivity picker = Robolectric.buildActivity(resolve(pickFile.intent, PickFileActivity.class), new Intent(pickFile.intent)).setup().get();
        // The system document picker hands back the document.
        picker.findViewById(R.id.open_system_btn).performClick();
        IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        // The system picker's answer is a content URI for that file from the app's FileProvider.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, "com.bralevan.fileprovider", doc)));
        RecyclerView list = picker.findViewById(R.id.file_rv);
        // Measuring and laying out give the RecyclerView its view holders, which exist only for
        // laid-out rows, before row 1 is tapped.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Submitting finishes the picker with the chosen file as its result.
        picker.findViewById(R.id.submit_btn).performClick();
        await(picker::isFinishing);
        shadowOf(page).receiveResult(pickFile.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The list of paths reaches the page as its text, "[path]".
        String files = lastCallback(page, "onFiles").getString("data");
        // Strips the brackets, so "[/x/合同.pdf]" gives "/x/合同.pdf"; this reads only a single path.
        String path = files.substring(1, files.length() - 1);
        assertEquals(doc.getName(), new File(path).getName());

        visit(page, "uhomeoc://system.uploadFiles?params={\"fn\":\"onUploaded\",\"para\":{\"serviceType\":\"1\",\"uri\":[\"" + path + "\"]}}");
        await(() -> lastUrl(page).startsWith("javascript:onUploaded("));
        JSONObject uploaded = lastCallback(page, "onUploaded");
        assertEquals("1", uploaded.getString("code"));
        // The server's URL for the upload keeps the file's name, 合同.pdf.
        assertTrue(uploaded.toString(), uploaded.getJSONObject("data").getJSONArray("urls").getString(0).endsWith("/合同.pdf"));
    }

    /**
     * Opens h5/form.html from the server in the screen that the WEBVIEW_H5 action resolves to,
     * then runs the main looper so the page's setup completes.
     */
    private WebH5Activity openPage() {
        Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5").putExtra(WebH5Activity.EXTRA_URL, server.url() + "h5/form.html");
        WebH5Activity page = Robolectric.buildActivity(resolve(intent, WebH5Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The page navigates to the bridge's address, as its script does. */
    private static void visit(WebH5Activity page, String url) {
        // Calls the screen's WebViewClient directly with the bridge URL, then runs the main looper
        // so work it posts, such as starting another screen, has happened before the test looks.
        WebView view = (WebView) ((CustomWebView) page.findViewById(R.id.html_content)).getView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastUrl(WebH5Activity page) {
        WebView view = (WebView) ((CustomWebView) page.findViewById(R.id.html_content)).getView();
        // With no URL loaded yet this gives an empty string, so callers can use startsWith without
        // a null check.
        String url = shadowOf(view).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    /** The argument of the script call that answers the page's function. */
    private static JSONObject lastCallback(WebH5Activity page, String fn) throws Exception {
        // The answer must be the last URL loaded; its JSON lies between "javascript:fn(" and the
        // final ')', so "javascript:onScanned({...})" yields {...}.
        String url = lastUrl(page);
        assertTrue(url, url.startsWith("javascript:" + fn + "("));
        return new JSONObject(url.substring(("javascript:" + fn + "(").length(), url.length() - 1));
    }

    /**
     * Fails unless the package manager resolves the intent to the expected class, then returns
     * that class for building.
     */
    private <T extends Activity> Class<T> resolve(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), app.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return expected;
    }

    /** The device's camera app writes its photo where the camera screen asked. */
    static void takePicture(CameraActivity camera, File share) throws Exception {
        // The camera screen must have started ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT; the photo is
        // written to the file in share named by that URI's last segment, so the URI has to name a
        // file directly under share.
        IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(share, output.getLastPathSegment()))) {
            // A 40 by 30 PNG is enough of a photo; the result is RESULT_OK with no data, the photo
            // already lying at the output asked for.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** An NV21 preview frame, white, with the code's bitmap (if any) in its middle. */
    private static byte[] frame(Camera.Size size, Bitmap code) {
        // NV21 holds a full-size luminance plane, then a half-size plane of interleaved chroma: a
        // 640 by 480 preview takes 307200 + 153600 = 460800 bytes. Luminance 255 makes the frame
        // white and chroma 128 keeps it colourless.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        if (code != null) {
            // The code is centred from the frame's size and must fit inside it, since a larger
            // bitmap gives negative offsets and indexes outside the luminance plane.
            int left = (size.width - code.getWidth()) / 2;
            int top = (size.height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Only luminance is written, from the pixel's lowest byte, its blue channel,
                    // which for a black-and-white code equals its grey level.
                    nv21[(top + y) * size.width + left + x] = (byte) (code.getPixel(x, y) & 0xff);
                }
            }
        }
        return nv21;
    }

    /**
     * Sessions.WAIT is added to System.nanoTime, so it counts nanoseconds. Each round moves the
     * main looper's clock on by 60 ms and sleeps 10 ms of real time for other threads, and the
     * final assert fails the test if the condition never held.
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + Sessions.WAIT; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
