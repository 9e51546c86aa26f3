/*
 * Opens a door over Bluetooth LE by scanning for the devices listed in the door info and sending
 * an open command to the first one found. attach runs prepare, then checkAvailable, then connect.
 * connect reads the credentials and device tags from info.key, starts a scan and arms a 6000 ms
 * timeout. The first valid scan result sets opening, sends the command and stops the scan. The
 * open callback cancels the timeout and reports success; if the timeout fires first, it stops the
 * scan and reports failure.
 */
package com.raltero.door.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dalrevia.jiarbleaar.SDKCallback;
import com.dalrevia.jiarbleaar.DeviceApi;
import com.dalrevia.jiarbleaar.bean.Device;
import com.dalrevia.jiarbleaar.BleDoorClient;
import com.raltero.door.R;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.opener.DoorOpener;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothDoorOpener extends DoorOpener {
    /**
     * Code of the single delayed message: connect posts it, and stop or a successful open removes
     * it.
     */
    private static final int MSG_TIMEOUT = 1;
    Context context;
    DeviceApi sdkClient;
    String userKey;
    String userId;
    byte[] floorsSide;
    private List<Device> devices;
    private ArrayList<String> deviceTags = new ArrayList<>();

    /**
     * Created at construction with the default Handler constructor, so it binds to the Looper of
     * the constructing thread and timeouts run there.
     */
    final Handler timeoutHandler = new CallTimeoutHandler(this);

    /**
     * Runs when the 6000 ms timeout fires before any open result. It stops a scan that may still
     * be running, ignoring that call's result, and then reports failure.
     */
    private void onCallTimeout() {
        if (sdkClient != null) {
            sdkClient.stopScan(new SDKCallback() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailed(String s) {
                }
            });
        }
        if (callback != null) {
            callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.call_elevator_fail));
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // Below API 17 sdkClient stays null, and prepare then reports BLUETOOTH_UN_SUPPORT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sdkClient = new BleDoorClient(this.context);
        }
    }

    @Override
    public void attach(DoorInfo info, StatusCallback callback) {
        super.attach(info, callback);
        prepare();// 准备工作
        // Only checkAvailable gates connect: connect runs when an adapter exists and is enabled,
        // whatever prepare reported.
        if (checkAvailable()) {// 判断是否可用
            connect();
        }
    }

    @Override
    public void prepare() {
        if (sdkClient == null) {
            if (callback != null) {
                callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.un_support_bluetooth));
            }
        } else {
            if (callback != null) {
                callback.onPrepareStatus(PrepareStatus.PREPARE_OPEN_DOOR, info, context.getString(R.string.prepare_open_door));
            }
        }
    }

    @Override
    protected boolean checkAvailable() {
        // getDefaultAdapter returns null on hardware without Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {// 本机不支持蓝牙
            if (callback != null) {
                callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.un_support_bluetooth));
            }
            return false;
        }

        if (!adapter.isEnabled()) {// 请打开蓝牙
            callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.please_bluetooth));
            return false;
        }

        return true;
    }

    @Override
    protected void connect() {
        // info.key is expected to be a HashMap holding keyU, userId, deviceTags (String[]) and
        // floors_side (byte[]). A null key makes applyParams return early, so values from an
        // earlier attach stay in place.
        Map<String, Object> param = (HashMap) info.key;
        applyParams(param);
        // Reset so that the first scan result of this attempt is allowed to send the open command.
        opening = false;
        // The Device list built by applyParams is handed to the scan, and results arrive on
        // searchCallback. The timeout that follows is armed right after the scan starts.
        sdkClient.scanDevices(3, 0, devices, searchCallback);
        // 超时设置
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 6000);
    }

    /**
     * Each tag becomes both an entry in deviceTags and a Device whose unique id is that tag. With
     * no tags the device list is empty but not null. Example: tags {"A","B"} give two Devices,
     * each with standard value 0x55.
     */
    private void applyParams(Map<String, Object> param) {
        if (param == null) {
            return;
        }

        // 用户私钥
        userKey = (String) param.get("keyU");
        // 用户ID
        userId = (String) param.get("userId");
        String[] tmpTags = (String[]) param.get("deviceTags");
        // 楼层
        floorsSide = (byte[]) param.get("floors_side");

        // Cleared and rebuilt on every connect so that tags from an earlier attach don't carry
        // over.
        deviceTags.clear();
        devices = new ArrayList<>();
        if (tmpTags != null && tmpTags.length > 0) {
            for (int i = 0; i < tmpTags.length; i++) {
                deviceTags.add(tmpTags[i]);

                Device device = new Device();
                device.setDevUnique(tmpTags[i]);
                device.setStandardValue(0x55);
                devices.add(device);
            }
        }
    }

    @Override
    public void stop() {
        // Drops any pending timeout, so no failure is reported after stop.
        timeoutHandler.removeCallbacksAndMessages(null);
        // Set to true so that a scan result arriving after stop does not send an open command.
        opening = true;
        if (sdkClient != null) {
            sdkClient.stopScan(new SDKCallback() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailed(String s) {
                }
            });
        }
    }

    /**
     * Holds the opener only weakly, so a queued timeout cannot keep it alive; if the opener is
     * gone, the message is dropped.
     */
    private static class CallTimeoutHandler extends Handler {
        private WeakReference<BluetoothDoorOpener> owner;

        public CallTimeoutHandler(BluetoothDoorOpener opener) {
            super();
            owner = new WeakReference<>(opener);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MSG_TIMEOUT == msg.what && owner.get() != null) {
                owner.get().onCallTimeout();
            }
        }
    }

    /**
     * These tags go to each ResultCallback and come back in onResult and onError; neither subclass
     * reads them.
     */
    private int searchCallbackType = 0x02;
    private int openCallbackType = 0x03;
    /**
     * Allows at most one open command per connect. It is false after connect, and true once a
     * command is sent or after stop.
     */
    boolean opening = false;

    /**
     * Instance initializers run in declaration order, so the type fields above already hold 0x02
     * and 0x03 here.
     */
    public SDKCallback searchCallback = new SearchCallback(searchCallbackType);
    public SDKCallback openCallback = new OpenCallback(openCallbackType);

    /**
     * Adapts the SDK's onSuccess and onFailed to onResult and onError, passing along the owner tag
     * given at construction.
     */
    abstract class ResultCallback implements SDKCallback {
        private int owner;

        public ResultCallback(int owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onSuccess(String result) {
            onResult(owner, result);
        }

        @Override
        public void onFailed(String result) {
            onError(owner, result);
        }

        public abstract void onResult(int owner, String result);

        public abstract void onError(int owner, String error);
    }

    class SearchCallback extends ResultCallback {
        SearchCallback(int owner) {
            super(owner);
        }

        @Override
        public void onResult(int owner, String result) {
            try {
                // The result must be JSON containing devType. If devType is missing, getString
                // throws and the open is skipped, the same as for malformed JSON.
                JSONObject json = new JSONObject(result);
                String devUnique = json.optString("devUnique");
                json.getString("devType");
                // Only the first valid result sends the command, using the fixed "2" argument, the
                // user id and key, and floorsSide. Later results are ignored while opening is
                // true.
                if (!opening) {
                    opening = true;
                    sdkClient.sendCommand(devUnique, userId, userKey, "2", floorsSide, openCallback);
                    sdkClient.stopScan(new SDKCallback() {
                        @Override
                        public void onSuccess(String s) {
                        }

                        @Override
                        public void onFailed(String s) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a bad result the timeout is cancelled, so this attempt reports nothing unless
                // a later result opens the door.
                timeoutHandler.removeMessages(MSG_TIMEOUT);
            }
        }

        @Override
        public void onError(int owner, String error) {
        }
    }

    class OpenCallback extends ResultCallback {
        OpenCallback(int owner) {
            super(owner);
        }

        @Override
        public void onResult(int owner, String result) {
            try {
                // Parsing only checks the format: a non-JSON result is logged and still treated as
                // success.
                new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cancelled before reporting, so the timeout cannot report a failure after the
            // success.
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            if (callback != null) {
                callback.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS, info, context.getString(R.string.call_elevator_success));
            }
        }

        @Override
        public void onError(int owner, String error) {
            // Reports failure while the timeout stays armed; the timeout still fires after 6000 ms
            // and stops the scan.
            if (callback != null) {
                callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.call_elevator_fail));
            }
        }
    }
}
