/*
 * Supplies Glide with a loader that turns each GlideUrl into a UrlStreamFetcher running on an
 * OkHttp Call.Factory. The factory builds its loaders around one client: either the one passed in,
 * or a lazily built client shared by every factory made with the no-arg constructor. buildLoadData
 * and handles only delegate to createLoadData and canHandle.
 */
package com.framework.lib.image.module.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.framework.lib.application.FrameworkApplication;
import okhttp3.Call;

import java.io.InputStream;

public class UrlModelLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl glideUrl, int width, int height, Options options) {
        return createLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(GlideUrl glideUrl) {
        return canHandle(glideUrl);
    }

    public static class UrlModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Shared client for every factory built with the no-arg constructor; volatile so the
         * double-checked lazy init below publishes it fully to other threads.
         */
        private static volatile Call.Factory sharedClient;
        private final Call.Factory client;

        private static Call.Factory createSharedClient() {
            if (sharedClient == null) {
                synchronized (UrlModelLoaderFactory.class) {
                    if (sharedClient == null) {
                        // Built once, from the builder FrameworkApplication prepares for Glide;
                        // later calls return the same instance.
                        sharedClient = FrameworkApplication.getInternalGetInstance().initOkHttpClientBuilderForGlide().build();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Uses the shared client, so loaders from separate factories reuse one client.
         */
        public UrlModelLoaderFactory() {
            this(createSharedClient());
        }

        public UrlModelLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factories) {
            return new UrlModelLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this ModelLoader does not create resources directly.
        }
    }


    private final Call.Factory client;

    public UrlModelLoader(Call.Factory client) {
        this.client = client;
    }

    public LoadData<InputStream> createLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key, so width, height and options do not affect it.
        return new LoadData<>(model, new UrlStreamFetcher(client, model));
    }

    public boolean canHandle(GlideUrl model) {
        // Accepts every GlideUrl, so this loader is tried for all of them.
        return true;
    }
}
