/*
 * Specialises LollipopScanner for API 23 and later, where ScanSettings accepts a callback type and
 * a match mode. Every other override only delegates to the parent and marks the method final.
 */
package com.dh.bluelock.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.dh.bluelock.callback.ScanCallback2;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings ("WeakerAccess")
public final class MarshmallowScanner extends LollipopScanner {

    protected MarshmallowScanner ( Context context ) {
        super ( context );
    }

    // CALLBACK_TYPE_ALL_MATCHES reports every advertisement seen rather than only first sightings
    // or losses. MATCH_MODE_STICKY needs a stronger signal and more sightings before a device
    // counts as matched. These builder methods exist only from API 23, which is why getInstance
    // picks this class on M and later.
    @Override
    final ScanSettings createScanSettings ( BluetoothAdapter adapter ) {
        ScanSettings.Builder builder = new ScanSettings
                .Builder()
                .setScanMode ( ScanSettings.SCAN_MODE_LOW_LATENCY )
                .setCallbackType ( ScanSettings.CALLBACK_TYPE_ALL_MATCHES )
                .setMatchMode ( ScanSettings.MATCH_MODE_STICKY );
        if ( adapter.isOffloadedScanBatchingSupported() )
            builder.setReportDelay ( 0 );
        return builder.build();
    }

    @Override
    protected final void initAdapter () {
        super.initAdapter();
    }

    @Override
    public final void startScan ( int scanPeriod, boolean verbose ) {
        super.startScan ( scanPeriod, verbose );
    }

    @Override
    public final void setListener (ScanCallback2 listener) {
        super.setListener ( listener );
    }

    @Override
    public final void setListeners ( ConcurrentHashMap listeners ) {
        super.setListeners ( listeners );
    }

    @Override
    public final void setScanning ( boolean start, int scanPeriod ) {
        super.setScanning ( start, scanPeriod );
    }

    @Override
    public final void stopScan () {
        super.stopScan();
    }

    @Override
    public final void initScanner () {
        super.initScanner();
    }

}
