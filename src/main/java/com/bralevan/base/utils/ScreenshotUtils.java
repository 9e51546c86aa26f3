/*
 * Captures the activity's decor view as a bitmap, either the whole window or cropped below the top
 * of the visible frame. It also blurs a bitmap in place with RenderScript. Both capture methods
 * build the view's drawing cache, copy out of it, and then destroy the cache.
 */
package com.bralevan.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class ScreenshotUtils {

    /**
     * 截取全屏
     */
    public static Bitmap captureFullScreen(Activity activity) {
        View dv = activity.getWindow().getDecorView();
        dv.buildDrawingCache();
        dv.setDrawingCacheEnabled(true);
        // A copy is taken before the cache is destroyed, so the returned bitmap outlives the
        // cache.
        Bitmap bmp = Bitmap.createBitmap(dv.getDrawingCache());
        dv.destroyDrawingCache();
        return bmp;
    }

    /**
     * 截取Activity内容区域的图像（去除状态栏）
     */
    public static Bitmap captureContentArea(Activity activity) {
        View dv = activity.getWindow().getDecorView();
        dv.setDrawingCacheEnabled(true);
        dv.buildDrawingCache();

        Bitmap bmp = dv.getDrawingCache();
        if (bmp == null) {
            return null;
        }

        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The top of the visible display frame is used as the status bar height.
        int statusBarHeight = outRect.top;

        // Example: a 1080x1920 capture with a frame top of 63 gives a 1080x1857 bitmap starting at
        // row 63. The copy is made before the cache is destroyed.
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), bmp.getHeight() - statusBarHeight);
        dv.destroyDrawingCache();
        dv.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 使用RenderScript对bitmap做模糊处理，结果写回传入的bitmap
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }

        RenderScript rs = RenderScript.create(context);
        // The input allocation is backed by the caller's bitmap, and the output has the same type.
        // The blurred pixels are then copied back, so the argument itself is changed and returned.
        // The intrinsic works on 4-byte pixels and accepts radii above 0 up to 25.
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        Allocation allocation2 = Allocation.createTyped(rs, overlayAlloc.getType());
        blur.forEach(allocation2);

        allocation2.copyTo(bitmap);
        // Frees the RenderScript context once the pixels are back in the bitmap.
        rs.destroy();
        return bitmap;
    }
}
