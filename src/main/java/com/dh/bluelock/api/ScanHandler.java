package com.dh.bluelock.api;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

/**
 * Starts the scan for TimedScanner's current step when a message arrives: steps 1 and 2 scan for
 * 1000, step 3 for 2000, and other states do nothing.
 */
final class ScanHandler extends Handler
{
	final TimedScanner scanner;

	ScanHandler(final TimedScanner timedScanner) {
		this.scanner = timedScanner;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (this.scanner.state) {
			case 1: {
				// on Android 7.0 and later go straight to the last, longer scan step
				if (Build.VERSION.SDK_INT >= 24) {
					// Jumping to step 3 means a failed match at scan end goes straight to the
					// final give-up branch in onScanFinished.
					this.scanner.state = 3;
					this.scanner.connector.startScan(4000);
					break;
				}
				this.scanner.connector.startScan(1000);
				break;
			}
			case 2: {
				this.scanner.connector.startScan(1000);
				break;
			}
			case 3: {
				this.scanner.connector.startScan(2000);
				break;
			}
		}
	}
}
