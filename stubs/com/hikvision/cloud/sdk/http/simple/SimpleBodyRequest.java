/*
 * Each request goes out over HttpURLConnection with fixed ten-second connect and read timeouts and
 * no retry, and the asynchronous perform decodes both bodies as plain strings.
 */
package com.hikvision.cloud.sdk.http.simple;

import android.os.Handler;
import android.os.Looper;

import com.ez.stream.JsonUtils;
import com.hikvision.cloud.sdk.http.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the body request of the Hikvision cloud SDK's HTTP client (not served): a POST
 * sent with HttpURLConnection, either blocking or on a background thread with the callback
 * delivered on the main thread.
 */
public final class SimpleBodyRequest {

    /**
     * An unbounded cached pool runs every asynchronous request, and nothing here ever shuts it
     * down.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private SimpleBodyRequest() {
    }

    public static class Api {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private RequestBody body;

        public Api(String url) {
            this.url = url;
        }

        public Api addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Api body(RequestBody body) {
            this.body = body;
            return this;
        }

        public <S, F> SimpleResponse<S, F> perform(Class<S> succeed, Class<F> failed) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", body.contentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.content().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                boolean ok = code >= 200 && code < 300;
                // A status outside 200 to 299 reads the error stream, which may be null and then
                // gives a null failure body.
                String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
                return ok ? new SimpleResponse<S, F>(code, convert(text, succeed), null)
                        : new SimpleResponse<S, F>(code, null, convert(text, failed));
            } finally {
                connection.disconnect();
            }
        }

        @SuppressWarnings("unchecked")
        public <S> void perform(final SimpleCallback<S> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final SimpleResponse<S, String> response =
                                (SimpleResponse<S, String>) perform(String.class, String.class);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(response);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(e);
                            }
                        });
                    }
                }
            });
        }

        @SuppressWarnings("unchecked")
        private static <T> T convert(String text, Class<T> type) {
            if (text == null || type == String.class) {
                return (T) text;
            }
            return JsonUtils.fromJson(text, type);
        }

        private static String read(InputStream in) throws Exception {
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        }
    }
}
