/*
 * ResultListener base that sorts each response into one of four abstract outcomes: data, empty,
 * server error or failure. On success it first calls onRequestDone. A result code of 0 with
 * non-empty data then goes to onDataReceived, while null data or an empty List, Map or Set goes to
 * onEmptyResult with the description. A non-zero code goes to onServerError, and a failed request
 * reports its action id to onFailed.
 */
package com.bralevan.base.mvp;

import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 针对有参数为Object类型的UI层回调处理
 *
 * @param <T>
 */
public abstract class ObjectResultHandler<T> implements ResultListener {


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        onRequestDone(request, response);
        // Only code 0 counts as success. For example, code 0 with an empty ArrayList reaches
        // onEmptyResult, and code 0 with a String reaches onDataReceived.
        if (response.getResultCode() == 0) {
            Object data = response.getResultData();
            if (data != null) {
                if (data instanceof List) {
                    if (((List) data).size() > 0) {
                        onDataReceived((T) response.getResultData());
                    } else {
                        onEmptyResult(response.getResultDesc());
                    }
                } else if (data instanceof Map) {
                    if (((Map) data).size() > 0) {
                        onDataReceived((T) response.getResultData());
                    } else {
                        onEmptyResult(response.getResultDesc());
                    }
                } else if (data instanceof Set) {
                    if (((Set) data).size() > 0) {
                        onDataReceived((T) response.getResultData());
                    } else {
                        onEmptyResult(response.getResultDesc());
                    }
                } else {
                    // Any other non-null object counts as data, including an empty array or an
                    // empty string. The cast to T is unchecked, so a wrong T fails only where the
                    // subscriber uses the value.
                    onDataReceived((T) response.getResultData());
                }
            } else {
                onEmptyResult(response.getResultDesc());
            }
        } else {
            onServerError(response.getResultCode(), response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        onRequestDone(request, response);
        // Passes the request's action id, not a response code, as the code argument.
        onFailed(request.getActionId(), response.getResultDesc());
    }

    public abstract void onDataReceived(T response);

    public abstract void onEmptyResult(String message);

    public abstract void onFailed(int code, String message);

    public abstract void onServerError(int code, String message);

    public void onRequestDone(IRequest request, IResponse response) {

    }
}
