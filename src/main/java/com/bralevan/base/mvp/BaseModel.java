/*
 * Base for models that start network, local or created requests through RequestUtils and record
 * the listener passed in. Every factory method except the one that takes a ready IRequest appends
 * its listener to one shared list, then delegates to RequestUtils. cancelRequest walks that list,
 * cancels by each listener's decimal hashCode, and empties the list, so later requests start a new
 * list.
 */
package com.bralevan.base.mvp;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModel implements Model{

    /**
     * Grows by one on each listener-taking call, duplicates included, and only cancelRequest
     * empties it. Listeners must not be null, because cancelRequest calls hashCode on each one.
     */
    private List<ResultListener> listeners = new ArrayList<>();

    /**
     * The listener is recorded before the request is built, so cancelRequest still covers it if
     * request creation throws.
     */
    public final <A extends ResultListener> IRequest processNetAction(
            String actionName, RequestProcessor processor, int actionId, Object supportObj, Object outTimeObj, A listener) {
        listeners.add(listener);
        return RequestUtils
                .newRequest(actionName, listener, processor, actionId, supportObj, outTimeObj);
    }



    public final <A extends ResultListener> IRequest processNetAction(
            RequestProcessor processor, int actionId, Object supportObj, Object outTimeObj, A listener) {
        listeners.add(listener);
        return RequestUtils
                .newRequest(listener, processor, actionId, supportObj, outTimeObj);
    }

    public final <A extends ResultListener> IRequest processNetAction(
            RequestProcessor processor, int actionId, Object supportObj, A listener) {
        listeners.add(listener);
        return RequestUtils
                .newRequest(listener, processor, actionId, supportObj);
    }

    /**
     * Runs an already built request and adds nothing to the list, so cancelRequest does not walk a
     * listener for this call.
     */
    public final IRequest processNetAction(RequestProcessor mProcessor, IRequest request) {
        return RequestUtils.processRequest(mProcessor, request);
    }

    /**
     * Local variants built with newLocalRequest. They record the listener the same way as the
     * network variants.
     */
    public final <A extends ResultListener> IRequest processLocalAction(
            RequestProcessor mProcessor, int actionId, Object supportObj, A listener) {
        listeners.add(listener);
        return RequestUtils.newLocalRequest(listener, mProcessor, actionId, supportObj);
    }

    public final <A extends ResultListener> IRequest processLocalAction(
            RequestProcessor mProcessor, int actionId, Object supportObj, Object outTimeObj, A listener) {
        listeners.add(listener);
        return RequestUtils.newLocalRequest(listener, mProcessor, actionId, supportObj, outTimeObj);
    }

    /**
     * createRequest variants call RequestUtils.createRequest instead of newRequest, recording the
     * listener the same way.
     */
    public final <A extends ResultListener> IRequest createRequest(
            String actionName, int actionId, Object supportObj, Object outTimeObj, A listener) {
        listeners.add(listener);
        return RequestUtils
                .createRequest(actionName, listener, actionId, supportObj, outTimeObj);
    }

    public final <A extends ResultListener> IRequest createRequest(
            int actionId, Object supportObj, Object outTimeObj, A listener) {
        listeners.add(listener);
        return RequestUtils
                .createRequest(listener, actionId, supportObj, outTimeObj);
    }

    public final <A extends ResultListener> IRequest createRequest(
            int actionId, Object supportObj, A listener) {
        listeners.add(listener);
        return RequestUtils
                .createRequest(listener, actionId, supportObj );
    }

    /**
     * Cancels by listener, not by request. Each recorded listener's hashCode becomes a decimal
     * string, for example hash 42 gives "42". The list is then cleared, so a second call loops
     * over nothing.
     */
    public final void cancelRequest(){
        for(ResultListener listener : listeners){
            RequestUtils.cancelRequest(Integer.toString(listener.hashCode()));
        }
        listeners.clear();
    }
}
