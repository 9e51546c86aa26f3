/*
 * Declares connection operations: toggling a numbered option, and sending period values, raw data
 * or an info request to a device with an account and password.
 */
package com.dh.bluelock.api;

import com.dh.bluelock.object.LEDevice;

public interface ConnectionEvents
{
	public void setOption(int option, boolean enabled);

	public void setPeriod(LEDevice device, String account, String password, int value1, int value2, int value3, int value4);

	public void sendData(LEDevice device, String account, String password, String data);

	public void requestInfo(LEDevice device, String account, String password);
}
