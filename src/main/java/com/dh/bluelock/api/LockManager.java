/*
 * Declares the top-level lock API: init with an Android Context, generating password strings from
 * an account and key, scanning and connecting, registering ScanCallback2 listeners, and sending
 * commands to an LEDevice. Generators return a String and take no device. Commands return void.
 * init returns an int, and getConnectedDevice and getConnectionState let the caller query
 * connection state.
 */
package com.dh.bluelock.api;

import android.content.Context;

import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.object.LEDevice;

import java.util.Date;
import java.util.List;

public interface LockManager
{
	public int init(Context context);

	/**
	 * Generators need no device: each works from the account, key and type, and the variants below
	 * add dates and extra numbers.
	 */
	public String generatePassword(String account, String key, int type);

	public String generatePeriodPassword(String account, String key, int type, int index, Date date, Date start, Date end);

	/**
	 * Each indexed variant adds one trailing int to its plain generator;
	 * generateIndexedPeriodPassword is generatePeriodPassword plus value, and the daily and weekly
	 * pairs follow the same pattern.
	 */
	public String generateIndexedPeriodPassword(String account, String key, int type, int index, Date date, Date start, Date end, int value);

	public String generateTimedPassword(String account, String key, Date date, int type);

	public String generateDailyPassword(String account, String key, Date date, int type, int value1, int value2, int value3);

	public String generateIndexedDailyPassword(String account, String key, Date date, int type, int value1, int value2, int value3, int value4);

	public String generateSinglePassword(String account, String key, Date date, int type, boolean once);

	/**
	 * Argument order differs here: start and end come before type and index, while
	 * generatePeriodPassword puts type and index first.
	 */
	public String generateRangePassword(String account, String key, Date start, Date end, int type, int index);

	public void stopScan();

	/**
	 * startScan takes only a timeout; scanForDevices also takes the known devices and the
	 * strongestOnly flag, the same inputs the ListScanner and TimedScanner constructors take.
	 */
	public void startScan(int timeout);

	public void scanForDevices(int timeout, List devices, boolean strongestOnly);

	/**
	 * Takes one ScanCallback2, separate from addCallback and removeCallback; BaseScanner
	 * implements ScanCallback2, so either scanner can be passed.
	 */
	public void setCallback(ScanCallback2 callback);

	/**
	 * Three connect forms: device only, with a password, and with a password and an int timeout.
	 */
	public void connect(LEDevice device);

	public void connectWithPassword(LEDevice device, String password);

	public void connectWithTimeout(LEDevice device, String password, int timeout);

	public void login(LEDevice device, String account, String password);

	public void setVolume(LEDevice device, String account, String password, int volume);

	public void setPasswordRange(LEDevice device, String account, String password, int start, int end);

	public void setOpenTime(LEDevice device, String account, String password, int value1, int value2, int value3, int value4);

	/**
	 * Nine-argument setSchedule, one int more than the LockReports form.
	 */
	public void setSchedule(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5, int value6);

	public void addScheduledPassword(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5, String code);

	public void setUserName(LEDevice device, String account, String password, int index, String name);

	public void addCyclicUser(LEDevice device, String account, String password, int type, String userId, String userName, int value1, int value2, int value3);

	public void syncCards(LEDevice device, String account, String password, int type, List added, List removed);

	public void openDoorWithCode(LEDevice device, String account, String password, String code);

	public void changePassword(LEDevice device, String account, String password, String oldCode, String newCode);

	public String getVersion();

	public String generateWeeklyPassword(String account, String key, Date date, int type, int value1, int value2, int value3);

	public String generateIndexedWeeklyPassword(String account, String key, Date date, int type, int value1, int value2, int value3, int value4);

	public void addCallback(ScanCallback2 callback);

	public void disconnect(LEDevice device);

	public void openDoor(LEDevice device, String account, String password);

	public void deleteUser(LEDevice device, String account, String password, int index);

	public void setCardName(LEDevice device, String account, String password, int index, String name);

	public void setAdminPassword(LEDevice device, String account, String password, String code);

	/**
	 * Returns an LEDevice rather than a status, while getConnectionState returns an int for a
	 * given device.
	 */
	public LEDevice getConnectedDevice();

	public void removeCallback(ScanCallback2 callback);

	/**
	 * Takes a device, while TimedScanner.cancelConnect takes none.
	 */
	public void cancelConnect(LEDevice device);

	public void closeDoor(LEDevice device, String account, String password);

	public void deletePassword(LEDevice device, String account, String password, int index);

	public void setDeviceName(LEDevice device, String account, String password, String name);

	public int getConnectionState(LEDevice device);

	public void release();

	public void readStatus(LEDevice device, String account, String password);

	public void setNetwork(LEDevice device, String account, String password, String config);

	public void readRecords(LEDevice device, String account, String password);

	public void readRecordsSince(LEDevice device, String account, String password, String since);

	public void clearRecords(LEDevice device, String account, String password);

	public void verifyPassword(LEDevice device, String account, String password, String code);

	public void factoryReset(LEDevice device, String account, String password);

	public void updateKey(LEDevice device, String account, String password, String key);

	public void readUsers(LEDevice device, String account, String password);
}
