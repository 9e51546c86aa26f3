/*
 * Queues each post on one background thread, so calls run strictly one after another in the order
 * they were posted. The inherited execute performs the request and drives the callback.
 */
package com.dranoto.smartlife.sdk.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the SDK's packets off the calling thread, one call at a time; the callback runs on the
 * network thread.
 */
public final class HttpClient extends HttpRequest {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * There is a single worker thread, so a slow request holds back every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void post(final String url, final byte[] body, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(url, body, callback);
            }
        });
    }
}
