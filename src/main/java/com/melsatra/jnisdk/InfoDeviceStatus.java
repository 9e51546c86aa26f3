/*
 * Pairs a device ID with a status code; lists of these reach onDeviceStatusList.
 */
package com.melsatra.jnisdk;

public class InfoDeviceStatus {
	public int dwDeviceID;
	public int dwStatus;
	public InfoDeviceStatus(int dwDeviceID, int dwStatus) {
		super();
		this.dwDeviceID = dwDeviceID;
		this.dwStatus = dwStatus;
	}
	@Override
	public String toString() {
		return "InfoDeviceStatus(dwDeviceID:" + this.dwDeviceID +
				",dwStatus:" + this.dwStatus +
				")";
	}
}
