/*
 * Renders text as a square QR code bitmap with the ZXing QRCodeWriter. The text is encoded as
 * UTF-8 with medium error correction and a one-module quiet zone, and each set module of the
 * resulting BitMatrix becomes a black pixel, every other one white. Both public methods give the
 * same result, and neither reads the Context argument.
 */
package com.framework.scan.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成：把文本编码为 size x size 的黑白二维码图片
 */
public final class QrCodeEncoder {

    private QrCodeEncoder() {
    }

    /**
     * @return the QR code bitmap, or null when the content is empty, the size is not positive or
     * the text cannot be encoded
     */
    public static Bitmap createQrCode(Context context, String content, int size) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // MARGIN counts quiet-zone modules around the symbol, so 1 leaves more of the requested
        // size for the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix size is read back instead of reusing size, because QRCodeWriter returns a
        // larger matrix when the requested size is too small for the code.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x, the layout setPixels reads
                // with stride width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap createQrCodeBitmap(Context context, String content, int size) {
        return createQrCode(context, content, size);
    }
}
