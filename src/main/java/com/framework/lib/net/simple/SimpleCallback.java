/*
 * Adapts ResultListener to two abstract methods: the success result goes to onSuccess and the fail
 * result to onFailure, each with the same request and response.
 */
package com.framework.lib.net.simple;

import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * Result callback of a {@link RequestBuilder} request.
 */
public abstract class SimpleCallback implements ResultListener {

    public abstract void onSuccess(IRequest request, IResponse response);

    public abstract void onFailure(IRequest request, IResponse response);

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        onSuccess(request, response);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        onFailure(request, response);
    }
}
