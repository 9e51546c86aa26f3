package com.framework.lib.image.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideManager {

    /**
     * Static helpers only; never instantiated.
     */
    private GlideManager() {
        // hide
    }

    public static File getCacheDir(Context context) {
        return Glide.a(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static Glide getGlide(Context context) {
        return Glide.b(context);
    }

    @Deprecated
    public static void setGlide(Glide givenGlide) {
        Glide.init(givenGlide);
    }

    public static void initialize(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    public static void tearDown() {
        Glide.a();
    }

    public static ImageRequestManager getRequestManager(Context context) {
        // ImageLoader passes a Context-typed variable, so Java picks this overload at compile time
        // whatever the runtime type. The Activity, Fragment and View overloads are reached only
        // through those static types. Each cast throws ClassCastException if the returned manager
        // is not an ImageRequestManager.
        return (ImageRequestManager) Glide.c(context);
    }

    public static ImageRequestManager getRequestManager(Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager getRequestManager(FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager getRequestManager(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static ImageRequestManager getRequestManager(android.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    public static ImageRequestManager getRequestManager(View view) {
        return (ImageRequestManager) Glide.with(view);
    }
}
