/*
 * A Dagger module that carries one view; its provider hands that same instance to every injection
 * of WaterContract.AddOrderView.
 */
package com.bralevan.basic.nativewater;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the ordering screen to its presenter.
 */
@Module
public class WaterModule {
    private final WaterContract.AddOrderView view;

    public WaterModule(WaterContract.AddOrderView view) {
        this.view = view;
    }

    @Provides
    WaterContract.AddOrderView getView() {
        return view;
    }
}
