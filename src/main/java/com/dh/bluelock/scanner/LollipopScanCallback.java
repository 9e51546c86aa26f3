/*
 * Adapts the Lollipop ScanCallback to the same delivery path as the legacy callback. Single
 * results and batched results both go through processDevice, which builds an LEDevice, applies the
 * type id filter and notifies the scanner's listener and every enabled map entry. Scan failures go
 * to the base class and are not reported to listeners.
 */
package com.dh.bluelock.scanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.protocol.Logger;
import com.dh.bluelock.protocol.ProtocolConstants;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LollipopScanCallback extends ScanCallback
{

    final LollipopScanner scanner;
    LollipopScanCallback(LollipopScanner scanner)
    {
        this.scanner = scanner;
    }

    @Override
    public final void onScanResult ( int callbackType, ScanResult result )
    {
        BluetoothDevice btDevice = result.getDevice();
        int rssi = result.getRssi();
        processDevice ( btDevice, rssi );
        Logger.log ( "======onScanResult==========" );
    }

    @Override
    public final void onBatchScanResults ( List<ScanResult> results )
    {
        // Each result in a batch is handled as if it had arrived alone, so listeners cannot tell
        // batched reports from single ones.
        for ( ScanResult result : results )
        {
            BluetoothDevice btDevice = result.getDevice();
            int rssi = result.getRssi();
            processDevice ( btDevice, rssi );
        }
        Logger.log ( "======onBatchScanResults==========" );
    }

    @Override
    public final void onScanFailed ( int errorCode )
    {
        super.onScanFailed ( errorCode );
    }

    /**
     * Mirrors LegacyScanCallback.onLeScan. Devices lacking a name or address are dropped and the
     * type id is parsed as hex. With filterEnabled set, only 0x20 and 0x21 are reported; otherwise
     * only ids 0 to 15 pass unless FLAG_VERBOSE is on.
     */
    private void processDevice ( BluetoothDevice btDevice, int rssi )
    {
        String deviceName = btDevice.getName();
        String address = btDevice.getAddress();
        try
        {
            if ( btDevice == null || address == null || deviceName == null || address.isEmpty() || deviceName.isEmpty() )
                return;

            LEDevice bluetoothDevice = new LEDevice ( address, deviceName );

            Logger.log( deviceName );
            if (bluetoothDevice.getTypeId().isEmpty()) return;
            int typeid = Integer.parseInt(bluetoothDevice.getTypeId(), 16);
            // Type id "20" parses to 32 and passes when filtering. "05" parses to 5, so it is
            // dropped when filtering and reported when not.
            if (scanner.filterEnabled && (typeid != 0x21 && typeid != 0x20 ))
            {
                return;
            }
            if (( typeid >= 0 && typeid <=15 ) || ProtocolConstants.FLAG_VERBOSE || scanner.filterEnabled)
            {

                bluetoothDevice.setRssi ( rssi );
                if ( scanner.listener != null )
                {
                    // The middle argument is always 0 on this path; the RSSI is passed both here
                    // and through setRssi.
                    scanner.listener.onDeviceFound (bluetoothDevice, 0, rssi);
                }
                // A null listener map throws here, and the catch swallows it after the single
                // listener has been notified.
                Iterator i = scanner.listeners.entrySet().iterator();
                while(i.hasNext())
                {
                    Map.Entry mapEntry = (Map.Entry)i.next();
                    ScanCallback2 listener = ( ScanCallback2 ) mapEntry.getKey();
                    if(( boolean ) mapEntry.getValue())
                        listener.onDeviceFound (bluetoothDevice, 0, rssi);
                }
            }
        }
        catch ( Exception e )
        {
            //ignored
        }
    }
}
