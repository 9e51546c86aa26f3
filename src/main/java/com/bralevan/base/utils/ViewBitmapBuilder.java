/*
 * Renders a view filled with data into a Bitmap, scaled if asked. The constructor inflates or
 * takes the root view and calls fillView at once. build calls onPrepare, then downloads each image
 * URL from data on an IO thread with Glide, and collects the results on the main thread under the
 * map's keys. When every key has a result, it calls fillViewWithImages, captures the view through
 * measure, layout and the drawing cache, and hands the bitmap to onBitmapReady. Without URLs the
 * capture happens within build. Call setScaleMode before setFixedSize or setScaleFactor, and all
 * of them before build.
 */
package com.bralevan.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.framework.lib.crash.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ViewBitmapBuilder<T extends ViewBitmapBuilder.ImageUrlHolder> {

    public static final int SCALE_NONE = 0;

    public static final int SCALE_BY_FACTOR = 1;

    public static final int SCALE_FIXED = 2;

    protected Context context;

    private View rootView;

    private T data;

    /**
     * Used only in SCALE_FIXED; they stay 0 until setFixedSize accepts positive values.
     */
    private int fixedWidth, fixedHeight;

    /**
     * Used only in SCALE_BY_FACTOR.
     */
    private float scaleFactor;

    /**
     * Keyed like data's image map; a failed download stores null, so the count still reaches the
     * total.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    private int scaleMode = SCALE_NONE;

    public ViewBitmapBuilder(Context context, int layoutId, T data) {
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(layoutId, null);
        this.data = data;
        // fillView runs inside the superclass constructor, before any subclass field initializers
        // or constructor body have run.
        bindData();
    }

    public ViewBitmapBuilder(Context context, View view, T data) {
        this.context = context;
        this.rootView = view;
        this.data = data;
        bindData();
    }

    private void bindData() {
        fillView(this.rootView, data);
    }

    /**
     * 设置缩放模式 SCALE_NONE, SCALE_BY_FACTOR, SCALE_FIXED
     * 默认为SCALE_NONE
     *
     * @param scaleMode
     * @return
     */
    public ViewBitmapBuilder setScaleMode(int scaleMode) {
        // Any other value falls back to SCALE_NONE.
        if (scaleMode == SCALE_BY_FACTOR || scaleMode == SCALE_FIXED) {
            this.scaleMode = scaleMode;
        } else {
            this.scaleMode = SCALE_NONE;
        }
        return this;
    }

    public ViewBitmapBuilder setFixedSize(int width, int height) {
        // Ignored unless the mode is already SCALE_FIXED, so call order matters.
        if (this.scaleMode == SCALE_FIXED && width > 0 && height > 0) {
            this.fixedWidth = width;
            this.fixedHeight = height;
        }
        return this;
    }

    public ViewBitmapBuilder setScaleFactor(float scaleFactor) {
        // Ignored unless the mode is SCALE_BY_FACTOR and the factor is positive.
        if (this.scaleMode == SCALE_BY_FACTOR && scaleFactor > 0) {
            this.scaleFactor = scaleFactor;
        }
        return this;
    }
    public void build() {
        onPrepare();
        if (data.getImageUrls() != null && data.getImageUrls().size() > 0) {
            // Each URL gets its own Observable, so results may arrive in any order.
            for (String key : data.getImageUrls().keySet()) {
                final String url = data.getImageUrls().get(key);
                final String finalKey = key;
                io.reactivex.Observable.just(url)
                        .map(new io.reactivex.functions.Function<String, Object>() {
                            @Override
                            public Object apply(String url) throws Exception {
                                Bitmap bitmap = null;
                                try {
                                    // Blocks the IO thread for up to 3 seconds per image and loads
                                    // it centre-cropped to 500×500. The caught exceptions are
                                    // logged and leave bitmap null.
                                    bitmap = Glide.with(context)
                                            .asBitmap()
                                            .load(url)
                                            .centerCrop()
                                            .submit(500, 500)
                                            .get(3, TimeUnit.SECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (TimeoutException e) {
                                    e.printStackTrace();
                                }
                                // RxJava 2 does not allow emitting null, so a failed load is
                                // emitted as an empty string; the subscriber turns any result that
                                // is not a Bitmap into null.
                                return bitmap != null ? bitmap : "";
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Object>() {
                            @Override
                            public void accept(Object result) throws Exception {
                                // Runs on the main thread, so the puts and the size check happen
                                // one at a time. With three URLs, only the third result triggers
                                // the capture.
                                bitmapCache.put(finalKey, result instanceof Bitmap ? (Bitmap) result : null);
                                if (data.getImageUrls() != null && data.getImageUrls().size() > 0) {
                                    if (bitmapCache.size() == data.getImageUrls().size()) {
                                        fillViewWithImages(rootView, bitmapCache);
                                        Bitmap resultBitmap = captureBitmap();
                                        onBitmapReady(resultBitmap);
                                    }
                                } else {
                                    fillViewWithImages(rootView, bitmapCache);
                                    Bitmap resultBitmap = captureBitmap();
                                    onBitmapReady(resultBitmap);
                                }
                            }
                        });
            }
        } else if (data.getImageUrls() != null && data.getImageUrls().size() > 0) {
            if (bitmapCache.size() == data.getImageUrls().size()) {
                fillViewWithImages(rootView, bitmapCache);
                Bitmap resultBitmap = captureBitmap();
                onBitmapReady(resultBitmap);
            }
        } else {
            // With a null or empty URL map, the view is rendered at once on build's thread with an
            // empty cache.
            fillViewWithImages(rootView, bitmapCache);
            Bitmap resultBitmap = captureBitmap();
            onBitmapReady(resultBitmap);
        }
    }

    private Bitmap captureBitmap() {
        rootView.destroyDrawingCache();
        // An UNSPECIFIED spec lets the parentless root take its preferred size in both directions.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        Logger.e("TAG", "me = " + w);
        rootView.measure(w, w);
        int width = rootView.getMeasuredWidth();
        int height = rootView.getMeasuredHeight();
        Logger.e("TAG", "mView size: width = " + width + ", height = " + height);
        // The view must be laid out at its measured size before the drawing cache can hold a
        // bitmap of that size.
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView
                .getMeasuredHeight());

        rootView.setDrawingCacheEnabled(true);
        // This bitmap belongs to the view's drawing cache; destroyDrawingCache at the top discards
        // the one from an earlier capture.
        Bitmap bitmap = rootView.getDrawingCache(true);

        if (scaleMode == SCALE_NONE) {
            // In SCALE_NONE the unscaled cache bitmap is returned.
            rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView
                    .getMeasuredHeight());
            Logger.e("TAG", "mView size: width = " + rootView.getMeasuredWidth() + ", height = "
                    + rootView.getMeasuredHeight());
        } else if (scaleMode == SCALE_FIXED) {
            // Stretches to exactly fixedWidth×fixedHeight without keeping the aspect ratio: a
            // 600×400 capture set to 300×300 becomes 300×300.
            return scaleBitmap(bitmap, fixedWidth, fixedHeight);
        } else if (scaleMode == SCALE_BY_FACTOR) {
            // Both sides are multiplied by scaleFactor, so the aspect ratio is kept.
            return scaleBitmap(bitmap, (int)(width*scaleFactor), (int)(height*scaleFactor));
        }

        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int wid = bitmap.getWidth();
        int hig = bitmap.getHeight();
        Matrix matrix=new Matrix();
        // Scales each axis on its own: 600×400 to 300×100 uses 0.5 and 0.25, and filtering is on
        // for smoother output.
        matrix.postScale((float)newWidth / (float)wid, (float)newHeight / (float)hig);
        return Bitmap.createBitmap(bitmap, 0, 0, wid, hig, matrix, true);
    }


    /**
     * Called once, from the constructor, with the data passed in.
     */
    protected abstract void fillView(View rootView, T data);

    /**
     * Called at the start of every build, before any download.
     */
    protected abstract void onPrepare();

    /**
     * Gets the bitmaps keyed as in getImageUrls, with null for failed loads.
     */
    protected abstract void fillViewWithImages(View rootView, Map<String, Bitmap> bitmapCache);

    /**
     * Called on the main thread after downloads, or on build's own thread when there are no URLs.
     */
    protected abstract void onBitmapReady(Bitmap bitmap);

    /**
     * The image map drives build: its keys name image slots and its values are the URLs to load.
     */
    public interface ImageUrlHolder {

        void setImageUrls(Map<String, String> imageUrls);

        Map<String, String> getImageUrls();
    }
}
