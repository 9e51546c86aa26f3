/*
 * Holds one lazily created LockService that starts lock network tasks and buffers access records.
 * saveAccess queues a record in AccessDao and restarts a 30 s delayed message 3001. uploadAccess
 * sends stored records when any exist, and pullById requests locks by id. Each path uses the
 * public client dispatcher, which must be assigned before these methods run.
 */
package com.dranoto.smartlife.sdk.lock.service;

import android.text.TextUtils;

import com.a.a.d;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.sdk.lock.request.PullByIdRequest;
import com.dranoto.smartlife.sdk.lock.request.UploadAccessRequest;
import com.dranoto.smartlife.sdk.lock.request.base.BaseRequest;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;
import com.dranoto.smartlife.sdk.storage.AccessDao;
import com.dranoto.smartlife.sdk.storage.PreferenceStore;

import java.util.List;

public class LockService {
    private static LockService instance;
    /**
     * Passed to each task this service creates and used directly by saveAccess. It stays null
     * until a caller sets it.
     */
    public MsgDispatcher client;

    public static LockService getInstance() {
        if (instance == null) {
            synchronized (LockService.class) {
                if (instance == null) {
                    instance = new LockService();
                }
            }
        }
        return instance;
    }

    private LockService() {
    }

    public final void uploadAccess() {
        // Counting first avoids building a task when nothing is stored. Without this check,
        // UploadAccessRequest would post 3004 for an empty store.
        int remainRecord = AccessDao.getInstance().count();
        if (remainRecord <= 0) {
            d.b("LockService").a("no access record to uploadAccess");
            return;
        }
        d.b("LockService").a("access record uploadAccess: " + remainRecord);
        new UploadAccessRequest(client).execute();
    }

    public final void saveAccess(Access access) {
        PreferenceStore.getInstance();
        // Records are dropped, not queued, while access_log_enable reads false.
        if (!PreferenceStore.getBoolean("access_log_enable")) {
            d.b("LockService").c("access log disable. ignore now.");
            return;
        }
        if (TextUtils.isEmpty(access.getLockId())) {
            d.b("LockService").c("save access record fail. no lock id");
            return;
        }
        // The record goes straight into the DAO's accesses collection. Saves at 0 s, 10 s and 20 s
        // leave a single 3001 due at 50 s.
        AccessDao.getInstance().accesses.add(access);
        // reschedule message 3001 to fire 30 s after the latest record
        client.cancel(3001);
        client.sendEmptyDelayed(3001, 30000L);
    }

    public final void pullById(List<String> idList) {
        BaseRequest baseRequest = new PullByIdRequest(client);
        // lock_id matches the key PullByIdRequest reads from args when it builds its body.
        baseRequest.putParam("lock_id", idList);
        baseRequest.execute();
    }
}
