/*
 * Registers a Glide library module that swaps Glide's network loading of GlideUrl models for
 * UrlModelLoader.
 */
package com.framework.lib.image.module.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

@GlideModule
public class GlideNetModule extends LibraryGlideModule {

    // Routes GlideUrl loading through the framework's own HTTP client.
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops any loaders registered earlier for GlideUrl to InputStream, so this
        // factory's loader becomes the only one for that pair.
        registry.replace(GlideUrl.class, InputStream.class, new UrlModelLoader.UrlModelLoaderFactory());
    }

}
