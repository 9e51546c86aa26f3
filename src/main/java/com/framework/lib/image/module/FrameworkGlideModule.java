/*
 * Supplies app-wide Glide settings through the module that Glide's annotation processor picks up.
 * applyOptions sets the cache sizes and the default request options on the builder while Glide
 * builds its singleton, and lookup of modules declared in the manifest is turned off.
 */
package com.framework.lib.image.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.framework.lib.storage.AppStorage;

/**
 * Glide configuration: memory cache, disk cache, log level and default request options.
 */
@GlideModule
public class FrameworkGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // Sizes the caches from the screen: two screen-sized bitmaps' worth for the memory cache
        // and three for the bitmap pool.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .setBitmapPoolScreens(3)
                .build();

        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

        // 150 * 1024 * 1024L is 157,286,400 bytes; the L makes the product a long.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,
                AppStorage.getImageCacheDirName(),
                150 * 1024 * 1024L
        ));

        builder.setLogLevel(6);

        // PREFER_RGB_565 asks for 2 bytes per pixel instead of 4 where the image allows it.
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
