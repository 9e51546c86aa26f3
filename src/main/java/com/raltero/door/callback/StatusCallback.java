/*
 * Callback contract with three hooks, each handed a status enum value, the DoorInfo involved and
 * an untyped extra object: one for preparation, one for door-opening outcomes and one for device
 * progress.
 */
package com.raltero.door.callback;

import com.raltero.door.model.DoorInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;

public interface StatusCallback {
   void onPrepareStatus(PrepareStatus status, DoorInfo doorInfo, Object object);

   void onOpenStatus(OpenStatus status, DoorInfo doorInfo, Object object);

   void onDevicesStatus(DevicesStatus status, DoorInfo doorInfo, Object object);
}
