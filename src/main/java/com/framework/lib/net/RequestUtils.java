/*
 * Creates IRequest objects and hands each to a RequestProcessor right away: the newRequest
 * overloads go to processNet and the newLocalRequest overloads go to processLocal. All of them
 * pass through the private createRequest, which supplies a task id when none is given and casts
 * the input data to the ResultListener stored in the request. The public createRequest overloads
 * build a request without dispatching it, and cancelRequest passes a task id on to
 * BaseNetRequest.cancel.
 */
package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;

/**
 * 请求工具类
 */
public class RequestUtils {

    /**
     * Throwing here also blocks instantiation through reflection, since the class only offers
     * static helpers.
     */
    private RequestUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static IRequest newRequest(String taskId, Object inputData, RequestProcessor processor,
                                      int httpRequestId, Object resultList, Object prjList) {
        // The true flag sends the request through processNet.
        return createRequest(taskId, inputData, processor, httpRequestId, resultList, prjList, true);
    }

    public static IRequest newRequest(Object inputData, RequestProcessor processor,
                                      int httpRequestId, Object resultList, Object prjList) {
        return newRequest(null, inputData, processor, httpRequestId, resultList, prjList);
    }

    public static IRequest newRequest(Object inputData, RequestProcessor processor,
                                      int httpRequestId, Object resultList) {
        return newRequest(null, inputData, processor, httpRequestId, resultList, null);
    }

    /**
     * Dispatches an already built request and returns the same object so calls can be chained.
     */
    public static IRequest processRequest(RequestProcessor processor, IRequest request) {
        processor.processNet(request);
        return request;
    }

    public static IRequest newLocalRequest(Object inputData, RequestProcessor processor,
                                           int httpRequestId, Object listener) {
        // The false flag sends the request through processLocal, and no task id is given, so one
        // is derived from inputData.
        return createRequest(null, inputData, processor, httpRequestId, listener, null, false);
    }

    public static IRequest newLocalRequest(Object inputData, RequestProcessor processor,
                                           int httpRequestId, Object uiUpdateListener, Object prjList) {
        return createRequest(null, inputData, processor, httpRequestId, uiUpdateListener, prjList, false);
    }

    private static IRequest createRequest(String taskId, Object inputData,
                                          RequestProcessor processor, int httpRequestId, Object uiUpdateListener, Object prjList, boolean isSync) {
        // A missing task id becomes the decimal hash code of inputData, so inputData must not be
        // null here, and two inputs with equal hash codes get the same task id.
        IRequest request = createRequest(taskId == null ? Integer.toString(inputData.hashCode()) : taskId, inputData, httpRequestId, uiUpdateListener,
                prjList);

        // The request is complete before it is dispatched, so the processor receives it with its
        // id, listener and extra list already set.
        if (isSync) {
            processor.processNet(request);
        } else {
            processor.processLocal(request);
        }

        return request;
    }

    // inputData 同时作为结果回调监听
    public static IRequest createRequest(String taskId, Object inputData, int httpRequestId, Object uiUpdateListener, Object prjList) {
        // inputData is cast to ResultListener, so passing an object that does not implement it
        // throws ClassCastException before any request exists.
        return new IRequest(taskId, httpRequestId, uiUpdateListener, prjList, (ResultListener) inputData);
    }

    public static IRequest createRequest(Object inputData, int httpRequestId, Object uiUpdateListener, Object prjList) {
        return createRequest(null, inputData, httpRequestId, uiUpdateListener, prjList);
    }

    public static IRequest createRequest(Object inputData, int httpRequestId, Object listener) {
        return createRequest(inputData, httpRequestId, listener, null);
    }

    public static void cancelRequest(String taskId) {
        // Takes the task id given to createRequest, or the hash-code string derived there.
        BaseNetRequest.cancel(taskId);
    }

}
