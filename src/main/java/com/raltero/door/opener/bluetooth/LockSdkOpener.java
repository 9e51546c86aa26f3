/*
 * Opens a door through the LopeApi lock SDK. init starts the SDK and registers a LockOpenCallback
 * that reads callback, info and mac only when events arrive, so it reports for whichever door
 * attach stored last. attach reports the prepare status through the base class, then, when
 * Bluetooth is present and enabled, initialises the SDK with an app id chosen from the host
 * package name. The listener opens the first scanned lock whose MAC equals the attached MAC and
 * maps SDK failure codes onto OpenStatus values.
 */
package com.raltero.door.opener.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.LockListener;
import com.dranoto.smartlife.sdk.LopeApi;
import com.raltero.door.R;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.receiver.LockOpenCallback;
import com.raltero.door.status.OpenStatus;

import java.util.List;

public class LockSdkOpener extends BluetoothOpener {

    private LockListener sdkCallback;

    @Override
    public void attach(DoorInfo info, StatusCallback statusCallback) {
        super.attach(info, statusCallback);

        if (checkAvailable()) {
            // Each listed package name gets its own app id, and any other package falls back to
            // the first one.
            if (context.getPackageName().equals("org.sample.appone")) {
                LopeApi.getInstance().initWithAppId("YOUR_APP_ID_ONE");
            } else if (context.getPackageName().equals("org.sample.apptwo")) {
                LopeApi.getInstance().initWithAppId("YOUR_APP_ID_TWO");
            } else if (context.getPackageName().equals("org.sample.appthree")) {
                LopeApi.getInstance().initWithAppId("YOUR_APP_ID_THREE");
            } else {
                LopeApi.getInstance().initWithAppId("YOUR_APP_ID_ONE");
            }
        }
    }

    /**
     * Unlike the base version this only checks that an adapter exists and is enabled; it neither
     * searches bonded devices nor starts discovery.
     */
    @Override
    public boolean checkAvailable() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (adapter == null) {
            if (callback != null)
                callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.un_support_bluetooth));
            return false;
        } else if (!adapter.isEnabled()) {
            callback.onOpenStatus(OpenStatus.BLUETOOTH_IS_CLOSE, info, context.getString(R.string.please_bluetooth));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        // The SDK is initialised on every init call, while the listener below is built only once
        // and then registered again each time.
        LopeApi.init(this.context, false);
        if (sdkCallback == null)
            sdkCallback = new LockOpenCallback() {
                @Override
                public void onOpenSuccess() {
                    // 开门成功
                    if (callback != null) {
                        callback.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS, info, context.getString(R.string.open_door_success));
                    }
                }

                @Override
                public void onOpenFailed(int error) {
                    if (callback != null) {
                        // Codes 1, 2 and any unlisted code report a failed opening, 3 and 4 report
                        // unsupported Bluetooth, 5 a connection failure and 6 Bluetooth closed;
                        // for example error 7 falls to the default branch and reports a failed
                        // opening.
                        switch (error) {
                            case 1:
                            case 2:
                                callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.open_door_fail));
                                break;
                            case 3:
                            case 4:
                                callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.un_support_bluetooth));
                                break;
                            case 5:
                                callback.onOpenStatus(OpenStatus.BLUETOOTH_CONNECT_FAIL, info, context.getString(R.string.connet_bluetooth_fail));
                                break;
                            case 6:
                                callback.onOpenStatus(OpenStatus.BLUETOOTH_IS_CLOSE, info, context.getString(R.string.bluetooth_is_close));
                                break;
                            default:
                                callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.open_door_fail));
                                break;
                        }
                    }
                }

                @Override
                public void onSessionReady() {

                    LopeApi.getInstance().setTimer(800, false);
                }

                @Override
                public void onSessionRefused() {
                    callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.open_door_fail));
                }

                @Override
                public void onScanFailed(int error) {
                    if (callback != null) {
                        callback.onOpenStatus(OpenStatus.BLUETOOTH_SEARCH_FAIL, info, context.getString(R.string.search_bluetooth_fail));// 未搜索到设备
                    }
                }

                @Override
                public void onLocksScanned(List<Lock> locks) {
                    // Only the first lock with a matching MAC gets refresh and sendPassword, with
                    // the door's device name and that lock's firmware version; a null or empty
                    // list, or no match, reports a search failure.
                    boolean found = false;
                    if (locks != null && !locks.isEmpty()) {
                        for (Lock lock : locks) {
                            // String.equals is case-sensitive, so a MAC stored in a different
                            // letter case from the one the SDK reports will not match.
                            if (lock.getMac().equals(mac)) {
                                LopeApi.getInstance().refresh();
                                LopeApi.getInstance().sendPassword(lock.getMac(), info.deviceName, lock.getFwVersion());
                                found = true;
                                break;
                            }
                        }
                    }
                    if ((!found) && callback != null) {
                        callback.onOpenStatus(OpenStatus.BLUETOOTH_SEARCH_FAIL, info, context.getString(R.string.search_bluetooth_fail));// 未搜索到设备
                    }
                }
            };
        LopeApi.getInstance().setLockListener(sdkCallback);
    }

    @Override
    public void prepare() {
        // Only forwards to the base prepare, which reports the prepare status when a callback is
        // set.
        super.prepare();
    }

    @Override
    public void openDoor(Object device, Object mac) {

    }

    @Override
    public byte[] buildCommand(String mac) {
        return new byte[0];
    }
}
