/*
 * Gives every ScanCallback2 event an empty handler, so a scanner only overrides the events it acts
 * on. It also holds the state the scanners share: the connector, the list of known devices to
 * match against, the device chosen from scan results, a numeric scan state and the strongest-only
 * flag. ListScanner and TimedScanner read and write these protected fields directly. A value set
 * through a setter is therefore what their matching and rescanning logic sees. The context
 * constructor gets the connector from BleConnector.getInstance.
 */
package com.dh.bluelock.api;

import android.content.Context;

import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.callback2.BleConnector;
import com.dh.bluelock.object.LEDevice;

import java.util.List;

/**
 * This is the base for ListScanner and TimedScanner. It keeps the connector, the configured device
 * list, the current selection and a scan state. Subclasses override the callbacks they act on.
 */
public abstract class BaseScanner implements ScanCallback2
{
	/**
	 * Set once in the context constructor; subclasses call startScan, stopScan, bindDevice,
	 * connectWithPassword and related methods on it.
	 */
	protected BleConnector connector;
	protected Context context;
	/**
	 * Both subclasses take a non-null value to mean a match was chosen, and ignore onDeviceFound
	 * until it is cleared by a disconnect, reset or new scan.
	 */
	protected LEDevice selectedDevice;
	/**
	 * Its meaning is set by the subclass: ListScanner uses 1 for "rescan when a scan finishes" and
	 * 2 to end that loop.
	 */
	protected int scanState;
	/**
	 * Known devices, cast to LEDevice by the subclasses; each supplies a device id, MAC, RSSI
	 * threshold, password and key that scan results are matched against.
	 */
	protected List devices;
	/**
	 * When true, a scan result matches only if its RSSI is at least the RSSI stored on the known
	 * device entry; for example -70 passes against -75.
	 */
	protected boolean strongestOnly;
	/**
	 * Set only by setActive and by the no-argument constructor, which makes it true; read through
	 * isActive.
	 */
	private boolean active;

	public BaseScanner(final Context context) {
		this.context = context;
		connector = BleConnector.getInstance(this.context);
	}

	/**
	 * Sets only the active flag; connector and context stay null. The shown subclasses use the
	 * context constructor instead.
	 */
	public BaseScanner() {
		active = true;
	}

	@Override
	public void onAlarm(int code) {
	}

	@Override
	public void onTamper(int code) {
	}

	@Override
	public void onLowBattery(int code) {
	}

	/**
	 * Subclasses also assign scanState directly; in ListScanner a value other than 1 stops the
	 * rescan loop in onScanFinished.
	 */
	public void setScanState(final int scanState) {
		this.scanState = scanState;
	}

	public LEDevice getSelectedDevice() {
		return selectedDevice;
	}

	@Override
	public void onOpenDoor(int code) {
	}

	@Override
	public void onStateChanged(int code, int state) {
	}

	@Override
	public void onLockStatus(int code, int value1, int value2, int value3, int value4) {
	}

	@Override
	public void onDeviceStatus(int code, int value1, int value2, int value3, int value4, int value5) {
	}

	@Override
	public void onDeviceConfig(int code, int value1, int value2, int value3, int value4, int value5, int value6) {
	}

	@Override
	public void onRecord(int code, int value1, int value2, String data, int value3) {
	}

	@Override
	public void onRecordsRead(int code, int total, int index, List records) {
	}

	@Override
	public void onConnectResult(int code, int status, String... extras) {
	}

	@Override
	public void onDataReceived(int code, String data) {
	}

	@Override
	public void onVersionRead(int code, String version, int value) {
	}

	@Override
	public void onVersionsRead(int code, String first, String second) {
	}

	@Override
	public void onInfoRead(int code, String first, String second, int value) {
	}

	@Override
	public void onDeviceInfo(int code, String value1, String value2, String value3, String value4, String value5) {
	}

	/**
	 * A non-null device makes both subclasses ignore found devices until the selection is cleared
	 * again.
	 */
	public void setSelectedDevice(LEDevice selectedDevice) {
		this.selectedDevice = selectedDevice;
	}

	@Override
	public void onDeviceFound(LEDevice device, int code, int extra) {
	}

	/**
	 * Not declared by ScanCallback2, so only code holding a BaseScanner or subclass can call it.
	 */
	public void onDeviceListUpdated(LEDevice device, List list) {
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are seen by the next match
	 * attempt.
	 */
	public void setDevices(List devices) {
		this.devices = devices;
	}

	public void onScanResults(List list, int code) {
	}

	/**
	 * Matching reads the field directly, so a change applies to the next findMatch or
	 * connectMatch.
	 */
	public void setStrongestOnly(boolean strongestOnly) {
		this.strongestOnly = strongestOnly;
	}

	public List getDevices() {
		return devices;
	}

	@Override
	public void onScanFinished(int code) {
	}

	@Override
	public void onDisconnected(int code, int status) {
	}

	@Override
	public void onLockInfo(int code, int value1, int value2, int value3, int value4, int value5) {
	}

	@Override
	public void onUsersRead(int code, int total, int index, List users) {
	}

	@Override
	public void onCommandResult(int code, int status, String... extras) {
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getScanState() {
		return scanState;
	}

	@Override
	public void onCloseDoor(int code) {
	}

	@Override
	public void onBatteryRead(int code, int level) {
	}

	public void onNotifyResult(int code, int status, String... extras) {
	}

	@Override
	public void onTimeSet(int code) {
	}

	@Override
	public void onModeRead(int code, int mode) {
	}

	public boolean isStrongestOnly() {
		return strongestOnly;
	}

	@Override
	public void onPasswordSet(int code) {
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public void onPasswordDeleted(int code) {
	}

	@Override
	public void onCardAdded(int code) {
	}

	@Override
	public void onCardDeleted(int code) {
	}

	@Override
	public void onFingerprintAdded(int code) {
	}

	@Override
	public void onFingerprintDeleted(int code) {
	}

	@Override
	public void onUserAdded(int code) {
	}

	@Override
	public void onUserDeleted(int code) {
	}

	@Override
	public void onRecordsCleared(int code) {
	}

	@Override
	public void onFactoryReset(int code) {
	}

	@Override
	public void onKeyUpdated(int code) {
	}

	@Override
	public void onVolumeSet(int code) {
	}

	@Override
	public void onAutoLockSet(int code) {
	}

	@Override
	public void onLockModeSet(int code) {
	}

	@Override
	public void onAdminSet(int code) {
	}

	@Override
	public void onKeyboardLocked(int code) {
	}

	@Override
	public void onKeyboardUnlocked(int code) {
	}

	@Override
	public void onAlarmCleared(int code) {
	}

	@Override
	public void onSleepSet(int code) {
	}

	@Override
	public void onWakeUp(int code) {
	}

	@Override
	public void onLanguageSet(int code) {
	}

	@Override
	public void onSyncFinished(int code) {
	}
}
