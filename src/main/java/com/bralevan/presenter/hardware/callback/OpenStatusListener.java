/*
 * Callback that receives a door OpenStatus through onOpenStatus.
 */
package com.bralevan.presenter.hardware.callback;

import com.raltero.door.status.OpenStatus;

public interface OpenStatusListener {

    void onOpenStatus(OpenStatus status);
}
