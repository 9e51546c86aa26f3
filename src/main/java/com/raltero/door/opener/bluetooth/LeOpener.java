/*
 * Opens a door through the BleConnector scanning SDK. attach reports the prepare status, checks
 * that an adapter exists and is enabled, then registers a fresh LockCallback and starts a scan.
 * The callback opens the door when a scanned device's MAC equals info.mac and turns search,
 * connection and open results into status reports, detaching itself after each final report.
 * deviceFound and openResult are shared between attach and the callback so that only the first
 * match is opened and a disconnect after opening is not reported as a failure.
 */
package com.raltero.door.opener.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.dh.bluelock.callback2.BleConnector;
import com.dh.bluelock.object.LEDevice;
import com.raltero.door.R;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.opener.DoorOpener;
import com.raltero.door.receiver.LockCallback;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;

public class LeOpener extends DoorOpener {

    public LockCallback receiver;
    private BleConnector connector;
    /**
     * Set by the first matching device so later scan hits for the same door are ignored.
     */
    private boolean deviceFound = false;
    /**
     * 0 while no open result has arrived and 1 afterwards; the connection-state handler reads it.
     */
    int openResult = 0;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void prepare() {
        if (callback != null)
            callback.onPrepareStatus(PrepareStatus.PREPARE_OPEN_DOOR, info, context.getString(R.string.prepare_open_door));
    }

    @Override
    protected boolean checkAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            if (callback != null)
                callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.un_support_bluetooth));
            return false;
        } else if (!adapter.isEnabled()) {
            callback.onOpenStatus(OpenStatus.BLUETOOTH_IS_CLOSE, info, "蓝牙未打开，请打开蓝牙");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void attach(DoorInfo info, final StatusCallback statusCallback) {

        super.attach(info, statusCallback);
        prepare();
        if (checkAvailable()) {
            // The connector is fetched once and reused across attaches until stop clears it.
            if (connector == null) {
                connector = BleConnector.getInstance(context.getApplicationContext());
            }

            openResult = 0;

            // An init result of -4 is reported as unsupported and ends this attempt before a
            // receiver is registered for it.
            if (connector.init(context.getApplicationContext()) == -4) {
                if (callback != null) {
                    callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.un_support_bluetooth));
                    unregisterReceiver();
                }
                return;
            }
            // Any receiver from an earlier attach is detached and replaced, because the anonymous
            // callback captures this call's statusCallback.
            if (receiver != null) {
                unregisterReceiver();
                receiver = null;
            }
            if (receiver == null) {
                receiver = new LockCallback(context) {
                    @Override
                    public void a(LEDevice device, int rssi, int version) {
                        // 只搜索一次
                        if (!deviceFound && device.getMac().equals(LeOpener.this.info.mac)) {
                            deviceFound = true;
                            connector.openDoor(device, LeOpener.this.info.mac, LeOpener.this.info.deviceName);
                            connector.stopScan();
                        }
                    }

                    @Override
                    public void b(int err) {
                        super.b(err);
                        // 如果未搜索到设备
                        if (!deviceFound) {
                            // A search failure is reported only for err 0 with no matching device
                            // seen; other err values leave the receiver registered.
                            if (err == 0) {
                                statusCallback.onOpenStatus(OpenStatus.BLUETOOTH_SEARCH_FAIL, LeOpener.this.info, context.getString(R.string.search_bluetooth_fail));
                                unregisterReceiver();
                            }
                        }
                    }

                    @Override
                    public void a(int result, int type, String... strings) {
                        super.a(result, type, strings);
                        // 1表示已开门
                        openResult = 1;

                        if (statusCallback != null) {
                            if (result == 0) {
                                statusCallback.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS, LeOpener.this.info, context.getString(R.string.open_door_success));
                            } else {
                                statusCallback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, LeOpener.this.info, context.getString(R.string.open_door_fail));
                            }
                            unregisterReceiver();
                        }
                    }

                    @Override
                    public void a(int code, int state) {
                        super.a(code, state);

                        // With code 0, a connect failure is reported only when state is also 0 and
                        // no open result has arrived; any non-zero code is always reported as a
                        // connect failure.
                        if (code == 0) {
                            // 尚未收到开门结果时提示连接失败
                            if (openResult == 0 && state == 0) {
                                if (statusCallback != null) {
                                    statusCallback.onOpenStatus(OpenStatus.BLUETOOTH_CONNECT_FAIL, LeOpener.this.info, context.getString(R.string.connet_bluetooth_fail));
                                    unregisterReceiver();
                                }
                            }
                        } else {
                            if (statusCallback != null) {
                                statusCallback.onOpenStatus(OpenStatus.BLUETOOTH_CONNECT_FAIL, LeOpener.this.info, context.getString(R.string.connet_bluetooth_fail));
                                unregisterReceiver();
                            }
                        }
                    }

                };

            }

            // Cleared before the receiver is added and the scan starts, so a stale true from an
            // earlier scan cannot hide the new match.
            deviceFound = false;
            connector.addCallback(receiver);
            connector.scanForDevices(2, null, false);
            connector.startScan(3000);
        }


    }

    @Override
    public void stop() {
        // Unlike unregisterReceiver, stop also drops both references, so the next attach fetches
        // the connector again and builds a new receiver.
        if (connector != null && receiver != null) {
            connector.removeCallback(receiver);
            connector = null;
            receiver = null;
        }
    }

    private void unregisterReceiver() {
        if (connector != null && receiver != null)
            connector.removeCallback(receiver);
    }


    @Override
    protected void connect() {

    }
}
