/*
 * Runs a Bluetooth LE scan through the adapter held in field a and forwards each result to the
 * base class e as a SearchResult. One instance is created lazily by the holder class a_3 and
 * returned by c(). The start method lets the base class run first and then calls startLeScan with
 * callback c on a Timer thread. Both stop paths call stopLeScan with the same callback before
 * handing back to the base class.
 */
package com.inuker.bluetooth.library.search.b;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.b.b_2;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.e;

import java.util.Timer;
import java.util.TimerTask;

public class a_2 extends e {

    private a_2() {
        this.a = b_2.h();
    }

    /**
     * The instance is built the first time the holder class a_3 is used.
     */
    public static a_2 c() {
        return a_3.a;
    }

    @Override
    public void a(com.inuker.bluetooth.library.search.c.a_2 options) {
        super.a(options);

        // With a delay of 0, startLeScan runs on the Timer's own thread rather than the caller's,
        // after super.a(options) has returned.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                a.startLeScan(c);
            }
        }, 0);
    }

    @Override
    public void a() {
        // An exception from stopLeScan is caught and passed to
        // com.inuker.bluetooth.library.b.a_2.a, so super.a() still runs.
        try {
            this.a.stopLeScan(c);
        } catch (Exception e) {
            com.inuker.bluetooth.library.b.a_2.a(e);
        }
        super.a();
    }

    @Override
    protected void b() {
        // No catch here, so an exception from stopLeScan skips super.b().
        this.a.stopLeScan(c);
        super.b();
    }

    private static class a_3 {
        private static a_2 a = new a_2();
    }

    /**
     * Each result is wrapped with its device, RSSI and raw scan record and passed to
     * a(SearchResult).
     */
    private final android.bluetooth.BluetoothAdapter.LeScanCallback c = new android.bluetooth.BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            a(new SearchResult(device, rssi, scanRecord));
        }
    };
}
