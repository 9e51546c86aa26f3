/*
 * Walks a visitor invitation from the home page's menu to the pass. JumpHelper.jumpToMenu turns a
 * menu entry's action into an Intent. The form is filled and submitted after Sessions.login, and
 * the pass screen's Intent carries the QR image as a data URL. The image is decoded with ImageIO
 * and read with ZXing, so the test checks what the code says, not only that a picture exists.
 */
package com.bralevan.basic.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.basic.R;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.stub.server.ApiServer;
import com.bralevan.stub.server.Sessions;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Base64;

import javax.imageio.ImageIO;

/** A visitor invited from the home page's menu gets a pass, shown as its QR code. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPassTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(URI.create(AppConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void invitedVisitorGetsAPass() throws Exception {
        // ButterKnife's click guard is re-armed by a main-thread post, which an earlier test's
        // looper reset may have dropped
        Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        Sessions.login(server);
        // A plain Activity acts as the home page; the Intent jumpToMenu starts is recorded on its
        // shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = "访客邀请";
        // Only the name and action are set; the action is what resolves to the visitor form.
        menu.action = "com.bralevan.smartestate.action.ADD_NEW_VISITOR";
        JumpHelper.jumpToMenu(home, menu);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNewVisitorActivity.class.getName(), home.getPackageManager()
                .resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        AddNewVisitorActivity form = Robolectric.buildActivity(AddNewVisitorActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.et_new_visitor_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_new_visitor_mobile)).setText("13912345678");
        // Creating sends the invitation to the server, so the pass screen is started only once the
        // reply arrives.
        form.findViewById(R.id.btn_new_visitor_create).performClick();

        Sessions.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent passIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(VisitorQrCodeActivity.class.getName(), passIntent.getComponent().getClassName());
        VisitorQrCodeActivity pass = Robolectric.buildActivity(VisitorQrCodeActivity.class, passIntent).setup().get();
        assertEquals("王五", ((TextView) pass.findViewById(R.id.tv_visitor_name)).getText().toString());
        assertEquals("13912345678", ((TextView) pass.findViewById(R.id.tv_visitor_mobile)).getText().toString());

        String qr = passIntent.getStringExtra("qrCodeUrl");
        // The pass is an inline PNG rather than a URL to fetch.
        assertTrue(qr.startsWith("data:image/png;base64,"));
        // Everything after the first comma is the Base64 payload; for data:image/png;base64,XYZ
        // the substring is XYZ.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(qr.substring(qr.indexOf(',') + 1))));
        // Reads all pixels as ARGB ints, row after row with a stride of the image width, the
        // layout RGBLuminanceSource takes.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader; decode throws
        // if it finds no code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The decoded text must start with VISITOR:, contain :3001: and end with the invited
        // mobile; on failure the message shows the full text.
        assertTrue(text, text.startsWith("VISITOR:") && text.contains(":3001:") && text.endsWith(":13912345678"));
    }
}
