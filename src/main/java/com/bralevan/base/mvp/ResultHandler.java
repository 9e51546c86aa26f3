/*
 * ResultListener base that calls onRequestDone first, then splits by result code. A code of 0
 * sends the data, unchecked-cast to T and possibly null, with the description to onDataReceived.
 * Other codes go to onServerError, and failed requests go to onFailed with the action id.
 */
package com.bralevan.base.mvp;

import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public abstract class ResultHandler<T> implements ResultListener {

    public ResultHandler() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        onRequestDone(request, response);
        // Unlike ObjectResultHandler, null or empty data is not separated out here.
        if (response.getResultCode() == 0) {
            onDataReceived((T)response.getResultData(), response.getResultDesc());
        } else {
            onServerError(response.getResultCode(), response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        onRequestDone(request, response);
        onFailed(request.getActionId(), response.getResultDesc());
    }

    public abstract void onDataReceived(T response, String message);

    public abstract void onFailed(int code, String message);

    public abstract void onServerError(int code, String message);

    public void onRequestDone(IRequest request, IResponse response) {

    }
}
