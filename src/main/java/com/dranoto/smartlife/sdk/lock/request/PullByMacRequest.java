/*
 * Builds the lock.pullByMac call from MAC strings stored in args under the key mac. They are sent
 * in the request's macs field. A parsed PullByMacResult goes to ResponseHandler with the code 8,
 * and any failure posts message 2055.
 */
package com.dranoto.smartlife.sdk.lock.request;

import com.dranoto.smartlife.frame.protocol.PullByMacParams;
import com.dranoto.smartlife.frame.protocol.PullByMacResult;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.lock.request.base.NetTask;
import com.dranoto.smartlife.sdk.lock.response.ResponseHandler;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;

import java.util.ArrayList;

public final class PullByMacRequest extends NetTask {
    public PullByMacRequest(MsgDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return PullByMacResult.class;
    }

    @Override
    public final BaseParams createRequest() {
        // The values under the mac key become macs, not lock ids. As in the id-based pulls, a
        // missing list is not rejected here; the body is still built and sent.
        ArrayList<String> lockIdList = args.getStringArrayList("mac");
        PullByMacParams request = new PullByMacParams();
        request.macs = lockIdList;
        return request;
    }

    @Override
    public final String getUrl() {
        return System.getProperty("uhome.locksdk.url", "https://www.vendor.example/api/ikey/sdk/") + "lock.pullByMac";
    }

    @Override
    public final void onSuccess(ResponseState state, BaseResult json) {
        ResponseHandler.create(this, state,
                8, json).dispatch();
    }

    @Override
    public final void onFailure() {
        dispatcher.sendEmptyDelayed(2055, 0L);
    }
}
