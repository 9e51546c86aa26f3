/*
 * Adapts a door-lock BLE stack to the AbstractBleManager contract by scanning for advertisements
 * and matching them on fixed marker bytes at record offsets 5–10. Each match is reported through
 * callbacks.onLockInfo, and the first record seen per MAC address is kept in scannedDevices.
 * connect later reads that map to choose the V1x or V2x implementation held by the BleManager
 * singleton, and the chosen currentImpl is what disconnect and setBlackTags act on. Other commands
 * go through LockCommander or BleManager.setParam, and their outcomes come back later as
 * broadcasts that statusReceiver turns into callbacks, so register must run before those results
 * can be delivered.
 */
package com.dranoto.smartlife.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.logging.core.Logger;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.util.hex.HexUtil;
import com.dranoto.smartlife.util.codec.ByteCodec;

import ble.BleDoorImpl;
import ble.BleDoorV1;
import door.ble.BleManager;
import ble.LockCommander;
import ble.ScanDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BLE 操作封装.
 * 
 */
public final class DoorBleStrategy extends AbstractBleManager {
    private static final String TAG = "LopeStrategy";

    /**
     * Four-byte scratch buffer shared by parseLock and handleScanResult; each caller fills all
     * four slots from the record before calling ByteCodec.decodeInt, so nothing carries over from
     * an earlier record.
     */
    private static final byte[] idBytes = new byte[4];
    /**
     * Nibble-to-character lookup used by byteToHex; index 0..15 gives the upper-case hex digit.
     */
    private static final char[] HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Tracks whether statusReceiver is currently registered, so repeated register or unregister
     * calls only log a warning instead of touching the Context again.
     */
    private boolean registered = false;
    private IntentFilter scanFilter;

    /**
     * Legacy callback, used only on the API 18–20 path or when the newer scanner is unavailable.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * API 21+ callback passed to BluetoothLeScanner; startScan and stopScan must hand the same
     * instance to the scanner.
     */
    private ScanCallback scanCallback;
    
    private BluetoothLeScanner leScanner;
    /**
     * First ScanDevice seen per MAC address; this class never replaces or removes an entry, and
     * connect consults it to override the caller's firmware version.
     */
    private Map<String, ScanDevice> scannedDevices = new HashMap<String, ScanDevice>();

