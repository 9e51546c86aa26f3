/*
 * Static pass-throughs to Glide's process-wide singleton. ImageLoader reaches Glide only through
 * getRequestManager(Context) and getGlide. The other methods expose the photo cache folders and
 * the setup and teardown of the singleton.
 */
package com.framework.lib.image.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class GlideManager {

    private GlideManager() {
        // hide
    }

    public static File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    @Deprecated
    public static void setGlide(Glide givenGlide) {
        Glide.init(givenGlide);
    }

    public static void initialize(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * After Glide.tearDown, the next getGlide or getRequestManager call builds a new singleton.
     */
    public static void tearDown() {
        Glide.tearDown();
    }

    public static RequestManager getRequestManager(Context context) {
        // ImageLoader passes a Context-typed variable, so Java picks this overload at compile time
        // whatever the runtime type. The Activity, Fragment and View overloads are reached only
        // through those static types.
        return Glide.with(context);
    }

    /**
     * Each typed overload passes its argument straight to the matching Glide.with, so the returned
     * manager follows that Activity's or Fragment's lifecycle.
     */
    public static RequestManager getRequestManager(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager getRequestManager(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager getRequestManager(Fragment fragment) {
        return Glide.with(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static RequestManager getRequestManager(android.app.Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Glide.with(View) looks up the Fragment or Activity that holds the view to choose the
     * manager.
     */
    public static RequestManager getRequestManager(View view) {
        return Glide.with(view);
    }
}
