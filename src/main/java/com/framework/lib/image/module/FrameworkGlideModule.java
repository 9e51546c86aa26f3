package com.framework.lib.image.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.b.g;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.framework.lib.storage.AppStorage;

/**
 * Glide configuration: memory cache, disk cache, log level and default request options.
 */
public class FrameworkGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .a(2)
                .b(3)
                .build();

        builder.setMemoryCache(new LruResourceCache(calculator.a()));

        // 150 * 1024 * 1024L = 157,286,400 bytes (150 MiB), the cap on the disk cache.
        builder.setDiskCache(new g(context,
                AppStorage.getImageCacheDirName(),
                150 * 1024 * 1024L
        ));

        builder.setLogLevel(6);

        builder.setDefaultRequestOptions(new RequestOptions().a(DecodeFormat.PREFER_RGB_565)
                .i()
                .a(DiskCacheStrategy.a));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false stops Glide scanning the manifest for older-style module declarations, so this
        // module alone configures Glide.
        return false;
    }
}
