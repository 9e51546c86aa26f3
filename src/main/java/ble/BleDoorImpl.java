/*
 * Drives a door device over Bluetooth LE on Android. It connects a GATT client, binds the door,
 * OAD and connection-control characteristics, sends framed commands on one characteristic,
 * reassembles framed replies from another, and streams firmware images block by block. Each
 * BluetoothGattCallback event is reposted to a main-looper Handler, which runs the connection
 * state machine (states 0, 1, 3, 4 and 5) and parses replies, while public calls post work to a
 * background HandlerThread. Worker-side GATT operations set the shared busy flag and poll until a
 * main-thread handler clears it, so one operation is outstanding at a time. Commands are accepted
 * only after discovery reaches state 5, and results leave the class as broadcast Intents.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class BleDoorImpl implements BleDoorApi {

	/**
	 * Service UUIDs are compared with equals against each discovered service in
	 * handleServicesDiscovered; the OAD and connection-control ones are looked for only when
	 * oadSupported is true.
	 */
	private static final UUID OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");

	private static final UUID CONN_CONTROL_SERVICE = UUID.fromString("0000ccc0-0000-1000-8000-00805f9b34fb");

	private static final UUID DOOR_SERVICE = UUID.fromString("00002560-0000-1000-8000-00805f9b34fb");

	// 内部事件
	private static final int EVENT_CONNECT_CHANGED = 1000;
	/**
	 * EVENT_ codes are only sent to mainHandler and MSG_ codes only to workHandler; EVENT_CONNECT
	 * is the delayed self-message that drives reconnection retries.
	 */
	private static final int EVENT_SERVICE_DISCOVERED = 1001;
	private static final int EVENT_CHARACTERISTIC_NOTIFY = 1002;
	private static final int EVENT_CHARACTERISTIC_READ_DONE = 1003;
	private static final int EVENT_CHARACTERISTIC_WRITE_DONE = 1004;
	private static final int EVENT_DESCRIPTOR_READ_DONE = 1005;
	private static final int EVENT_DESCRIPTOR_WRITE_DONE = 1006;
	private static final int EVENT_CONNECT = 1007;

	private static final int MSG_UPDATE = 2001;
	private static final int MSG_COMMAND = 2002;
	private static final int MSG_PROGRAM = 2003;
	private static final int MSG_OPENDOOR = 2004;

	private Context context;

	// Handlers
	// Main-Thread Handler, used for receive BluetoothGattCallback events
	private Handler mainHandler;

	// HandlerThread
	private HandlerThread workThread;
	// worker Handler
	private Handler workHandler;

	/**
	 * Must be assigned before connect, which calls getRemoteDevice on it; checkGatt also refuses
	 * writes while it is null.
	 */
	public BluetoothAdapter adapter = null;
	/**
	 * Set from connectGatt and cleared only by closeGatt; isConnected and the write path test it
	 * before use.
	 */
	private BluetoothGatt gatt = null;

	// Gatt Service
	// OAD
	private BluetoothGattService oadService = null;

	// Connection Control
	private BluetoothGattService connControlService = null;

	/**
	 * commandChar, notifyChar and statusChar are filled from the door service during discovery,
	 * and all three must be found for discovery to succeed unless an OAD service was found;
	 * closeGatt clears every one of these fields.
	 */
	private BluetoothGattCharacteristic connControlChar3 = null;
	private BluetoothGattCharacteristic commandChar = null;
	private BluetoothGattCharacteristic notifyChar = null;
	private BluetoothGattCharacteristic statusChar = null;

	private BluetoothGattCharacteristic oadIdentifyChar = null;

	private BluetoothGattCharacteristic oadBlockChar = null;

	private BluetoothGattCharacteristic connControlChar1 = null;

	// 0 断开, 1 连接中, 3 已连接, 4 发现服务中, 5 服务已发现
	private int state = 0;
	/**
	 * Counts consecutive failed connection attempts in state 1; any connection event that does not
	 * trigger a retry resets it to 0.
	 */
	private int retryCount = 0;

	/**
	 * When true, incoming notifications and sent frames are logged as hex.
	 */
	public boolean debug = false;
	public boolean connected = false;

	// 固件升级数据
	private byte[] mFileBuffer;

	/**
	 * Last address passed to connect, reused by the EVENT_CONNECT retry.
	 */
	private String macAddress;

	/**
	 * Each callback only logs a non-success status and reposts its arguments to mainHandler, so
	 * the handle methods run on the main looper in arrival order rather than on the thread that
	 * delivers the callbacks.
	 */
	private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (BluetoothGatt.GATT_SUCCESS != status) {
				Logger.tag("BleImplV2x").warn("onConnectionStateChange, " + status + ", " + newState);
			}
			// arg1 carries the status and arg2 the new profile state, in the order
			// handleConnectionChange reads them.
			mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_CONNECT_CHANGED, status, newState));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (BluetoothGatt.GATT_SUCCESS != status) {
				Logger.tag("BleImplV2x").warn("onServicesDiscovered, " + status);
			}
			mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_SERVICE_DISCOVERED, status, 0));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (null == characteristic) {
				Logger.tag("BleImplV2x").error("onCharacteristicChanged fail.");
				return;
			}

			String uuid = characteristic.getUuid().toString();
			byte[] value = characteristic.getValue();

			if (debug)
				Logger.tag("BleImplV2x").info("onCharacteristicChanged. uuid:%s, value:%s",  uuid , bytesToHex(value));

			Bundle data = new Bundle();
			data.putString("uuid", uuid);
			// The value is copied so the queued message keeps this notification's bytes even if
			// the characteristic's value is replaced before the handler runs.
			data.putByteArray("data", Arrays.copyOf(value, value.length));

			// 格式化成数据队列
			Message msg = mainHandler.obtainMessage(EVENT_CHARACTERISTIC_NOTIFY);
			msg.setData(data);
			mainHandler.sendMessage(msg);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (BluetoothGatt.GATT_SUCCESS != status) {
				Logger.tag("BleImplV2x").warn("onCharacteristicRead. " + status);
			}
			mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_CHARACTERISTIC_READ_DONE, status, 0, characteristic));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (BluetoothGatt.GATT_SUCCESS != status) {
				Logger.tag("BleImplV2x").warn("onCharacteristicWrite. " + status);
			}
			// The characteristic rides in msg.obj; handleCharacteristicWrite compares it by
			// reference with commandChar and connControlChar3.
			mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_CHARACTERISTIC_WRITE_DONE, status, 0, characteristic));
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (BluetoothGatt.GATT_SUCCESS != status) {
				Logger.tag("BleImplV2x").warn("onDescriptorRead. " + status);
			}
			mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_DESCRIPTOR_READ_DONE, status, 0, descriptor));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (BluetoothGatt.GATT_SUCCESS != status) {
				Logger.tag("BleImplV2x").warn("onDescriptorWrite. " + status);
			}
			mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_DESCRIPTOR_WRITE_DONE, status, 0, descriptor));
		}
	};

	/**
	 * 连接Gatt
	 * 
	 * @param address
	 *            地址
	 * @param refreshGatt
	 *            是否刷新Gatt缓存
	 * @return true 已连接或开始连接 / false 失败
	 */
	@Override
	public boolean connect(String address, boolean refreshGatt) {
		// A malformed address is rejected before any field or state is touched.
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			Logger.tag("BleImplV2x").error( "connect MAC error. " + address);
			return false;
		}

		// Stored before the state check, so a call made while already connecting still changes the
		// address and refresh flag that a later EVENT_CONNECT retry will use.
		this.macAddress = address;
		this.refreshOnConnect = refreshGatt;

		// Any nonzero state (connecting, discovering or ready) is reported as success without
		// starting another connection.
		if (state != 0) {
			Logger.tag("BleImplV2x").warn( "already connected. current state: " + state);
			return true;
		}

		final BluetoothDevice device = adapter.getRemoteDevice(address);
		if (device == null) {
			Logger.tag("BleImplV2x").error( "BluetoothDevice not found.");
			return false;
		}

		// A gatt can still be open here when a retry reset state to 0 without closing it; closing
		// it first keeps a single client open.
		if (gatt != null) {
			Logger.tag("BleImplV2x").warn("Ble gatt not close gracefully.");
			closeGatt();
		}
		// Drops any half-assembled reply left over from the previous link.
		notifyBuffer.reset();

		// autoConnect is false, so this is a direct attempt whose outcome arrives later through
		// onConnectionStateChange; the field is assigned even when the call returns null.
		final BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
		this.gatt = gatt;
		if (gatt == null) {
			Logger.tag("BleImplV2x").error( "connecting to BluetoothDevice error");
			return false;
		}
		// The cache refresh acts on the new gatt object, before any discovery runs on it.
		if (refreshGatt) {
			refreshGattCache(gatt);
		}

		Logger.tag("BleImplV2x").info( "connecting to Bluetooth Device. " + address);

		// State 1 is the only state from which handleConnectionChange retries a failed attempt.
		state = 1;

		return true;
	}

	/**
	 * 断开连接
	 */
	@Override
	public void disconnect() {
		// state is cleared before the null check, so even a call on an already closed link leaves
		// the object in state 0.
		final int lastState = state;
		state = 0;

		if (null == gatt) {
			Logger.tag("BleImplV2x").warn("already disconnected to Bluetooth Device");
			return;
		}

		Logger.tag("BleImplV2x").info( "disconnecting to Bluetooth Device");

		gatt.disconnect();

		// A gatt still connecting is closed right away; in other states closing waits for the
		// STATE_DISCONNECTED event handled in handleConnectionChange.
		if (lastState == 1) {
			Logger.tag("BleImplV2x").warn("pending in connecting state, need to close gatt.");
			closeGatt();
		}
	}

	@Override
	public boolean openDoor(String key) {
		if (!isConnected()) {
			return false;
		}
		// Sending must happen on the worker because waitIdle throws on any other thread; false
		// here only means the message could not be queued, and a failed send is reported later as
		// broadcast status 9.
		return workHandler.sendMessage(workHandler.obtainMessage(MSG_OPENDOOR, 0, 0, key));
	}

	@Override
	public boolean sendCommand(int command, String value) {
		byte[] data = null;
		try {
			if (null != value) {
				// ISO-8859-1 maps each char in 0..255 to exactly one byte, so a 6-char string
				// becomes a 6-byte payload; a null value passes on as a null array and yields a
				// payload-free frame.
				data = value.getBytes("ISO-8859-1");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		return sendCommand(command, data);
	}

	@Override
	public boolean sendCommand(int command, byte[] value) {
		if (!isConnected()) {
			return false;
		}
		// The command id travels in arg1 and the payload bytes in obj, as executeCommand expects.
		return workHandler.sendMessage(workHandler.obtainMessage(MSG_COMMAND, command, 0, value));
	}

	/**
	 * 清空BLE缓存的GATT数据
	 * 
	 * @param gatt
	 *            gatt
	 * @return boolean true-success / false-failed
	 */
	private static boolean refreshGattCache(BluetoothGatt gatt) {
		Logger.tag("BleImplV2x").warn("refresh gatt services.");

		try {
			// BluetoothGatt.refresh is hidden API, so it is found by reflection; any failure,
			// including a missing method, is logged and reported as false.
			Method localMethod = gatt.getClass().getMethod("refresh");
			if (localMethod != null) {
				return ((Boolean) localMethod.invoke(gatt)).booleanValue();
			}
		} catch (Exception localException) {
			Logger.tag("BleImplV2x").error( "An exception occurred while refreshing device");
		}
		return false;
	}

	// 通过广播发布BLE读取的数据
	private void broadcastStatus(String action, int status) {
		final Intent intent = new Intent(action);
		// Receivers read the status code from this extra; for example, 0 is sent on disconnect and
		// 3 when discovery succeeds.
		intent.putExtra("lope.door.EXTRA_STATUS", status);
		context.sendBroadcast(intent);
	}

	/**
	 * Like broadcastStatus but adds an int in EXTRA_DATA, used for the tx power and device id
	 * replies.
	 */
	private void broadcastStatusWithData(String action, int status, int status2) {
		final Intent intent = new Intent(action);
		intent.putExtra("lope.door.EXTRA_STATUS", status);
		intent.putExtra("lope.door.EXTRA_DATA", status2);
		context.sendBroadcast(intent);
	}

	/**
	 * 通用的检查Gatt状态
	 * 
	 * @return true正常 / false异常不能写数据
	 */
	private boolean checkGatt() {
		if (adapter == null) {
			Logger.tag("BleImplV2x").error( "check Gatt. bt adapter null");
			return false;
		}
		if (gatt == null) {
			Logger.tag("BleImplV2x").error( "check Gatt.Gatt null");
			return false;
		}
		// busy stays set while a write awaits its callback, so a second operation is refused
		// instead of overlapping the first.
		if (busy) {
			Logger.tag("BleImplV2x").error( "check Gatt. Busy now.");
			return false;
		}
		return true;
	}

	private void closeGatt() {
		// busy is cleared even when gatt is already null, so a wait that timed out cannot block
		// writes on the next connection.
		busy = false;
		if (gatt != null) {
			Logger.tag("BleImplV2x").info("close BluetoothDevice");
			gatt.close();
			gatt = null;

			// Cached services and characteristics belong to the closed gatt and are dropped with
			// it; the next discovery fills them again.
			oadService = null;
			connControlService = null;
			connControlChar3 = null;
			commandChar = null;
			notifyChar = null;
			statusChar = null;

			oadIdentifyChar = null;
			oadBlockChar = null;
			connControlChar1 =null;
		}
	}

	// 分包接收通知数据
	final class NotifyBuffer {
		/**
		 * Capacity is fixed at 100 bytes in the constructor; expectedLength 0 means no frame is in
		 * progress, so the next notification starts a new one.
		 */
		byte[] data;
		int expectedLength;
		int receivedLength;

		public final void reset() {
			expectedLength = 0;
			receivedLength = 0;
		}
	}

	private NotifyBuffer notifyBuffer = new NotifyBuffer();

	/**
	 * 发送命令帧，超过20字节时分包写入
	 * 
	 * @param cmdType
	 *            命令字
	 * @param data
	 *            命令数据，可为空
	 * @return 最后一次写入的结果
	 */
	private boolean sendCommandFrame(byte cmdType, byte[] data) {
		// Read once into a local so that, if closeGatt clears the field on the main thread, this
		// frame still writes to the same characteristic.
		final BluetoothGattCharacteristic commandChar = this.commandChar;
		if (commandChar == null) {
			return false;
		}
		byte[] cmd;
		boolean ret = false;
		if (data != null && data.length > 0) {
			// Frame layout is 0x55, cmdType, payload length, payload, checksum; a 2-byte payload
			// gives len 6 and the frame 55 tt 02 d0 d1 cs.
			int len = data.length + 4;
			cmd = new byte[len];
			Arrays.fill(cmd, (byte) 0);
			cmd[0] = (byte) 0x55;
			cmd[1] = cmdType;
			cmd[2] = (byte) data.length; // Length: byte[2]
			System.arraycopy(data, 0, cmd, 3, data.length);

			int pos = 0;
			// The checksum is the XOR of cmdType, the length byte and the payload; the loop also
			// covers the checksum slot at index len-1, which is still zero and leaves the XOR
			// unchanged.
			byte CRC = cmd[1];
			for (pos = 2; pos < (int) cmd[2] + 4; pos++) {
				CRC = (byte) (cmd[pos] ^ CRC);
			}
			cmd[(int) cmd[2] + 3] = CRC;

			// Frames go out in 20-byte writes, each waiting for its write callback; a 30-byte
			// payload makes a 34-byte frame sent as 20 and then 14 bytes, and each write sends the
			// whole 20-byte temp array.
			byte[] temp = new byte[20];
			Arrays.fill(temp, (byte) 0);
			pos = 0;

			int remain = len, length;
			do {
				length = remain;
				if (length > 20) {
					length = 20;
				}
				remain -= length;
				System.arraycopy(cmd, pos, temp, 0, length);
				pos += length;
				commandChar.setValue(temp);
				ret = writeCharacteristicAndWait(commandChar);
			} while (remain > 0);
		}
		else {
			// A payload-free frame is padded to 20 bytes; XOR of cmdType with the zero length,
			// reserved and checksum bytes leaves the checksum equal to cmdType, so opcode 0x84
			// gives 55 84 00 00 84.
			cmd = new byte[20];
			Arrays.fill(cmd, (byte) 0);
			cmd[0] = (byte) 0x55; // tag
			cmd[1] = cmdType;
			cmd[2] = 0; // Length: byte[2]
			cmd[3] = 0; // reserved
			byte CRC = cmd[1];
			for (int i = 2; i < 5; i++) {
				CRC = (byte) (cmd[i] ^ CRC);
			}
			cmd[4] = CRC;
			commandChar.setValue(cmd);
			ret = writeCharacteristicAndWait(commandChar);
		}

		if (debug)
			Logger.tag("BleImplV2x").info("send command:" + bytesToHex(cmd) + " ret:" + ret);

		return ret;
	}

	/**
	 * 检查连接状态
	 *
	 * @return true if connected, or false if not.
	 */
	private boolean isConnected() {
		if (null == gatt) {
			Logger.tag("BleImplV2x").warn("Gatt null.");
			return false;
		}

		// 检查当前连接状态
		if (state != 5) {
			Logger.tag("BleImplV2x").warn( "Not connect. current state: " + state);
			return false;
		}

		return true;
	}

	private boolean sendOpenCommand(String password) {
		if (!isConnected()) {
			return false;
		}

		// A null or empty key is refused before anything is written.
		if (TextUtils.isEmpty(password)) {
			Logger.tag("BleImplV2x").error( "Invalid key. " + password);
			return false;
		}

		if (commandChar == null) {
			Logger.tag("BleImplV2x").error( "open failed. Characteristic null!");
			return false;
		}

		boolean ret = false;
		try {
			// Opcode 0x81 is the one the reply parser matches in a 0xa0 frame to report the open
			// result as status 7 or 8.
			ret = sendCommandFrame((byte)0x81, password.getBytes("ISO-8859-1"));
			if (!ret) {
				Logger.tag("BleImplV2x").warn( "Open door command ret = " + ret);
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void handleConnectionChange(int status, int newState) {
		// An event arriving after closeGatt is ignored apart from resetting state.
		if (null == gatt) {
			Logger.tag("BleImplV2x").error( "mBluetoothGatt not created!");
			state = 0;
			return;
		}

		// Support Retry, max retry 5 times, and refresh gatt cache when retry
		// count up to 4
		if (state == 1 && retryCount < 5) {
			final boolean connectError = (status != BluetoothGatt.GATT_SUCCESS) && (newState != BluetoothProfile.STATE_CONNECTED);
			if (connectError) {
				Logger.tag("BleImplV2x").warn("connect abnormal. status: " + status + ", state: " + newState + ", retry: " + retryCount);
				// Traced: failures raise retryCount to 1, 2, 3, 4 (the fourth also refreshes the
				// cache) and 5, each rescheduling connect 200 ms later; a sixth failure skips this
				// block and is handled as an ordinary event.
				retryCount++;
				// State goes back to 0 so the rescheduled connect passes its state check; the old
				// gatt stays open until that connect closes it.
				state = 0;

				if (retryCount == 4) {
					refreshGattCache(gatt);
				}

				// Pending retries are removed first, so repeated failures leave a single scheduled
				// connect.
				mainHandler.removeMessages(EVENT_CONNECT);
				mainHandler.sendEmptyMessageDelayed(EVENT_CONNECT, 200);
				return;
			}
		}
		// Any event that is not a retried failure resets the count, so the five-attempt limit
		// applies to each run of consecutive failures.
		retryCount = 0;

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// A repeated STATE_CONNECTED while discovery runs must not start a second discovery.
			if (state == 4) {
				Logger.tag("BleImplV2x").warn("already discovering.");
				return;
			}

			// 开始发现Services
			state = 3;
			// The discovery result arrives later as EVENT_SERVICE_DISCOVERED; a refusal to start
			// tears the link down.
			if (gatt.discoverServices()) {
				state = 4;
			} else {
				disconnect();
				Logger.tag("BleImplV2x").error( "start discoverServices error!");
			}

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// disconnect here finds state already 0, so it only calls gatt.disconnect; closeGatt
			// then releases the client and clears cached characteristics before status 0 is
			// broadcast.
			state = 0;
			disconnect();

			// 彻底关闭Gatt
			closeGatt();

			Logger.tag("BleImplV2x").warn( "Disconnected from GATT server.");
			broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", 0);
		} else {
			Logger.tag("BleImplV2x").error( "unexpected state: %d.", newState);
		}
	}

	/**
	 * Binds characteristics from the discovered services and moves to state 5 with broadcast
	 * status 3, or refreshes the cache and disconnects when binding fails or the discovery status
	 * is not success.
	 */
	private void handleServicesDiscovered(int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			boolean isOk = true;
			Logger.tag("BleImplV2x").info( "Discover server success.");

			// find service, and set notification
			List<BluetoothGattService> listService = gatt.getServices();
			if (listService != null) {
				for (BluetoothGattService service : listService) {
					UUID serviceUUID = service.getUuid();
					Logger.tag("BleImplV2x").info("found service: " + serviceUUID);

					// Finding and enabling door service notification
					if (serviceUUID.equals(DOOR_SERVICE)) {
						for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
							String charasUUID = characteristic.getUuid().toString();

							// Door characteristics are matched by UUID string: 2561 receives
							// command frames, 2562 delivers the replies parsed in
							// handleCharacteristicNotify, and 2563 is kept as statusChar and
							// required for success.
							if (charasUUID.equals("00002561-0000-1000-8000-00805f9b34fb")) {
								Logger.tag("BleImplV2x").info( "found characteristic char1");
								commandChar = characteristic;
							} else if (charasUUID.equals("00002562-0000-1000-8000-00805f9b34fb")) {
								notifyChar = characteristic;
								// setCharacteristicNotification only turns on local delivery to
								// onCharacteristicChanged; its result is logged but does not
								// affect success.
								boolean notificationSet = gatt.setCharacteristicNotification(notifyChar, true);
								Logger.tag("BleImplV2x").info( "found characteristic char2 and setNotification:" + notificationSet);
							} else if (charasUUID.equals("00002563-0000-1000-8000-00805f9b34fb")) {
								Logger.tag("BleImplV2x").info( "found characteristic char3");
								statusChar = characteristic;
							}
						}
					}

					if (oadSupported) {
						if (serviceUUID.equals(OAD_SERVICE)) {
							Logger.tag("BleImplV2x").info( "found oad service on devices");
							oadService = service;
							List<BluetoothGattCharacteristic> listCharacteristic = oadService.getCharacteristics();
							if (listCharacteristic == null || listCharacteristic.size() < 2) {
								Logger.tag("BleImplV2x").error( "not found identify. block characteristics");
							} else {
								// OAD characteristics are taken by position, the first as identify
								// and the second as block, and block writes are switched to
								// no-response mode.
								oadIdentifyChar = listCharacteristic.get(0);
								oadBlockChar = listCharacteristic.get(1);
								oadBlockChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
							}

						} else if (serviceUUID.equals(CONN_CONTROL_SERVICE)) {
							Logger.tag("BleImplV2x").info( "found conn-control on devices");
							connControlService = service;

							List<BluetoothGattCharacteristic> listCharacteristic = connControlService.getCharacteristics();
							if (listCharacteristic == null || listCharacteristic.size() < 3) {
								Logger.tag("BleImplV2x").error( "not found conn. cc_service characteristics");
							} else {
								// Connection-control characteristics are also taken by position,
								// indices 1 and 2; index 0 is not kept.
								connControlChar1 = listCharacteristic.get(1);
								connControlChar3 = listCharacteristic.get(2);
							}

						}
					}

				}

				if (null == commandChar || null == notifyChar || null == statusChar) {
					isOk = false;
				}

				// 找到OAD服务时也视为成功
				if (oadService != null) {
					// Finding the OAD service overrides the door check, so a device that has it
					// but lacks a door characteristic still reaches state 5.
					isOk = true;
				}

			} else {
				Logger.tag("BleImplV2x").error("No Gatt Service detected.");
				isOk = false;
			}

			if (isOk) {
				state = 5;
				broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", 3);
				return;
			}

			Logger.tag("BleImplV2x").error( "getGattServices error");
			// The cache is refreshed before disconnecting so the next connection rediscovers
			// services from the device instead of reusing cached ones.
			refreshGattCache(gatt);
			disconnect();
			return;
		} else {
			Logger.tag("BleImplV2x").error( "onServicesDiscovered error: " + status);
		}

		// Reached only when the discovery status itself was not success.
		disconnect();
	}

	private void handleCharacteristicNotify(Bundle data) {
		int recvLen;
		// busy is cleared before the UUID is checked, so any notification ends a pending waitIdle.
		busy = false;

		final String uuid = data.getString("uuid");
		byte[] value = data.getByteArray("data");

		if ("00002562-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(uuid)) {
			// At the start of a frame, the third byte gives the payload length: 0 means the 5-byte
			// empty frame, otherwise length plus 4, so 0x03 expects 7 bytes; a frame longer than
			// the 100-byte buffer is dropped and the buffer reset.
			if (notifyBuffer.expectedLength == 0) {
				if (value == null || value.length < 3) {
					Logger.tag("BleImplV2x").warn("char2 value too short");
					return;
				}
				final int frameLength = (value[2] == 0) ? 5 : ((value[2] & 0xFF) + 4);
				if (frameLength > notifyBuffer.data.length) {
					Logger.tag("BleImplV2x").warn("char2 value length error: " + frameLength);
					notifyBuffer.reset();
					return;
				}
				notifyBuffer.expectedLength = frameLength;
				notifyBuffer.receivedLength = 0;
			}
			// Copies only what the frame still needs, so extra bytes in a notification are
			// discarded; a 24-byte frame takes 20 bytes from the first notification and 4 from the
			// next.
			recvLen = notifyBuffer.expectedLength - notifyBuffer.receivedLength;
			if (recvLen > value.length)
				recvLen = value.length;
			System.arraycopy(value, 0, notifyBuffer.data, notifyBuffer.receivedLength, recvLen);
			notifyBuffer.receivedLength += recvLen;
			// An incomplete frame stays buffered until the next notification on this
			// characteristic.
			if (notifyBuffer.receivedLength < notifyBuffer.expectedLength)
				return;

			final byte[] notifyValue = new byte[notifyBuffer.expectedLength];
			System.arraycopy(notifyBuffer.data, 0, notifyValue, 0, notifyBuffer.expectedLength);
			notifyBuffer.reset();
			value = notifyValue;
			if (value.length < 5) {
				Logger.tag("BleImplV2x").warn("char2 value too short");
				return;
			}
			// check format
			int i;

			// Mirrors sendCommandFrame: the XOR of bytes 1 through length-2 must equal the last
			// byte, and byte 0 must be 0x55.
			byte verCs = value[1];
			for (i = 2; i < value.length - 1; i++)
				verCs ^= value[i];
			if (value[0] != 0x55 || verCs != value[value.length - 1]) {
				Logger.tag("BleImplV2x").warn("char2 value form error");
				return;
			}

			i = 0;
			// A 0xa0 reply echoes the request opcode in byte 3 and a result in byte 4, 0 meaning
			// success; each opcode and result pair maps to its own status code, so 0x89 with
			// result 0 gives 28, and an unmatched opcode leaves i at 0.
			if (value[1] == (byte) 0xa0) {
				switch (value[3]) {

				case (byte) 0x81:
					if (value[4] == 0x0) {
						i = 7;
						Logger.tag("BleImplV2x").info("open door ok in notify");
					} else {
						i = 8;
						Logger.tag("BleImplV2x").info("open door password error in notify");
					}
					break;
				case (byte) 0x89:
					if (value[4] == 0x0) {
						i = 28;
						Logger.tag("BleImplV2x").info("set device ok in notify");
					} else {
						i = 29;
						Logger.tag("BleImplV2x").info("set device error in notify");
					}
					break;
				case (byte) 0x8d:
					if (value[4] == 0x0) {
						i = 43;
						Logger.tag("BleImplV2x").info( "set time ok in notify");
					} else {
						i = 44;
						Logger.tag("BleImplV2x").info( "set time error in notify");
					}
					break;
				case (byte) 0x84:
					// The tx power reply carries the value in byte 4 with no success flag.
					i = 22;
					Logger.tag("BleImplV2x").info( "get tx_power ok,tx_power:" + value[4]);

					break;
				case (byte) 0x83:
					if (value[4] == 0x0) {
						i = 20;
						Logger.tag("BleImplV2x").info( "set tx_power ok in notify");
					} else {
						i = 21;
						Logger.tag("BleImplV2x").info( "set tx_power error in notify");
					}
					break;
				case (byte) 0x8c:
					if (value[4] == 0x0) {
						i = 32;
						Logger.tag("BleImplV2x").info( "set name ok in notify");
					} else {
						i = 33;
						Logger.tag("BleImplV2x").info( "set name error in notify");
					}
					break;
				case (byte) 0x86:
					if (value[4] == 0x0) {
						i = 26;
						Logger.tag("BleImplV2x").info( "set password ok in notify");
					} else {
						i = 27;
						Logger.tag("BleImplV2x").info( "set password error in notify");
					}
					break;
				case (byte) 0x85:
					if (value[4] == 0x0) {
						i = 24;
						Logger.tag("BleImplV2x").info( "set key ok in notify");
					} else {
						i = 25;
						Logger.tag("BleImplV2x").info( "set key error in notify");
					}
					break;
				case (byte) 0x82:
					if (value[4] == 0x0) {
						i = 34;
						Logger.tag("BleImplV2x").info( "set long connect ok in notify");
					} else {
						i = 35;
						Logger.tag("BleImplV2x").info( "set long connect error in notify");
					}
					break;
				case (byte) 0x8e:
					if (value[4] == 0x0) {
						i = 36;
						Logger.tag("BleImplV2x").info( "set dis_long connect ok in notify");
					} else {
						i = 37;
						Logger.tag("BleImplV2x").info( "set dis_long connect error in notify");
					}
					break;
				case (byte) 0x8f:
					if (value[4] == 0x0) {
						i = 39;
						Logger.tag("BleImplV2x").info( "set black name ok in notify");
					} else {
						i = 40;
						Logger.tag("BleImplV2x").info( "set black name ok error in notify");
					}
					break;
				case (byte) 0x90:
					if (value[4] == 0x0) {
						i = 41;
						Logger.tag("BleImplV2x").info( "clean black name ok in notify");
					} else {
						i = 42;
						Logger.tag("BleImplV2x").info( "clean black name ok error in notify");
					}
					break;
				default:
					break;
				}
			} else if (value[1] == (byte) 0xa2) {
				// 0xa2 frames carry a device id and 0xa3 frames carry open records; both are
				// decoded below.
				i = 30;
				Logger.tag("BleImplV2x").info( "get device id in notify");
			} else if (value[1] == (byte) 0xa3) {
				i = 38;
				Logger.tag("BleImplV2x").info( "get open rst in notify");
			}

			if (i == 22) {
				// Byte 4 is read as a character and parsed as a decimal digit, so 0x35 ('5')
				// broadcasts 5; a byte that is not an ASCII digit makes Integer.valueOf throw
				// NumberFormatException.
				broadcastStatusWithData("lope.door.ACTION_BLE_RET_STATUS", i, Integer.valueOf("" + ((char) value[4])));
				return;
			} else if (i == 30) {
				// Big-endian from bytes 3 to 6, each shifted byte masked to its own lane so sign
				// extension cannot spill; bytes 12 34 56 78 give 0x12345678.
				int deviceId = (value[3] << 24) & 0xFF000000 | (value[4] << 16) & 0x00FF0000 | (value[5] << 8) & 0x0000FF00
						| (value[6] & 0x000000FF);
				broadcastStatusWithData("lope.door.ACTION_BLE_RET_STATUS", i, deviceId);
				return;
			} else if (i == 38) {
				// 5条开门记录，每条12字节，最后一字节为校验
				byte[] openRst = Arrays.copyOfRange(value, 3, value.length - 1);
				// The records sit between the 3 header bytes and the frame checksum; only exactly
				// 60 bytes are broadcast, and any other size returns without a broadcast.
				if (openRst.length == 60) {
					byte rstCs;
					for (int k = 0; k < 5; k++) {
						// Each record's byte 11 must equal the XOR of its bytes 0 to 10; a
						// mismatching record gets byte 8 set to 3, and every record has byte 11
						// zeroed before the array goes out as EXTRA_DATA.
						rstCs = openRst[0 + k * 12];
						for (int j = 1; j < 11; j++) {
							rstCs ^= openRst[j + k * 12];
						}
						if (rstCs != openRst[11 + k * 12]) {
							Logger.tag("BleImplV2x").error( "one open rst crc error!");
							openRst[8 + k * 12] = 3;
						}
						openRst[11 + k * 12] = 0;
					}
					final Intent intent = new Intent("lope.door.ACTION_BLE_RET_STATUS");
					intent.putExtra("lope.door.EXTRA_STATUS", i);
					intent.putExtra("lope.door.EXTRA_DATA", openRst);
					context.sendBroadcast(intent);
					return;
				}
				return;
			}
			// Acknowledgements and unmatched frames (i still 0) are broadcast without data.
			broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", i);
			return;
		}

		if (oadIdentifyChar.getUuid().toString().equalsIgnoreCase(uuid)) {
			// Identify replies are little-endian: version in bytes 0-1 and length in bytes 2-3;
			// the version's low bit selects type 2 or 1, the remaining bits give the number, and
			// length counts 4-byte words, so 03 00 00 10 gives version 1, type 2 and size 16384.
			final short version = bytesToShort(value[1], value[0]);
			final int length = bytesToUnsignedShort(value[3], value[2]);

			final int verNumber = version >> 1;
			final int verType = (version & 0x01) == 0x01 ? 2 : 1;
			final int size = length * 4;

			final Intent intent = new Intent("lope.door.ACTION_FIRMWARE_VERSION");
			intent.putExtra("lope.door.EXTRA_FW_VERSION", verNumber);
			intent.putExtra("lope.door.EXTRA_FW_TYPE", verType);
			intent.putExtra("lope.door.EXTRA_FW_SIZE", size);
			context.sendBroadcast(intent);
			return;
		}
	}

	private void handleCharacteristicRead(int status) {
		Logger.tag("BleImplV2x").info("onCharacteristicRead " + status);
		// Read completions only release the busy wait; the read value is not used.
		busy = false;
		if(BluetoothGatt.GATT_SUCCESS!=status){
			Logger.tag("BleImplV2x").warn("onCharacteristicRead error. status: " + status);
		}
	}

	private void handleCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
		// busy is cleared before the status test, so a failed write also ends the worker's wait.
		busy = false;
		if (BluetoothGatt.GATT_SUCCESS != status) {
			Logger.tag("BleImplV2x").warn("onCharacteristicWrite error. status: " + status);
			return;
		}

		if (characteristic == commandChar) {
			Logger.tag("BleImplV2x").info( "onCharacteristicWrite char1 success");
		} else if (characteristic == connControlChar3) {
			Logger.tag("BleImplV2x").info( "onCharacteristicWrite cc_service_char3 success");
		}
	}

	/**
	 * Each byte becomes a space and two lowercase hex digits, so {0x55, 0x0a} gives " 55 0a".
	 */
	private static String bytesToHex(byte[] bytes) {
		String res = "";
		for (int i = 0; i < bytes.length; i++) {
			int j = bytes[i] & 0xFF;
			String h = Integer.toHexString(j);
			if (h.length() == 1) {
				h = "0" + h;
			}
			res += " " + h;
		}
		return res;
	}

	/**
	 * byte1 is the high byte and byte2 the low one, so (0x01, 0xFF) gives 0x01FF, which is 511.
	 */
	private static short bytesToShort(byte byte1, byte byte2) {
		return (short) ((byte1 << 8) | ((byte2 & 0xff)));
	}

	/**
	 * The mask undoes sign extension of the high byte: (0xFF, 0x10) gives -256 + 16 = -240, which
	 * masks to 65296 (0xFF10).
	 */
	private static int bytesToUnsignedShort(byte byte1, byte byte2) {
		return (((byte1) << 8) + (byte2 & 0xff)) & 0xffff;
	}

	public BleDoorImpl(Context context) {
		this.context = context;

		// The 100-byte buffer limits a reassembled reply to a payload of at most 96 bytes.
		notifyBuffer.data = new byte[100];
		notifyBuffer.expectedLength = 0;
		notifyBuffer.receivedLength = 0;

		// Main Thread Handler
		mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Logger.tag("BleImplV2x").verbose("receive msg: " + msg.what);

				switch (msg.what) {
				case EVENT_CONNECT_CHANGED:
					handleConnectionChange(msg.arg1, msg.arg2);
					break;
				case EVENT_SERVICE_DISCOVERED:
					handleServicesDiscovered(msg.arg1);
					break;
				case EVENT_CHARACTERISTIC_NOTIFY:
					handleCharacteristicNotify(msg.getData());
					break;
				case EVENT_CHARACTERISTIC_READ_DONE:
					handleCharacteristicRead(msg.arg1);
					break;
				case EVENT_CHARACTERISTIC_WRITE_DONE:
					handleCharacteristicWrite((BluetoothGattCharacteristic) msg.obj, msg.arg1);
					break;
				case EVENT_DESCRIPTOR_READ_DONE:
				// Descriptor callbacks carry no data the code uses; they only release the busy
				// wait, for example after the descriptor write in executeStep case 5.
				case EVENT_DESCRIPTOR_WRITE_DONE:
					busy = false;
					break;
				case EVENT_CONNECT:
					// The retry reuses the stored address and refresh flag, since the message
					// carries no arguments.
					connect(macAddress, refreshOnConnect);
					break;
				}
			}
		};

		// Background Worker Thread
		workThread = new HandlerThread("Door BLE V2");
		// The worker thread runs every blocking GATT write; waitIdle checks that it is running on
		// this looper.
		workThread.start();

		workHandler = new Handler(workThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case MSG_UPDATE:
					updateFirmware((String) msg.obj);
					break;
				case MSG_COMMAND:
					executeCommand(msg.arg1, (byte[]) msg.obj);
					break;
				case MSG_PROGRAM:
					if (!executeStep(msg.arg1)) {
						return;
					}
					break;
				case MSG_OPENDOOR:
					// A failed open is reported to receivers as status 9.
					if (!sendOpenCommand((String) msg.obj)) {
						broadcastStatus("lope.door.ACTION_BLE_RET_STATUS", 9);
					}
					break;
				}
			}
		};
	}

	/**
	 * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
	 * to it asks the remote side to send notifications.
	 */
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Each OAD block carries 16 image bytes, and the image buffer holds at most 512 KiB.
	 */
	private static final int BLOCK_SIZE = 16;
	private static final int FW_BUFFER_SIZE = 512 * 1024;

	/**
	 * Progress of the current image transfer: blockIndex is the next block to send, byteOffset its
	 * start in mFileBuffer (blockIndex times 16), and blockCount the total.
	 */
	final class ProgramState {
		int address = 0;
		int byteOffset = 0;
		short blockIndex = 0;
		short blockCount = 0;
	}

	private ProgramState programState = new ProgramState();

	private FirmwareHeader firmwareInfo = new FirmwareHeader();

	/**
	 * Set by the worker before a GATT operation and cleared on the main thread by the matching
	 * callback, by any notification, or by closeGatt; waitIdle polls it.
	 */
	private boolean busy = false;
	/**
	 * Gates binding of the OAD and connection-control services during discovery.
	 */
	private boolean oadSupported = false;
	/**
	 * Copy of connect's refreshGatt, reused by retries.
	 */
	private boolean refreshOnConnect = false;

	/**
	 * Keeps the block loop in updateFirmware running; cleared on the first failed write or after
	 * the last block.
	 */
	private boolean programming = false;

	/**
	 * Holds a two-byte little-endian block index followed by 16 image bytes.
	 */
	private final byte[] blockBuffer = new byte[BLOCK_SIZE + 2];

	/**
	 * Runs on the worker: checks the characteristics, loads the image, writes the identify packet,
	 * then streams blocks and broadcasts progress; status 2 means a missing characteristic or an
	 * unfinished transfer, 3 an unloadable file, 0 progress and 1 completion.
	 */
	private boolean updateFirmware(String fileName) {
		if (gatt == null || oadBlockChar == null) {
			Logger.tag("BleImplV2x").error("Gatt or characteristic null.");
			final Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
			intent.putExtra("lope.door.EXTRA_STATUS", 2);
			context.sendBroadcast(intent);
			return false;
		}

		// should load firmware file first
		boolean isOk = loadFirmwareFile(fileName);
		if (!isOk) {
			final Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
			intent.putExtra("lope.door.EXTRA_STATUS", 3);
			context.sendBroadcast(intent);
			return false;
		}

		programState.byteOffset = 0;
		programState.blockIndex = 0;
		programState.address = 0;
		programState.blockCount = 0;

		// length counts 4-byte words and each block carries 16 bytes, so blocks = length / 4; a
		// length of 4096 gives 1024 blocks.
		programState.blockCount = (short) (firmwareInfo.length / 4);
		// build identify packet
		byte[] mIdentifyData = new byte[12];
		// Identify packet: version, then length, both little-endian, then the 4 identity bytes at
		// offsets 4 to 7; bytes 8 to 11 stay zero.
		mIdentifyData[0] = (byte) ((short) (firmwareInfo.version & 0xFFFFFFFFL) & 0xFF);
		mIdentifyData[1] = (byte) ((short) (firmwareInfo.version & 0xFFFFFFFFL) >> 8);
		mIdentifyData[2] = (byte) (firmwareInfo.length & 0xFF);
		mIdentifyData[3] = (byte) (firmwareInfo.length >> 8);
		System.arraycopy(firmwareInfo.identity, 0, mIdentifyData, 4, 4);

		// start programming
		oadIdentifyChar.setValue(mIdentifyData);
		isOk = writeCharacteristicAndWait(oadIdentifyChar);
		if (!isOk) {
			Logger.tag("BleImplV2x").error("startProgramming writeCharacteristic mCharIdentify fail..");
		} else {
			programming = true;
		}

		if (!isOk) {
			final Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
			intent.putExtra("lope.door.EXTRA_STATUS", 2);
			context.sendBroadcast(intent);
			return false;
		}

		// programBlock
		while (programming) {
			try {
				// The thread sleeps 10 ms between bursts of up to 4 block writes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			for (int i = 0; i < 4 && programming; i++) {
				isOk = false;
				if (programming) {
					// Each block is prefixed with its index, low byte first, so block 300 is sent
					// as 2c 01.
					blockBuffer[0] = (byte) (programState.blockIndex & 0xFF);
					blockBuffer[1] = (byte) (programState.blockIndex >> 8);
					System.arraycopy(mFileBuffer, programState.byteOffset, blockBuffer, 2, BLOCK_SIZE);
					oadBlockChar.setValue(blockBuffer);
					isOk = writeCharacteristicAndWait(oadBlockChar);
					if (isOk) {
						programState.blockIndex++;
						programState.byteOffset += BLOCK_SIZE;
						// Progress is broadcast every 100 blocks as a whole percentage; block 500
						// of 1024 reports 48.
						if (programState.blockIndex % 100 == 0) {
							final Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
							intent.putExtra("lope.door.EXTRA_STATUS", 0);
							intent.putExtra("lope.door.EXTRA_PROGRESS",
									(int) (programState.blockIndex * 100 / programState.blockCount));
							context.sendBroadcast(intent);
						}
					} else {
						Logger.tag("BleImplV2x").error( "programBlock writeCharacteristic mCharBlock fail..");
					}
				}

				if (!isOk) {
					// break if fail
					programming = false;
					break;
				} else if (programState.blockIndex >= programState.blockCount) {
					programming = false;
					break;
				}
			}
		}

		// final result
		final int status;
		// Completion is judged by index alone: if all blocks were written, the status is 1,
		// otherwise 2, and the final percentage is sent with it.
		if (programState.blockIndex >= programState.blockCount) {
			status = 1;
		} else {
			status = 2;
		}
		final Intent intent = new Intent("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
		intent.putExtra("lope.door.EXTRA_STATUS", status);
		intent.putExtra("lope.door.EXTRA_PROGRESS", (int) (programState.blockIndex * 100 / programState.blockCount));
		context.sendBroadcast(intent);

		Logger.tag("BleImplV2x").info("Programming result: " + programState.blockIndex + " | " + programState.blockCount);

		return true;
	}

	private boolean loadFirmwareFile(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			return false;
		}

		// The 512 KiB buffer is allocated on first use and reused by later updates.
		if (null == mFileBuffer) {
			mFileBuffer = new byte[FW_BUFFER_SIZE];
		}

		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// One read call copies up to the buffer's size from the file into mFileBuffer.
			in.read(mFileBuffer, 0, mFileBuffer.length);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// parsing header
		firmwareInfo.version = bytesToShort(mFileBuffer[5], mFileBuffer[4]);
		firmwareInfo.length = bytesToUnsignedShort(mFileBuffer[7], mFileBuffer[6]);
		firmwareInfo.type = (firmwareInfo.version & 0x01) == 0x01 ? 2 : 1;
		System.arraycopy(mFileBuffer, 8, firmwareInfo.identity, 0, 4);
		return true;
	}

	/**
	 * 写一个字节值到特定Characteristic，并等待状态返回.
	 * 
	 * @param characteristic
	 *            cc_char / cc_char2 / cc_char3 / ...
	 * @param value
	 *            byte value
	 * @return true 写成功 / false 失败
	 */
	private boolean writeSingleByte(BluetoothGattCharacteristic characteristic, byte value) {
		characteristic.setValue(new byte[] { value });
		return writeCharacteristicAndWait(characteristic);
	}

	/**
	 * 写特定的Characteristic，并等待状态返回.
	 *
	 * @param characteristic
	 *            cc_char / cc_char2 / cc_char3 / ...
	 * @return true 写成功 / false 失败
	 */
	private boolean writeCharacteristicAndWait(BluetoothGattCharacteristic characteristic) {
		// Works on a local copy of gatt; checkGatt then refuses the write while the adapter or
		// gatt is null or another operation is pending.
		final BluetoothGatt gatt = this.gatt;
		// 通用的检查Gatt状态
		if (gatt == null || !checkGatt()) {
			return false;
		}

		// 置为繁忙状态
		busy = true;

		// 调用底层的写特定Characteristic
		if (!gatt.writeCharacteristic(characteristic)) {
			// If the stack does not queue the write, no callback will come, so busy is cleared
			// here or every later write would be refused.
			Logger.tag("BleImplV2x").error( "write characteristic fail...");
			busy = false;
			return false;
		}

		// 轮训等待状态返回
		if (!waitIdle()) {
			// On timeout busy stays set, so checkGatt blocks further writes until a callback, a
			// notification or closeGatt clears it.
			Logger.tag("BleImplV2x").error( "waitIdle fail..");
			return false;
		}

		return true;
	}

	/**
	 * 紧接着上面的写命令，轮训等待busy状态置为false
	 * 
	 * @return true busy已复位 / false 超时
	 */
	private boolean waitIdle() {
		// Polling must happen on the worker: busy is cleared by mainHandler, so sleeping on the
		// main looper would stop that handler from ever running.
		if (Looper.myLooper() != workThread.getLooper()) {
			throw new RuntimeException("not wait in back thread.");
		}

		// --i > 0 gives 199 checks 10 ms apart, so a wait gives up after about 2 seconds.
		for (int i = 200; --i > 0;) {
			if (busy) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps public command ids to opcodes sent with the caller's payload; ids not listed (5, 8 and
	 * anything outside 1 to 15) send nothing and return false.
	 */
	private boolean executeCommand(int cmd, byte[] value) {
		if (!isConnected()) {
			return false;
		}

		boolean ret = false;
		switch (cmd) {
		case 1: // set tx_power
			ret = sendCommandFrame((byte)0x83, value);
			break;
		case 2: // set key
			ret = sendCommandFrame((byte)0x85, value);
			break;
		case 3: // set password
			ret = sendCommandFrame((byte)0x86, value);
			break;
		case 4:
			ret = sendCommandFrame((byte)0x87, value);
			break;
		case 6:
			ret = sendCommandFrame((byte)0x88, value);
			break;
		case 7: // set device
			ret = sendCommandFrame((byte)0x89, value);
			break;
		case 9: // set name
			ret = sendCommandFrame((byte)0x8c, value);
			break;
		case 10:
			ret = sendCommandFrame((byte)0x8b, value);
			break;
		case 11: // set time
			ret = sendCommandFrame((byte)0x8d, value);
			break;
		case 12: // set long connect
			ret = sendCommandFrame((byte)0x82, value);
			break;
		case 13: // set dis_long connect
			ret = sendCommandFrame((byte)0x8e, value);
			break;
		case 14: // set black name
			ret = sendCommandFrame((byte)0x8f, value);
			break;
		case 15: // clean black name
			ret = sendCommandFrame((byte)0x90, value);
			break;
		}
		return ret;
	}

	/**
	 * Handles the payload-free requests and the OAD preparation step; ids other than 1, 5 and 8
	 * return false.
	 */
	private boolean executeStep(int cmd) {
		if (!isConnected()) {
			return false;
		}

		boolean ret = false;
		switch (cmd) {
		case 1: // get tx_power

			// The reply comes back as a 0xa0 frame with opcode 0x84 and is broadcast as status 22.
			ret = sendCommandFrame((byte)0x84, null);
			if (!ret) {
				Logger.tag("BleImplV2x").error("send command:" + Integer.toHexString((byte) 0x84) + " ret = " + ret);
				return false;
			}
			break;
		case 5: // 打开OAD Identify通知，准备升级

			if (gatt == null || oadIdentifyChar == null) {
				Logger.tag("BleImplV2x").error("Gatt or Identify characteristic null. ");
				return true;
			}
			ret = false;
			// Enabling OAD identify notifications needs both the local switch and a write of the
			// descriptor; busy is set by hand because writeDescriptor does not go through
			// writeCharacteristicAndWait, and EVENT_DESCRIPTOR_WRITE_DONE clears it.
			if (checkGatt() && gatt.setCharacteristicNotification(oadIdentifyChar, true)) {
				final BluetoothGattDescriptor descriptor = oadIdentifyChar.getDescriptor(CLIENT_CONFIG_UUID);
				if (descriptor != null) {
					ret = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					if (ret) {
						busy = true;
						ret = gatt.writeDescriptor(descriptor);
						if (ret) {
							ret = waitIdle();
						}
					}
				}
			}
			// Once notifications are on, 0x00 and then 0x01 are written to the identify
			// characteristic, each waiting for its write callback; identify notifications are
			// turned into ACTION_FIRMWARE_VERSION broadcasts by handleCharacteristicNotify.
			if (ret) {
				ret = writeSingleByte(oadIdentifyChar, (byte) 0x00);
			}
			if (ret) {
				ret = writeSingleByte(oadIdentifyChar, (byte) 0x01);
			}
			break;
		case 8:

			ret = sendCommandFrame((byte)0x8a, null);
			if (!ret) {
				Logger.tag("BleImplV2x").error("send command:" + Integer.toHexString((byte) 0x8a) + " ret = " + ret);
				return false;
			}
			break;
		default:
			return false;
		}
		
		return true;
	}

}
