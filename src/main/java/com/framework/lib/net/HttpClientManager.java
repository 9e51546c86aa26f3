/*
 * Wraps one process-wide OkHttp client and turns request parameters into OkHttp request builders.
 * The client is first built from FrameworkApplication's builder when the singleton is created. The
 * static setters only modify an OkHttp builder, so a caller takes getClientBuilder(), applies the
 * setters and then calls resetClient to install the result. The get, post, put, patch, delete and
 * head methods each return a tagged Request.Builder; newCall turns it into a Call on the current
 * client, and cancelRequests uses the same tag to find queued and running calls. Parameters become
 * a query string, a form or JSON body, or a multipart file body depending on their runtime type.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.net.ssl.SslHelper;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.progress.ProgressListener;
import com.framework.lib.net.progress.ProgressRequestBody;
import com.framework.lib.util.StringUtils;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import java.nio.charset.StandardCharsets;
import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpClientManager {

    // 连接总超时时间 call将自动执行connect，read，write，response，dns等操作。如果在callTimeout到达的那一刻call尚未完成，它将被取消。 零表示没有超时。
    protected static int callTimeout = 0;
    // 连接超时时间
    protected static int connectTimeout = 60000;
    // 读取超时时间
    protected static int readTimeout = 60000;
    // 写入超时时间
    protected static int writeTimeout = 60000;


    /**
     * Shared by every instance method; volatile so a client swapped in by resetClient is seen by
     * other threads.
     */
    private static volatile OkHttpClient okHttpClient;
    private static volatile HttpClientManager instance;

    private HttpClientManager() {
        // Assigns the static client, so a client installed through resetClient before the first
        // getInstance() is replaced here.
        okHttpClient = FrameworkApplication.getInternalGetInstance().initOkHttpClientBuilder().build();
    }

    public static HttpClientManager getInstance() {
        // Double-checked locking: the first null test avoids locking once the instance exists, and
        // the second, inside the lock, stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the static defaults change; builders already created keep the values they copied.
     */
    public static void setDefaultTimeouts(int callTimeout, int connectTimeout, int readTimeout, int writeTimeout) {
        HttpClientManager.callTimeout = callTimeout;
        HttpClientManager.connectTimeout = connectTimeout;
        HttpClientManager.readTimeout = readTimeout;
        HttpClientManager.writeTimeout = writeTimeout;
    }

    public OkHttpClient.Builder getClientBuilder() {
        // newBuilder starts from the current client's settings, so setters applied to the result
        // add to the existing configuration instead of starting over.
        return okHttpClient.newBuilder();
    }

    public static void setFollowRedirects(OkHttpClient.Builder clientBuilder, boolean followRedirects) {
        clientBuilder.followRedirects(followRedirects);
    }

    public static void setFollowSslRedirects(OkHttpClient.Builder clientBuilder, boolean followRedirects) {
        clientBuilder.followSslRedirects(followRedirects);
    }

    public static void setCookieJar(OkHttpClient.Builder clientBuilder, CookieJar cookieJar) {
        clientBuilder.cookieJar(cookieJar);
    }

    public static void addLoggingInterceptor(OkHttpClient.Builder clientBuilder, HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);
        clientBuilder.addInterceptor(logging);
    }

    public static void addLoggingInterceptor(OkHttpClient.Builder clientBuilder) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(logging);
    }

    /**
     * Adds the given interceptors to the client builder. Interceptors can observe and modify requests and responses.
     */
    public static void addInterceptors(OkHttpClient.Builder clientBuilder, Interceptor... interceptors) {
        if (interceptors != null && interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }
    }

    /**
     * Adds the given interceptors to the client builder in the same way as {@link #addInterceptors}.
     */
    public static void addNetworkInterceptors(OkHttpClient.Builder clientBuilder, Interceptor... interceptors) {
        if (interceptors != null && interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }
    }

    /**
     * 不开启代理
     */
    public static void disableProxy(OkHttpClient.Builder clientBuilder) {
        // A selector that returns only NO_PROXY makes the client connect directly even when the
        // system has a proxy configured.
        clientBuilder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

            }
        });
    }

    /**
     * 设置缓存
     *
     * @param maxSize       bytes
     */
    public static void setCache(OkHttpClient.Builder clientBuilder, long maxSize) {
        // The cache lives in the app's cache directory as reported by AppStorage; maxSize is in
        // bytes.
        File httpCacheDirectory = new File(AppStorage.getCacheDirPath());
        clientBuilder.cache(new Cache(httpCacheDirectory, maxSize));
    }

    /**
     * 默认缓存大小 10M
     */
    public static void setDefaultCache(OkHttpClient.Builder clientBuilder) {
        // 10 * 1024 * 1024 = 10485760 bytes.
        setCache(clientBuilder, 10 * 1024 * 1024);
    }

    public static void setDispatcher(OkHttpClient.Builder clientBuilder, Dispatcher dispatcher) {
        clientBuilder.dispatcher(dispatcher);
    }

    /**
     * Sets the socket factory and trust manager used to secure HTTPS connections.
     */
    public static void setSslConfig(OkHttpClient.Builder clientBuilder, SslHelper.SslConfig sslConfig) {
        // OkHttp takes the socket factory and the trust manager together, so both fields of the
        // config must be set.
        clientBuilder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
    }

    public static void setSslCertificates(OkHttpClient.Builder clientBuilder, String serverCert, String clientCerts, String password) {
        try {
            InputStream server = FrameworkApplication.getContext().getAssets().open("server.crt");
            InputStream clientCrt = FrameworkApplication.getContext().getAssets().open("c_client.bks");
            SslHelper.SslConfig sslConfig = SslHelper.createSslConfig(new InputStream[]{server}, clientCrt, password);
            setSslConfig(clientBuilder, sslConfig);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 该方法是用来验证OKHTTP发起请求时是否由权限请求对应的第三方站点
     *
     * @see HostnameVerifier
     */
    public static void setHostnameVerifier(OkHttpClient.Builder clientBuilder, HostnameVerifier hostnameVerifier) {
        clientBuilder.hostnameVerifier(hostnameVerifier);
    }

    /**
     * 该方法是用来验证OKHTTP发起请求时是否由权限请求对应的第三方站点
     *
     * @see HostnameVerifier
     */
    public static void setTrustedHosts(OkHttpClient.Builder clientBuilder, final String... trustedHosts) {
        // Captured once, when the verifier is installed, and used for the actual certificate check
        // on every connection.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        clientBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // An empty host name is rejected before any list lookup.
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                // With no host list given, the verifier behaves like the platform default.
                if (trustedHosts == null || trustedHosts.length == 0) {
                    return defaultVerifier.verify(hostname, session);
                }
                // A listed host is compared case-insensitively and still has to pass the default
                // check; for example "API.host" matches a list entry "api.host", while any host
                // not on the list returns false without the default check.
                for (String host : trustedHosts) {
                    if (host != null && host.equalsIgnoreCase(hostname)) {
                        return defaultVerifier.verify(hostname, session);
                    }
                }
                return false;
            }
        });
    }

    public static void resetClient(OkHttpClient.Builder clientBuilder) {
        // Installs the new client for every later newCall; calls already running keep using the
        // client they started on.
        okHttpClient = clientBuilder.build();
    }

    /**
     * Cancels queued and running calls whose tag matches the given tag.
     *
     * @param tag Object labelling a call which can be cancelled.
     */
    public void cancelRequests(String tag) {
        // A null or empty tag cancels nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Dispatcher doman = okHttpClient.dispatcher();
        // Locking on the dispatcher keeps its queued and running lists stable while both are
        // scanned.
        synchronized (doman) {
            for (Call call : doman.queuedCalls()) {
                // Tags are compared with equals, so only calls built by these methods with an
                // equal tag string match.
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            for (Call call : doman.runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }

    }

    /**
     * 取消全部请求
     */
    public void cancelAll() {
        Dispatcher dispatcher = okHttpClient.dispatcher();
        dispatcher.cancelAll();
    }

    /**
     * 创建一个call对象
     */
    public Call newCall(Request.Builder requestBuilder) {
        return okHttpClient.newCall(requestBuilder.build());
    }


    /**
     * ------------------------------GET---------------------------------------------------------------------
     */
    public Request.Builder get(String tag, String url, Object params, Headers headers) {
        // Parameters go into the address through appendQuery; the tag is cast to Object so that
        // the tag(Object) overload is used, which cancelRequests later reads back.
        Request.Builder requestBuilder = new Request.Builder().url(appendQuery(url, params)).get().tag((Object) tag);
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }
        return requestBuilder;
    }

    /**
     * ------------------------------PUT POST DELETE---------------------------------------------------------------------
     */
    public Request.Builder post(String tag, String url, final MediaType mediaType, Object params, Headers headers, ResultListener resultListener, ObservableEmitter<IResponse> emitter) {
        // Media types are compared by their string form, so only exactly "multipart/form-data"
        // selects the multipart path; JSON or form media types both go through buildJsonBody,
        // where a Map becomes a form body whatever type was passed.
        boolean isUploadProgress = mediaType.toString().equals(BaseRequestBuilder.MULTIPART_TYPE.toString());
        Request.Builder requestBuilder = new Request.Builder().url(url).tag((Object) tag);
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }

        RequestBody requestBody = isUploadProgress ? buildMultipartBody(params) : buildJsonBody(params);
        // When the parameters produce no body, an empty body that still reports the requested
        // media type is sent, because POST requires a body.
        if (requestBody == null) {
            requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {
                }
            };
        } else if (isUploadProgress && resultListener instanceof ProgressListener) {
            // The progress wrapper is applied only to multipart uploads whose listener is a
            // ProgressListener, and it receives the emitter that progress is reported to.
            requestBody = new ProgressRequestBody(requestBody, emitter);
        }
        requestBuilder.post(requestBody);

        return requestBuilder;
    }

    /**
     * 请求body由参数构建，无参数时使用空body
     */
    public Request.Builder delete(String tag, String url, Object params, Headers headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url).tag((Object) tag);
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }
        // DELETE reuses the JSON/form body rules; when they yield nothing, the no-argument
        // delete() is used.
        RequestBody body = buildJsonBody(params);
        if (body != null) {
            requestBuilder.delete(body);
        } else {
            requestBuilder.delete();
        }
        return requestBuilder;
    }

    public Request.Builder put(String tag, String url, final MediaType mediaType, Object params, Headers headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url).tag((Object) tag);
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }
        // The mediaType argument is used only for the empty fallback body; a body built from
        // parameters carries the type chosen by buildJsonBody.
        RequestBody body = buildJsonBody(params);
        if (body == null) {
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {

                }
            };
        }
        requestBuilder.put(body);
        return requestBuilder;
    }

    /**
     * 请求body由参数构建，无参数时使用指定类型的空body
     */
    public Request.Builder patch(String tag, String url, final MediaType mediaType, Object params, Headers headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url).tag((Object) tag);
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }
        // Same body rules as put: parameters that buildJsonBody cannot turn into a body fall back
        // to an empty body of the given type.
        RequestBody body = buildJsonBody(params);
        if (body == null) {
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {

                }
            };
        }
        requestBuilder.patch(body);
        return requestBuilder;
    }
    /*------------------------------------------------------------------------------------------------*/

    public Request.Builder head(String tag, String url, Headers headers) {
        Request.Builder requestBuilder = new Request.Builder().url(url).tag((Object) tag);
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
        }
        requestBuilder.head();
        return requestBuilder;
    }

    /*------------------------------------------------------------------------------------------------*/
    private String appendQuery(String url, Object params) {
        // Null parameters leave the address untouched, with no "?" added.
        if (params == null) {
            return url;
        }
        try {
            // The "?" is added before any parameter type is examined, so every non-null parameter,
            // including a List used only for placeholders, leaves one in the address; for example
            // "/u/@param@" with ["7"] becomes "/u/7?".
            if (!url.contains("?")) {
                url = url + "?";
            }
            if (params instanceof Map) {
                Map<String, String> map = (Map<String, String>) params;
                // A URL that already has a query gets "&" before the new parameters.
                StringBuilder toAppend = new StringBuilder(url.endsWith("?") || url.endsWith("&") ? "" : "&");
                Set<String> keys = map.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = map.get(key);
                    // Only values are URL-encoded, with UTF-8 and spaces as "+", while keys are
                    // appended as given; {k:"a b"} on "/s" gives "/s?k=a+b", and a null value
                    // gives "k=".
                    toAppend.append(key).append("=").append(value != null ? URLEncoder.encode(value, StandardCharsets.UTF_8.name()) : "");
                    if (iterator.hasNext()) {
                        toAppend.append("&");
                    }
                }
                url += toAppend.toString();
            } else if (params instanceof List) {
                // Each element replaces the next @param@ in order; surplus elements are ignored
                // and surplus placeholders stay in the address.
                List<String> list = (List<String>) params;
                for (String param : list) {
                    if (url.contains(BaseRequestBuilder.PH)) {
                        url = url.replaceFirst(BaseRequestBuilder.PH, param);
                    }
                }
            } else if (params instanceof Object[]) {
                Object[] objects = (Object[]) params;
                for (Object param : objects) {
                    if (url.contains(BaseRequestBuilder.PH)) {
                        url = url.replaceFirst(BaseRequestBuilder.PH, String.valueOf(param));
                    }
                }
            } else if (params instanceof JSONObject) {
                // The whole JSON text is encoded and appended directly after the "?" with no key,
                // as are the scalar types below.
                url += URLEncoder.encode(params.toString(), StandardCharsets.UTF_8.name());
            } else if (params instanceof JSONArray) {
                url += URLEncoder.encode(params.toString(), StandardCharsets.UTF_8.name());
            } else if (params instanceof String || params instanceof Integer || params instanceof Float || params instanceof Double || params instanceof Character || params instanceof Long) {
                // For example "/s" with the Integer 5 becomes "/s?5"; parameter types not listed
                // here leave only the added "?".
                url += URLEncoder.encode(String.valueOf(params), StandardCharsets.UTF_8.name());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Map 参数使用表单格式, JSON 及字符串参数使用 json 格式
     */
    private RequestBody buildJsonBody(Object params) {
        RequestBody requestBody = null;
        if (params != null) {
            // Any Map becomes a form body, even an empty one, so a Map never takes the caller's
            // empty-body fallback.
            if (params instanceof Map) {
                FormBody.Builder builder = new FormBody.Builder();
                Map<String, String> map = (Map<String, String>) params;
                // Null values are sent as empty strings, so {a:null} produces the field a with an
                // empty value.
                if (map.size() > 0) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        builder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                    }
                }
                requestBody = builder.build();
            } else if (params instanceof JSONObject || params instanceof JSONArray || params instanceof String) {
                // JSON objects, arrays and plain strings are sent as their toString() text with
                // the JSON media type.
                requestBody = RequestBody.create(BaseRequestBuilder.JSON_TYPE, params.toString());
            }
        }
        // Returns null for null or unsupported parameter types, which the callers replace with an
        // empty body.
        return requestBody;
    }

    private RequestBody buildMultipartBody(Object params) {
        RequestBody requestBody = null;
        if (params != null) {
            // The builder is created for any non-null parameter; if no part gets added, OkHttp's
            // MultipartBody.Builder.build throws IllegalStateException, which happens for an empty
            // map or an unsupported parameter type.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(BaseRequestBuilder.MULTIPART_TYPE);
            if (params instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) params;
                if (map.size() > 0) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        Object val = entry.getValue();
                        // Each path in a collection or array becomes a file part under the same
                        // map key, with no check that the file exists; names that
                        // StringUtils.needsUrlEncoding reports are URL-encoded first.
                        if (val instanceof Collection) {
                            Collection<String> filesFullName = (Collection<String>) val;
                            for (String filePath : filesFullName) {
                                File f = new File(filePath);
                                try {
                                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), StandardCharsets.UTF_8.name()) : f.getName();
                                    builder.addFormDataPart(entry.getKey(), fileName, RequestBody.create(BaseRequestBuilder.MULTIPART_TYPE, f));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (val instanceof String[]) {
                            String[] filesFullName = (String[]) val;
                            for (String filePath : filesFullName) {
                                File f = new File(filePath);
                                try {
                                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), StandardCharsets.UTF_8.name()) : f.getName();
                                    builder.addFormDataPart(entry.getKey(), fileName, RequestBody.create(BaseRequestBuilder.MULTIPART_TYPE, f));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (val instanceof String) {
                            String filesFullName = (String) val;
                            File f = new File(filesFullName);
                            // A single String value is sent as a file only if that path exists;
                            // otherwise the string itself becomes a plain text field.
                            if (f.exists()) {
                                try {
                                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), StandardCharsets.UTF_8.name()) : f.getName();
                                    builder.addFormDataPart(entry.getKey(), fileName, RequestBody.create(BaseRequestBuilder.MULTIPART_TYPE, f));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 文件不存在时按普通字段发送
                                builder.addFormDataPart(entry.getKey(), filesFullName);
                            }
                        } else {
                            // Any other value is sent as text through String.valueOf, so a null
                            // value becomes the text "null".
                            builder.addFormDataPart(entry.getKey(), String.valueOf(val));
                        }
                    }
                }
            } else if (params instanceof List) {
                // In a List, only String items are used, each as a file part under the shared
                // "file" key; other item types are skipped.
                List<Object> list = (List<Object>) params;
                for (Object item : list) {
                    if (item instanceof String) {
                        File f = new File((String) item);
                        try {
                            String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), StandardCharsets.UTF_8.name()) : f.getName();
                            builder.addFormDataPart(BaseRequestBuilder.MULTIPART_FILE_KEY, fileName, RequestBody.create(BaseRequestBuilder.MULTIPART_TYPE, f));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (params instanceof String[]) {
                String[] filesFullName = (String[]) params;
                for (String filePath : filesFullName) {
                    File f = new File(filePath);
                    try {
                        String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), StandardCharsets.UTF_8.name()) : f.getName();
                        builder.addFormDataPart(BaseRequestBuilder.MULTIPART_FILE_KEY, fileName, RequestBody.create(BaseRequestBuilder.MULTIPART_TYPE, f));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (params instanceof String) {
                // A single path is sent as one "file" part without the existence check that map
                // values get.
                String filesFullName = (String) params;
                File f = new File(filesFullName);
                try {
                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), StandardCharsets.UTF_8.name()) : f.getName();
                    builder.addFormDataPart(BaseRequestBuilder.MULTIPART_FILE_KEY, fileName, RequestBody.create(BaseRequestBuilder.MULTIPART_TYPE, f));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Reached for every non-null parameter type.
            requestBody = builder.build();
        }
        return requestBody;
    }

}
