/*
 * Helpers that turn resources, URIs, files and base64 text into bitmaps, and shrink them by
 * subsampling and JPEG re-encoding. They also write bitmaps out as PNG files, render or tint views
 * and bitmaps. Both file loaders read the image bounds first and then decode a second time with an
 * inSampleSize taken from those bounds.
 */
package com.bralevan.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.framework.lib.storage.AppStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static Bitmap decodeResource(Resources resource,int resId)
    {
        // A negative id returns null without calling the decoder.
        if(resId<0)
            return null;
        return BitmapFactory.decodeResource(resource,resId);
    }

    public static Bitmap decodeUri(Uri uri, Context context){
        Bitmap bitmap=null;
        try {
            // Any failure while reading the URI is printed and the method returns null.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取压缩的图片 长宽锁定 控制在屏幕分辨率内
     * @param filePath
     * @return
     */
    public static Bitmap loadCompressedBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels. The RGB_565 config set here still applies to the second decode.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        // Passing -1 turns off the side limit, so only the pixel cap counts. The cap is
        // screenHeight times screenWidth from DensityUtils.
        opts.inSampleSize = BitmapSampleCalculator.computeInSampleSize(opts, -1, DensityUtils.screenHeight * DensityUtils.screenWidth);
        Bitmap decoded = BitmapFactory.decodeFile(filePath, opts);
        // A failed decode makes decoded null, and createBitmap then throws.
        return Bitmap.createBitmap(decoded);
    }

    /**
     * 获取压缩缩放的图片
     * 会对图片进行等比例缩放
     */
    public static Bitmap loadScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        // 计算图片缩放比例，  设置shareRect最大宽、高
        float shareRectMaxWidth = 480.0f;
        float shareRectMaxHeight = 800.0f;
        int scale = 0;
        // A square image is scaled against the maximum width. For
        // example, 1920x1080 gives scale 4.
        if (options.outWidth >= options.outHeight && options.outWidth > shareRectMaxWidth) {
            scale = (int) (options.outWidth / shareRectMaxWidth);
        } else if (options.outWidth < options.outHeight && options.outHeight > shareRectMaxHeight) {
            scale = (int) (options.outHeight / shareRectMaxHeight);
        }
        // A scale of 0 means no side went over its limit, so the image is decoded at full size.
        // BitmapFactory rounds a sample size that is not a power of two down to one, so the 4 in
        // the example above stays 4, but 3 would become 2.
        options.inSampleSize = scale > 0 ? scale : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return compressToJpegLimit(bitmap);
    }

    private static Bitmap compressToJpegLimit(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // 大于100K时逐步降低质量重新压缩
        while (out.toByteArray().length / 1024 > 100 && quality > 0) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The result is a new bitmap decoded from the JPEG bytes, so it carries the compression
        // loss and has no alpha.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
    }

    public static Bitmap recompressJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // A single encode at the given quality, decoded back into a new bitmap.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
    }

    /**
     * 解码base64图片数据
     */
    public static Bitmap decodeBase64(String base64Data) {
        // Null or empty input returns null. Bad base64 throws and is swallowed, and bytes that are
        // not an image make decodeByteArray return null.
        if (!TextUtils.isEmpty(base64Data)) {
            try {
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * 把bitmap保存为png文件
     * @return 保存的文件路径，失败返回空字符串
     */
    public static String saveBitmapAsPng(Bitmap bitmap) {
        // The name comes from the current time in milliseconds.
        String path =
                AppStorage.getShareRootPath()
                + File.separator + System.currentTimeMillis() + ".png";
        if (bitmap == null) {
            return "";
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG,
                    100,
                    stream);
            byte[] buffer = stream.toByteArray();
            if (buffer != null) {
                File shareFile = new File(path);
                // A file already at that path is deleted before it is rewritten.
                if (shareFile.exists()) {
                    shareFile.delete();
                }
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(shareFile);
                    fileOutputStream.write(buffer);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write failure makes the method return an empty string instead of the path.
                    path = "";
                }
            } else {
                path = "";
            }
        }

        return path;
    }

    /**
     * 截图
     */
    public static Bitmap captureView(View view){
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view size itself to its content. It is then laid out at the
        // origin at that size before the cache is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0,view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap returned is the view's own drawing cache, not a copy.
        return view.getDrawingCache(true);
    }

    /**
     * A copy of the bitmap drawn in one color, keeping its alpha; null stays null.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) return null;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
