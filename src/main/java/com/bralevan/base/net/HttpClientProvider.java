/*
 * Builds the shared client lazily on the first request and hands the same instance to every later
 * caller.
 */
package com.bralevan.base.net;

import com.framework.lib.application.FrameworkApplication;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client, built from the application's client settings, for the Retrofit services.
 */
public class HttpClientProvider {

    /**
     * volatile makes the double-checked locking in getClient see a fully built client.
     */
    private static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    client = FrameworkApplication.getInternalGetInstance().initOkHttpClientBuilder().build();
                }
            }
        }
        return client;
    }
}
