package com.framework.lib.image.module.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.d.d;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/**
 * Glide module that swaps in the framework HTTP stack for every GlideUrl load; registration
 * happens once when Glide builds its registry.
 */
public class GlideNetModule extends d {

    // Routes GlideUrl loading through the framework's own HTTP client.
    @Override
    public void a(Context context, Glide glide, Registry registry) {
        registry.c(GlideUrl.class, InputStream.class, new UrlModelLoader.UrlModelLoaderFactory());
    }

}
