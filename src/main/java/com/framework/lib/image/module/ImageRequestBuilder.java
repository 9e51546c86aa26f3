/*
 * Extends the image library's request builder so that every option, thumbnail, listener and load
 * call returns an ImageRequestBuilder, which keeps fluent chains typed to this class. Calls pass
 * through two layers. Each short-named override shown forwards to a named public method, and that
 * method calls the superclass version through super and casts the result. Whichever name a caller
 * uses, one call therefore reaches the superclass once. copy, clone and e() all go through
 * superclass a(), and downloadOnlyRequest derives a File-typed builder from this one.
 */
package com.framework.lib.image.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * The superclass is extended raw, so TranscodeType exists only at compile time. Every cast to
 * ImageRequestBuilder<TranscodeType> is unchecked, and the runtime checks only the class.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * @see RequestBuilder#a()
     */
    @Override
    public RequestBuilder a() {
        // Goes through copy(), which calls super.a(). If copy() called this.a() instead, dispatch
        // would land back here and recurse until the stack overflows; the same holds for every
        // named method below.
        return copy();
    }

    /**
     * @see RequestBuilder#a(float)
     */
    @Override
    public RequestBuilder a(float sizeMultiplier) {
        // The two float overloads reach different superclass methods. This one ends at
        // super.a(float) through thumbnailMultiplier, while b(float) ends at super.b(float)
        // through sizeMultiplier.
        return thumbnailMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#a(RequestBuilder)
     */
    @Override
    public RequestBuilder a(RequestBuilder thumbnailRequest) {
        // Ends at super.a(RequestBuilder) through thumbnail. The b(RequestBuilder) override
        // instead ends at super.b(RequestBuilder) through addThumbnail.
        return thumbnail(thumbnailRequest);
    }

    /**
     * @see RequestBuilder#a(TransitionOptions)
     */
    @Override
    public RequestBuilder a(TransitionOptions transitionOptions) {
        // The raw TransitionOptions is handed to the generic transition method, so its type
        // arguments are not checked on this path.
        return transition(transitionOptions);
    }

    /**
     * @see RequestBuilder#a(BaseRequestOptions)
     */
    @Override
    public RequestBuilder a(BaseRequestOptions requestOptions) {
        // Forwards to apply, which calls super.a(BaseRequestOptions) and casts the builder it gets
        // back.
        return apply(requestOptions);
    }

    /**
     * @see RequestBuilder#a(RequestListener)
     */
    @Override
    public RequestBuilder a(RequestListener requestListener) {
        // Ends at super.a(RequestListener) through listener. The b(RequestListener) override
        // reaches super.b(RequestListener) through addListener.
        return listener(requestListener);
    }

    /**
     * @see RequestBuilder#a(RequestBuilder[])
     */
    @Override
    public RequestBuilder a(RequestBuilder... thumbnails) {
         // The varargs array is passed on as a single array to thumbnails, which hands it
         // unchanged to super.a(RequestBuilder[]).
         return thumbnails(thumbnails);
    }

    /**
     * @see RequestBuilder#a(int)
     */
    @Override
    public BaseRequestOptions a(int resourceId) {
        // The declared type is BaseRequestOptions, but the value is the ImageRequestBuilder that
        // placeholder(int) casts from super.a(int), so callers of the short name can cast it back.
        return this.placeholder(resourceId);
    }

    /**
     * @see RequestBuilder#a(long)
     */
    @Override
    public BaseRequestOptions a(long value) {
        // Forwards to frame, which calls super.a(long) with the same value.
        return this.frame(value);
    }

    /**
     * @see RequestBuilder#a(Resources.Theme)
     */
    @Override
    public BaseRequestOptions a(Resources.Theme theme) {
        return this.theme(theme);
    }

    /**
     * @see RequestBuilder#a(Bitmap.CompressFormat)
     */
    @Override
    public BaseRequestOptions a(Bitmap.CompressFormat format) {
        // Both format overloads are picked by the argument's static type: a CompressFormat reaches
        // encodeFormat, and a DecodeFormat reaches format.
        return this.encodeFormat(format);
    }

    /**
     * @see RequestBuilder#a(Priority)
     */
    @Override
    public BaseRequestOptions a(Priority priority) {
        return this.priority(priority);
    }

    /**
     * @see RequestBuilder#a(DecodeFormat)
     */
    @Override
    public BaseRequestOptions a(DecodeFormat format) {
        return this.format(format);
    }

    /**
     * @see RequestBuilder#a(Key)
     */
    @Override
    public BaseRequestOptions a(Key signature) {
        // Forwards to signature, which calls super.a(Key).
        return this.signature(signature);
    }

    /**
     * @see RequestBuilder#a(Option, Object)
     */
    @Override
    public BaseRequestOptions a(Option option, Object value) {
        // Calls the generic set with a raw Option and an Object, so the compiler does not check
        // that the value's type matches the option's type.
        return this.set(option, value);
    }

    /**
     * @see RequestBuilder#a(DiskCacheStrategy)
     */
    @Override
    public BaseRequestOptions a(DiskCacheStrategy strategy) {
        // Forwards to diskCacheStrategy, which calls super.a(DiskCacheStrategy).
        return this.diskCacheStrategy(strategy);
    }

    /**
     * @see RequestBuilder#a(Transformation)
     */
    @Override
    public BaseRequestOptions a(Transformation transformation) {
        // The raw Transformation reaches transform(Transformation<Bitmap>) as an unchecked call.
        // The single and varargs forms land on super.a(Transformation) and
        // super.a(Transformation[]) respectively.
        return this.transform(transformation);
    }

    /**
     * @see RequestBuilder#a(DownsampleStrategy)
     */
    @Override
    public BaseRequestOptions a(DownsampleStrategy strategy) {
        return this.downsample(strategy);
    }

    /**
     * @see RequestBuilder#a(boolean)
     */
    @Override
    public BaseRequestOptions a(boolean flag) {
        // Forwards to useAnimationPool and super.a(boolean). The other boolean overloads b, c and
        // d route to onlyRetrieveFromCache, skipMemoryCache and animate.
        return this.useAnimationPool(flag);
    }

    /**
     * @see RequestBuilder#a(Class)
     */
    @Override
    public BaseRequestOptions a(Class resourceClass) {
        // Forwards to decodeType, which calls super.a(Class).
        return this.decodeType(resourceClass);
    }

    /**
     * @see RequestBuilder#a(Class, Transformation)
     */
    @Override
    public BaseRequestOptions a(Class resourceClass, Transformation transformation) {
        // Reaches super.a(Class, Transformation) through transform(Class<Y>, Transformation<Y>).
        // With raw arguments, the link between the class and the transformation type is not
        // enforced.
        return this.transform(resourceClass, transformation);
    }

    /**
     * @see RequestBuilder#a(Transformation[])
     */
    @Override
    public BaseRequestOptions a(Transformation... transformations) {
        return this.transform(transformations);
    }

    /**
     * @see RequestBuilder#a(Bitmap)
     */
    @Override
    public Object a(Bitmap bitmap) {
        // Returns the builder from load(Bitmap) typed as Object. b(Bitmap) makes the same call but
        // keeps the RequestBuilder type.
        return this.load(bitmap);
    }

    /**
     * @see RequestBuilder#a(Drawable)
     */
    @Override
    public Object a(Drawable drawable) {
        // Forwards to loadDrawable, which calls super.b(Drawable).
        return this.loadDrawable(drawable);
    }

    /**
     * @see RequestBuilder#a(Uri)
     */
    @Override
    public Object a(Uri uri) {
        return this.load(uri);
    }

    /**
     * @see RequestBuilder#a(File)
     */
    @Override
    public Object a(File file) {
        return this.load(file);
    }

    /**
     * @see RequestBuilder#a(Integer)
     */
    @Override
    public Object a(Integer resourceId) {
        return this.load(resourceId);
    }

    /**
     * @see RequestBuilder#a(Object)
     */
    @Override
    public Object a(Object model) {
        // Overloads resolve on the static type. For example, a((Object) "x") goes to load(Object)
        // and super.b(Object), not to load(String).
        return this.load(model);
    }

    /**
     * @see RequestBuilder#a(String)
     */
    @Override
    public Object a(String string) {
        return this.load(string);
    }

    /**
     * @see RequestBuilder#a(URL)
     */
    @Deprecated
    @Override
    public Object a(URL url) {
        // The deprecated URL model forwards to load(URL) and then to super.b(URL).
        return this.load(url);
    }

    /**
     * @see RequestBuilder#a(byte[])
     */
    @Override
    public Object a(byte[] model) {
        return this.load(model);
    }

    /**
     * @see RequestBuilder#b(Bitmap)
     */
    @Override
    public RequestBuilder b(Bitmap bitmap) {
        return this.load(bitmap);
    }

    /**
     * @see RequestBuilder#b(Drawable)
     */
    @Override
    public RequestBuilder b(Drawable drawable) {
        return this.loadDrawable(drawable);
    }

    /**
     * @see RequestBuilder#b(Uri)
     */
    @Override
    public RequestBuilder b(Uri uri) {
        return this.load(uri);
    }

    /**
     * @see RequestBuilder#b(RequestBuilder)
     */
    @Override
    public RequestBuilder b(RequestBuilder requestBuilder) {
        // Forwards to addThumbnail, which calls super.b(RequestBuilder).
        return this.addThumbnail(requestBuilder);
    }

    /**
     * @see RequestBuilder#b(RequestListener)
     */
    @Override
    public RequestBuilder b(RequestListener requestListener) {
        // Forwards to addListener, which calls super.b(RequestListener).
        return this.addListener(requestListener);
    }

    /**
     * @see RequestBuilder#b(File)
     */
    @Override
    public RequestBuilder b(File file) {
        return this.load(file);
    }

    /**
     * @see RequestBuilder#b(Integer)
     */
    @Override
    public RequestBuilder b(Integer resourceId) {
        return this.load(resourceId);
    }

    /**
     * @see RequestBuilder#b(Object)
     */
    @Override
    public RequestBuilder b(Object model) {
        return this.load(model);
    }

    /**
     * @see RequestBuilder#b(String)
     */
    @Override
    public RequestBuilder b(String string) {
        return this.load(string);
    }

    /**
     * @see RequestBuilder#b(URL)
     */
    @Deprecated
    @Override
    public RequestBuilder b(URL url) {
        return this.load(url);
    }

    /**
     * @see RequestBuilder#b(byte[])
     */
    @Override
    public RequestBuilder b(byte[] model) {
        return this.load(model);
    }

    /**
     * @see RequestBuilder#b(float)
     */
    @Override
    public BaseRequestOptions b(float sizeMultiplier) {
        // Forwards to sizeMultiplier, which calls super.b(float).
        return this.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#b(int)
     */
    @Override
    public BaseRequestOptions b(int resourceId) {
        // Forwards to error(int) and super.b(int). The int forms of placeholder and fallback land
        // on super.a(int) and super.c(int) instead.
        return this.error(resourceId);
    }

    /**
     * @see RequestBuilder#b(Transformation)
     */
    @Override
    public BaseRequestOptions b(Transformation transformation) {
        // Forwards to the single-argument optionalTransform, which calls super.b(Transformation).
        return this.optionalTransform(transformation);
    }

    /**
     * @see RequestBuilder#b(BaseRequestOptions)
     */
    @Override
    public BaseRequestOptions b(BaseRequestOptions requestOptions) {
        return this.apply(requestOptions);
    }

    /**
     * @see RequestBuilder#b(Class, Transformation)
     */
    @Override
    public BaseRequestOptions b(Class resourceClass, Transformation transformation) {
        return this.optionalTransform(resourceClass, transformation);
    }

    /**
     * @see RequestBuilder#b(boolean)
     */
    @Override
    public BaseRequestOptions b(boolean flag) {
        // Forwards to onlyRetrieveFromCache, which calls super.b(boolean).
        return this.onlyRetrieveFromCache(flag);
    }

    /**
     * @see RequestBuilder#b(Transformation[])
     */
    @Override
    @Deprecated
    public BaseRequestOptions b(Transformation... transformations) {
        return this.optionalTransform(transformations);
    }

    /**
     * @see RequestBuilder#c(int)
     */
    @Override
    public BaseRequestOptions c(int resourceId) {
        // Forwards to fallback(int), which calls super.c(int).
        return this.fallback(resourceId);
    }

    /**
     * @see RequestBuilder#c(Drawable)
     */
    @Override
    public BaseRequestOptions c(Drawable drawable) {
        // Forwards to placeholder(Drawable), which calls super.c(Drawable).
        return this.placeholder(drawable);
    }

    /**
     * @see RequestBuilder#c(boolean)
     */
    @Override
    public BaseRequestOptions c(boolean flag) {
        // Forwards to skipMemoryCache, which calls super.c(boolean).
        return this.skipMemoryCache(flag);
    }

    /**
     * Although declared to throw CloneNotSupportedException, this path throws no checked
     * exception. It returns the builder that copy() obtains from super.a().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * @see RequestBuilder#d()
     */
    @Override
    protected RequestBuilder d() {
        // The protected hook yields the separate File-typed builder from downloadOnlyRequest;
        // apply runs on that new builder, not on this one.
        return downloadOnlyRequest();
    }

    /**
     * @see RequestBuilder#d(int)
     */
    @Override
    public BaseRequestOptions d(int retries) {
        // Forwards to retry, which calls super.d(int).
        return this.retry(retries);
    }

    /**
     * @see RequestBuilder#d(Drawable)
     */
    @Override
    public BaseRequestOptions d(Drawable errorDrawable) {
        return this.error(errorDrawable);
    }

    /**
     * @see RequestBuilder#d(boolean)
     */
    @Override
    public BaseRequestOptions d(boolean flag) {
        // Forwards to animate, which calls super.d(boolean).
        return this.animate(flag);
    }

    /**
     * @see RequestBuilder#e()
     */
    @Override
    public BaseRequestOptions e() {
        // Returns copy(), the same super.a() result that a() and clone() give, here typed as
        // BaseRequestOptions.
        return copy();
    }

    /**
     * @see RequestBuilder#e(int)
     */
    @Override
    public BaseRequestOptions e(int quality) {
        // Forwards to encodeQuality, which calls super.e(int).
        return this.encodeQuality(quality);
    }

    /**
     * @see RequestBuilder#e(Drawable)
     */
    @Override
    public BaseRequestOptions e(Drawable errorPlaceholder) {
        // Forwards to fallback(Drawable), which calls super.e(Drawable).
        return this.fallback(errorPlaceholder);
    }

    /**
     * @see RequestBuilder#e(int, int)
     */
    @Override
    public BaseRequestOptions e(int width, int height) {
        // Argument order is kept end to end. For example, e(200, 100) reaches override(200, 100)
        // and then super.e(200, 100).
        return this.override(width, height);
    }

    /**
     * @see RequestBuilder#f(int)
     */
    @Override
    public BaseRequestOptions f(int timeoutMs) {
        // Forwards to timeout, which calls super.f(int).
        return this.timeout(timeoutMs);
    }

    /**
     * @see RequestBuilder#i()
     */
    @Override
    public BaseRequestOptions i() {
        // Each no-argument override from i through s maps to one named method that calls the
        // same-named superclass method. Here i reaches centerCrop and then super.i().
        return this.centerCrop();
    }

    /**
     * @see RequestBuilder#j()
     */
    @Override
    public BaseRequestOptions j() {
        return this.fitCenter();
    }

    /**
     * @see RequestBuilder#k()
     */
    @Override
    public BaseRequestOptions k() {
        return this.centerInside();
    }

    /**
     * @see RequestBuilder#l()
     */
    @Override
    public BaseRequestOptions l() {
        return this.circleCrop();
    }

    /**
     * @see RequestBuilder#m()
     */
    @Override
    public BaseRequestOptions m() {
        // m reaches optionalCenterCrop and then super.m(); n, o and p follow the same pattern for
        // the other optional variants.
        return this.optionalCenterCrop();
    }

    /**
     * @see RequestBuilder#n()
     */
    @Override
    public BaseRequestOptions n() {
        return this.optionalCenterInside();
    }

    /**
     * @see RequestBuilder#o()
     */
    @Override
    public BaseRequestOptions o() {
        return this.optionalFitCenter();
    }

    /**
     * @see RequestBuilder#p()
     */
    @Override
    public BaseRequestOptions p() {
        return this.optionalCircleCrop();
    }

    /**
     * @see RequestBuilder#q()
     */
    @Override
    public BaseRequestOptions q() {
        // q reaches noTransformation and then super.q(); r and s reach dontTransform and
        // dontAnimate.
        return this.noTransformation();
    }

    /**
     * @see RequestBuilder#r()
     */
    @Override
    public BaseRequestOptions r() {
        return this.dontTransform();
    }

    /**
     * @see RequestBuilder#s()
     */
    @Override
    public BaseRequestOptions s() {
        return this.dontAnimate();
    }

    /**
     * Package-private. downloadOnlyRequest calls it with File.class and this, handing the source
     * builder to the superclass constructor.
     */
    ImageRequestBuilder(Class cls, RequestBuilder other) {
        super(cls, other);
    }

    /**
     * Package-private. ImageRequestManager.as calls it, passing its inherited fields a and b as
     * the Glide and Context arguments.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Creates a File request derived from this one.
     */
    protected ImageRequestBuilder<File> downloadOnlyRequest() {
        // Creates a new builder with File.class from this one, then passes the inherited field a
        // to apply on that new builder. This ends at super.a(BaseRequestOptions), and the
        // resulting builder is returned cast.
        return new ImageRequestBuilder<File>(File.class, this).apply(a);
    }

    /**
     * @see RequestBuilder#b(float)
     */
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The cast holds only if the superclass call returns an ImageRequestBuilder; anything else
        // throws ClassCastException. The type argument is never checked at runtime.
        return (ImageRequestBuilder<TranscodeType>) super.b(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#a()
     */
    public ImageRequestBuilder<TranscodeType> copy() {
        // Must call super.a() explicitly. this.a() would dispatch to the override above, which
        // calls copy() again.
        return (ImageRequestBuilder<TranscodeType>) super.a();
    }

    /**
     * @see RequestBuilder#a(boolean)
     */
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.a(flag);
    }

    /**
     * @see RequestBuilder#b(boolean)
     */
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // Forwards the flag to super.b(boolean).
        return (ImageRequestBuilder<TranscodeType>) super.b(flag);
    }

    /**
     * @see RequestBuilder#c(boolean)
     */
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // Forwards the flag to super.c(boolean).
        return (ImageRequestBuilder<TranscodeType>) super.c(flag);
    }

    /**
     * @see RequestBuilder#a(DiskCacheStrategy)
     */
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    /**
     * @see RequestBuilder#a(Priority)
     */
    public ImageRequestBuilder<TranscodeType> priority(Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    /**
     * @see RequestBuilder#c(Drawable)
     */
    public ImageRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.c(drawable);
    }

    /**
     * @see RequestBuilder#a(int)
     */
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // The int placeholder form ends at super.a(int), while the Drawable form ends at
        // super.c(Drawable).
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    /**
     * @see RequestBuilder#d(Drawable)
     */
    public ImageRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.d(drawable);
    }

    /**
     * @see RequestBuilder#b(int)
     */
    public ImageRequestBuilder<TranscodeType> error(int resourceId) {
        // The int error form ends at super.b(int), while the Drawable form ends at
        // super.d(Drawable).
        return (ImageRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    /**
     * @see RequestBuilder#e(Drawable)
     */
    public ImageRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.e(drawable);
    }

    /**
     * @see RequestBuilder#c(int)
     */
    public ImageRequestBuilder<TranscodeType> fallback(int resourceId) {
        // The int fallback form ends at super.c(int), while the Drawable form ends at
        // super.e(Drawable).
        return (ImageRequestBuilder<TranscodeType>) super.c(resourceId);
    }

    /**
     * @see RequestBuilder#a(Resources.Theme)
     */
    public ImageRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (ImageRequestBuilder<TranscodeType>) super.a(theme);
    }

    /**
     * @see RequestBuilder#d(boolean)
     */
    public ImageRequestBuilder<TranscodeType> animate(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.d(flag);
    }

    /**
     * @see RequestBuilder#e(int, int)
     */
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Passes width and height in that order to super.e(int, int).
        return (ImageRequestBuilder<TranscodeType>) super.e(width, height);
    }

    /**
     * @see RequestBuilder#d(int)
     */
    public ImageRequestBuilder<TranscodeType> retry(int retries) {
        return (ImageRequestBuilder<TranscodeType>) super.d(retries);
    }

    /**
     * @see RequestBuilder#a(Key)
     */
    public ImageRequestBuilder<TranscodeType> signature(Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.a(key);
    }

    /**
     * @see RequestBuilder#a(Option, Object)
     */
    public <Y> ImageRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // Y ties the option's type to the value's type at compile time. The cast of the superclass
        // result is unchecked.
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }

    /**
     * @see RequestBuilder#a(Class)
     */
    public ImageRequestBuilder<TranscodeType> decodeType(Class<?> resourceClass) {
        // Takes any class through Class<?> and hands it to super.a(Class).
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    /**
     * @see RequestBuilder#a(Bitmap.CompressFormat)
     */
    public ImageRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.a(format);
    }

    /**
     * @see RequestBuilder#e(int)
     */
    public ImageRequestBuilder<TranscodeType> encodeQuality(int quality) {
        return (ImageRequestBuilder<TranscodeType>) super.e(quality);
    }

    /**
     * @see RequestBuilder#a(long)
     */
    public ImageRequestBuilder<TranscodeType> frame(long frameTimeMicros) {
        // The long is handed to super.a(long) unchanged.
        return (ImageRequestBuilder<TranscodeType>) super.a(frameTimeMicros);
    }

    /**
     * @see RequestBuilder#a(DecodeFormat)
     */
    public ImageRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.a(format);
    }

    /**
     * @see RequestBuilder#i()
     */
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.i();
    }

    /**
     * @see RequestBuilder#a(DownsampleStrategy)
     */
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        // Forwards the strategy to super.a(DownsampleStrategy).
        return (ImageRequestBuilder<TranscodeType>) super.a(strategy);
    }

    /**
     * @see RequestBuilder#f(int)
     */
    public ImageRequestBuilder<TranscodeType> timeout(int timeout) {
        return (ImageRequestBuilder<TranscodeType>) super.f(timeout);
    }

    /**
     * @see RequestBuilder#j()
     */
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.j();
    }

    /**
     * @see RequestBuilder#k()
     */
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>) super.k();
    }

    /**
     * @see RequestBuilder#l()
     */
    public ImageRequestBuilder<TranscodeType> circleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.l();
    }

    /**
     * @see RequestBuilder#m()
     */
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.m();
    }

    /**
     * @see RequestBuilder#n()
     */
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.n();
    }

    /**
     * @see RequestBuilder#o()
     */
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.o();
    }

    /**
     * @see RequestBuilder#p()
     */
    public ImageRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.p();
    }

    /**
     * @see RequestBuilder#q()
     */
    public ImageRequestBuilder<TranscodeType> noTransformation() {
        return (ImageRequestBuilder<TranscodeType>) super.q();
    }

    /**
     * @see RequestBuilder#a(Transformation)
     */
    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Accepts only Bitmap transformations at compile time, then calls super.a(Transformation).
        return (ImageRequestBuilder<TranscodeType>) super.a(transformation);
    }

    /**
     * @see RequestBuilder#a(Transformation[])
     */
    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        // The varargs array goes to super.a(Transformation[]) as one array.
        return (ImageRequestBuilder<TranscodeType>) super.a(transformations);
    }

    /**
     * @see RequestBuilder#b(Transformation[])
     */
    @Deprecated
    public ImageRequestBuilder<TranscodeType> optionalTransform(Transformation<Bitmap>... transformations) {
        // The deprecated varargs form reaches super.b(Transformation[]).
        return (ImageRequestBuilder<TranscodeType>) super.b(transformations);
    }

    /**
     * @see RequestBuilder#b(Transformation)
     */
    public ImageRequestBuilder<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.b(transformation);
    }

    /**
     * @see RequestBuilder#a(Class, Transformation)
     */
    public <Y> ImageRequestBuilder<TranscodeType> transform(Class<Y> resourceClass,
            Transformation<Y> transformation) {
        // Y ties resourceClass to the transformation's type. For example, a Class<Bitmap> accepts
        // only a Transformation<Bitmap>.
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceClass, transformation);
    }

    /**
     * @see RequestBuilder#b(Class, Transformation)
     */
    public <Y> ImageRequestBuilder<TranscodeType> optionalTransform(Class<Y> resourceClass,
            Transformation<Y> transformation) {
        // Same type link as transform(Class, Transformation), but this ends at super.b(Class,
        // Transformation).
        return (ImageRequestBuilder<TranscodeType>) super.b(resourceClass, transformation);
    }

    /**
     * @see RequestBuilder#r()
     */
    public ImageRequestBuilder<TranscodeType> dontTransform() {
        return (ImageRequestBuilder<TranscodeType>) super.r();
    }

    /**
     * @see RequestBuilder#s()
     */
    public ImageRequestBuilder<TranscodeType> dontAnimate() {
        return (ImageRequestBuilder<TranscodeType>) super.s();
    }

    /**
     * @see RequestBuilder#a(BaseRequestOptions)
     */
    public ImageRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // downloadOnlyRequest also uses this method to apply options onto a freshly built File
        // builder.
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * @see RequestBuilder#a(TransitionOptions)
     */
    public ImageRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The bound ? super TranscodeType accepts transition options written for any supertype of
        // the result type.
        return (ImageRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    /**
     * @see RequestBuilder#a(RequestListener)
     */
    public ImageRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Ends at super.a(RequestListener), whereas addListener below ends at
        // super.b(RequestListener).
        return (ImageRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    /**
     * @see RequestBuilder#b(RequestListener)
     */
    public ImageRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    /**
     * @see RequestBuilder#a(RequestBuilder)
     */
    public ImageRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        // Ends at super.a(RequestBuilder), whereas addThumbnail below ends at
        // super.b(RequestBuilder).
        return (ImageRequestBuilder<TranscodeType>) super.a(thumbnailRequest);
    }

    /**
     * @see RequestBuilder#b(RequestBuilder)
     */
    public ImageRequestBuilder<TranscodeType> addThumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.b(thumbnailRequest);
    }

    /**
     * @see RequestBuilder#a(RequestBuilder[])
     */
    @SafeVarargs
    public final ImageRequestBuilder<TranscodeType> thumbnails(RequestBuilder<TranscodeType> ... thumbnails) {
        // The method is final because Java allows @SafeVarargs on an instance method only when it
        // is final or private.
        return (ImageRequestBuilder<TranscodeType>) super.a(thumbnails);
    }

    /**
     * @see RequestBuilder#a(float)
     */
    public ImageRequestBuilder<TranscodeType> thumbnailMultiplier(float sizeMultiplier) {
        // Ends at super.a(float), unlike sizeMultiplier, which uses super.b(float).
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#b(Object)
     */
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        // This is the catch-all model overload. A call reaches it only when the argument's static
        // type matches none of the more specific load overloads below.
        return (ImageRequestBuilder<TranscodeType>) super.b(model);
    }

    /**
     * @see RequestBuilder#b(Bitmap)
     */
    public ImageRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.b(bitmap);
    }

    /**
     * @see RequestBuilder#b(Drawable)
     */
    public ImageRequestBuilder<TranscodeType> loadDrawable(Drawable drawable) {
        // Ends at super.b(Drawable). There is no load(Drawable) in this class, so a Drawable
        // argument passed to load would reach load(Object).
        return (ImageRequestBuilder<TranscodeType>) super.b(drawable);
    }

    /**
     * @see RequestBuilder#b(String)
     */
    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.b(string);
    }

    /**
     * @see RequestBuilder#b(Uri)
     */
    public ImageRequestBuilder<TranscodeType> load(Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.b(uri);
    }

    /**
     * @see RequestBuilder#b(File)
     */
    public ImageRequestBuilder<TranscodeType> load(File file) {
        return (ImageRequestBuilder<TranscodeType>) super.b(file);
    }

    /**
     * @see RequestBuilder#b(Integer)
     */
    public ImageRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    /**
     * @see RequestBuilder#b(URL)
     */
    @Deprecated
    public ImageRequestBuilder<TranscodeType> load(URL url) {
        // The deprecated URL model goes to super.b(URL).
        return (ImageRequestBuilder<TranscodeType>) super.b(url);
    }

    /**
     * @see RequestBuilder#b(byte[])
     */
    public ImageRequestBuilder<TranscodeType> load(byte[] model) {
        // The byte array goes to super.b(byte[]).
        return (ImageRequestBuilder<TranscodeType>) super.b(model);
    }
}
