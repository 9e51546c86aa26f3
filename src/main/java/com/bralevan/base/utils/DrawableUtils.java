/*
 * Wraps a bitmap in a BitmapDrawable using the application context's resources, so no activity is
 * needed.
 */
package com.bralevan.base.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.framework.initializer.AppInitializer;

public class DrawableUtils {

    /** The bitmap as a drawable sized to its own bounds; null stays null. */
    public static Drawable toDrawable(Bitmap bitmap) {
        if (bitmap == null) return null;
        BitmapDrawable drawable = new BitmapDrawable(AppInitializer.getContext().getResources(), bitmap);
        // Bounds are set here so that callers who draw the drawable directly, without setting
        // bounds themselves, do not get empty ones.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
