/*
 * Sends every stored access record to lock.uploadAccess. createRequest copies each Access from
 * AccessDao into an AccessItem, NetTask posts the list, and the UploadAccessResult reaches
 * ResponseHandler with the code 10. An empty store makes createRequest return null, which NetTask
 * turns straight into onFailure. Message 3004 is therefore posted both when there is nothing to
 * send and when the call fails.
 */
package com.dranoto.smartlife.sdk.lock.request;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.protocol.UploadAccessParams;
import com.dranoto.smartlife.frame.protocol.UploadAccessResult;
import com.dranoto.smartlife.frame.protocol.base.AccessItem;
import com.dranoto.smartlife.frame.protocol.base.BaseParams;
import com.dranoto.smartlife.frame.protocol.base.BaseResult;
import com.dranoto.smartlife.frame.protocol.base.ResponseState;
import com.dranoto.smartlife.sdk.lock.request.base.NetTask;
import com.dranoto.smartlife.sdk.lock.response.ResponseHandler;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;
import com.dranoto.smartlife.sdk.storage.AccessDao;

import java.util.ArrayList;
import java.util.List;

public final class UploadAccessRequest extends NetTask {
    public UploadAccessRequest(MsgDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return UploadAccessResult.class;
    }

    @Override
    public final BaseParams createRequest() {
        // All records are read in one query, so the whole backlog goes out in a single request
        // whatever its size.
        List<Access> accessList = AccessDao.getInstance().queryAll();
        if (accessList.isEmpty()) {
            return null;
        }

        List<AccessItem> list = new ArrayList<AccessItem>();
        AccessItem item;
        // Each record keeps its type, card, lock and result. Its start time is divided by 1000 to
        // go from milliseconds to seconds; for example, a start of 90000 ms is sent as 90.
        for (Access e : accessList) {
            item = new AccessItem();
            item.type = e.getType();
            item.cardId = e.getCardId();
            item.lockId = e.getLockId();
            // seconds
            item.time = e.getStartTime() / 1000L;
            item.result = e.getResult();
            list.add(item);
        }
        UploadAccessParams req = new UploadAccessParams();
        req.accesses = list;
        return req;
    }

    @Override
    public final String getUrl() {
        return System.getProperty("uhome.locksdk.url", "https://www.vendor.example/api/ikey/sdk/") + "lock.uploadAccess";
    }

    @Override
    public final void onSuccess(ResponseState state, BaseResult json) {
        ResponseHandler.create(this, state, 10, json).dispatch();
    }

    @Override
    public final void onFailure() {
        dispatcher.sendEmptyDelayed(3004, 0L);
    }
}
