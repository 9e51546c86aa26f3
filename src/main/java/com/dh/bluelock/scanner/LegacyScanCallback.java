/*
 * Receives pre-Lollipop LE scan results, turns each named device into an LEDevice, filters it by
 * its hexadecimal type id and passes the survivors on. Survivors go to the scanner's single
 * listener and to every enabled entry of its listener map. Any exception drops the device
 * silently, including a type id that is not valid hex.
 */
package com.dh.bluelock.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.protocol.Logger;
import com.dh.bluelock.protocol.ProtocolConstants;

import java.util.Iterator;
import java.util.Map;

@SuppressWarnings ("deprecation")
final class LegacyScanCallback implements BluetoothAdapter.LeScanCallback
{
    final LegacyScanner scanner;
    LegacyScanCallback(LegacyScanner scanner)
    {
        this.scanner = scanner;
    }

    @Override
    public final void onLeScan ( BluetoothDevice btDevice, int rssi, byte[] scanRecord )
    {
        String deviceName = btDevice.getName();
        String address = btDevice.getAddress();
        try
        {
            // Devices with a missing or empty name or address are skipped.
            if ( btDevice == null || btDevice.getAddress() == null || deviceName == null || address.isEmpty() || deviceName.isEmpty() )
                return;

            final LEDevice bluetoothDevice = new LEDevice ( address, deviceName );

            Logger.log( deviceName );
            if (bluetoothDevice.getTypeId().isEmpty()) return;
            // The type id is read as hex, so "21" becomes 0x21 (33) and "0F" becomes 15.
            int typeid = Integer.parseInt(bluetoothDevice.getTypeId(), 16);
            // With the filter on, only 0x20 and 0x21 get through, and both then pass the next test
            // through filterEnabled. With it off, only ids 0 to 15 pass unless FLAG_VERBOSE is
            // set.
            if (scanner.filterEnabled && (typeid != 0x21 && typeid != 0x20 ))
            {
                return;
            }

            if (( typeid >= 0 && typeid <=15 ) || ProtocolConstants.FLAG_VERBOSE || scanner.filterEnabled)
            {
                bluetoothDevice.setRssi ( rssi );
                if ( scanner.listener != null )
                {
                    scanner.listener.onDeviceFound (bluetoothDevice, 0, rssi);
                }
                // If no listener map was set this throws after the single listener has already
                // been told, and the catch below swallows it.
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
