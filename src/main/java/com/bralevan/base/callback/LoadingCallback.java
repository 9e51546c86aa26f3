/*
 * Callback pair that marks when loading starts and when it stops.
 */
package com.bralevan.base.callback;

public interface LoadingCallback {

    void onStart();

    void onStop();
}
