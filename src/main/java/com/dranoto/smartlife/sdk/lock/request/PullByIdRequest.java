/*
 * Builds the lock.pullById call for the ids in args under lock_id, the key that
 * LockService.pullById passes to putParam. The PullByIdResult goes to ResponseHandler with the
 * code 6, and a failure posts message 2052.
 */
package com.dranoto.smartlife.sdk.lock.request;

import com.dranoto.smartlife.frame.protocol.PullByIdParams;
import com.dranoto.smartlife.frame.protocol.PullByIdResult;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.lock.request.base.NetTask;
import com.dranoto.smartlife.sdk.lock.response.ResponseHandler;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;

import java.util.ArrayList;

public final class PullByIdRequest extends NetTask {
    public PullByIdRequest(MsgDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return PullByIdResult.class;
    }

    @Override
    public final BaseParams createRequest() {
        // The body always exists, even when args holds no list under lock_id, so NetTask never
        // fails this task early. An empty or null id list is sent to the server unchanged.
        ArrayList<String> lockIdList = args.getStringArrayList("lock_id");
        PullByIdParams request = new PullByIdParams();
        request.lockIds = lockIdList;
        return request;
    }

    @Override
    public final String getUrl() {
        return System.getProperty("uhome.locksdk.url", "https://www.vendor.example/api/ikey/sdk/") + "lock.pullById";
    }

    @Override
    public final void onSuccess(ResponseState state, BaseResult json) {
        ResponseHandler.create(this, state,
                6, json).dispatch();
    }

    @Override
    public final void onFailure() {
        dispatcher.sendEmptyDelayed(2052, 0L);
    }
}
