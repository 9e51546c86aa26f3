package com.framework.lib.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.framework.lib.image.module.GlideManager;
import com.framework.lib.net.cookie.CookieCache;

import java.util.concurrent.ExecutionException;

/**
 * Static helpers for loading images with Glide.
 */
public class ImageLoader {

    /**
     * Cross-fade transition applied to drawable loads.
     */
    public static final DrawableTransitionOptions defaultOptions =
            DrawableTransitionOptions.with((TransitionFactory) new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build());

    /**
     * Loads image into target with URL and headers.
     *
     * @param context Context (supports Activity, Fragment, Service, Application).
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolder Placeholder resource ID.
     * @param headerName Header name.
     * @param headerValue Header value.
     */
    public static void loadWithHeaders(
            Context context,
            ImageView view,
            String url,
            int placeHolder,
            String headerName,
            String headerValue) {

        // A null context or a destroyed Activity makes this a silent no-op. The view keeps what it
        // already showed, and no placeholder is set.
        if (isActivityDestroyed(context)) {
            return;
        }

        // The header travels inside the GlideUrl, but Glide keys its caches by the URL string
        // alone. Two loads of one URL with different header values can therefore be served the
        // same cached image.
        GlideUrl glideUrl = buildUrl(url, headerName, headerValue);

        // centerInside scales the image down to fit the view without cropping. The header loaders
        // below differ from this one mainly in scaling and transition.
        GlideManager.getRequestManager(context)
                .load(glideUrl)
                .centerInside()
                .placeholder(placeHolder)
                .transition(defaultOptions)
                .into(view);
    }

    /**
     * Loads image with custom headers and optional center-crop.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolder Placeholder resource ID.
     * @param headerName Header name.
     * @param headerValue Header value.
     */
    public static void loadWithHeadersNoTransition(
            Context context,
            ImageView view,
            String url,
            int placeHolder,
            String headerName,
            String headerValue) {

        if (isActivityDestroyed(context)) {
            return;
        }

        // optionalCenterCrop crops where the loaded resource type supports it and leaves other
        // types untransformed instead of failing.
        GlideUrl glideUrl = buildUrl(url, headerName, headerValue);

        GlideManager.getRequestManager(context)
                .load(glideUrl)
                .optionalCenterCrop()
                .placeholder(placeHolder)
                .transition(defaultOptions)
                .into(view);
    }

    /**
     * Loads image with cookie authentication.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolder Placeholder resource ID.
     */
    public static void loadWithCookie(Context context, ImageView view, String url, int placeHolder) {
        // The cookie string is read once, when this is called, so cookies that change while the
        // load is pending are not sent. This goes through the optionalCenterCrop variant, so
        // cookie loads fill the view rather than fit inside it.
        loadWithHeadersNoTransition(
                context, view, url, placeHolder,
                "Cookie", CookieCache.getInstance().toCookieString());
    }

    /**
     * Loads image with custom headers and the options of {@code RequestOptions.centerCropTransform()}.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolder Placeholder resource ID.
     * @param headerName Header name.
     * @param headerValue Header value.
     */
    public static void loadWithHeadersCrop(
            Context context,
            ImageView view,
            String url,
            int placeHolder,
            String headerName,
            String headerValue) {

        if (isActivityDestroyed(context)) {
            return;
        }

        GlideUrl glideUrl = buildUrl(url, headerName, headerValue);

        GlideManager.getRequestManager(context)
                .load(glideUrl)
                .placeholder(placeHolder)
                .apply(RequestOptions.centerCropTransform())
                .into(view);
    }

