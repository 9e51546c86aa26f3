package com.inuker.bluetooth.library.search.c;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Stand-in for BluetoothKit's search response (library not served): a() started, a(result) found,
 * b() stopped, c() canceled.
 */
public interface a_2 {
    void a();

    void a(SearchResult result);

    void b();

    void c();
}
