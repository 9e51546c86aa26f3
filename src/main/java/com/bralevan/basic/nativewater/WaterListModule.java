/*
 * A Dagger module built around one view instance, which its provider returns unchanged wherever an
 * OrderListView is injected.
 */
package com.bralevan.basic.nativewater;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the order-record screen to its presenter.
 */
@Module
public class WaterListModule {
    private final OrderListView view;

    public WaterListModule(OrderListView view) {
        this.view = view;
    }

    @Provides
    OrderListView getView() {
        return view;
    }
}