    public DoorBleStrategy(Context context) {
        super(context);

        // Each callback is created only when the platform has its class, so on older API levels
        // the field stays null and the matching scan path is never taken.
        if (Build.VERSION.SDK_INT >= 18) {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    handleScanResult(DoorBleStrategy.this, device, rssi, scanRecord);
                }
            };
        }
        
        if (Build.VERSION.SDK_INT >= 21) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    final BluetoothDevice device = result.getDevice();
                    final ScanRecord scanRecord = result.getScanRecord();
                    // getScanRecord may be null; such results are dropped without reaching
                    // handleScanResult.
                    if (scanRecord != null) {
                    	handleScanResult(DoorBleStrategy.this, device, result.getRssi(), scanRecord.getBytes());
                    }
                }
                
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    // Batched results are only counted in the log and never parsed.
                    Logger.tag(TAG).verbose("onBatchScanResults. " + results.size());
                }
                
                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    // An already-started scan is not reported, so calling startScan twice does not
                    // surface status 1; every other error code does.
                    if (errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                    	callbacks.onStatus(1);
                    }
                }
            };
        }
    }

    /**
     * Formats one byte as two upper-case hex digits; for (byte) 0xA5, b >> 4 sign-extends to
     * 0xFFFFFFFA, masking keeps 0xA, and the result is "A5".
     */
    private static String byteToHex(byte b) {
        StringBuilder sb = new StringBuilder();
        sb.append(HEX_DIGITS[(b >> 4) & 0x0F])
          .append(HEX_DIGITS[b & 0x0F]);
        
        return sb.toString();
    }
    
    /**
     * Decodes a raw advertisement into a Lock without touching instance state, returning null when
     * the record is too short or neither layout's marker bytes match. Byte 7 selects the layout
     * and sets the minimum length: 15 bytes for 0x07 because index 14 is read, and 23 bytes for
     * 0x0F because index 22 is read.
     */
    public static Lock parseLock(byte[] scanRecord) {
        if (scanRecord == null || scanRecord.length < 8
                || (scanRecord[7] == 0x07 && scanRecord.length < 15)
                || (scanRecord[7] == 0x0F && scanRecord.length < 23)) {
            return null;
        }

        if (scanRecord[7] == 0x07) {
            if ((scanRecord[5] == 0x60) && (scanRecord[6] == 0x25)) {
                // The MAC is read from bytes 9..14 in reverse order, so bytes 9=01 through 14=06
                // give "06:05:04:03:02:01".
                String macPrefix = byteToHex(scanRecord[14]) + ":"
    							 + byteToHex(scanRecord[13]) + ":"
    							 + byteToHex(scanRecord[12]) + ":"
    							 + byteToHex(scanRecord[11]) + ":"
    							 + byteToHex(scanRecord[10]) + ":"
    							 + byteToHex(scanRecord[9]);
                
                Lock lock = new Lock();
                // This layout carries no id or firmware byte, so fixed values are used: id -1,
                // type 1 and firmware 20, the value connect routes to the V1x implementation.
                lock.setDevId(-1);
                lock.setDevType(1);
                lock.setFwVersion(20);
                lock.setMac(macPrefix);
                return lock;
            }

        } else if (scanRecord[7] == 0x0F) {
            if ((scanRecord[9] == 0x4C) && (scanRecord[10] == 0x4F)) {
                // The device id comes from bytes 13..16, decoded by ByteCodec.decodeInt.
                idBytes[0] = scanRecord[13];
                idBytes[1] = scanRecord[14];
                idBytes[2] = scanRecord[15];
                idBytes[3] = scanRecord[16];
                int devId = ByteCodec.decodeInt(idBytes);
                
                // Unlike the 0x07 layout, the MAC bytes 17..22 are taken in forward order.
                String macPrefix = byteToHex(scanRecord[17]) + ":"
						         + byteToHex(scanRecord[18]) + ":"
						         + byteToHex(scanRecord[19]) + ":"
						         + byteToHex(scanRecord[20]) + ":"
						         + byteToHex(scanRecord[21]) + ":"
						         + byteToHex(scanRecord[22]);
                
                Lock lock = new Lock();
                
                lock.setDevId(devId);
                // Type and firmware are single signed bytes, so raw values of 0x80 and above
                // become negative when widened to int.
                lock.setDevType(scanRecord[11]);
                lock.setFwVersion(scanRecord[12]);
                lock.setMac(macPrefix);
                return lock;
            }
        }
        
        return null;
    }
    
    /**
     * 初始化
     */
    @Override
    public boolean init(BleCallbacks callbacks) {
        // The superclass setup must succeed first; otherwise none of the shared BleManager state
        // is touched and false is returned.
        boolean result = super.init(callbacks);
        if (!result) {
            Logger.tag(TAG).error("init fail.");
            return false;
        }
        
        Logger.tag(TAG).debug("init.");
        
        BleManager manager = BleManager.getInstance();
        if (Build.VERSION.SDK_INT >= 18) {
            // The static flag is set before any adapter is checked, so every later init returns
            // true at once, whatever the first attempt's outcome.
            if (BleManager.initialized) {
                return true;
            }
            BleManager.initialized = true;
            // Both implementations are created fresh on the singleton; connect later picks one of
            // them as currentImpl.
            manager.implV1x = new BleDoorV1(context);
            manager.implV2x = new BleDoorImpl(context);

            // the V1x implementation needs the system BluetoothManager and its adapter
            BleDoorV1 implV1x = manager.implV1x;
            boolean v1xReady = false;
            // The system service is requested only if the implementation has none yet.
            if (implV1x.bluetoothManager == null) {
                implV1x.bluetoothManager = (BluetoothManager) implV1x.context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if (implV1x.bluetoothManager == null) {
                Logger.tag("BleImplV1x").error("Unable to initialize BluetoothManager.");
            } else {
                implV1x.adapter = implV1x.bluetoothManager.getAdapter();
                if (implV1x.adapter != null) {
                    v1xReady = true;
                } else {
                    Logger.tag("BleImplV1x").error("Unable to obtain a BluetoothAdapter.");
                }
            }

            // The V2x adapter is looked up only once V1x is ready, so true requires both adapters;
            // any failure falls through to the final false.
            if (v1xReady) {
                BleDoorImpl implV2x = manager.implV2x;
                implV2x.connected = false;
                implV2x.adapter = BluetoothAdapter.getDefaultAdapter();
                if (implV2x.adapter != null) {
                    return true;
                }
                Logger.tag("BleImplV2x").error("Unable to obtain a BluetoothAdapter.");
            }
        }
        return false;
    }
    
	@Override
	public void reset() {
		// Only logs; no scan, connection or registration state is cleared here.
		Logger.tag(TAG).debug("reset.");
	}
	
    /**
     * start scan hardware ble device
     */
    @Override
    public void startScan() {
        // Status codes used by this method: 4 below API 18, 2 when the adapter is missing or
        // disabled, and 1 when starting the scan fails.
        if (Build.VERSION.SDK_INT < 18) {
            callbacks.onStatus(4);
            return;
        }
        
        if ((adapter == null) || !adapter.isEnabled()) {
            callbacks.onStatus(2);
            return;
        }

        Logger.tag(TAG).debug("startScan. sdk api: %d", Build.VERSION.SDK_INT);
        try {
            // On API 21+ the newer scanner is preferred and cached; if getBluetoothLeScanner
            // returns null, control falls through to the legacy startLeScan below.
            if (Build.VERSION.SDK_INT >= 21) {
                if (leScanner == null) {
                    leScanner = adapter.getBluetoothLeScanner();
                }
                if (leScanner != null) {
                	ScanSettings.Builder builder = new ScanSettings.Builder();
                	builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                	
                    // A null filter list delivers every advertisement, so all matching is left to
                    // handleScanResult; low-latency mode trades power for faster discovery.
                    List<ScanFilter> filters = null;
                    ScanSettings settings = builder.build();
                    leScanner.startScan(filters, settings, scanCallback);
                    return;
                }
            }
        
            if (Build.VERSION.SDK_INT >= 18) {
               // startLeScan returning false is reported as status 1, the same as the exception
               // path.
               if (!adapter.startLeScan(leScanCallback)) {
            	   callbacks.onStatus(1);
               }
            }
        } catch (Exception e) {
            Logger.tag(TAG).exception(e, "start scan fail.");
            callbacks.onStatus(1);
        }
    }

    @Override
    public void stopScan() {
        Logger.tag(TAG).debug("stopScan.");
        try {
            // Mirrors startScan's choice: leScanner is non-null only once the API 21 path has run,
            // otherwise the legacy scan is stopped. Exceptions are only logged, with no callback.
            if ((Build.VERSION.SDK_INT >= 21) && (leScanner != null)) {
                leScanner.stopScan(scanCallback);
            } else if ((Build.VERSION.SDK_INT >= 18) && (adapter != null)) {
                adapter.stopLeScan(leScanCallback);
            }
        } catch (Exception e) {
            Logger.tag(TAG).exception(e, "stop scan fail.");
        }
    }

    /**
     * 连接
     */
    @Override
    public void connect(String address, int fw_version) {
    	int actual_fw = fw_version;
    	// A scanned record's firmware wins over the argument; a mismatch is logged but does not
    	// stop the connect.
    	if (scannedDevices.containsKey(address)) {
			actual_fw = scannedDevices.get(address).fwVersion;
		}
    	Logger.tag(TAG).debug("connect. " + address);
    	
    	if (actual_fw != fw_version) {
    		Logger.tag(TAG).error("firmware version diff!!");
    	}

    	BleManager manager = BleManager.getInstance();
    	if (Build.VERSION.SDK_INT >= 18) {
    		// firmware 20 is served by the V1x implementation, 32 by the V2x one
    		if (actual_fw == 20) {
    			manager.currentImpl = manager.implV1x;
    		} else if (actual_fw == 32) {
    			manager.currentImpl = manager.implV2x;
    		} else {
    			// Any other firmware value returns without connecting and without a callback,
    			// leaving currentImpl as it was.
    			return;
    		}
    		if (manager.currentImpl != null) {
    			// Shared with setBlackTags and disconnect, which act on whatever implementation
    			// was chosen here.
    			manager.currentImpl.connect(address, false);
    		}
    	}
    }
    
    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
    	Logger.tag(TAG).debug("disconnect. ");
    	BleManager manager = BleManager.getInstance();
    	// Clearing currentImpl means setBlackTags does nothing until a later connect picks an
    	// implementation again.
    	if (manager.currentImpl != null) {
    		manager.currentImpl.disconnect();
    		manager.currentImpl = null;
    	}
    }
    
    @Override
    public void disconnectByRemote() {
        Logger.tag(TAG).debug("disconnectByRemote. ");
        // Goes through LockCommander instead of currentImpl, and currentImpl is left set; any
        // result arrives only as a broadcast.
        LockCommander.sendCode(6);
    }
    
    /**
     * 执行开门动作
     */
    @Override
    public void open(String lockNum) {
        Logger.tag(TAG).debug("open. " + lockNum);
        // A synchronous false triggers onOpenFail immediately; otherwise the outcome arrives later
        // through statusReceiver as status 7, 8 or 9.
        boolean ret = LockCommander.openDirect(lockNum);
        if (!ret) {
            Logger.tag(TAG).warn("open direct fail.");
            callbacks.onOpenFail();
        }
    }

    @Override
    public void setTime(long time) {
        Logger.tag(TAG).debug("setTime. " + time);

        // The time is sent as its decimal string, e.g. 12345 becomes "12345", under parameter 11;
        // the result comes back as status 43 or 44.
        String formatString = String.valueOf(time);
        BleManager.getInstance().setParam(11, formatString);
    }

    @Override
    public void setBlackTags(int... tags) {
        // Each tag is packed big-endian into four bytes, so 0x11223344 becomes 11 22 33 44 at
        // offset i*4; an empty argument yields an empty array.
        byte[] blackTags = new byte[tags.length * 4];
        for (int i = 0 ; i < tags.length; i ++) {
            Logger.tag(TAG).debug("setBlackTag. %x", tags[i]);
            final int offset = i * 4;
            
            blackTags[offset] = (byte) ((tags[i] >> 24) & 0xFF);
            blackTags[offset + 1] = (byte) ((tags[i] >> 16) & 0xFF);
            blackTags[offset + 2] = (byte) ((tags[i] >> 8) & 0xFF);
            blackTags[offset + 3] = (byte) (tags[i] & 0xFF);
        }
        
        BleManager manager = BleManager.getInstance();
        // Without a chosen implementation the packed tags are dropped and no callback fires;
        // results otherwise come back as status 39 or 40.
        if (Build.VERSION.SDK_INT >= 18 && manager.currentImpl != null) {
            manager.currentImpl.setParam(14, blackTags);
        }
    }

    @Override
    public void clearAllBlackTags() {
        Logger.tag(TAG).debug("clearAllBlackTag. ");
        // The result of this code arrives asynchronously as status 41 or 42.
        LockCommander.sendCode(15);
    }
    
	/* (non-Javadoc)
	 * @see com.dranoto.smartlife.sdk.ble.AbstractBleManager#register()
	 */
	@Override
	public void register() {
		// Prevents registering the same receiver twice.
		if (registered) {
			Logger.tag(TAG).warn("has already register.");
			return;
		}

		Logger.tag(TAG).debug("register norvik BLE.");
    	registered = true;
    	// The filter is built once and reused by later register calls.
    	if (scanFilter == null) {
    		scanFilter = new IntentFilter();
            scanFilter.addAction("lope.door.ACTION_BLE_RET_STATUS");
            scanFilter.addAction("lope.door.ACTION_FIRMWARE_VERSION");
            scanFilter.addAction("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
    	}
        context.registerReceiver(statusReceiver, scanFilter);
	}

	/* (non-Javadoc)
	 * @see com.dranoto.smartlife.sdk.ble.AbstractBleManager#unregister()
	 */
	@Override
	public void unregister() {
		// Guards against unregisterReceiver on a receiver that is not registered, which Android
		// rejects with an IllegalArgumentException.
		if (!registered) {
			Logger.tag(TAG).warn("has already unregister.");
			return;
		}

		Logger.tag(TAG).debug("unregister norvik BLE.");
		registered = false;
		context.unregisterReceiver(statusReceiver);
	}
	
	/**
	 * Static parser shared by both scan callbacks; it takes the strategy explicitly and updates
	 * its scannedDevices and callbacks. The length check covers only the 0x0F layout, which reads
	 * up to index 16.
	 */
	private static void handleScanResult(DoorBleStrategy strategy, BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (scanRecord == null || scanRecord.length < 8
				|| (scanRecord[7] == 0x0F && scanRecord.length < 17)) {
			return;
		}

		// Every record of at least eight bytes is logged in hex, whether or not it matches a
		// layout.
		Log.d(TAG, HexUtil.toHex(scanRecord));
		
		// Layouts 0x07 and 0x05 are handled identically: same marker bytes, fixed type 1 and
		// firmware 20, and id -1 passed to onLockInfo.
		if (scanRecord[7] == 0x07) {
            if ((scanRecord[5] == 0x60) && (scanRecord[6] == 0x25)) {
            	ScanDevice info = new ScanDevice();
            	info.devType = 1;
            	info.fwVersion = 20;
            	info.address = device.getAddress();
            	info.name = device.getName();
            	
            	// Only the first sighting per address is stored, but onLockInfo still fires on
            	// every advertisement with the current rssi.
            	if (!strategy.scannedDevices.containsKey(device.getAddress())) {
            		strategy.scannedDevices.put(device.getAddress(), info);
        		}

                strategy.callbacks.onLockInfo(info.devType, -1, info.fwVersion, info.address, info.name, rssi);
            }

        } else if (scanRecord[7] == 0x05) {
            if ((scanRecord[5] == 0x60) && (scanRecord[6] == 0x25)) {
            	ScanDevice info = new ScanDevice();
            	info.devType = 1;
            	info.fwVersion = 20;
            	info.address = device.getAddress();
            	info.name = device.getName();
            	
    			if (!strategy.scannedDevices.containsKey(device.getAddress())) {
    				strategy.scannedDevices.put(device.getAddress(), info);
    			}
                strategy.callbacks.onLockInfo(info.devType, -1, info.fwVersion, info.address, info.name, rssi);
            }

        } else if (scanRecord[7] == 0x0F) {
            if ((scanRecord[9] == 0x4C) && (scanRecord[10] == 0x4F)) {
                idBytes[0] = scanRecord[13];
                idBytes[1] = scanRecord[14];
                idBytes[2] = scanRecord[15];
                idBytes[3] = scanRecord[16];
                int devId = ByteCodec.decodeInt(idBytes);
                
                ScanDevice info = new ScanDevice();
                info.devType = scanRecord[11];
                info.devId = devId;
                info.fwVersion = scanRecord[12];
                // The firmware byte is split into nibbles; 0x20 gives fwVersion 32, fwMajor 2 and
                // fwMinor 0, and 32 is the value connect routes to V2x.
                info.fwMajor = 0x0F & (scanRecord[12] >> 4);
                info.fwMinor = 0x0F & scanRecord[12];
                info.address = device.getAddress();
                info.name = device.getName();
                
                if (!strategy.scannedDevices.containsKey(device.getAddress())) {
                	strategy.scannedDevices.put(device.getAddress(), info);
                }
                
                strategy.callbacks.onLockInfo(info.devType, info.devId, info.fwVersion, info.address, info.name, rssi);
            }
        }
    }

    /**
     * Turns the lock's status broadcasts into BleCallbacks calls; many codes are only logged. A
     * status broadcast without EXTRA_STATUS reads as 0 and therefore triggers onIdle.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("lope.door.ACTION_BLE_RET_STATUS".equals(action)) {
                int action_status = intent.getIntExtra("lope.door.EXTRA_STATUS", 0);

                switch (action_status) {
                case 21:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_TXPOWER_ERROR");
                    break;

                case 20:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_TXPOWER_SUCCESS");
                    break;

                case 23:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_GET_TXPOWER_ERROR");
                    break;
                case 22:
                    int powlevel = intent.getIntExtra("lope.door.EXTRA_DATA", 3);
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_GET_TXPOWER_SUCCESS." + powlevel);
                    break;

                case 25:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_KEY_ERROR");
                    break;

                case 24:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_KEY_SUCCESS");
                    break;

                case 27:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_PASSWORD_ERROR");
                    break;

                case 26:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_PASSWORD_SUCCESS");
                    break;

                case 9:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_OPEN_FAIL");
                    callbacks.onOpenFail();
                    break;

                case 0:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_IDLE");
                        callbacks.onIdle();
                    break;

                case 7:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_OPEN_SUCCESS");
                    callbacks.onOpenSuccess();
                    break;

                case 8:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_OPEN_PASSWORD_ERROR");
                    callbacks.onOpenPasswordError();
                    break;

                case 3:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_CONNECTED");
                    callbacks.onConnected();
                    break;

                // these states need no handling
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                    break;

                case 43:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_TIME_SUCCESS");
                    callbacks.onTimeSet();
                    break;
                case 44:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_TIME_ERROR");
                    callbacks.onTimeSetFail();
                    break;
                case 38:
                	// Exactly five 12-byte records fill 60 bytes; anything shorter ends handling
                	// with no callback.
                	byte[] access_data = intent.getByteArrayExtra("lope.door.EXTRA_DATA");
                	if (access_data == null || access_data.length < 60) {
                		 Logger.tag(TAG).error("OnBleState: BLE_STATE_GET_OPEN_DOOR_RST fail");
                		return;
                	}

                	// five 12-byte records: card id, time, result
                	List<Access> accessList = new ArrayList<Access>();
                	for (int i = 0; i < 5; i ++) {
                        // Each record starts at t = i*12: card id at t, time at t+4, result byte
                        // at t+8, and bytes t+9..t+11 are not read.
                        int t = (i * 12);
                        // readInt reads big-endian and reverseBytes swaps it, so the pair decodes
                        // little-endian: bytes 01 02 03 04 give 0x04030201.
                        int cardID = reverseBytes(readInt(access_data, t));
                        // 28800 seconds (eight hours) are subtracted before the time is converted
                        // to milliseconds.
                        long cardTime = reverseBytes(readInt(access_data, t + 4)) - 8 * 60 * 60;
                        cardTime *= 1000;
                        byte result = access_data[t + 8];
                        // Only result bytes 0 and 1 form records, and the mapping is inverted:
                        // 0x01 stores result 0, 0x00 stores result 1.
                        if (result != 0x00 && result != 0x01) {
                        	Logger.tag(TAG).error("OnBleState: BLE_STATE_GET_OPEN_DOOR_RST fail. "
            						+ "cardID;%x, result:%d, time:%d", cardID, (int) result, cardTime);
                            continue;
                        }

                        Logger.tag(TAG).debug("OnBleState: BLE_STATE_GET_OPEN_DOOR_RST. "
                        		+ "cardID;%x, result:%d, time:%d", cardID, (int) result, cardTime);
                        Access access = new Access();
                        access.setType(1);
                        access.setCardId(cardID);
                        access.setResult(result == 0x01 ? 0 : 1);
                        access.setStartTime(cardTime);
                        accessList.add(access);
                    }
                	
                	// The callback fires only when at least one of the five records was accepted.
                	if (!accessList.isEmpty()) {
                		callbacks.onAccessRecords(accessList);
                	}
                	
                    break;
                case 39:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_BLACK_NAME_SUCCESS");
                    callbacks.onBlackTagSet();
                    break;
                case 40:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_BLACK_NAME_ERROR");
                    callbacks.onBlackTagSetFail();
                    break;
                case 41:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_CLEAN_BLACK_NAME_SUCCESS");
                    callbacks.onBlackTagCleared();
                    break;
                case 42:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_CLEAN_BLACK_NAME_ERROR");
                    callbacks.onBlackTagClearFail();
                    break;
                case 28:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_DEVICE_ID_SUCCESS");
                    break;
                case 29:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_SET_DEVICE_ID_ERROR");
                    break;
                case 30:
                    int deviceid = intent.getIntExtra("lope.door.EXTRA_DATA", 0);
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_GET_DEVICE_ID_SUCCESS " + deviceid);

                    break;
                case 31:
                    Logger.tag(TAG).debug("OnBleState: BLE_STATE_GET_DEVICE_ID_ERROR");
                    break;
                default:
                    Logger.tag(TAG).warn("OnBleState: " + action_status);
                    break;
                }
            } else if ("lope.door.ACTION_FIRMWARE_VERSION".equals(action)) {
                // Firmware version and update-progress broadcasts are only logged; no callback
                // reaches the caller.
                final int version = intent.getExtras().getInt("lope.door.EXTRA_FW_VERSION");
                final int type = intent.getExtras().getInt("lope.door.EXTRA_FW_TYPE");
                final int size = intent.getExtras().getInt("lope.door.EXTRA_FW_SIZE");

                Logger.tag(TAG).debug("firmware info. " + version + ", devType: " + type + ", size: " + size);

            } else if ("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS".equals(action)) {
            	final int status = intent.getExtras().getInt("lope.door.EXTRA_STATUS", 2);
            	final int progress = intent.getExtras().getInt("lope.door.EXTRA_PROGRESS", 0);
            	Logger.tag(TAG).debug("firmware update. status: " + status + ", progress: " + progress);
            }
        }
    };

    /**
     * Big-endian read of four bytes starting at pOffset, e.g. 01 02 03 04 gives 0x01020304; the
     * array must hold pOffset+4 bytes.
     */
    private static int readInt(byte[] pBuffer, int pOffset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value += (pBuffer[i + pOffset] & 0xFF) << ((4 - 1 - i) * 8);
        }
        return value;
    }

    /**
     * Swaps the four bytes of c, e.g. 0x01020304 becomes 0x04030201; the masks discard sign bits
     * brought in by the right shifts.
     */
    private static int reverseBytes(int c) {
        return ((c >> 24) & 0xFF) | ((c >> 8) & 0xFF00) | ((c << 8) & 0xFF0000) | (c << 24) & 0xFF000000;
    }
}
