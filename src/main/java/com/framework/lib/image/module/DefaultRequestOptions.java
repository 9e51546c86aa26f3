/*
 * Glide request options whose setters hand back DefaultRequestOptions, so a chain of calls keeps
 * this type from start to end. Each instance setter passes its arguments to a superclass method
 * and casts what comes back to this class. The class has no fields of its own per instance, so
 * every setting is held by the superclass. Most static factories start a new instance on each call
 * and apply one setter. The transform and animation presets instead build one instance on first
 * use, pass it through lock() and keep it in a static field, so every later caller gets that same
 * object.
 */
package com.framework.lib.image.module;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.c;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose setters return this type; the shared static instances are locked.
 */
@SuppressWarnings("unused")
public final class DefaultRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each with-style factory builds a new instance on every call, so two callers never hold the
     * same options object; the factories differ only in which single setter they apply to it.
     */
    public static DefaultRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return new DefaultRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    public static DefaultRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return new DefaultRequestOptions().diskCacheStrategy(strategy);
    }

    public static DefaultRequestOptions withPriority(Priority priority) {
        return new DefaultRequestOptions().priority(priority);
    }

    public static DefaultRequestOptions withPlaceholder(Drawable drawable) {
        return new DefaultRequestOptions().placeholder(drawable);
    }

    public static DefaultRequestOptions withPlaceholderId(int resourceId) {
        return new DefaultRequestOptions().placeholderResource(resourceId);
    }

    public static DefaultRequestOptions withError(Drawable drawable) {
        return new DefaultRequestOptions().error(drawable);
    }

    public static DefaultRequestOptions withErrorId(int resourceId) {
        return new DefaultRequestOptions().errorResource(resourceId);
    }

    /**
     * Builds a fresh instance and passes the flag to skipMemory. The static name has to differ
     * from the instance setter, because Java rejects a static and an instance method with the same
     * name and parameter types in one class.
     */
    public static DefaultRequestOptions skipMemoryCache(boolean skip) {
        return new DefaultRequestOptions().skipMemory(skip);
    }

    public static DefaultRequestOptions withOverrideSize(int width, int height) {
        return new DefaultRequestOptions().override(width, height);
    }

    public static DefaultRequestOptions withTimeout(int timeout) {
        return new DefaultRequestOptions().timeoutMillis(timeout);
    }

    public static DefaultRequestOptions withOption(c option) {
        return new DefaultRequestOptions().option(option);
    }


    /**
     * On the first call, while fitCenterOptions is still null, this builds an instance with
     * withFitCenter, runs lock() and stores the result. Every later call skips the build and
     * returns the stored object, so all callers share one instance and any state set on it reaches
     * them all.
     */
    public static DefaultRequestOptions fitCenter() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new DefaultRequestOptions().withFitCenter().lock();
        }
        return fitCenterOptions;
    }

    /**
     * Same first-call build, lock and store as fitCenter, kept in centerCropOptions.
     */
    public static DefaultRequestOptions centerCrop() {
        if (centerCropOptions == null) {
            centerCropOptions = new DefaultRequestOptions().withCenterCrop().lock();
        }
        return centerCropOptions;
    }

    /**
     * Same pattern again, built with withCircleCrop and kept in circleCropOptions.
     */
    public static DefaultRequestOptions circleCrop() {
        if (circleCropOptions == null) {
            circleCropOptions = new DefaultRequestOptions().withCircleCrop().lock();
        }
        return circleCropOptions;
    }

    /**
     * The preset is built with withDontAnimate. withNoAnimation and withNoAnimationCopy are
     * separate setters that call other superclass methods.
     */
    public static DefaultRequestOptions dontAnimate() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new DefaultRequestOptions().withDontAnimate().lock();
        }
        return dontAnimateOptions;
    }

    /**
     * Preset holders that stay null until their accessor first runs. Java sets static reference
     * fields to null when the class initializes, so declaring them after the methods that read
     * them still works.
     */
    private static DefaultRequestOptions fitCenterOptions;
    private static DefaultRequestOptions centerCropOptions;
    private static DefaultRequestOptions circleCropOptions;
    private static DefaultRequestOptions dontAnimateOptions;


    /**
     * The parameter type limits this to Transformation<Bitmap>. A transformation for another
     * resource type has to go through setTransformation, which takes the resource class alongside
     * it.
     */
    public static DefaultRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return new DefaultRequestOptions().transformation(transformation);
    }

    /**
     * Same build-once pattern as fitCenter; its holder, centerInsideOptions, is declared further
     * down with dontTransformOptions.
     */
    public static DefaultRequestOptions centerInside() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new DefaultRequestOptions().withCenterInside().lock();
        }
        return centerInsideOptions;
    }

    /**
     * T ties the value to the Option's type parameter, so passing a String for an Option<Integer>
     * fails to compile. The work is done by setOption on the new instance.
     */
    public static <T> DefaultRequestOptions withOptionValue(Option<T> option, T value) {
        return new DefaultRequestOptions().setOption(option, value);
    }

    public static DefaultRequestOptions withResourceClass(Class<?> resourceClass) {
        return new DefaultRequestOptions().resourceClass(resourceClass);
    }

    public static DefaultRequestOptions withDecodeFormat(DecodeFormat format) {
        return new DefaultRequestOptions().decodeFormat(format);
    }

    public static DefaultRequestOptions withFrame(long frameTimeMicros) {
        return new DefaultRequestOptions().frame(frameTimeMicros);
    }

    public static DefaultRequestOptions withDownsampleStrategy(DownsampleStrategy strategy) {
        return new DefaultRequestOptions().downsampleStrategy(strategy);
    }

    public static DefaultRequestOptions withFallbackId(int resourceId) {
        return new DefaultRequestOptions().fallbackOrErrorId(resourceId);
    }

    public static DefaultRequestOptions withFallbackResourceId(int value) {
        return new DefaultRequestOptions().quality(value);
    }

    public static DefaultRequestOptions withCompressFormat(Bitmap.CompressFormat format) {
        return new DefaultRequestOptions().compressFormat(format);
    }

    public static DefaultRequestOptions dontTransform() {
        if (dontTransformOptions == null) {
            dontTransformOptions = new DefaultRequestOptions().withDontTransform().lock();
        }
        return dontTransformOptions;
    }

    private static DefaultRequestOptions centerInsideOptions;
    private static DefaultRequestOptions dontTransformOptions;

    /**
     * Every instance setter from here down returns a superclass result cast to this class. The
     * cast relies on that result being a DefaultRequestOptions at runtime; any other type would
     * throw ClassCastException at the cast.
     */
    public DefaultRequestOptions sizeMultiplier(float value) {
        return (DefaultRequestOptions) super.b(value);
    }

    public DefaultRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (DefaultRequestOptions) super.a(flag);
    }

    public DefaultRequestOptions useAnimationPool(boolean flag) {
        return (DefaultRequestOptions) super.b(flag);
    }

    public DefaultRequestOptions disallowHardwareConfig(boolean flag) {
        return (DefaultRequestOptions) super.c(flag);
    }

    public DefaultRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (DefaultRequestOptions) super.a(strategy);
    }

    public DefaultRequestOptions priority(Priority priority) {
        return (DefaultRequestOptions) super.a(priority);
    }

    public DefaultRequestOptions placeholder(Drawable drawable) {
        return (DefaultRequestOptions) super.c(drawable);
    }

    public DefaultRequestOptions placeholderResource(int resourceId) {
        return (DefaultRequestOptions) super.a(resourceId);
    }

    public DefaultRequestOptions fallback(Drawable drawable) {
        return (DefaultRequestOptions) super.d(drawable);
    }

    public DefaultRequestOptions fallbackResource(int resourceId) {
        return (DefaultRequestOptions) super.b(resourceId);
    }

    public DefaultRequestOptions error(Drawable drawable) {
        return (DefaultRequestOptions) super.e(drawable);
    }

    public DefaultRequestOptions errorResource(int resourceId) {
        return (DefaultRequestOptions) super.c(resourceId);
    }

    public DefaultRequestOptions theme(Resources.Theme theme) {
        return (DefaultRequestOptions) super.a(theme);
    }

    public DefaultRequestOptions skipMemory(boolean skip) {
        return (DefaultRequestOptions) super.d(skip);
    }

    public DefaultRequestOptions override(int width, int height) {
        return (DefaultRequestOptions) super.e(width, height);
    }

    public DefaultRequestOptions timeoutMillis(int timeout) {
        return (DefaultRequestOptions) super.d(timeout);
    }

    public DefaultRequestOptions option(c option) {
        return (DefaultRequestOptions) super.a(option);
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    public DefaultRequestOptions copyOptions() {
        return (DefaultRequestOptions) super.e();
    }

    /**
     * Y binds the value to the option's type parameter, the same compile-time check that
     * withOptionValue relies on when it calls this method.
     */
    public <Y> DefaultRequestOptions setOption(Option<Y> option, Y value) {
        return (DefaultRequestOptions) super.a(option, value);
    }

    public DefaultRequestOptions resourceClass(Class<?> clazz) {
        return (DefaultRequestOptions) super.a(clazz);
    }

    public DefaultRequestOptions compressFormat(Bitmap.CompressFormat format) {
        return (DefaultRequestOptions) super.a(format);
    }

    public DefaultRequestOptions quality(int value) {
        return (DefaultRequestOptions) super.e(value);
    }

    public DefaultRequestOptions frame(long frameTimeMicros) {
        return (DefaultRequestOptions) super.a(frameTimeMicros);
    }

    public DefaultRequestOptions decodeFormat(DecodeFormat format) {
        return (DefaultRequestOptions) super.a(format);
    }

    /**
     * The static dontAnimate preset calls this method once, on the instance it then locks and
     * stores.
     */
    public DefaultRequestOptions withDontAnimate() {
        return (DefaultRequestOptions) super.i();
    }

    public DefaultRequestOptions downsampleStrategy(DownsampleStrategy strategy) {
        return (DefaultRequestOptions) super.a(strategy);
    }

    public DefaultRequestOptions fallbackOrErrorId(int resourceId) {
        return (DefaultRequestOptions) super.f(resourceId);
    }

    public DefaultRequestOptions withDontTransform() {
        return (DefaultRequestOptions) super.j();
    }

    /**
     * withCenterCrop, withCenterInside, withFitCenter and withCircleCrop each feed the static
     * preset of the matching name, and each runs only once per preset.
     */
    public DefaultRequestOptions withCenterCrop() {
        return (DefaultRequestOptions) super.k();
    }

    public DefaultRequestOptions withCenterInside() {
        return (DefaultRequestOptions) super.l();
    }

    public DefaultRequestOptions withFitCenter() {
        return (DefaultRequestOptions) super.m();
    }

    public DefaultRequestOptions withCircleCrop() {
        return (DefaultRequestOptions) super.n();
    }

    public DefaultRequestOptions withNoAnimation() {
        return (DefaultRequestOptions) super.o();
    }

    public DefaultRequestOptions withNoTransform() {
        return (DefaultRequestOptions) super.p();
    }

    public DefaultRequestOptions withNoCache() {
        return (DefaultRequestOptions) super.q();
    }

    public DefaultRequestOptions transformation(Transformation<Bitmap> transformation) {
        return (DefaultRequestOptions) super.a(transformation);
    }

    @SafeVarargs
    public final DefaultRequestOptions transformations(Transformation<Bitmap>... transformations) {
        return (DefaultRequestOptions) super.a(transformations);
    }

    @Deprecated
    @SafeVarargs
    public final DefaultRequestOptions transformationsDeprecated(Transformation<Bitmap>... transformations) {
        return (DefaultRequestOptions) super.b(transformations);
    }


    public DefaultRequestOptions transformationOnly(Transformation<Bitmap> transformation) {
        return (DefaultRequestOptions) super.b(transformation);
    }


    /**
     * Class<Y> and Transformation<Y> share Y, so pairing a Transformation<Bitmap> with
     * Drawable.class fails to compile.
     */
    public <Y> DefaultRequestOptions setTransformation(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (DefaultRequestOptions) super.a(resourceClass, transformation);
    }

    /**
     * Same typed pairing as setTransformation, passed on to a different superclass method.
     */
    public <Y> DefaultRequestOptions setTransformationOnly(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (DefaultRequestOptions) super.b(resourceClass, transformation);
    }

    public DefaultRequestOptions withNoCacheCopy() {
        return (DefaultRequestOptions) super.r();
    }

    public DefaultRequestOptions withNoAnimationCopy() {
        return (DefaultRequestOptions) super.s();
    }

    /**
     * The wildcard accepts any BaseRequestOptions, whatever its own type argument.
     */
    public DefaultRequestOptions withOptionsCopy(BaseRequestOptions<?> other) {
        return (DefaultRequestOptions) super.b(other);
    }

    public DefaultRequestOptions withNoTransformCopy() {
        return (DefaultRequestOptions) super.t();
    }

    /**
     * The static presets call this right after their one setter and before storing. The object
     * they keep is therefore whatever this returns, cast to this class.
     */
    public DefaultRequestOptions lock() {
        return (DefaultRequestOptions) super.u();
    }
}
