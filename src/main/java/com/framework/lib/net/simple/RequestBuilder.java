/*
 * Collects an action id, params, processor class and callback through chained setters. send then
 * wraps them in an IRequest and hands it to the processor's shared BaseNetRequest instance.
 */
package com.framework.lib.net.simple;

import com.framework.lib.net.BaseNetRequest;
import com.framework.lib.net.model.IRequest;

/**
 * Fluent one-off request: action id + params, run by the given processor, answered to a callback.
 */
public class RequestBuilder {

    private final Object owner;
    private int actionId;
    private Object params;
    private Class<? extends BaseNetRequest> processor;
    private SimpleCallback callback;

    private RequestBuilder(Object owner) {
        this.owner = owner;
    }

    public static RequestBuilder with(Object owner) {
        return new RequestBuilder(owner);
    }

    public RequestBuilder setActionId(int actionId) {
        this.actionId = actionId;
        return this;
    }

    public RequestBuilder setParams(Object params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setProcessor(Class<? extends BaseNetRequest> processor) {
        this.processor = processor;
        return this;
    }

    public RequestBuilder setCallback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public IRequest send() {
        // The request's first value is the owner's class name plus its identity hash, such as
        // "pkg.Foo@12345678", so owner must be non-null. An unset action id goes as 0, and unset
        // params and callback go as null.
        IRequest request = new IRequest(owner.getClass().getName() + "@" + System.identityHashCode(owner), actionId, params, callback);
        BaseNetRequest.getInstance(processor).processNet(request);
        return request;
    }
}
