/*
 * Extends the image library's request manager so that the builders it hands out are
 * ImageRequestBuilder instances and its default options are ImageRequestOptions. Each short-named
 * override forwards to a named method, which calls the superclass through super and casts the
 * result. as() is the only method here that constructs a builder directly. The asX, load and
 * download casts hold only if the superclass calls return ImageRequestBuilder instances. The
 * protected a(RequestOptions) override wraps any plain options before they reach the superclass.
 */
package com.framework.lib.image.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {
    /**
     * @see RequestManager#a(Class)
     */
    @Override
    public RequestBuilder a(Class t) {
        // Forwards to as, which builds the ImageRequestBuilder itself instead of casting a
        // superclass result.
        return this.as(t);
    }

    /**
     * @see RequestManager#b(RequestOptions)
     */
    @Override
    public RequestManager b(RequestOptions requestOptions) {
        // Goes through the synchronized applyDefaultRequestOptions, so the short name also holds
        // the manager's lock during super.b(RequestOptions).
        return this.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * @see RequestManager#c(RequestOptions)
     */
    @Override
    public RequestManager c(RequestOptions requestOptions) {
        // Goes through the synchronized setDefaultRequestOptions, taking the same lock around
        // super.c(RequestOptions).
        return this.setDefaultRequestOptions(requestOptions);
    }

    /**
     * @see RequestManager#a(RequestListener)
     */
    @Override
    public RequestManager a(RequestListener requestOptions) {
        // The raw listener reaches addDefaultRequestListener(RequestListener<Object>) unchecked
        // and then super.a(RequestListener).
        return this.addDefaultRequestListener(requestOptions);
    }

    /**
     * @see RequestManager#k()
     */
    @Override
    public RequestBuilder k() {
        // k, l and m forward to asBitmap, asGif and asDrawable, which call the same-named
        // superclass methods.
        return this.asBitmap();
    }

    /**
     * @see RequestManager#l()
     */
    @Override
    public RequestBuilder l() {
        return this.asGif();
    }

    /**
     * @see RequestManager#m()
     */
    @Override
    public RequestBuilder m() {
        return this.asDrawable();
    }

    /**
     * @see RequestManager#b(byte[])
     */
    @Override
    public RequestBuilder b(byte[] model) {
        // Each model type has an a override returning Object and a b override returning
        // RequestBuilder. Both end at the same load overload and the same super.b call.
        return this.load(model);
    }

    /**
     * @see RequestManager#a(byte[])
     */
    @Override
    public Object a(byte[] model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#b(File)
     */
    @Override
    public RequestBuilder b(File file) {
        return this.load(file);
    }

    /**
     * @see RequestManager#a(File)
     */
    @Override
    public Object a(File file) {
        return this.load(file);
    }

    /**
     * @see RequestManager#b(Bitmap)
     */
    @Override
    public RequestBuilder b(Bitmap model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#a(Bitmap)
     */
    @Override
    public Object a(Bitmap model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#b(String)
     */
    @Override
    public RequestBuilder b(String model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#a(String)
     */
    @Override
    public Object a(String model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#b(URL)
     */
    @Override
    @Deprecated
    public RequestBuilder b(URL url) {
        return this.load(url);
    }

    /**
     * @see RequestManager#a(URL)
     */
    @Override
    @Deprecated
    public Object a(URL url) {
        return this.load(url);
    }

    /**
     * @see RequestManager#b(Uri)
     */
    @Override
    public RequestBuilder b(Uri model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#a(Uri)
     */
    @Override
    public Object a(Uri model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#b(Drawable)
     */
    @Override
    public RequestBuilder b(Drawable model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#a(Drawable)
     */
    @Override
    public Object a(Drawable model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#b(Integer)
     */
    @Override
    public RequestBuilder b(Integer model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#a(Integer)
     */
    @Override
    public Object a(Integer model) {
        return this.load(model);
    }

    /**
     * @see RequestManager#b(Object)
     */
    @Override
    public RequestBuilder b(Object model) {
        // Object models go to loadAny rather than to a load overload, and loadAny then calls
        // super.b(Object).
        return this.loadAny(model);
    }

    /**
     * @see RequestManager#a(Object)
     */
    @Override
    public Object a(Object model) {
        return this.loadAny(model);
    }

    /**
     * @see RequestManager#o()
     */
    @Override
    public RequestBuilder o() {
        // o and n forward to downloadOnly and asFile, which reach super.o() and super.n().
        return this.downloadOnly();
    }

    /**
     * @see RequestManager#n()
     */
    @Override
    public RequestBuilder n() {
        return this.asFile();
    }

    /**
     * @see RequestManager#c(Object)
     */
    @Override
    public RequestBuilder c(Object model) {
        // Forwards to download, which calls super.c(Object).
        return this.download(model);
    }

    /**
     * Hands all four arguments to the superclass constructor unchanged.
     */
    public ImageRequestManager(Glide glide, Lifecycle lifecycle,
            RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // The inherited fields a and b fill the Glide and Context parameters, with this manager as
        // the RequestManager.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * Synchronized on this manager, as is setDefaultRequestOptions below, so the two never
     * overlap.
     */
    public synchronized ImageRequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        return (ImageRequestManager) super.b(requestOptions);
    }

    public synchronized ImageRequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        return (ImageRequestManager) super.c(requestOptions);
    }

    public ImageRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (ImageRequestManager) super.a(requestListener);
    }

    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The Bitmap type argument is unchecked; only the ImageRequestBuilder class is checked at
        // runtime.
        return (ImageRequestBuilder<Bitmap>) super.k();
    }

    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.l();
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.m();
    }

    /**
     * Stores the options as an ImageRequestOptions, wrapping plain options first.
     */
    @Override
    protected void a(RequestOptions options) {
        // Options that are already ImageRequestOptions pass through unchanged. A null fails
        // instanceof and takes the wrapping branch.
        if (options instanceof ImageRequestOptions) {
            super.a(options);
        } else {
            // a(options) is called on a new ImageRequestOptions, and the value that call returns
            // is what goes to super.a.
            super.a(new ImageRequestOptions().a(options));
        }
    }

    /**
     * Every load overload returns a builder typed to Drawable, whatever the model. The super.b
     * overload is chosen by the parameter's declared type.
     */
    public ImageRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.b(bitmap);
    }

    public ImageRequestBuilder<Drawable> load(Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.b(drawable);
    }

    public ImageRequestBuilder<Drawable> load(String string) {
        return (ImageRequestBuilder<Drawable>) super.b(string);
    }

    public ImageRequestBuilder<Drawable> load(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.b(uri);
    }

    public ImageRequestBuilder<Drawable> load(File file) {
        return (ImageRequestBuilder<Drawable>) super.b(file);
    }

    public ImageRequestBuilder<Drawable> load(Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.b(resourceId);
    }

    @Deprecated
    public ImageRequestBuilder<Drawable> load(URL url) {
        return (ImageRequestBuilder<Drawable>) super.b(url);
    }

    public ImageRequestBuilder<Drawable> load(byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.b(model);
    }

    /**
     * Calls super.b(Object), even when the runtime model is a String or a File.
     */
    public ImageRequestBuilder<Drawable> loadAny(Object model) {
        return (ImageRequestBuilder<Drawable>) super.b(model);
    }

    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder<File>) super.n();
    }

    public ImageRequestBuilder<File> download(Object model) {
        // Unchecked cast to a File builder from super.c(Object).
        return (ImageRequestBuilder<File>) super.c(model);
    }

    public ImageRequestBuilder<File> downloadOnly() {
        return (ImageRequestBuilder<File>) super.o();
    }
}
