package com.dh.bluelock.api;

import com.dh.bluelock.object.LEDevice;

import java.util.Comparator;

/**
 * Same highest-RSSI-first ordering as RssiComparator, used by TimedScanner so matching checks the
 * strongest results first; for example -45 sorts before -60.
 */
final class TimedRssiComparator implements Comparator
{
	final TimedScanner scanner;

	TimedRssiComparator(final TimedScanner timedScanner) {
		this.scanner = timedScanner;
	}

	@Override
	public final int compare(final Object a, final Object b) {
		final LEDevice lhs = (LEDevice) a;
		final LEDevice rhs = (LEDevice) b;
		final int ld = lhs.getRssi();
		final int rd = rhs.getRssi();
		if (ld < rd) {
			return 1;
		}
		if (ld == rd) {
			return 0;
		}
		return -1;
	}
}
