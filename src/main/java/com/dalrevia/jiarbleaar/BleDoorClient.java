/*
 * Sends door commands to nearby access devices over Bluetooth LE and starts and stops the scan
 * that finds them, passing most of the work to the shared BleConnector. Each entry point first
 * runs the client's b() check and, if it fails, reports "127" at once. sendCommand looks the
 * target up in LocalDeviceCache and pads the user id. It builds a header or data packet, wraps it
 * in a frame, and hands the frame to connectToAny, split at 20 bytes. The result arrives later
 * through the callback stored in CommandCallbackHolder, not through a return value.
 */
package com.dalrevia.jiarbleaar;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dalrevia.jiarbleaar.ble.BleConnector;
import com.dalrevia.jiarbleaar.bean.Device;
import com.dalrevia.jiarbleaar.bean.LocalDevice;
import com.dalrevia.jiarbleaar.cache.CommandCallbackHolder;
import com.dalrevia.jiarbleaar.cache.LocalDeviceCache;
import com.dalrevia.jiarbleaar.cache.ScanState;
import com.dalrevia.jiarbleaar.util.ByteUtil;
import com.dalrevia.jiarbleaar.util.StringUtil;

import java.util.List;

/**
 * 蓝牙设备（蓝牙 门廊机，梯口机）操作类，实现 {@link DeviceApi} 接口
 * 包括扫描蓝牙设备，终止扫描设备，发送开门指令和蓝牙门禁功能测试指令
 */
public class BleDoorClient implements DeviceApi {

    /**
     * Passed to BleConnector when the scanning service is started or stopped.
     */
    private Context context;

    private BleConnector bleConnector;

    private boolean scanning = false;

    private Handler handler = new Handler();

    public BleDoorClient(Context context) {
        super();
        this.context = context;
        bleConnector = BleConnector.getInstance(context);
    }

    /**
     * 扫描蓝牙门廊机和电梯梯口机等设备
     * @param scanTimeout 扫描超时时间 单位：秒
     * @param openTimeout 开梯口机超时时间
     * @param devices 设备集合
     * @param callback 回调方法
     */
    @Override
    public void scanDevices(int scanTimeout, int openTimeout, List<Device> devices, SDKCallback callback) {
        // When the client's b() check fails, the call ends with "127" and no scan state is
        // changed.
        if (!bleConnector.getBluetoothClient().b()) {
            callback.onFailed("127");
            return;
        }
        // Scan state is marked before the service starts; stopScan clears it again only when the
        // same b() check passes.
        ScanState.setScanning(true);
        scanning = true;
        bleConnector.startService(this.context, scanTimeout, openTimeout, devices, callback);
    }

    /**
     * 停止扫描设备
     * @param callback 回调方法
     */
    @Override
    public void stopScan(SDKCallback callback) {
        if (bleConnector.getBluetoothClient().b()) {
            ScanState.setScanning(false);
            bleConnector.stopService(this.context, callback);
            scanning = false;
        } else {
            callback.onFailed("127");
        }
    }

    /**
     * 发送开锁或者测试指令
     * @param devUnique 设备标识
     * @param userId 用户 id /管理员 id
     * @param userAESKey 用户密钥
     * @param commandType  指令类别 1：测试指令 2：开锁指令
     * @param cmd 透传内容
     * @param callback 回调方法
     */
    @Override
    public void sendCommand(String devUnique, String userId, String userAESKey, String commandType, byte[] cmd, SDKCallback callback) {
        if (!bleConnector.getBluetoothClient().b()) {
            callback.onFailed("127");
            return;
        }
        // Stored before the arguments are checked because BleConnector reads this callback from
        // CommandCallbackHolder when the device replies; it stays set even if this call fails
        // early below.
        CommandCallbackHolder.getInstance().setCallback(callback);
        if (StringUtil.isEmpty(devUnique) || StringUtil.isEmpty(userId) || StringUtil.isEmpty(userAESKey) || StringUtil.isEmpty(commandType)) {
            callback.onFailed("参数错误");
            return;
        }
        LocalDevice target = null;
        // Only devices already in LocalDeviceCache can be addressed, and the first entry with an
        // equal devUnique is used.
        List<LocalDevice> tmpList = LocalDeviceCache.getDevices();
        for (LocalDevice device : tmpList) {
            if (devUnique.equals(device.getDevUnique())) {
                target = device;
                break;
            }
        }
        if (target == null) {
            callback.onFailed("无此设备");
            return;
        }

        // Pads on the right with '0' to eight characters, e.g. "12AB" becomes "12AB0000"; longer
        // ids are kept as they are. The packet builders fill in the id only when it decodes to
        // exactly four bytes.
        while (userId.length() < 8) {
            userId += "0";
        }
        byte[] id = StringUtil.hexToBytes(userId);
        // The device's random string is passed to the builders both as an encryption input and as
        // the source of each packet's last byte.
        String random = target.getRandom();
        byte[] cmdPayload = null, cmdData = null;
        // Type "1" frames the 10-byte header packet under command 0x21. The device's reply must
        // carry the same command byte for notifyListener to finish the attempt.
        if ("1".equals(commandType)) { //仅发送蓝牙门禁测试指令，测试门禁功能是否正常
            try {
                cmdData = bleConnector.buildHeaderPacket(id, random, userAESKey);
                cmdPayload = bleConnector.buildFrame((byte) 0x21, cmdData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("2".equals(commandType)) { //发送开锁指令
            // Type "2" needs cmd to be non-null and at least three bytes long. A null cmd skips
            // building, and the call ends in the "参数错误" failure at the bottom.
            if (cmd != null) {
                try {
                    if (cmd == null || cmd.length >= 3) {
                        cmdData = bleConnector.buildDataPacket(id, ByteUtil.encode(cmd), random, userAESKey);
                        cmdPayload = bleConnector.buildFrame((byte) 0x31, cmdData);
                    } else {
                        callback.onFailed("参数错误");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if ("3".equals(commandType)){ //发送开锁，一键开梯口机指令
            try {
                cmdData = bleConnector.buildHeaderPacket(id, random, userAESKey);
                cmdPayload = bleConnector.buildFrame((byte) 0x32, cmdData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An exception in a builder or an unknown commandType leaves cmdPayload null, so the call
        // ends in the failure branch.
        if (cmdPayload != null) {
            Log.i("tag", StringUtil.bytesToHex(cmdPayload));
            //不足20字节一次写入，否则拆成两包写入
            if (cmdPayload.length < 20) {
                bleConnector.connectToAny(target.getMacs(), cmdPayload, null);
            } else {
                byte[] firstPayload = new byte[20];
                byte[] secondPayload = new byte[cmdPayload.length - firstPayload.length];
                System.arraycopy(cmdPayload, 0, firstPayload, 0, firstPayload.length);
                System.arraycopy(cmdPayload, firstPayload.length, secondPayload, 0, secondPayload.length);
                bleConnector.connectToAny(target.getMacs(), firstPayload, secondPayload);
            }
        } else {
            callback.onFailed("参数错误");
        }
    }

}