    /**
     * Loads image with rounded corners and custom headers.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolder Placeholder resource ID.
     * @param round Corner radius in pixels.
     * @param headerName Header name.
     * @param headerValue Header value.
     */
    public static void loadRoundedWithHeaders(
            Context context,
            ImageView view,
            String url,
            int placeHolder,
            int round,
            String headerName,
            String headerValue) {

        if (isActivityDestroyed(context)) {
            return;
        }

        // round is handed to the transformation unchanged.
        RoundedCorners transformation = new RoundedCorners(round);
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), transformation);

        GlideUrl glideUrl = buildUrl(url, headerName, headerValue);

        GlideManager.getRequestManager(context)
                .load(glideUrl)
                .placeholder(placeHolder)
                .apply(options)
                .into(view);
    }

    /**
     * Loads rounded image with custom headers (default 4px radius).
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolder Placeholder resource ID.
     * @param headerName Header name.
     * @param headerValue Header value.
     */
    public static void loadRoundedWithHeadersDefault(
            Context context,
            ImageView view,
            String url,
            int placeHolder,
            String headerName,
            String headerValue) {

        // Fixed radius of 4, shared with loadRoundedWithCookie and loadRoundedDefault; change all
        // three together.
        loadRoundedWithHeaders(context, view, url, placeHolder, 4, headerName, headerValue);
    }

    /**
     * Loads rounded image with cookie authentication (default 4px radius).
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolder Placeholder resource ID.
     */
    public static void loadRoundedWithCookie(Context context, ImageView view, String url, int placeHolder) {
        // The cookie is read at call time, as in loadWithCookie.
        loadRoundedWithHeaders(
                context, view, url, placeHolder,
                4, "Cookie", CookieCache.getInstance().toCookieString());
    }

    /**
     * Loads object (URL, File, Resource, etc.) into ImageView.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param data Data source (String URL, File, Uri, ResourceId, etc.).
     * @param defaultImg Default image resource ID.
     * @param errorImg Error image resource ID.
     */
    public static void loadObject(
            Context context,
            ImageView view,
            Object data,
            int defaultImg,
            int errorImg) {

        if (isActivityDestroyed(context)) {
            return;
        }

        // errorImg feeds fallback, which Glide shows when data is null. A failed load of non-null
        // data shows the placeholder, since no error drawable is set.
        GlideManager.getRequestManager(context)
                .load(data)
                .centerInside()
                .placeholder(defaultImg)
                .fallback(errorImg)
                .transition(defaultOptions)
                .into(view);
    }

    /**
     * Loads object with default transition.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param data Data source.
     * @param defaultImg Default image resource ID.
     */
    public static void loadObjectDefault(Context context, ImageView view, Object data, int defaultImg) {
        // The same id serves both roles, so null data and a pending or failed load look identical.
        loadObject(context, view, data, defaultImg, defaultImg);
    }

    /**
     * Loads object with no animation.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param data Data source.
     * @param defaultImg Default image resource ID.
     * @param errorImg Error image resource ID.
     */
    public static void loadObjectNoCrossFade(
            Context context,
            ImageView view,
            Object data,
            int defaultImg,
            int errorImg) {

        if (isActivityDestroyed(context)) {
            return;
        }

        // dontAnimate replaces any transition, so the image appears at once.
        GlideManager.getRequestManager(context)
                .load(data)
                .centerInside()
                .placeholder(defaultImg)
                .fallback(errorImg)
                .dontAnimate()
                .into(view);
    }

    /**
     * Loads object with no animation (same default/error).
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param data Data source.
     * @param defaultImg Default image resource ID.
     */
    public static void loadObjectNoCrossFadeDefault(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectNoCrossFade(context, view, data, defaultImg, defaultImg);
    }

    /**
     * Loads object with center-crop and transition.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param data Data source.
     * @param defaultImg Default image resource ID.
     * @param errorImg Error image resource ID.
     */
    public static void loadObjectCrop(
            Context context,
            ImageView view,
            Object data,
            int defaultImg,
            int errorImg) {

        if (isActivityDestroyed(context)) {
            return;
        }

        GlideManager.getRequestManager(context)
                .load(data)
                .optionalCenterCrop()
                .placeholder(defaultImg)
                .fallback(errorImg)
                .transition(defaultOptions)
                .into(view);
    }

    /**
     * Loads object with center-crop and default transition.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param data Data source.
     * @param defaultImg Default image resource ID.
     */
    public static void loadObjectCropDefault(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectCrop(context, view, data, defaultImg, defaultImg);
    }

    /**
     * Loads image into custom ViewTarget.
     *
     * @param context Context.
     * @param target Custom ViewTarget.
     * @param url Image URL.
     * @param defaultImg Default image resource ID.
     * @param errorImg Error image resource ID.
     */
    public static void loadInto(
            Context context,
            BitmapImageViewTarget target,
            String url,
            int defaultImg,
            int errorImg) {

        if (isActivityDestroyed(context)) {
            return;
        }

        // asBitmap means the target receives a Bitmap; an animated source yields a single frame.
        GlideManager.getRequestManager(context)
                .asBitmap()
                .load(url)
                .centerInside()
                .placeholder(defaultImg)
                .fallback(errorImg)
                .into(target);
    }

    /**
     * Loads image into custom ViewTarget with default placeholder.
     *
     * @param context Context.
     * @param target Custom ViewTarget.
     * @param url Image URL.
     * @param defaultImg Default image resource ID.
     */
    public static void loadIntoDefault(Context context, BitmapImageViewTarget target, String url, int defaultImg) {
        if (isActivityDestroyed(context)) {
            return;
        }

        // No fallback is set, so a null url leaves the placeholder showing.
        GlideManager.getRequestManager(context)
                .asBitmap()
                .load(url)
                .centerInside()
                .placeholder(defaultImg)
                .into(target);
    }

    /**
     * Loads image with the options of {@code RequestOptions.centerCropTransform()}.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolderImg Placeholder resource ID.
     */
    public static void loadCenterCrop(Context context, ImageView view, String url, int placeHolderImg) {
        if (isActivityDestroyed(context)) {
            return;
        }

        GlideManager.getRequestManager(context)
                .load(url)
                .placeholder(placeHolderImg)
                .apply(RequestOptions.centerCropTransform())
                .into(view);
    }

    /**
     * Loads rounded image.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolderImg Placeholder resource ID.
     * @param round Corner radius in pixels.
     */
    public static void loadRounded(Context context, ImageView view, String url, int placeHolderImg, int round) {
        if (isActivityDestroyed(context)) {
            return;
        }

        RoundedCorners transformation = new RoundedCorners(round);
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), transformation);

        GlideManager.getRequestManager(context)
                .load(url)
                .placeholder(placeHolderImg)
                .apply(options)
                .into(view);
    }

    /**
     * Loads rounded image with default 4px radius.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param placeHolderImg Placeholder resource ID.
     */
    public static void loadRoundedDefault(Context context, ImageView view, String url, int placeHolderImg) {
        loadRounded(context, view, url, placeHolderImg, 4);
    }

    /**
     * Gets Bitmap synchronously (does not display).
     *
     * @param context Context.
     * @param url Image URL.
     * @param exSize Target size.
     * @param exSize2 Target size.
     * @return Bitmap (returns null if loading fails or the context is destroyed).
     */
    public static Bitmap getBitmapSized(Context context, String url, int exSize, int exSize2) {
        // A null or destroyed context returns null without loading, the same value as a failed
        // load, so callers cannot tell the two apart.
        if (isActivityDestroyed(context)) {
            return null;
        }

        Bitmap myBitmap = null;

        try {
            // get() blocks until decoding finishes. Glide throws IllegalArgumentException when
            // this runs on the main thread, and that exception is not caught here.
            myBitmap = GlideManager.getRequestManager(context)
                    .asBitmap()
                    .load(url)
                    .submit(exSize, exSize2)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return myBitmap;
    }

    /**
     * Gets Bitmap synchronously using the original size.
     *
     * @param context Context.
     * @param url Image URL.
     * @return Bitmap.
     */
    public static Bitmap getBitmap(Context context, String url) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the bitmap is decoded at full
        // source size. For example, 4000×3000 at 4 bytes per pixel is 48,000,000 bytes.
        return getBitmapSized(
                context, url,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE);
    }

    /**
     * Loads Bitmap synchronously.
     *
     * @param context Context.
     * @param urlString Image URL.
     * @return Bitmap or null if failed.
     */
    public static Bitmap loadBitmap(Context context, String urlString) {
        // Unlike getBitmap, there is no destroyed-context check, so a null context is passed
        // straight on. get() blocks, and any exception it throws, including interruption, ends in
        // a null return.
        FutureTarget<Bitmap> futureTarget = Glide.with(context)
                .asBitmap()
                .load(urlString)
                .submit();

        Bitmap bitmap = null;
        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads image as bitmap into a custom target.
     *
     * @param context Context.
     * @param url Image URL.
     * @param target Bitmap target.
     */
    public static void loadWithTarget(Context context, String url, SimpleTarget<Bitmap> target) {
        // There is no destroyed-context check here; the target alone decides what happens with the
        // bitmap.
        GlideManager.getRequestManager(context)
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * Loads image with callback when complete.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param url Image URL.
     * @param defaultImg Default image.
     * @param callback Completion callback.
     */
    public static void loadWithCallback(
            Context context,
            ImageView view,
            String url,
            int defaultImg,
            ImageLoadCallback callback) {

        if (isActivityDestroyed(context)) {
            return;
        }

        // The callback fires only on success; a failed load never calls it.
        GlideManager.getRequestManager(context)
                .asBitmap()
                .load(url)
                .centerInside()
                .placeholder(defaultImg)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // super runs first, so the bitmap is handed to the view before the
                        // callback runs.
                        super.onResourceReady(resource, transition);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * Resumes all paused requests.
     */
    public static void resumeRequests(Context context) {
        // Pause, resume and clearMemory are no-ops for null or destroyed contexts, so a pause
        // issued while an Activity is being destroyed has no effect.
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideManager.getRequestManager(context).resumeRequests();
    }

    /**
     * Pauses all in-progress requests.
     */
    public static void pauseRequests(Context context) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideManager.getRequestManager(context).pauseRequests();
    }

    /**
     * Clears memory held by the shared Glide instance.
     */
    public static void clearMemory(Context context) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideManager.getGlide(context).clearMemory();
    }

    /**
     * Loads plain image without transitions.
     *
     * @param context Context.
     * @param view Target ImageView.
     * @param data Data source.
     */
    public static void loadObjectPlain(Context context, ImageView view, Object data) {
        if (isActivityDestroyed(context)) {
            return;
        }

        GlideManager.getRequestManager(context)
                .load(data)
                .centerInside()
                .dontAnimate()
                .into(view);
    }

    /**
     * Builds GlideUrl with a single request header.
     */
    // The names the screens load images by, each as one of the loads above.

    public static void loadImage(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void loadImage(Context context, ImageView view, Object data, int defaultImg, int errorImg) {
        loadObject(context, view, data, defaultImg, errorImg);
    }

    public static void load(Context context, ImageView view, Object data) {
        loadObjectPlain(context, view, data);
    }

    public static void load(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void load(Context context, ImageView view, Object data, int defaultImg, int errorImg) {
        loadObject(context, view, data, defaultImg, errorImg);
    }

    public static void display(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void displayImage(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void displayImage(Context context, ImageView view, Object data, int defaultImg, int errorImg) {
        loadObject(context, view, data, defaultImg, errorImg);
    }

    public static void loadUrl(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void loadImageWithDefault(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void loadWithOptions(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void loadLargeImage(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectDefault(context, view, data, defaultImg);
    }

    public static void loadImageWithFallback(Context context, ImageView view, Object data, int defaultImg, int errorImg) {
        loadObject(context, view, data, defaultImg, errorImg);
    }

    public static void loadHeadImage(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectCropDefault(context, view, data, defaultImg);
    }

    public static void loadAvatarImage(Context context, ImageView view, Object data, int defaultImg) {
        loadObjectCropDefault(context, view, data, defaultImg);
    }

    public static void loadRoundedImage(Context context, ImageView view, String url, int placeHolderImg, int round) {
        loadRounded(context, view, url, placeHolderImg, round);
    }

    public static void loadRoundImage(Context context, ImageView view, String url, int placeHolderImg, int round) {
        loadRounded(context, view, url, placeHolderImg, round);
    }

    public static void loadHeadImageWithOffset(Context context, ImageView view, String url, int placeHolderImg, int round) {
        loadRounded(context, view, url, placeHolderImg, round);
    }

    public static void loadImageWithHeader(Context context, ImageView view, String url, int placeHolder,
                                           String headerName, String headerValue) {
        loadWithHeaders(context, view, url, placeHolder, headerName, headerValue);
    }

    public static void loadCircleImage(Context context, ImageView view, Object data, int placeHolderImg) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideManager.getRequestManager(context)
                .load(data)
                .circleCrop()
                .placeholder(placeHolderImg)
                .into(view);
    }

    /**
     * Loads the image decoded at size by size pixels.
     */
    public static void loadImageWithSize(Context context, ImageView view, Object data, int placeHolderImg, int size) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideManager.getRequestManager(context)
                .load(data)
                .override(size)
                .placeholder(placeHolderImg)
                .transition(defaultOptions)
                .into(view);
    }

    public static void loadWithSize(Context context, ImageView view, Object data, int placeHolderImg, int size) {
        loadImageWithSize(context, view, data, placeHolderImg, size);
    }

    public static Bitmap download(Context context, String url) {
        return getBitmap(context, url);
    }

    /**
     * Stops the page's pending loads when it goes away.
     */
    public static void clear(Context context) {
        pauseRequests(context);
    }

    public static void clearRequests(Context context) {
        pauseRequests(context);
    }

    private static GlideUrl buildUrl(String url, String headerName, String headerValue) {
        // Exactly one header is sent, and its value is fixed when the GlideUrl is built.
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader(headerName, headerValue)
                .build());
    }

    /**
     * Returns true when the context is null or a destroyed Activity (API 17+).
     * Prevents crashes when loading images in destroyed Activities.
     */
    public static boolean isActivityDestroyed(Context context) {
        // Null counts as destroyed, so every loader that checks this returns quietly for a null
        // context.
        if (context == null) {
            return true;
        }

        // Check FragmentActivity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17; on older devices this method returns false for
            // every non-null context.
            if (context instanceof FragmentActivity) {
                return ((FragmentActivity) context).isDestroyed();
            }
        }

        // Check Activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context instanceof Activity) {
                return ((Activity) context).isDestroyed();
            }
        }

        // Application, Service and other non-Activity contexts are never treated as destroyed.
        return false;
    }
}
