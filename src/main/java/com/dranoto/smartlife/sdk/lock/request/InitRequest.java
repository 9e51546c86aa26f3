/*
 * Builds the init network task: it sends an empty InitParams body through the shared NetTask flow
 * to the sdk.init endpoint. A parsed InitResult goes to ResponseHandler with the code 2, and any
 * failure posts message 1003 with no delay.
 */
package com.dranoto.smartlife.sdk.lock.request;

import com.dranoto.smartlife.frame.protocol.InitParams;
import com.dranoto.smartlife.frame.protocol.InitResult;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.lock.request.base.NetTask;
import com.dranoto.smartlife.sdk.lock.response.ResponseHandler;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;

public final class InitRequest extends NetTask {
    public InitRequest(MsgDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return InitResult.class;
    }

    @Override
    public final BaseParams createRequest() {
        return new InitParams();
    }

    @Override
    public final String getUrl() {
        // The base comes from the system property uhome.locksdk.url if it is set, else from the
        // built-in default. The endpoint name is appended directly, so a base set through the
        // property must end with a slash.
        return System.getProperty("uhome.locksdk.url", "https://www.vendor.example/api/ikey/sdk/") + "sdk.init";
    }

    @Override
    public final void onSuccess(ResponseState state, BaseResult json) {
        ResponseHandler.create(this, state, 2, json).dispatch();
    }

    @Override
    public final void onFailure() {
        dispatcher.sendEmptyDelayed(1003, 0L);
    }
}
