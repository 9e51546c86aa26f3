/*
 * Checks the QR bitmap builder in both directions. A code made from a URL containing non-ASCII
 * characters must have the requested 300 px width and must be read back to the same text by
 * ZXing's reader. Blank text or a zero size must give null instead of a bitmap.
 */
package com.framework.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.framework.scan.qrcode.QrCodeEncoder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrCodeEncoderTest {

    @Test
    public void encodedCodeDecodesBackToItsText() throws Exception {
        String text = "https://door.example/invite?code=门禁-42";
        Bitmap bitmap = QrCodeEncoder.createQrCode(RuntimeEnvironment.getApplication(), text, 300);
        assertEquals(300, bitmap.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels are turned into luminance and binarized so QRCodeReader can decode them,
        // which puts the non-ASCII part of the text through the full round trip.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void emptyTextOrSizeGivesNoBitmap() {
        // Empty text goes through createQrCodeBitmap and a zero size through createQrCode, so the
        // guards of both entry points are covered.
        assertNull(QrCodeEncoder.createQrCodeBitmap(RuntimeEnvironment.getApplication(), "", 300));
        assertNull(QrCodeEncoder.createQrCode(RuntimeEnvironment.getApplication(), "x", 0));
    }
}
