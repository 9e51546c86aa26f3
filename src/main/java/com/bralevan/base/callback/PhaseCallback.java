/*
 * Callback with three hooks, named prepare, execute and finish.
 */
package com.bralevan.base.callback;

public interface PhaseCallback {
    void onPrepare();

    void onExecute();

    void onFinish();
}
