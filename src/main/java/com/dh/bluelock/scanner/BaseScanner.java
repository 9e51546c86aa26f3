/*
 * Picks one BLE scanner implementation per process by Android version and holds the state its
 * subclasses share: the adapter, a single listener plus a map of extra listeners, the filter flag
 * and the scanning flag. The constructor runs initAdapter and then initScanner, so each subclass
 * gets its platform scanner and callback during construction. After that, the caller drives
 * startScan, setScanning and stopScan, and timeout tasks are posted to timeoutHandler.
 */
package com.dh.bluelock.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.dh.bluelock.callback.ScanCallback2;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseScanner
{
    private static BaseScanner instance;
    protected BluetoothAdapter adapter;
    private Context context;
    protected ScanCallback2 listener;
    protected Handler timeoutHandler;
    /**
     * Keys are ScanCallback2 listeners and values are booleans; only entries whose value is true
     * receive callbacks.
     */
    protected ConcurrentHashMap listeners;
    protected Handler notifyHandler;
    protected boolean filterEnabled = false;
    protected boolean scanning;


    /**
     * The first call fixes the instance and its context, and later calls return it unchanged
     * whatever context they pass. Versions are checked newest first, so an API 23 device gets
     * MarshmallowScanner even though it also passes the Lollipop test.
     */
    public static BaseScanner getInstance ( Context context )
    {
        if ( instance != null )
            return instance;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            instance = new MarshmallowScanner ( context );
        }
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            instance = new LollipopScanner ( context );
        }
        else
        {
            instance = new LegacyScanner ( context );
        }
        return instance;
    }

    /**
     * initScanner runs inside this constructor, before subclass field initializers. A subclass
     * field assigned there must not also have an initializer, or the initializer would overwrite
     * it after super returns.
     */
    protected BaseScanner ( Context context )
    {
        this.context = context;
        initAdapter();
        initScanner();
    }

    protected void initAdapter ()
    {
        BluetoothManager bm = ( BluetoothManager ) context.getSystemService ( Context.BLUETOOTH_SERVICE );
        adapter = bm.getAdapter();
        // Handler() binds to the calling thread's Looper, so the first getInstance call must
        // happen on a thread that has one.
        this.timeoutHandler = new Handler();
        this.notifyHandler = new ScanHandler ( this );
    }

    public abstract void startScan ( int scanPeriod, boolean verbose );

    public void setListener (ScanCallback2 listener) {
        this.listener = listener;
    }

    public void setListeners ( ConcurrentHashMap listeners )
    {
        this.listeners = listeners;
    }

    public abstract void setScanning ( boolean scan, int scanPeriod );

    public abstract void stopScan();

    public abstract void initScanner();


}
