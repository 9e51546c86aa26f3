/*
 * Holds the settings for one HTTP call, filled in by a subclass: address, verb, body media type,
 * headers, four timeouts, the type a reply is parsed into, and two optional success checks. The
 * constructor stores the request id and then calls the abstract build hook, so a subclass sets
 * everything through the fluent setters while it is being constructed. The getters fill gaps with
 * defaults (GET as the verb, a form body for POST). The protected helpers produce IResponse-based
 * reflection types for dataType, and a static counter hands out unique ids.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import com.framework.lib.net.model.EmptyInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.reflect.TypeBuilder;
import okhttp3.Headers;
import okhttp3.MediaType;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求参数的构建器基类.
 * <p>
 */
public abstract class BaseRequestBuilder {

    /**
     * 多文件上传模式
     */
    public static final String MULTIPART_FILE_KEY = "file";

    /**
     * 字符串替换符,即 @param@
     */
    public static final String PH = "@param@";

    //设置网络接口的全局域名 用于统一设置接口的域名!
    public static String BASE_DOMAIN;

    /**
     * json格式类型
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * form表单格式类型
     */
    public static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

    /**
     * 文件格式类型
     */
    public static final MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data");

    /**
     * The domain is read only when url(String) runs, so changing it later does not alter addresses
     * already stored in existing builders.
     */
    public static void setBaseDomain(String BASE_DOMAIN) {
        BaseRequestBuilder.BASE_DOMAIN = BASE_DOMAIN;
    }

    protected int httpRequestId;//接口请求码
    private String url;//访问地址
    private String method;//访问方式 : GET POST
    private MediaType bodyContentType;// Content-Type: text/html;charset=utf-8 头Content-Type 可以指定媒体类型以及字符编码
    private Type dataType;//相应结果
    private Headers.Builder headers;//请求头数据
    /**
     * The four timeouts are copied from the HttpClientManager defaults when the builder is
     * created, so HttpClientManager.setDefaultTimeouts affects only builders created after it
     * runs. build() can still override them, because field initializers run before the constructor
     * body.
     */
    private int callTimeout = HttpClientManager.callTimeout;
    private int connectTimeout = HttpClientManager.connectTimeout;
    private int readTimeout = HttpClientManager.readTimeout;
    private int writeTimeout = HttpClientManager.writeTimeout;
    //服务器返回code，用于判定int类型是否正确
    private Integer successRequestByCode = null;

    //请求成功时类型不能为空
    private boolean successRequestByDataNotNull = false;

    /**
     * Ids start above 1000; the first id() call returns 1001, and atomic increments give
     * concurrent callers distinct values.
     */
    private static final AtomicInteger BASE_ACTION_ID = new AtomicInteger(1000);

    /**
     * httpRequestId is assigned before build() so the subclass can read it there. Because build()
     * runs inside the superclass constructor, fields declared in the subclass with initializers
     * have not been assigned yet while it runs.
     */
    public BaseRequestBuilder(int httpRequestId, Object reqData) {
        this.httpRequestId = httpRequestId;
        build(httpRequestId, reqData);
    }

    /**
     * 是否将请求的code作为判定依据
     *
     * @param successCode 成功的Request的指定Code
     */
    public BaseRequestBuilder successRequestByCode(int successCode) {
        // Kept as a boxed Integer so that null can mean no code check was requested;
        // getSuccessRequestByCode returns that null unchanged.
        this.successRequestByCode = successCode;
        return this;
    }

    /**
     * 获得成功的Request的指定Code
     *
     * @return 成功的Request的指定Code
     */
    public Integer getSuccessRequestByCode() {
        return successRequestByCode;
    }

    /**
     * 请求成功时类型不能为空
     */
    public BaseRequestBuilder successRequestByDataNotNull() {
        this.successRequestByDataNotNull = true;
        return this;
    }

    /**
     * 请求成功时类型不能为空
     */
    public boolean isSuccessRequestByDataNotNull() {
        return this.successRequestByDataNotNull;
    }

    protected int getConnectTimeout() {
        return connectTimeout;
    }

    protected int getReadTimeout() {
        return readTimeout;
    }

    protected int getWriteTimeout() {
        return writeTimeout;
    }
    protected int getCallTimeout() { return callTimeout; }
    public String getUrl() {
        return url;
    }

    public String getMethod() {
        // A builder on which no verb was set reports GET.
        return method == null ? "GET" : method;
    }

    public MediaType getBodyContentType() {
        // Only the exact string "POST" gets the form default; for example method("post") or PUT
        // with no media type returns null here.
        if (bodyContentType == null && "POST".equals(method)) {
            return FORM_TYPE;
        }
        return bodyContentType;
    }

