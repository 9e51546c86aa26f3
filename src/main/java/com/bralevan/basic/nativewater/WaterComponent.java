package com.bralevan.basic.nativewater;

import dagger.Component;

import kotlin.Metadata;

@Component(
        modules = WaterModule.class
)
@Metadata(
        mv = {1, 6, 0},
        k = 1,
        d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bg\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H&\u00a8\u0006\u0006"},
        d2 = {"Lcom/bralevan/basic/nativewater/WaterComponent;", "", "inject", "", "orderWaterActivity", "Lcom/bralevan/basic/nativewater/OrderWaterActivity;", "module_basic_bralevanRelease"},
        xi = 48
)
public interface WaterComponent {
    void inject(OrderWaterActivity orderWaterActivity);
}
