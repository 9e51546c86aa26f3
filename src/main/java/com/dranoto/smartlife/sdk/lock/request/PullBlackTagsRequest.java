/*
 * Builds the lock.getBlackTags call for the lock ids held in args under lock_id. NetTask posts it,
 * parses a BlackTagsResult and hands it to ResponseHandler with the code 12. The failure hook
 * posts nothing.
 */
package com.dranoto.smartlife.sdk.lock.request;

import com.dranoto.smartlife.frame.protocol.BlackTagsParams;
import com.dranoto.smartlife.frame.protocol.BlackTagsResult;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.lock.request.base.NetTask;
import com.dranoto.smartlife.sdk.lock.response.ResponseHandler;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;

import java.util.ArrayList;

public final class PullBlackTagsRequest extends NetTask {

    public PullBlackTagsRequest(MsgDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return BlackTagsResult.class;
    }

    @Override
    public final BaseParams createRequest() {
        // The list from args is passed through unchecked. A null or empty list therefore reaches
        // the server as is instead of ending the task locally, since this createRequest always
        // returns a body.
        ArrayList<String> lockIdList = args.getStringArrayList("lock_id");
        BlackTagsParams request = new BlackTagsParams();
        request.lockIds = lockIdList;
        return request;
    }

    @Override
    public final String getUrl() {
        return System.getProperty("uhome.locksdk.url", "https://www.vendor.example/api/ikey/sdk/") + "lock.getBlackTags";
    }

    @Override
    public final void onSuccess(ResponseState state, BaseResult json) {
        ResponseHandler.create(this, state, 12, json).dispatch();
    }

    @Override
    public final void onFailure() {
    }
}
