/*
 * Drives scanning on pre-Lollipop devices through BluetoothAdapter.startLeScan and stopLeScan,
 * using the LegacyScanCallback built in initScanner. Each start posts a LegacyScanTimeoutTask that
 * fires once the scan period has passed.
 */
package com.dh.bluelock.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

@SuppressWarnings ( {"deprecation", "unused"} )
public class LegacyScanner extends BaseScanner {
    BluetoothAdapter.LeScanCallback scanCallback;
    private final String tag = LegacyScanner.class.getName();


    protected LegacyScanner ( Context context ) {
        super ( context );
    }

    @Override
    public final void startScan ( int scanPeriod, boolean verbose ) {
        // The verbose argument becomes filterEnabled, which the callback uses to keep only type
        // ids 0x20 and 0x21.
        filterEnabled = verbose;
        setScanning ( true, scanPeriod );
    }

    @Override
    public final void initScanner () {
        scanCallback = new LegacyScanCallback(this);
    }

    @Override
    public final void setScanning ( final boolean start, int scanPeriod ) {
        try {
            // While the adapter is on and a scan is running, a second start returns here without
            // posting another timeout.
            if ( adapter.isEnabled() && this.scanning ) return;
            if ( start ) {
                // postDelayed takes milliseconds, so scanPeriod is in milliseconds.
                timeoutHandler.postDelayed ( new LegacyScanTimeoutTask( this ), scanPeriod );
                scanning = true;
                adapter.startLeScan ( scanCallback );
            } else {
                scanning = false;
                adapter.stopLeScan ( scanCallback );
            }
        } catch ( Exception e ) {
            //ignored
        }
    }

    @Override
    public final void stopScan () {
        try {
            scanning = false;
            // Both flags are reset, so the callback stops filtering until startScan sets the
            // filter again.
            filterEnabled = false;

            if ( adapter.isEnabled() )
                adapter.stopLeScan ( scanCallback );

        } catch ( Exception e ) {
            //ignored
        }
    }


}
