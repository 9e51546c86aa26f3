package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothAdapter;

import com.inuker.bluetooth.library.search.c.a_2;

/**
 * Stand-in for BluetoothKit's searcher base (library not served): a(response) starts, a(result)
 * reports a device, a() stops, b() cancels; subclasses drive the adapter a.
 */
public class e {
    protected BluetoothAdapter a;
    private a_2 response;

    public void a(a_2 response) {
        this.response = response;
        if (response != null) {
            response.a();
        }
    }

    public void a() {
        if (response != null) {
            response.b();
        }
        response = null;
    }

    protected void b() {
        if (response != null) {
            response.c();
        }
        response = null;
    }

    protected void a(SearchResult result) {
        if (response != null) {
            response.a(result);
        }
    }
}
