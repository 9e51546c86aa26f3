/*
 * Scans through BluetoothLeScanner with low-latency settings and a LollipopScanCallback, posting a
 * LollipopScanTimeoutTask for each started scan. createScanSettings is package-private and
 * overridable, so MarshmallowScanner can add its own options while reusing the start and stop
 * logic here.
 */
package com.dh.bluelock.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

@SuppressWarnings ("unused")
public class LollipopScanner extends BaseScanner
{
    ScanCallback scanCallback;
    BluetoothLeScanner leScanner;
    private final String tag = LollipopScanner.class.getName();

    protected LollipopScanner ( Context context )
    {
        super ( context );
    }

    ScanSettings createScanSettings ( BluetoothAdapter adapter )
    {
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode ( ScanSettings.SCAN_MODE_LOW_LATENCY );
        // A report delay of 0 asks for each result to be delivered at once instead of batched.
        if ( adapter.isOffloadedScanBatchingSupported() )
            builder.setReportDelay ( 0 );
        return builder.build();
    }

    @Override
    protected void initAdapter ()
    {
        super.initAdapter();
    }



    @Override
    public void startScan ( int scanPeriod, boolean verbose )
    {
        filterEnabled = verbose;
        setScanning ( true, scanPeriod );
    }

    @Override
    public void setScanning ( final boolean start, int scanPeriod )
    {
        try
        {
            // Guards against restarting a running scan while the adapter is on, so only one
            // timeout task is pending per scan.
            if ( this.adapter.isEnabled() && this.scanning ) return;
            if ( start )
            {
            	//扫描周期结束后的超时回调
                timeoutHandler.postDelayed ( new LollipopScanTimeoutTask ( this ), scanPeriod );
                scanning = true;
                // getBluetoothLeScanner returns null while Bluetooth is off, so the scanner
                // fetched in initScanner may be null and is fetched again here. If it is still
                // null, no scan starts.
                if ( leScanner == null )
                    leScanner = adapter.getBluetoothLeScanner();
                if ( leScanner == null )
                    return;

                // A null filter list means every advertising device is reported to the callback.
                leScanner.startScan ( null, createScanSettings ( this.adapter ), scanCallback );
            }
            else
            {
                scanning = false;
                leScanner.stopScan ( scanCallback );
            }
        }
        catch ( Exception e )
        {
            //ignored
        }
    }

    @Override
    public void stopScan ()
    {
        try
        {
            scanning = false;
            filterEnabled = false;
            if ( this.adapter.isEnabled() )
                leScanner.stopScan ( scanCallback );
        }
        catch ( Exception e )
        {
            //ignored
        }
    }

    @Override
    public void initScanner ()
    {
        // Fetched at construction, so it may be null if Bluetooth was off at that time.
        leScanner = adapter.getBluetoothLeScanner();
        scanCallback = new LollipopScanCallback(this);
    }


}
