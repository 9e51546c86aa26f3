/*
 * Coordinates SDK start-up, session resets, periodic polling and screen-state broadcasts on the
 * base dispatcher. start subscribes eight message ids and, at most once per instance, registers a
 * receiver that turns screen-on, screen-off and user-present broadcasts into messages 50001, 50002
 * and 50003 posted with no delay. In handle, 1001 starts a LockSyncService sync when SdkConfig is
 * not initialized, and 1002 and 1003 report the outcome to LopeManager's listener. Ids 1006, 40001
 * and 40002 restart the session through restartSession, 1007 pulls black tags for all stored
 * locks, and 1004 runs a poll check that reschedules itself.
 */
package com.dranoto.smartlife.sdk.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.b.a.o;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.controller.base.BaseController;
import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;
import com.dranoto.smartlife.sdk.device.TimeUtils;
import com.dranoto.smartlife.sdk.storage.LockDao;
import com.dranoto.smartlife.sdk.storage.PreferenceStore;
import com.dranoto.smartlife.sdk.storage.SdkConfig;
import com.dranoto.smartlife.sdk.lock.request.PollRequest;
import com.dranoto.smartlife.sdk.lock.request.PullBlackTagsRequest;
import com.dranoto.smartlife.sdk.lock.request.base.BaseRequest;
import com.dranoto.smartlife.sdk.lock.service.LockService;
import com.dranoto.smartlife.sdk.lock.service.LockSyncService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MainController extends BaseController {
    /**
     * Toggles between 0 and 1 in restartSession; 1002 and 1003 put it back to 0 so the next
     * restart starts a sync again.
     */
    private int retryCount = 0;
    /**
     * Guards against registering the screen receiver twice if start runs again, while the
     * registerMessage calls above only re-add ids to a set.
     */
    private boolean registered = false;
    private BroadcastReceiver screenReceiver;


    public MainController(BleCommandSender controllerContext) {
        super(controllerContext);
    }

    @Override
    public final void start() {
        registerMessage(40001);
        registerMessage(40002);
        registerMessage(1001);
        registerMessage(1002);
        registerMessage(1003);
        registerMessage(1004);
        registerMessage(1006);
        registerMessage(1007);


        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);

            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The filter lists only these three actions, so each received broadcast maps
                    // to exactly one message id.
                    if (Intent.ACTION_SCREEN_ON.equals(action)) {

                        database.sendEmptyDelayed(50001, 0L);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                        database.sendEmptyDelayed(50002, 0L);
                    } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

                        database.sendEmptyDelayed(50003, 0L);
                    }
                }
            };
            registered = true;
            getContext().registerReceiver(screenReceiver, intentFilter);
        }
    }

    @Override
    public final boolean handle(Message message) {
        if (super.handle(message)) {
            return true;
        }

        switch (message.what) {

            // Both ids go through restartSession; a second call before the sync ends (1002/1003)
            // starts none.
            case 1006:
            case 40001:
                restartSession();
                return true;

            case 1007: {
                // Collects the id of every stored lock into one PullBlackTagsRequest under
                // lock_id; with no stored locks the list is empty and the request is still
                // executed.
                Collection<Lock> locks = LockDao.getInstance().getAllLocks();
                List<String> lockIds = new ArrayList<>();
                for (Lock lock : locks) {
                    lockIds.add(lock.getId());
                }
                LockService lockService = LockService.getInstance();
                BaseRequest request = new PullBlackTagsRequest(lockService.client);
                request.addParam("lock_id", lockIds);
                request.execute();
                return true;
            }

            case 1009:
                return true;

            case 1001: {
                SdkConfig.getInstance();
                // An initialized SDK gets onInitialized straight away with no sync; otherwise the
                // flag is forced false and a sync starts, leaving retryCount as it was.
                if (SdkConfig.isSdkInitialized()) {
                    LopeManager.getInstance().listener.onInitialized();
                } else {
                    o.a(getContext(), "ev_init");

                    SdkConfig.getInstance().getSession();
                    SdkConfig.getInstance().getOid();

                    SdkConfig.getInstance();
                    SdkConfig.setSdkInitialized(false);
                    LockSyncService.getInstance().sync();
                }
                return true;
            }

            case 1002:
                o.a(getContext(), "ev_init_s");
                // Resetting retryCount lets the next 1006, 40001 or 40002 start a fresh sync
                // instead of being absorbed by restartSession's toggle.
                retryCount = 0;

                LopeManager.getInstance().listener.onInitialized();
                return true;

            case 1003:
                retryCount = 0;
                LopeManager.getInstance().listener.onNotInitialized();
                return true;

            case 1004: {
                // arg1 of 1 forces a poll whatever time has passed; any other value leaves the
                // decision to the elapsed time.
                boolean force = message.arg1 == 1;

                long lastPollTime, interval;

                SdkConfig.getInstance();
                // When the SDK is not initialized no poll is sent, but the check is still
                // rescheduled below.
                if (SdkConfig.isSdkInitialized()) {
                    PreferenceStore.getInstance();
                    lastPollTime = PreferenceStore.getLong("poll_time", 0);
                    PreferenceStore.getInstance();
                    interval = PreferenceStore.getLong("poll_interval", 2 * 60 * 60 * 1000);

                    long now = TimeUtils.now();
                    // With the defaults, poll_time 0 and poll_interval 7,200,000 ms (2 hours), a
                    // poll is due at once. If the last poll was at T and now is T plus 1 hour,
                    // then 3,600,000 is less than 7,200,000, so no poll is sent unless forced.
                    if (!force && (now - lastPollTime) < interval) {
                        com.a.a.d.b("MainController").d("not need poll.");
                    } else {
                        com.a.a.d.b("MainController").d("need poll.");

                        LockSyncService syncService = LockSyncService.getInstance();
                        // The cast binds before the division, so the long interval is narrowed to
                        // int first; 7,200,000 ms gives 7200 seconds.
                        int intervalSeconds = (int) interval / 1000;
                        BaseRequest request = new PollRequest(syncService.callback);
                        request.addParam("interval", intervalSeconds);
                        request.execute();
                    }
                }

                // reschedule the next poll check
                database.cancel(1004);
                // Each handled 1004 posts the next one 1,800,000 ms (30 minutes) later, so the
                // check repeats once started. cancel runs first so that an early or forced 1004
                // does not start a second chain.
                database.sendEmptyDelayed(1004, 30 * 60 * 1000L);
                return true;
            }

            case 40002: {
                SdkConfig.getInstance();
                // Clears the initialized flag, oid and session, then restarts. If retryCount is
                // already 1 from an unfinished sync, restartSession only resets the counter and no
                // new sync starts.
                SdkConfig.setSdkInitialized(false);
                SdkConfig.getInstance().setOid(null);
                SdkConfig.getInstance().setSession(null);

                restartSession();
                return true;
            }
        }
        return false;
    }

    // A second call before the sync ends only resets the counter instead of syncing again.
    private void restartSession() {
        if (retryCount > 0) {
            retryCount = 0;
        } else {
            // retryCount stays at 1 until 1002, 1003 or another call to this method sets it back
            // to 0.
            retryCount++;
            SdkConfig.getInstance().getSession();
            SdkConfig.getInstance().getOid();

            LockSyncService.getInstance().sync();
        }
    }
}
