/*
 * Turns any message posted to the scanner's notify handler into an end-of-scan notification. The
 * single listener and every map entry whose value is true receive onScanFinished with 0. The
 * message contents are not read, and a missing listener map makes the loop throw into the empty
 * catch.
 */
package com.dh.bluelock.scanner;

import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.callback.ScanCallback2;

import java.util.Iterator;
import java.util.Map;

final class ScanHandler extends Handler {
    final BaseScanner scanner;

    ScanHandler ( BaseScanner scanner ) {
        this.scanner = scanner;
    }

    @Override
    public final void handleMessage ( Message message )
    {
        super.handleMessage ( message );
        try
        {
            if ( scanner.listener != null )
            {
                scanner.listener.onScanFinished ( 0 );
            }
            Iterator i = scanner.listeners.entrySet().iterator();
            while(i.hasNext())
            {
                Map.Entry mapEntry = (Map.Entry)i.next();
                ScanCallback2 listener = ( ScanCallback2 ) mapEntry.getKey();
                if(( boolean ) mapEntry.getValue())
                    listener.onScanFinished ( 0 );
            }
        }
        catch ( Exception e )
        {
            //ignored
        }
    }


}
