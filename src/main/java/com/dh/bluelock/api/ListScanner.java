/*
 * Runs a repeating BLE scan and keeps the latest results sorted strongest signal first, so that
 * findMatch can pick a known device. onDeviceFound collects results, and onScanFinished moves them
 * to the backup list and starts the next 6500 scan while scanState is 1. findMatch searches the
 * backup list, or the live list when the backup is empty, and stores the match in selectedDevice.
 * After that, new results are ignored, onConnectResult binds the device, and a disconnect clears
 * the selection and restarts scanning.
 */
package com.dh.bluelock.api;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListScanner extends BaseScanner
{
	private final String TAG;
	/**
	 * Sorts by descending RSSI, so index 0 holds the strongest signal.
	 */
	Comparator comparator;
	private List foundDevices;
	private List backupDevices;

	public ListScanner(final Context context, final List devices, final boolean strongestOnly) {
		super(context);
		this.TAG = ListScanner.class.getName();
		this.comparator = new RssiComparator(this);
		this.devices = devices;
		this.strongestOnly = strongestOnly;
		// Starts in rescan mode, so the first onScanFinished launches another scan.
		this.scanState = 1;
		this.foundDevices = new ArrayList();
		this.backupDevices = new ArrayList();
	}

	@Override
	public void onStateChanged(final int code, final int state) {
		super.onStateChanged(code, state);
		// Only code 0 changes the state: state 0 turns rescanning back on, states 1 or 2 end it,
		// and other states leave it as it is.
		if (code == 0) {
			if (state == 0) {
				this.scanState = 1;
				return;
			}
			if (2 == state || 1 == state) {
				this.scanState = 2;
			}
		}
	}

	@Override
	public void onRecordsRead(int code, int total, int index, List records) {
	}

	@Override
	public void onConnectResult(final int code, final int status, final String... extras) {
		if (this.selectedDevice == null) {
			return;
		}
		if (this.selectedDevice != null) {
			// Binds the device chosen by findMatch when a connect result arrives; with no
			// selection the event is ignored.
			this.connector.bindDevice(this.selectedDevice);
		}
	}

	@Override
	public void onVersionsRead(int code, String first, String second) {
	}

	@Override
	public void onDeviceFound(final LEDevice device, final int code, final int extra) {
		try {
			if (this.selectedDevice != null) {
				return;
			}
			if (code == 0) {
				// Drops an earlier entry with the same MAC, so the list holds the newest reading
				// per device; for example a lock seen at -80 and then at -60 ends up as one -60
				// entry.
				for (int i = 0; i < this.foundDevices.size(); ++i) {
					if (((LEDevice) this.foundDevices.get(i)).getMac()
							.equals(device.getMac())) {
						this.foundDevices.remove(i);
					}
				}
				this.foundDevices.add(device);
				// Re-sorted after every add, so findMatch checks the strongest signals first.
				Collections.sort(this.foundDevices, (Comparator) this.comparator);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onScanFinished(int code) {
		try {
			// the latest results become the backup, the old backup is emptied and reused
			final List temp = this.foundDevices;
			this.foundDevices = this.backupDevices;
			this.backupDevices = temp;
			this.foundDevices.clear();
			// In state 1 the scan loops; once onStateChanged sets 2, the loop ends after the
			// current scan.
			if (1 == this.scanState) {
				this.connector.startScan(6500);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onDisconnected(final int code, final int status) {
		if (this.selectedDevice == null) {
			return;
		}
		// Goes back to rescan mode and starts scanning again, so the next findMatch works on fresh
		// results.
		this.scanState = 1;
		this.selectedDevice = null;
		this.foundDevices.clear();
		this.connector.startScan(6500);
	}

	/**
	 * Clearing the selection lets onDeviceFound collect results again.
	 */
	public final void resetScan() {
		this.scanState = 1;
		this.connector.startScan(6500);
		this.selectedDevice = null;
	}

	/**
	 * Leaves scanState and the collected lists unchanged.
	 */
	public final void stopScan() {
		this.connector.stopScan();
		this.selectedDevice = null;
	}

	public final LEDevice findMatch() {
		try {
			// Prefers the completed previous scan; with backup [A, B] and live [C], only A and B
			// are checked.
			List devices = this.backupDevices.isEmpty() ? this.foundDevices : this.backupDevices;
			for (final Object foundDevice : devices) {
				LEDevice find = (LEDevice) foundDevice;
				for (final Object device : this.devices) {
					LEDevice cached = (LEDevice) device;
					// Matches on device id or MAC; with strongestOnly, a result at -70 passes
					// against a stored -75, and one at -80 does not.
					if ((cached.getDeviceId().equals(find.getDeviceId())
							|| cached.getMac()
							.equals(find.getMac()))
							&& (!this.strongestOnly || find.getRssi() >= cached
							.getRssi())) {
						// Copies the stored password and key onto the scanned device, which
						// becomes selectedDevice and is the device later bound.
						find.setPassword(cached.getPassword());
						find.setKey(cached.getKey());
						this.selectedDevice = find;
						return this.selectedDevice;
					}
				}
			}
			return null;
		} catch (Exception ex) {
		}
		return null;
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
}
