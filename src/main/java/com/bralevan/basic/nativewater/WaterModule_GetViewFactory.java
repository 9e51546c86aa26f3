/*
 * Supplies the AddOrderView by asking the held WaterModule's getView on every get, keeping nothing
 * between calls.
 */
package com.bralevan.basic.nativewater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaterModule_GetViewFactory implements Factory<WaterContract.AddOrderView> {
  private final WaterModule module;

  public WaterModule_GetViewFactory(WaterModule module) {
    this.module = module;
  }

  @Override
  public WaterContract.AddOrderView get() {
    // A null view stops here with a NullPointerException, before OrderWaterPresent is constructed.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WaterContract.AddOrderView> create(WaterModule module) {
    return new WaterModule_GetViewFactory(module);
  }
}
