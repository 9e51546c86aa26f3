/*
 * Prepares pictures with bitmap tools. compressImage and compressUri read the picture size first,
 * choose a power-of-two sample size so the longer side is at most MAX_SIDE, decode, and write a
 * JPEG at QUALITY into the compress folder. addWaterMark draws the current time and an optional
 * asset icon onto a mutable copy and overwrites the file. crop starts the system crop activity for
 * a result.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.crash.Logger;
import com.framework.lib.storage.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture work before upload: shrinking to a JPEG, saving, the time watermark and the system
 * crop screen.
 */
public final class ImageCropUtils {

    private static final String TAG = "ImageCropUtils";
    /**
     * Upper limit in pixels for the longer side after sampling.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality, on the 0 to 100 scale, for every saved picture.
     */
    private static final int QUALITY = 80;

    private ImageCropUtils() {
    }

    /**
     * Writes the bitmap as a JPEG to the path.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        // The result is ignored. If the file can't be created, opening the stream throws and the
        // method returns false.
        FilePathUtils.createOrExistsFile(file);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            Logger.log(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Shrinks the picture at the path so its longer side is at most 1280 pixels and saves it as a
     * JPEG in the compress folder.
     *
     * @return the new file's path, or the given one when it can't be read
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height into options; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        // If decoding fails, saveCompressed returns the original path unchanged.
        return saveCompressed(BitmapFactory.decodeFile(path, options), path);
    }

    public static String compressFile(String path) {
        return compressImage(path);
    }

    /**
     * As compressImage, reading the picture through the content resolver.
     *
     * @return the new file's path, or null when the uri can't be read
     */
    public static String compressUri(Context context, Uri uri) {
        // The uri is opened twice because the first stream is used up by the size-only decode.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // A null source means an unreadable picture returns null, not a path.
                return saveCompressed(BitmapFactory.decodeStream(in, null, options), null);
            }
        } catch (IOException | SecurityException e) {
            Logger.log(TAG, e.getMessage());
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        // The longer side is halved until it fits. For example, 4000×3000 gives 4000, then 2000,
        // then 1000 ≤ 1280, so the sample is 4 and the result is 1000×750. If the size read fails,
        // the width and height are -1 and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static String saveCompressed(Bitmap bitmap, String source) {
        if (bitmap == null) {
            return source;
        }
        // The file name comes from the current millisecond, so two saves in the same millisecond
        // write to the same file.
        String path = AppStorage.getImageCompressPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
        boolean saved = saveBitmap(path, bitmap);
        // The decoded bitmap is recycled here whether or not the save worked; callers get only a
        // path.
        bitmap.recycle();
        return saved ? path : source;
    }

    /**
     * Stamps the picture at the path with the current time in its lower right corner, after the
     * icon of that name in the assets when there is one, and saves it in place.
     */
    public static boolean addWaterMark(String path, String iconAsset, float textSize, int textColor, int shadowColor) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        // Decoded bitmaps may be immutable, and Canvas needs a mutable one, so a mutable ARGB_8888
        // copy is drawn on.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        source.recycle();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setShadowLayer(2, 1, 1, shadowColor);
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        float margin = textSize;
        // Places the text so its right end sits one text size from the right edge; y is the text
        // baseline, one text size above the bottom.
        float x = bitmap.getWidth() - margin - paint.measureText(text);
        float y = bitmap.getHeight() - margin;
        canvas.drawText(text, x, y, paint);
        Bitmap icon = null;
        // A missing asset is only logged; the watermark then has just the time.
        try (InputStream in = FrameworkApplication.getContext().getAssets().open(iconAsset)) {
            icon = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.log(TAG, e.getMessage());
        }
        if (icon != null) {
            // The icon sits half a margin to the left of the text, with its bottom on the text
            // baseline.
            canvas.drawBitmap(icon, x - icon.getWidth() - margin / 2, y - icon.getHeight(), null);
            icon.recycle();
        }
        // The original file is overwritten as a JPEG, whatever format it had before.
        boolean saved = saveBitmap(path, bitmap);
        bitmap.recycle();
        return saved;
    }

    /**
     * Opens the system crop screen on the picture, asking for an outputX by outputY result.
     */
    public static void crop(Activity activity, Uri uri, int requestCode, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // The aspect ratio is taken from the output size, so 300 by 200 asks for 3:2.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data the cropped bitmap comes back in the result Intent's extras, not in a
        // file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
