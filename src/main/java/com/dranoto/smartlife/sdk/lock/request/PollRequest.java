/*
 * Builds the poll call, whose body carries an interval and the id of every lock in LockDao.
 * NetTask posts it to sdk.poll and parses a PollResult, which ResponseHandler receives with the
 * code 2's neighbour code 4. Any failure posts message 1005.
 */
package com.dranoto.smartlife.sdk.lock.request;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.frame.protocol.PollParams;
import com.dranoto.smartlife.frame.protocol.PollResult;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.lock.request.base.NetTask;
import com.dranoto.smartlife.sdk.lock.response.ResponseHandler;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;
import com.dranoto.smartlife.sdk.storage.LockDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PollRequest extends NetTask {
    public PollRequest(MsgDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return PollResult.class;
    }

    @Override
    public final BaseParams createRequest() {
        // The interval is not computed here; it is whatever the caller put into this task's extras
        // under the key interval.
        int interval = extras.getInt("interval");
        // Ids are collected while the body is built, so a lock stored after that point waits for
        // the next poll. With no stored locks the request still goes out, with an empty id list,
        // because createRequest never returns null here.
        Collection<Lock> locks = LockDao.getInstance().getAllLocks();
        List<String> lockIdList = new ArrayList<String>();
        for (Lock lock : locks) {
            lockIdList.add(lock.getId());
        }
        PollParams pollRequest = new PollParams();
        pollRequest.interval = interval;
        pollRequest.lockIds = lockIdList;
        return pollRequest;
    }

    @Override
    public final String getUrl() {
        return System.getProperty("uhome.locksdk.url", "https://www.vendor.example/api/ikey/sdk/") + "sdk.poll";
    }

    @Override
    public final void onSuccess(ResponseState state, BaseResult json) {
        ResponseHandler.create(this, state, 4, json).dispatch();
    }

    @Override
    public final void onFailure() {
        dispatcher.sendEmptyDelayed(1005, 0L);
    }
}
