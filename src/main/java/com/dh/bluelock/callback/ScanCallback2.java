/*
 * Extends LockCallback with the events the scanners react to: found devices and scan end,
 * connection results, state changes and disconnects, and confirmations of door, time, password,
 * card, fingerprint, user, record, reset, key and volume commands. ListScanner and TimedScanner
 * override onDeviceFound, onScanFinished and onDisconnected to drive scanning and connecting.
 * ListScanner also acts on onConnectResult and onStateChanged.
 */
package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

public interface ScanCallback2 extends LockCallback {
	public void onOpenDoor(int code);

	public void onStateChanged(int code, int state);

	public void onLockStatus(int code, int value1, int value2, int value3, int value4);

	public void onDeviceStatus(int code, int value1, int value2, int value3, int value4, int value5);

	public void onDeviceConfig(int code, int value1, int value2, int value3, int value4, int value5, int value6);

	public void onRecord(int code, int value1, int value2, String data, int value3);

	public void onConnectResult(int code, int status, String... extras);

	public void onVersionRead(int code, String version, int value);

	public void onInfoRead(int code, String first, String second, int value);

	/**
	 * Both scanners add a result to their lists only when code is 0, and ignore the event while a
	 * device is selected.
	 */
	public void onDeviceFound(LEDevice device, int code, int extra);

	public void onScanFinished(int code);

	public void onDisconnected(int code, int status);

	public void onCloseDoor(int code);

	public void onBatteryRead(int code, int level);

	public void onTimeSet(int code);

	public void onModeRead(int code, int mode);

	public void onPasswordSet(int code);

	public void onPasswordDeleted(int code);

	public void onCardAdded(int code);

	public void onCardDeleted(int code);

	public void onFingerprintAdded(int code);

	public void onFingerprintDeleted(int code);

	public void onUserAdded(int code);

	public void onUserDeleted(int code);

	public void onRecordsCleared(int code);

	public void onFactoryReset(int code);

	public void onKeyUpdated(int code);

	public void onVolumeSet(int code);
}
