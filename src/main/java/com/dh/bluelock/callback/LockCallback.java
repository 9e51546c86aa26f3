/*
 * Declares lock-side result and event callbacks, each taking an int code first: alarms, tamper and
 * low battery, pages of records and users, raw data, version, device and lock info, and
 * confirmations of settings changes. ScanCallback2 extends it with scan, connection and command
 * events, and BaseScanner gives every method an empty body.
 */
package com.dh.bluelock.callback;

import java.util.List;

public abstract interface LockCallback extends ResultCallback
{
	public void onAlarm(int code);

	public void onTamper(int code);

	public void onLowBattery(int code);

	public void onRecordsRead(int code, int total, int index, List records);

	public void onDataReceived(int code, String data);

	public void onVersionsRead(int code, String first, String second);

	public void onDeviceInfo(int code, String value1, String value2, String value3, String value4, String value5);

	public void onLockInfo(int code, int value1, int value2, int value3, int value4, int value5);

	public void onUsersRead(int code, int total, int index, List users);

	public void onAutoLockSet(int code);

	public void onLockModeSet(int code);

	public void onAdminSet(int code);

	public void onKeyboardLocked(int code);

	public void onKeyboardUnlocked(int code);

	public void onAlarmCleared(int code);

	public void onSleepSet(int code);

	public void onWakeUp(int code);

	public void onLanguageSet(int code);

	public void onSyncFinished(int code);
}
