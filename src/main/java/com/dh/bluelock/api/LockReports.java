/*
 * Declares eleven device operations that LockCommands inherits: schedule, timed users, list sync,
 * time, config, user names and deletion, volume, and reading records, battery and version. Every
 * one except setConfig targets an LEDevice with an account and password.
 */
package com.dh.bluelock.api;

import com.dh.bluelock.object.LEDevice;

import java.util.Date;
import java.util.List;

public interface LockReports
{
	public void setSchedule(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5);

	/**
	 * Takes start and end dates plus an int, while LockCommands.addPeriodUser takes the same dates
	 * without the int.
	 */
	public void addTimedUser(LEDevice device, String account, String password, int type, String userId, String userName, Date start, Date end, int value);

	public void syncLists(LEDevice device, String account, String password, int type, List first, List second, List third);

	public void setTime(LEDevice device, String account, String password, Date time);

	public void setConfig(String config);

	public void setUserName(LEDevice device, String account, String password, int index, String name);

	public void deleteUser(LEDevice device, String account, String password, int index);

	public void setVolume(LEDevice device, String account, String password, int volume);

	public void readRecords(LEDevice device, String account, String password);

	public void readBattery(LEDevice device, String account, String password);

	public void readVersion(LEDevice device, String account, String password);
}