    public Headers.Builder getHeaders() {
        return headers;
    }

    public Type getDataType() {
        return dataType;
    }

    public BaseRequestBuilder callTimeout(int timeout) {
        this.callTimeout = timeout;
        return this;
    }

    public BaseRequestBuilder connectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public BaseRequestBuilder readTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public BaseRequestBuilder writeTimeout(int timeout) {
        this.writeTimeout = timeout;
        return this;
    }

    public BaseRequestBuilder timeout(int timeout) {
        this.callTimeout = timeout;
        this.connectTimeout = timeout;
        this.readTimeout = timeout;
        this.writeTimeout = timeout;
        return this;
    }

    public BaseRequestBuilder url(String url) {
        // The domain and the path are joined by plain concatenation with no separator added, so
        // domain D and path /user give D/user; with no domain set the path is stored as is.
        if (BASE_DOMAIN == null) {
            this.url = url;
        } else {
            this.url = BASE_DOMAIN + url;
        }
        return this;
    }

    //自定义url
    public BaseRequestBuilder urlWithoutBaseDomain(String url) {
        // Skips BASE_DOMAIN even when one is set, for absolute addresses.
        this.url = url;
        return this;
    }

    public BaseRequestBuilder method(String method) {
        this.method = method;
        return this;
    }

    public BaseRequestBuilder get() {
        this.method = "GET";
        return this;
    }

    public BaseRequestBuilder postForm() {
        this.method = "POST";
        this.bodyContentType = FORM_TYPE;
        return this;
    }

    public BaseRequestBuilder postJson() {
        this.method = "POST";
        this.bodyContentType = JSON_TYPE;
        return this;
    }

    public BaseRequestBuilder postFile() {
        this.method = "POST";
        this.bodyContentType = MULTIPART_TYPE;
        return this;
    }

    public BaseRequestBuilder headers(Headers.Builder headers) {
        this.headers = headers;
        return this;
    }

    public BaseRequestBuilder headers(Map<String, String> headers) {
        // A null or empty map leaves any previously set headers in place rather than clearing
        // them.
        if (headers != null && !headers.isEmpty()) {
            Set<Map.Entry<String, String>> entryCollection = headers.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entryCollection.iterator();
            Headers.Builder builder = new Headers.Builder();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Entries whose key or value is null or empty are dropped; for example
                // {"a":"1","b":""} yields only header a.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }

            // Replaces any header builder set earlier, so headers from a previous call are not
            // merged in.
            this.headers = builder;
        }
        return this;
    }

    public BaseRequestBuilder bodyContentType(MediaType bodyContentType) {
        this.bodyContentType = bodyContentType;
        return this;
    }

    public BaseRequestBuilder dataType(Type dataType) {
        this.dataType = dataType;
        return this;
    }

    /**
     * 对业务数据进行额外的构建以及校验操作,默认不做处理
     *
     * @param httpRequestId  request id
     * @param iRequest       request object
     */
    public void afterBuild(int httpRequestId, IRequest iRequest) {
    }

    /**
     * Called once from the constructor; expected to set url, verb, body type, dataType and
     * timeouts for the given id and payload.
     */
    public abstract void build(int httpRequestId, Object reqData);//必须实现 ,很关键!

    /**
     * Describes IResponse parameterised by clazz, for replies that carry a single object.
     */
    protected Type getObjectType(Class clazz) {
        return TypeBuilder
                .of(IResponse.class)
                .addTypeParam(clazz)
                .build();
    }

    /**
     * Same outer IResponse, but the type argument is List of clazz, for replies that carry an
     * array.
     */
    protected Type getListType(Class clazz) {
        return TypeBuilder
                .of(IResponse.class)
                .beginSubType(List.class)
                .addTypeParam(clazz)
                .endSubType()
                .build();
    }

    /**
     * Type argument is Map with String keys and clazz values.
     */
    protected Type getMapType(Class clazz) {
        return TypeBuilder
                .of(IResponse.class)
                .beginSubType(Map.class)
                .addTypeParam(String.class)
                .addTypeParam(clazz)
                .endSubType()
                .build();
    }

    /**
     * 返回<IResponse,EmptyInfo>类型
     *
     * @return 数据类型
     */
    protected Type emptyInfoType() {
        return getObjectType(EmptyInfo.class);
    }

    protected static int id() {
        // incrementAndGet returns the value after adding one, which is why the first id is 1001
        // and not 1000.
        return BASE_ACTION_ID.incrementAndGet();
    }

}
