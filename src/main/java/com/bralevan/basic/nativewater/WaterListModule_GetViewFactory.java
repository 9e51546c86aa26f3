/*
 * Supplies the OrderListView by calling getView on the held WaterListModule each time get runs,
 * with no caching.
 */
package com.bralevan.basic.nativewater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaterListModule_GetViewFactory implements Factory<OrderListView> {
    private final WaterListModule module;
    public WaterListModule_GetViewFactory(WaterListModule module) {
        this.module = module;
    }

    @Override
    public OrderListView get() {
        // A null from getView becomes a NullPointerException with this message, so no presenter is
        // built around a null view.
        return Preconditions.checkNotNull(this.module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderListView> create(WaterListModule module) {
        return new WaterListModule_GetViewFactory(module);
    }
}
