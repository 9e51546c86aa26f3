/*
 * Declares the commands an app sends to a lock, each aimed at an LEDevice and most authenticated
 * with an account and password. They cover opening and closing the door, passwords, cards,
 * fingerprints and users, schedules and time, settings, records and key changes. It extends
 * LockReports, and six methods redeclare inherited ones with identical signatures, so an
 * implementer writes each once. An implementer must also supply the other LockReports methods.
 * Many commands have the same signatures as in LockManager, so a class implementing both needs one
 * body for each.
 */
package com.dh.bluelock.api;

import com.dh.bluelock.object.LEDevice;

import java.util.Date;
import java.util.List;

public interface LockCommands extends LockReports
{
	/**
	 * Same eight-argument form as LockReports.setSchedule; LockManager declares a separate
	 * nine-argument setSchedule, so those two cannot share one body.
	 */
	@Override
	public void setSchedule(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5);

	public void addPassword(LEDevice device, String account, String password, int type, int index, String code);

	/**
	 * Varargs form of addPassword; with no extras it takes the same arguments.
	 */
	public void addPasswords(LEDevice device, String account, String password, int type, int index, String code, String... extras);

	/**
	 * Takes only an end date, while addPeriodUser takes both start and end.
	 */
	public void addTemporaryUser(LEDevice device, String account, String password, int type, String userId, String userName, Date end);

	public void addPeriodUser(LEDevice device, String account, String password, int type, String userId, String userName, Date start, Date end);

	public void addCards(LEDevice device, String account, String password, int type, List cards);

	@Override
	public void syncLists(LEDevice device, String account, String password, int type, List first, List second, List third);

	@Override
	public void setTime(LEDevice device, String account, String password, Date time);

	public void addFingerprints(LEDevice device, String account, String password, List fingerprints);

	/**
	 * setAutoLock and setMode take an account but no password, unlike most commands here.
	 */
	public void setAutoLock(LEDevice device, String account, boolean enabled);

	public void setMode(LEDevice device, String account, int mode);

	public void setPasswordRange(LEDevice device, String account, String password, int start, int end);

	public void addScheduledPassword(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5, String code);

	public void addCyclicUser(LEDevice device, String account, String password, int type, String userId, String userName, int value1, int value2, int value3);

	/**
	 * Takes separate added and removed lists, while addCards and deleteCards take one list each.
	 */
	public void syncCards(LEDevice device, String account, String password, int type, List added, List removed);

	/**
	 * oldCode and newCode are separate from the password used to authorise the command.
	 */
	public void changePassword(LEDevice device, String account, String password, String oldCode, String newCode);

	public void deleteCards(LEDevice device, String account, String password, List cards);

	public void setAlarm(LEDevice device, String account, String password, int type, int value);

	public void setOpenTime(LEDevice device, String account, String password, int value1, int value2, int value3, int value4);

	public void setCardName(LEDevice device, String account, String password, int index, String name);

	public void deleteFingerprints(LEDevice device, String account, String password, List fingerprints);

	public void deletePassword(LEDevice device, String account, String password, int index);

	public void setCloseTime(LEDevice device, String account, String password, int value1, int value2, int value3, int value4);

	@Override
	public void setUserName(LEDevice device, String account, String password, int index, String name);

	/**
	 * disconnect and cancelCommand take only the device, with no credentials.
	 */
	public void disconnect(LEDevice device);

	public void deleteCard(LEDevice device, String account, String password, int index);

	public void cancelCommand(LEDevice device);

	public void deleteFingerprint(LEDevice device, String account, String password, int index);

	public void setLockMode(LEDevice device, String account, String password, int mode);

	@Override
	public void deleteUser(LEDevice device, String account, String password, int index);

	public void setLanguage(LEDevice device, String account, String password, int language);

	public void setAdminPassword(LEDevice device, String account, String password, String code);

	public void openDoor(LEDevice device, String account, String password);

	/**
	 * Same credentials as openDoor plus a code argument.
	 */
	public void openDoorWithCode(LEDevice device, String account, String password, String code);

	public void closeDoor(LEDevice device, String account, String password);

	public void setDeviceName(LEDevice device, String account, String password, String name);

	public void readStatus(LEDevice device, String account, String password);

	public void setNetwork(LEDevice device, String account, String password, String config);

	@Override
	public void readRecords(LEDevice device, String account, String password);

	public void readRecordsSince(LEDevice device, String account, String password, String since);

	public void clearRecords(LEDevice device, String account, String password);

	public void verifyPassword(LEDevice device, String account, String password, String code);

	public void factoryReset(LEDevice device, String account, String password);

	public void updateKey(LEDevice device, String account, String password, String key);

	public void readUsers(LEDevice device, String account, String password);

	/**
	 * clearUsers and readSettings have no counterpart in LockManager.
	 */
	public void clearUsers(LEDevice device, String account, String password);

	public void readSettings(LEDevice device, String account, String password);
}
