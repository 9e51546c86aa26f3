/*
 * Finds and connects to one known device through a short staged scan driven by state. startScan
 * sets state 1 and posts a message to ScanHandler, which starts the scan for the current step.
 * Step 1 tries a match only when its scan finishes, and without one moves to step 2. Steps 2 and 3
 * try a match on every found device, and their scan end only advances the step. After step 3 the
 * scanner calls onConnectResult(-9, 0) on itself and releases the connector. A match sets state 4
 * and blocks further results.
 */
package com.dh.bluelock.api;

import android.content.Context;
import android.os.Handler;

import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.protocol.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimedScanner extends BaseScanner
{
	public final int scanMode;
	public final int maxRetries;
	private final String TAG;
	/**
	 * Step of the sequence: 0 stopped, 1 to 3 scan steps read by ScanHandler and onScanFinished, 4
	 * once a matched device is being connected.
	 */
	int state;
	Comparator rssiComparator;
	private List scannedDevices;
	private Handler handler;
	/**
	 * Passed to connectDelayed when the matched device has no key; set by startScan.
	 */
	private int delay;

	public TimedScanner(final Context context, final List devices, final boolean strongestOnly) {
		super(context);
		this.TAG = TimedScanner.class.getName();
		this.scanMode = 1;
		this.state = 0;
		this.maxRetries = 10;
		this.rssiComparator = new TimedRssiComparator(this);
		this.devices = devices;
		this.strongestOnly = strongestOnly;
		this.delay = 0;
		this.scannedDevices = new ArrayList();
		this.handler = new ScanHandler(this);
	}

	/**
	 * Walks the scan results strongest first and, for each, the known list in order. It returns
	 * the first pair that matches by device id or MAC and, with strongestOnly, whose scanned RSSI
	 * is at least the stored one. That entry's password and key are copied onto the scanned
	 * device. Returns null when nothing matches or any exception is thrown.
	 */
	private LEDevice findScannedDevice() {
		try {
			int i = 0;
			final int srcLen = this.scannedDevices.size();
			final int dstLen = this.devices.size();
			int k;
			for (i = 0; i < srcLen; ++i) {
				for (k = 0; k < dstLen; ++k) {
					if ((((LEDevice) this.devices.get(k)).getDeviceId()
							.equals(((LEDevice) this.scannedDevices.get(i)).getDeviceId()) || ((LEDevice) this.devices.get(k))
							.getMac().equals(((LEDevice) this.scannedDevices.get(i)).getMac()))
							&& (!this.strongestOnly || ((LEDevice) this.scannedDevices.get(i))
							.getRssi() >= ((LEDevice) this.devices.get(k)).getRssi())) {
						((LEDevice) this.scannedDevices.get(i)).setPassword(((LEDevice) this.devices
								.get(k)).getPassword());
						((LEDevice) this.scannedDevices.get(i)).setKey(((LEDevice) this.devices
								.get(k)).getKey());
						this.selectedDevice = (LEDevice) this.scannedDevices.get(i);
						return this.selectedDevice;
					}
				}
			}
			return null;
		} catch (Exception ex) {
		}
		return null;
	}

	// returns -34 when no configured device is among the scan results
	private int connectMatch() {
		this.selectedDevice = this.findScannedDevice();
		if (this.selectedDevice != null) {
			this.state = 4;
			// State 4 makes later scan ends take the default branch instead of advancing steps;
			// scanning stops and results are cleared before the connect.
			this.connector.stopScan();
			this.scannedDevices.clear();
			// A device with a non-empty key connects at once with its password; a null or empty
			// key goes through connectDelayed with the delay given to startScan.
			if (this.selectedDevice.getKey() != null
					&& !this.selectedDevice.getKey().isEmpty()) {
				Logger.debug("getScannedLockAndConn");
				this.selectedDevice.getDeviceId();
				final String password = this.selectedDevice.getPassword();
				this.selectedDevice.getKey();
				this.connector.connectWithPassword(this.selectedDevice, password);
			} else {
				this.selectedDevice.getDeviceId();
				this.connector.connectDelayed(this.selectedDevice,
						this.selectedDevice.getPassword(),
						this.delay);
			}
			return 0;
		}
		return -34;
	}

	public final void startScan(final int delay) {
		// The handler reads state after 10 ms to choose the scan length; clearing the selection
		// lets onDeviceFound accept results again.
		this.state = 1;
		this.handler.sendEmptyMessageDelayed(1, 10L);
		this.selectedDevice = null;
		this.delay = delay;
	}

	@Override
	public void onRecordsRead(int code, int total, int index, List records) {
	}

	@Override
	public void onConnectResult(int code, int status, String... extras) {
	}

	@Override
	public void onVersionsRead(int code, String first, String second) {
	}

	@Override
	public void onDeviceFound(final LEDevice device, final int code, final int extra) {
		if (this.selectedDevice != null) {
			return;
		}
		Logger.debug("scan dev: " + device.getName());
		if (code == 0) {
			try {
				// An earlier entry with the same MAC gets the new RSSI, and the new result is
				// still appended, so a device can appear more than once.
				for (int i = 0; i < this.scannedDevices.size(); ++i) {
					if (((LEDevice) this.scannedDevices.get(i)).getMac()
							.equals(device.getMac())) {
						((LEDevice) this.scannedDevices.get(i)).setRssi(device.getRssi());
					}
				}
				this.scannedDevices.add(device);
				Collections.sort(this.scannedDevices, this.rssiComparator);
			} catch (Exception ex) {
			}
		}
		// In steps 2 and 3 each found device triggers a match attempt, so a connection can start
		// before the scan ends.
		if (2 == this.state || 3 == this.state) {
			this.connectMatch();
		}
	}

	@Override
	public void onScanFinished(int code) {
		Logger.debug("scanStep: " + this.state);
		switch (this.state) {
			case 1: {
				// -34 means no match, so results are cleared and step 2 is scheduled; otherwise
				// connectMatch has already started the connection.
				final int ret = this.connectMatch();
				if (-34 == ret) {
					this.state = 2;
					this.scannedDevices.clear();
					this.handler.sendEmptyMessageDelayed(1, 10L);
				}
				break;
			}
			case 2: {
				// Step 2 only advances, because matching already ran on each found device.
				this.state = 3;
				this.scannedDevices.clear();
				this.handler.sendEmptyMessageDelayed(1, 10L);
				break;
			}
			case 3: {
				// Step 3 ends the sequence: state goes to 0, onConnectResult(-9, 0) is called on
				// this scanner, and the connector is released.
				this.state = 0;
				this.onConnectResult(-9, 0, new String[0]);
				this.scannedDevices.clear();
				this.connector.release();
				break;
			}
			default: {
				this.scannedDevices.clear();
				break;
			}
		}
	}

	@Override
	public void onDisconnected(int code, int status) {
		// Clears the selection and results but leaves state as it is; a new startScan begins the
		// sequence again.
		if (this.selectedDevice == null) {
			return;
		}
		this.selectedDevice = null;
		this.scannedDevices.clear();
	}

	public final void cancelConnect() {
		// Removes any pending step message, so ScanHandler cannot start another scan after the
		// cancel.
		this.state = 0;
		this.handler.removeMessages(1);
		this.connector.stopScan();
		this.selectedDevice = null;
	}

	@Override
	public void onLockModeSet(int code ) {
	}

	@Override
	public void onAdminSet(int code ) {
	}

	@Override
	public void onKeyboardLocked(int code ) {
	}

	@Override
	public void onKeyboardUnlocked(int code ) {
	}

	@Override
	public void onAlarmCleared(int code ) {
	}

	@Override
	public void onSleepSet(int code ) {
	}

	@Override
	public void onWakeUp(int code ) {
	}
}
