package com.framework.lib.net;

import android.text.TextUtils;

import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.net.ssl.SslHelper;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.progress.ProgressListener;
import com.framework.lib.net.progress.ProgressRequestBody;
import com.framework.lib.util.StringUtils;
import com.framework.net.aa;
import com.framework.net.ad;
import com.framework.net.ae;
import com.framework.net.f;
import com.framework.net.internal.Util;
import com.framework.net.logging.HttpLoggingInterceptor;
import com.framework.net.o;
import com.framework.net.q;
import com.framework.net.t;
import com.framework.net.v;
import com.framework.net.x;
import com.framework.net.y;
import com.framework.net.z;

import io.reactivex.ab;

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
import java.util.HashMap;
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


    private static volatile aa okHttpClient;
    private static volatile HttpClientManager instance;

    private HttpClientManager() {
        okHttpClient = FrameworkApplication.getInternalGetInstance().initOkHttpClientBuilder().c();
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public static void setDefaultTimeouts(int callTimeout, int connectTimeout, int readTimeout, int writeTimeout) {
        HttpClientManager.callTimeout = callTimeout;
        HttpClientManager.connectTimeout = connectTimeout;
        HttpClientManager.readTimeout = readTimeout;
        HttpClientManager.writeTimeout = writeTimeout;
    }

    public aa.a_2 getClientBuilder() {
        return okHttpClient.B();
    }

    public static void setFollowRedirects(aa.a_2 clientBuilder, boolean followRedirects) {
        clientBuilder.c(followRedirects);
    }

    public static void setFollowSslRedirects(aa.a_2 clientBuilder, boolean followRedirects) {
        clientBuilder.b(followRedirects);
    }

    public static void addLoggingInterceptor(aa.a_2 clientBuilder, HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.a(level);
        clientBuilder.a(logging);
    }

    public static void addLoggingInterceptor(aa.a_2 clientBuilder) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.a(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.a(logging);
    }

    /**
     * Adds the given interceptors to the client builder. Interceptors can observe and modify requests and responses.
     */
    public static void addInterceptors(aa.a_2 clientBuilder, x... interceptors) {
        if (interceptors != null && interceptors.length > 0) {
            for (x interceptor : interceptors) {
                clientBuilder.a(interceptor);
            }
        }
    }

    /**
     * Adds the given interceptors to the client builder in the same way as {@link #addInterceptors}.
     */
    public static void addNetworkInterceptors(aa.a_2 clientBuilder, x... interceptors) {
        if (interceptors != null && interceptors.length > 0) {
            for (x interceptor : interceptors) {
                clientBuilder.a(interceptor);
            }
        }
    }

    /**
     * 不开启代理
     */
    public static void disableProxy(aa.a_2 clientBuilder) {
        clientBuilder.a(new ProxySelector() {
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
    public static void setCache(aa.a_2 clientBuilder, long maxSize) {
        File httpCacheDirectory = new File(AppStorage.getCacheDirPath());
        clientBuilder.a(new com.framework.net.d(httpCacheDirectory, maxSize));
    }

    /**
     * 默认缓存大小 10M
     */
    public static void setDefaultCache(aa.a_2 clientBuilder) {
        setCache(clientBuilder, 10 * 1024 * 1024);
    }

    public static void setDispatcher(aa.a_2 clientBuilder, o dispatcher) {
        clientBuilder.a(dispatcher);
    }

    /**
     * Sets the socket factory and trust manager used to secure HTTPS connections.
     */
    public static void setSslConfig(aa.a_2 clientBuilder, SslHelper.SslConfig sslConfig) {
        clientBuilder.a(sslConfig.socketFactory, sslConfig.trustManager);
    }

    public static void setSslCertificates(aa.a_2 clientBuilder, String serverCert, String clientCerts, String password) {
        try {
            InputStream server = FrameworkApplication.getContext().getAssets().open("server.crt");
            InputStream clientCrt = FrameworkApplication.getContext().getAssets().open("c_client.bks");
            SslHelper.SslConfig sslConfig = SslHelper.createSslConfig(new InputStream[]{}, clientCrt, password);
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
    public static void setHostnameVerifier(aa.a_2 clientBuilder, HostnameVerifier hostnameVerifier) {
        clientBuilder.a(hostnameVerifier);
    }

    /**
     * 该方法是用来验证OKHTTP发起请求时是否由权限请求对应的第三方站点
     *
     * @see HostnameVerifier
     */
    public static void setTrustedHosts(aa.a_2 clientBuilder, final String... trustedHosts) {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        clientBuilder.a(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                if (trustedHosts == null || trustedHosts.length == 0) {
                    return defaultVerifier.verify(hostname, session);
                }
                for (String host : trustedHosts) {
                    if (host != null && host.equalsIgnoreCase(hostname)) {
                        return defaultVerifier.verify(hostname, session);
                    }
                }
                return false;
            }
        });
    }

    public static void resetClient(aa.a_2 clientBuilder) {
        okHttpClient = clientBuilder.c();
    }

    /**
     * Cancels queued and running calls whose tag matches the given tag.
     *
     * @param tag Object labelling a call which can be cancelled.
     */
    public void cancelRequests(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        q doman = okHttpClient.v();
        synchronized (doman) {
            for (f call : doman.e()) {
                if (tag.equals(call.a().e())) {
                    call.c();
                }
            }

            for (f call : doman.f()) {
                if (tag.equals(call.a().e())) {
                    call.c();
                }
            }
        }

    }

    /**
     * 取消全部请求
     */
    public void cancelAll() {
        q dispatcher = okHttpClient.v();
        dispatcher.d();
    }

    /**
     * 创建一个call对象
     */
    public f newCall(ad.a_2 requestBuilder) {
        return okHttpClient.a(requestBuilder.d());
    }


    /**
     * ------------------------------GET---------------------------------------------------------------------
     */
    public ad.a_2 buildGetRequest(String tag, String url, Object params, v headers) {
        ad.a_2 requestBuilder = new ad.a_2().a(appendQuery(url, params)).a().a((Object) tag);
        if (headers != null && headers.a() > 0) {
            requestBuilder.a(headers);
        }
        return requestBuilder;
    }

    /**
     * ------------------------------PUT POST DELETE---------------------------------------------------------------------
     */
    public ad.a_2 buildMultipartRequest(String tag, String url, final y mediaType, Object params, v headers, ResultListener resultListener, ab<IResponse> emitter) {
        boolean isUploadProgress = mediaType.toString().equals(BaseRequestBuilder.MULTIPART_TYPE.toString());
        ad.a_2 requestBuilder = new ad.a_2().a(url).a((Object) tag);
        if (headers != null && headers.a() > 0) {
            requestBuilder.a(headers);
        }

        ae requestBody = isUploadProgress ? buildMultipartBody(params) : buildJsonBody(params);
        if (requestBody == null) {
            requestBody = new ae() {
                @Override
                public y a() {
                    return mediaType;
                }

                @Override
                public void a(BufferedSink bufferedSink) throws IOException {
                }
            };
        } else if (isUploadProgress && resultListener instanceof ProgressListener) {
            requestBuilder.a(new ProgressRequestBody(requestBody, emitter));
        }
        requestBuilder.a(requestBody);

        return requestBuilder;
    }

    /**
     * 请求body由参数构建，无参数时使用空body
     */
    public ad.a_2 buildPostRequest(String tag, String url, Object params, v headers) {
        ad.a_2 requestBuilder = new ad.a_2().a(url).a((Object) tag);
        if (headers != null && headers.a() > 0) {
            requestBuilder.a(headers);
        }
        ae body = buildJsonBody(params);
        if (body != null) {
            requestBuilder.b(body);
        } else {
            requestBuilder.c();
        }
        return requestBuilder;
    }

    public ad.a_2 buildBodyRequest(String tag, String url, final y mediaType, Object params, v headers) {
        ad.a_2 requestBuilder = new ad.a_2().a(url).a((Object) tag);
        if (headers != null && headers.a() > 0) {
            requestBuilder.a(headers);
        }
        ae body = buildJsonBody(params);
        if (body == null) {
            body = new ae() {
                @Override
                public y a() {
                    return mediaType;
                }

                @Override
                public void a(BufferedSink bufferedSink) throws IOException {

                }
            };
        }
        requestBuilder.c(body);
        return requestBuilder;
    }

    /**
     * 请求body由参数构建，无参数时使用指定类型的空body
     */
    public ad.a_2 buildStreamRequest(String tag, String url, final y mediaType, Object params, v headers) {
        ad.a_2 requestBuilder = new ad.a_2().a(url).a((Object) tag);
        if (headers != null && headers.a() > 0) {
            requestBuilder.a(headers);
        }
        ae body = buildJsonBody(params);
        if (body == null) {
            body = new ae() {
                @Override
                public y a() {
                    return mediaType;
                }

                @Override
                public void a(BufferedSink bufferedSink) throws IOException {

                }
            };
        }
        requestBuilder.d(body);
        return requestBuilder;
    }
    /*------------------------------------------------------------------------------------------------*/

    public ad.a_2 buildRequestNoBody(String tag, String url, v headers) {
        ad.a_2 requestBuilder = new ad.a_2().a(url).a((Object) tag);
        if (headers != null && headers.a() > 0) {
            requestBuilder.a(headers);
        }
        requestBuilder.b();
        return requestBuilder;
    }

    /*------------------------------------------------------------------------------------------------*/
    private String appendQuery(String url, Object params) {
        if (params == null) {
            return url;
        }
        try {
            if (!url.contains("?")) {
                url = url + "?";
            }
            if (params instanceof Map) {
                HashMap<String, String> map = (HashMap<String, String>) params;
                StringBuilder toAppend = new StringBuilder();
                Set<String> keys = map.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = map.get(key);
                    toAppend.append(key).append("=").append(value != null ? URLEncoder.encode(value, Util.UTF_8.name()) : "");
                    if (iterator.hasNext()) {
                        toAppend.append("&");
                    }
                }
                url += toAppend.toString();
            } else if (params instanceof List) {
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
                url += URLEncoder.encode(params.toString(), Util.UTF_8.name());
            } else if (params instanceof JSONArray) {
                url += URLEncoder.encode(params.toString(), Util.UTF_8.name());
            } else if (params instanceof String || params instanceof Integer || params instanceof Float || params instanceof Double || params instanceof Character || params instanceof Long) {
                url += URLEncoder.encode(String.valueOf(params), Util.UTF_8.name());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Map 参数使用表单格式, JSON 及字符串参数使用 json 格式
     */
    private ae buildJsonBody(Object params) {
        ae requestBody = null;
        if (params != null) {
            if (params instanceof Map) {
                t.a_2 builder = new t.a_2();
                Map<String, String> map = (Map<String, String>) params;
                if (map.size() > 0) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        builder.a(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                    }
                }
                requestBody = builder.a();
            } else if (params instanceof JSONObject || params instanceof JSONArray || params instanceof String) {
                requestBody = ae.a(BaseRequestBuilder.JSON_TYPE, params.toString());
            }
        }
        return requestBody;
    }

    private ae buildMultipartBody(Object params) {
        ae requestBody = null;
        if (params != null) {
            z.a_2 builder = new z.a_2();
            builder.a(BaseRequestBuilder.MULTIPART_TYPE);
            if (params instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) params;
                if (map.size() > 0) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        Object val = entry.getValue();
                        if (val instanceof Collection) {
                            Collection<String> filesFullName = (Collection<String>) val;
                            for (String filePath : filesFullName) {
                                File f = new File(filePath);
                                try {
                                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), Util.UTF_8.name()) : f.getName();
                                    builder.a(entry.getKey(), fileName, ae.a(BaseRequestBuilder.MULTIPART_TYPE, f));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (val instanceof String[]) {
                            String[] filesFullName = (String[]) val;
                            for (String filePath : filesFullName) {
                                File f = new File(filePath);
                                try {
                                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), Util.UTF_8.name()) : f.getName();
                                    builder.a(entry.getKey(), fileName, ae.a(BaseRequestBuilder.MULTIPART_TYPE, f));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (val instanceof String) {
                            String filesFullName = (String) val;
                            File f = new File(filesFullName);
                            if (f.exists()) {
                                try {
                                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), Util.UTF_8.name()) : f.getName();
                                    builder.a(entry.getKey(), fileName, ae.a(BaseRequestBuilder.MULTIPART_TYPE, f));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 文件不存在时按普通字段发送
                                builder.a(entry.getKey(), filesFullName);
                            }
                        } else {
                            builder.a(entry.getKey(), String.valueOf(val));
                        }
                    }
                }
            } else if (params instanceof List) {
                List<Object> list = (List<Object>) params;
                for (Object item : list) {
                    if (item instanceof String) {
                        File f = new File((String) item);
                        try {
                            String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), Util.UTF_8.name()) : f.getName();
                            builder.a(BaseRequestBuilder.MULTIPART_FILE_KEY, fileName, ae.a(BaseRequestBuilder.MULTIPART_TYPE, f));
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
                        String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), Util.UTF_8.name()) : f.getName();
                        builder.a(BaseRequestBuilder.MULTIPART_FILE_KEY, fileName, ae.a(BaseRequestBuilder.MULTIPART_TYPE, f));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (params instanceof String) {
                String filesFullName = (String) params;
                File f = new File(filesFullName);
                try {
                    String fileName = StringUtils.needsUrlEncoding(f.getName()) ? URLEncoder.encode(f.getName(), Util.UTF_8.name()) : f.getName();
                    builder.a(BaseRequestBuilder.MULTIPART_FILE_KEY, fileName, ae.a(BaseRequestBuilder.MULTIPART_TYPE, f));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            requestBody = builder.a();
        }
        return requestBody;
    }

}
