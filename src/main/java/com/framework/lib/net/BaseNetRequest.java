/*
 * Base for request processors, with one registered instance per concrete subclass, looked up by
 * class name. processNet builds an OkHttp call from the subclass's request-builder class and runs
 * it on an IO thread. It parses the JSON body, decides business success, passes the result to
 * processHttpSuccess, processBusiness or processHttpFail, and then calls the request's listener on
 * the main thread. processLocal skips the network and runs only processBusiness. A static tag list
 * shared by all subclasses gates delivery: both process methods add the request's tag, cancel
 * removes it, and callbacks check it first.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.crash.CrashHandler;
import com.framework.lib.net.exception.BusinessRequestFailException;
import com.framework.lib.net.progress.ProgressListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.model.IResponseInterface;
import com.framework.lib.net.model.LimitQueue;
import com.framework.lib.util.JsonUtils;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetRequest implements RequestProcessor {


    /**
     * Tags whose results may still reach a listener; built with a size argument of 10. Every
     * delivery path checks contain(tag), so removing a tag through cancel silences that request's
     * callbacks.
     */
    private static LimitQueue mCanCallBackTags = new LimitQueue(10);
    /**
     * One instance per concrete subclass, keyed by its class name and filled by the constructor.
     */
    private static volatile Map<String, BaseNetRequest> registryMap = new HashMap<>();
    private Class<? extends BaseRequestBuilder> mRequestSettingClass;

    //请求器的注册
    public BaseNetRequest() {
        // Uses the runtime subclass name, so getInstance(SubClass.class) finds the instance
        // registered here.
        String tag = getClass().getName();
        synchronized (registryMap) {
            // bindRequestSetting runs inside the base constructor, before subclass field
            // initializers, so an override must not depend on subclass instance fields.
            mRequestSettingClass = bindRequestSetting();
            registryMap.put(tag, this);
        }
    }

    /**
     * Returns the registered instance for clazz, creating it on first use.
     */
    public static BaseNetRequest getInstance(Class<? extends BaseNetRequest> clazz) {
        String tag = clazz.getName();
        if (!registryMap.containsKey(tag)) {
            synchronized (registryMap) {
                if (!registryMap.containsKey(tag)) {
                    try {
                        // newInstance runs the no-arg constructor, which registers the new object
                        // in registryMap itself, so later calls take the lookup below.
                        return clazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // If instantiation failed, the exception is only printed and this lookup returns null.
        return registryMap.get(tag);
    }

    @Override
    public void processNet(IRequest request) {
        // Added before the work starts so the delivery checks below let this request's result
        // through until cancel removes the tag.
        mCanCallBackTags.add(request.getTag());
        Observable<IResponse> resultObservable = Observable.create(new ObservableOnSubscribe<IResponse>() {
            @Override
            public void subscribe(ObservableEmitter<IResponse> e) throws Exception {
                // A null call (no request builder, or an unsupported method) makes the check below
                // complete the stream with no item, so the listener gets neither callback.
                final Call call = connect(request, e);
                if (isRequestBeCancel(e, call)) return;
                IResponse response = new IResponse();
                //联网
                try {
                    // Blocking execute; safe here because the subscription runs on
                    // Schedulers.io().
                    Response httpResponse = call.execute();
                    if (isRequestBeCancel(e, call)) return;
                    response.setResponse(httpResponse);
                    // A non-2xx status sets no throwable, but the main-thread check on
                    // isSuccessful still routes it to callbackFail.
                    boolean isOk = httpResponse.isSuccessful();
                    //无论是以下情况都会归成fail，网络IO异常，http相应的status code 判定为错误的 code，网络请求时抛出的异常
                    if (isOk) {
                        //如果能访问接口，自己解析网络数据
                        parseNetData(request, response);
                        // If the call was cancelled while the body was parsed, the stream ends
                        // here with no callback.
                        if (isRequestBeCancel(e, call)) return;
                        //判断业务请求是否成功
                        boolean isBusinessSuccess = request.getRequestSuccessConditionConfig() == null ? isSuccessfulRequest(request, response) : request.getRequestSuccessConditionConfig().accept(request, response);
                        if (isBusinessSuccess) {
                            //数据解析完成之后抛给子类处理，如果子类返回false，则继续执行业务逻辑，反之return
                            if (processHttpSuccess(request, response)) {
                                // The subclass has fully handled the response, so the stream ends
                                // without emitting, and processBusiness and the listener are
                                // skipped.
                                e.onComplete();
                                return;
                            }
                            processBusiness(request, response);
                        } else {
                            // The throwable makes the main-thread consumer choose callbackFail,
                            // even though the HTTP status was successful.
                            response.setThrowable(new BusinessRequestFailException());
                            processHttpFail(request, response);
                        }
                        // Drops the parsed JSONObject once the hooks have used it, so it is not
                        // held by the response handed to the listener.
                        response.setNetOriginalData(null);
                    } else {
                        processHttpFail(request, response);
                    }
                } catch (Throwable t) {
                    // Catches IO errors, parse failures, including the JSONException from a null
                    // Gson result, and exceptions thrown by subclass hooks, and turns all of them
                    // into a failed response.
                    response.setThrowable(t);
                    processHttpFail(request, response);
                }
                // Checked again after the blocking work, because cancel may have removed the tag
                // in the meantime.
                if (!mCanCallBackTags.contain(request.getTag()))
                    return;
                e.onNext(response);
                e.onComplete();
            }
        });

        resultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IResponse>() {
                    @Override
                    public void accept(IResponse response) throws Exception {
                        // A third check on the main thread covers a cancel that arrives between
                        // emission and delivery.
                        if (!mCanCallBackTags.contain(request.getTag()))
                            return;
                        // Every failure with a throwable is reported to CrashHandler before the
                        // listener hears of it.
                        if (response.getThrowable() != null)
                            CrashHandler.getInstance(FrameworkApplication.getContext()).handleException(response.getThrowable());
                        // Success needs no throwable and either no HTTP response or a 2xx one. For
                        // example, a 404 with no throwable fails here and goes to callbackFail.
                        boolean isSuccessRequest = response.getThrowable() == null && (response.getResponse() == null || response.getResponse().isSuccessful());
                        if (isSuccessRequest) {
                            callbackSuccess(request, response);
                        } else {
                            callbackFail(request, response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors raised outside the try block above, for example while connect
                        // builds the call, arrive here. They are reported even when the tag has
                        // been cancelled.
                        CrashHandler.getInstance(FrameworkApplication.getContext()).handleException(throwable);
                        if (!mCanCallBackTags.contain(request.getTag()))
                            return;
                        IResponse response = new IResponse(throwable);
                        callbackFail(request, response);
                    }
                });
    }


    /**
     * Returns true after completing the emitter, with no item, when there is no call or it was
     * cancelled. Callers must return at once so nothing else is emitted.
     */
    private boolean isRequestBeCancel(ObservableEmitter<?> e, Call call) {
        if (call == null || call.isCanceled()) {
            e.onComplete();
            return true;
        }
        return false;
    }

    @Override
    public void processLocal(IRequest request) {
        // Same delivery gating as processNet, so cancel(tag) also silences local requests.
        mCanCallBackTags.add(request.getTag());
        Observable<IResponse> resultObservable = Observable.just(request).map(new Function<IRequest, IResponse>() {
            @Override
            public IResponse apply(IRequest request) throws Exception {
                IResponse response = new IResponse();
                // processBusiness runs on an IO thread here, as it does in the network path.
                processBusiness(request, response);
                return response;
            }

        });

        resultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IResponse>() {
                    @Override
                    public void accept(IResponse response) throws Exception {
                        if (!mCanCallBackTags.contain(request.getTag()))
                            return;
                        // A local request with no error always goes to callbackSuccess; only an
                        // exception from processBusiness reaches the error consumer.
                        callbackSuccess(request, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CrashHandler.getInstance(FrameworkApplication.getContext()).handleException(throwable);
                        if (!mCanCallBackTags.contain(request.getTag()))
                            return;
                        IResponse response = new IResponse(throwable);
                        callbackFail(request, response);
                    }
                });
    }

    public static void cancel(String tag) {
        if (tag == null) {
            // A null tag becomes the empty string, which the IO-thread task below treats as
            // cancel-all.
            tag = "";
        }
        // Removed synchronously, so results not yet delivered for this tag are dropped even if the
        // HTTP call already finished. Only this exact tag is removed from the list.
        mCanCallBackTags.remove(tag);
        // The HttpClientManager cancellation runs on an IO thread rather than the caller's thread.
        Observable.just(tag).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (TextUtils.isEmpty(s)) {
                            HttpClientManager.getInstance().cancelAll();
                        } else {
                            HttpClientManager.getInstance().cancelRequests(s);
                        }
                    }
                });
    }

    /**
     * Builds the HTTP call for the request from its request setting and registers it on the request.
     *
     * @return the call, or null when it cannot be built
     */
    protected Call connect(final IRequest request, ObservableEmitter<IResponse> e) {
        // A subclass whose bindRequestSetting returned null cannot build calls; the null return
        // ends processNet with no callback.
        if (mRequestSettingClass == null)
            return null;
        if (request == null) {
            return null;
        }

        BaseRequestBuilder mRequestBuilder = null;
        try {
            // The builder class must declare a public (int, Object) constructor, because
            // getConstructor finds only public constructors; it receives the action id and the
            // request data.
            mRequestBuilder = mRequestSettingClass.getConstructor(new Class[]{Integer.TYPE, Object.class}).newInstance(request.getActionId(), request.getRequestData());
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }
        // afterBuild runs before url, method, headers and timeouts are read, so the builder may
        // still adjust them for this request.
        mRequestBuilder.afterBuild(request.getActionId(), request);
        // The data type stored on the request is the one parseNetDataByGson later deserializes
        // into.
        request.setDataType(mRequestBuilder.getDataType());
        String url = mRequestBuilder.getUrl();
        String method = mRequestBuilder.getMethod();
        MediaType contentType = mRequestBuilder.getBodyContentType();
        Headers.Builder bb = mRequestBuilder.getHeaders();
        Request.Builder requestBuilder = null;
        // Global headers are appended with add, so a header the builder already set under the same
        // name is kept alongside. Entries with an empty key or value are skipped.
        Map<String, String> globalHeaders = getGlobalHeaders(request.getActionId(), request.getRequestData());
        if (bb == null)
            bb = new Headers.Builder();
        if (globalHeaders != null && globalHeaders.size() > 0) {
            Iterator<Map.Entry<String, String>> it = globalHeaders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bb.add(entry.getKey(), entry.getValue());
                }
            }

        }
        // Must run before the call executes, because processNet reads the checker it installs on
        // the request.
        fillSuccessReuqestCondition(request, mRequestBuilder);
        // Only these six method strings produce a request; any other leaves requestBuilder null,
        // and connect returns null.
        switch (method) {
            case "GET":
                requestBuilder = HttpClientManager.getInstance().get(request.getTag(), url, request.getRequestData(), bb.build());
                break;
            case "POST":
                // Only POST passes the listener and the emitter on to HttpClientManager.
                requestBuilder = HttpClientManager.getInstance().post(request.getTag(), url, contentType, request.getRequestData(), bb.build(), request.getResponseListener(), e);
                break;
            case "DELETE":
                requestBuilder = HttpClientManager.getInstance().delete(request.getTag(), url, request.getRequestData(), bb.build());
                break;
            case "PUT":
                requestBuilder = HttpClientManager.getInstance().put(request.getTag(), url, contentType, request.getRequestData(), bb.build());
                break;
            case "PATCH":
                requestBuilder = HttpClientManager.getInstance().patch(request.getTag(), url, contentType, request.getRequestData(), bb.build());
                break;
            case "HEAD":
                requestBuilder = HttpClientManager.getInstance().head(request.getTag(), url, bb.build());
                break;
        }
        if (requestBuilder == null)
            return null;

        OkHttpClient.Builder clientBuilder = HttpClientManager.getInstance().getClientBuilder();
        // Per-request timeouts, in milliseconds, are set on the client builder from
        // HttpClientManager before the client for this call is built.
        clientBuilder.callTimeout(mRequestBuilder.getCallTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.connectTimeout(mRequestBuilder.getConnectTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(mRequestBuilder.getWriteTimeout(), TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(mRequestBuilder.getReadTimeout(), TimeUnit.MILLISECONDS);
        // The call is stored on the request as well as returned.
        request.setCall(clientBuilder.build().newCall(requestBuilder.build()));
        return request.getCall();
    }


    /**
     * Installs a ResultChecker only when the builder sets a success code, requires non-null data,
     * or both. Otherwise processNet falls back to isSuccessfulRequest. For example, code 0 with
     * the data check on passes only when result data is non-null and the result code matches 0.
     */
    void fillSuccessReuqestCondition(final IRequest request, final BaseRequestBuilder mRequestBuilder) {
        final Integer successCode = mRequestBuilder.getSuccessRequestByCode();
        final boolean dataNotNull = mRequestBuilder.isSuccessRequestByDataNotNull();
        if (successCode == null && !dataNotNull) {
            return;
        }
        request.setRequestSuccessConditionConfig(new ResultChecker() {
            @Override
            public boolean accept(IRequest request, IResponse response) {
                if (successCode != null) {
                    if (dataNotNull) {
                        if (response == null || response.getResultData() == null || response.getResultCode() != successCode)
                            return false;
                        else
                            return true;
                    } else {
                        if (response == null || response.getResultCode() != successCode)
                            return false;
                        else
                            return true;
                    }
                } else {
                    if (dataNotNull) {
                        if (response == null || response.getResultData() == null)
                            return false;
                        else
                            return true;
                    } else {
                        if (response == null || response.getResultCode() != successCode)
                            return false;
                        else
                            return true;
                    }
                }
            }
        });

    }


    /**
     * Runs on the IO thread after business success. Returning true stops the flow: processBusiness
     * is skipped and no listener callback is made.
     */
    protected abstract boolean processHttpSuccess(IRequest request, IResponse response);

    /**
     * Default used when no ResultChecker is installed: every parsed 2xx response counts as a
     * business success.
     */
    protected boolean isSuccessfulRequest(IRequest request, IResponse response) {
        return true;
    }

    /**
     * Runs on the IO thread for HTTP, business and exception failures; processNet ignores its
     * return value.
     */
    protected abstract boolean processHttpFail(IRequest request, IResponse response);

    /**
     * Chooses between Gson mapping and manual JSONObject parsing by the request's isUseGson flag.
     */
    protected void parseNetData(IRequest request, IResponse response) throws IOException, JSONException {
        if (request.isUseGson()) {
            //Gson处理
            parseNetDataByGson(request, response);
        } else {
            //手动解析
            parseNetDataByJson(request, response);
        }
    }

    protected void parseNetDataByJson(IRequest request, IResponse response) throws IOException, JSONException {
        // Reads the whole body into memory, and the body must be a JSON object. For
        // {"code":0,"msg":"ok"} the code becomes "0" and, since "message" is absent, the
        // description becomes "ok". Missing keys give empty strings through optString.
        String data = response.getResponse().body().string();
        response.getResponse().body().close();
        JSONObject o = new JSONObject(data);
        response.setResultCode(o.optString("code"));
        response.setResultDesc(o.has("message") ? o.optString("message") : o.optString("msg"));
        // Kept so processBusiness can read fields beyond code and message; processNet clears it
        // afterwards.
        response.setNetOriginalData(o);
    }

    protected void parseNetDataByGson(IRequest request, IResponse response) throws JSONException {
        ResponseBody responseBody = response.getResponse().body();
        // Streams the body into the type set by connect; that type must implement
        // IResponseInterface or the cast fails.
        IResponseInterface responseInterface = (IResponseInterface) JsonUtils.fromJson(new BufferedReader(new InputStreamReader(responseBody.byteStream())), request.getDataType());
        if (responseInterface == null)
            throw new JSONException("");
        response.copy(responseInterface);
        responseBody.close();
    }

    @Deprecated
    protected void parseNetDataByGsonToOtherFormat(IRequest request, IResponse response) throws JSONException {
        parseNetDataByGson(request, response);
    }

    /**
     * Called on an IO thread, from processNet after business success and from processLocal with an
     * empty response.
     */
    protected abstract void processBusiness(IRequest request, IResponse response);

    /**
     * Skipped when the listener is a Fragment no longer added, so a detached fragment gets no
     * callback.
     */
    private void callbackSuccess(IRequest request, IResponse response) {
        ResultListener listener = request.getResponseListener();
        if (listener != null) {
            if (listener instanceof Fragment && !((Fragment) listener).isAdded()) {
                return;
            }
            // A ProgressListener whose response carries progress info gets onProgress instead of
            // the success callback. Its label argument is otherData only when that is a String,
            // and null otherwise.
            if (listener instanceof ProgressListener && response.getProgressInfo() != null) {
                ((ProgressListener) listener).onProgress(1, request.getActionId(), request.getOtherData() == null ? null : (request.getOtherData() instanceof String) ? (String) request.getOtherData() : null, response.getProgressInfo());
            } else {
                listener.onProcessSuccessResult(request, response);
            }
        }
    }

    /**
     * Same detached-Fragment guard as callbackSuccess.
     */
    private void callbackFail(IRequest request, IResponse response) {
        ResultListener listener = request.getResponseListener();
        if (listener != null) {
            if (listener instanceof Fragment && !((Fragment) listener).isAdded()) {
                return;
            }
            listener.onProcessFailResult(request, response);
        }
    }

    /**
     * Called once from the base constructor. connect instantiates the returned class reflectively
     * for each request; a null return makes every network request end with no callback.
     */
    protected abstract Class<? extends BaseRequestBuilder> bindRequestSetting();


}
