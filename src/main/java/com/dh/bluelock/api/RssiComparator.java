package com.dh.bluelock.api;

import com.dh.bluelock.object.LEDevice;

import java.util.Comparator;

/**
 * Orders LEDevice objects by RSSI, highest first, for ListScanner: a device at -50 sorts before
 * one at -70, and equal readings compare as 0.
 */
final class RssiComparator implements Comparator
{
	final ListScanner scanner;

	RssiComparator(final ListScanner listScanner) {
		this.scanner = listScanner;
	}

	@Override
	public final int compare(final Object a, final Object b) {
		final LEDevice la = (LEDevice) a;
		final LEDevice lb = (LEDevice) b;
		final int ra = la.getRssi();
		final int rb = lb.getRssi();
		if (ra < rb) {
			return 1;
		}
		if (ra == rb) {
			return 0;
		}
		return -1;
	}
}
