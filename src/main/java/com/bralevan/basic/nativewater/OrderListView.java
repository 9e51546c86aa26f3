package com.bralevan.basic.nativewater;

import com.bralevan.base.mvp.LoadingView;

import kotlin.Metadata;

@Metadata(
        mv = {1, 6, 0},
        k = 1,
        d1 = {"\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"},
        d2 = {"Lcom/bralevan/basic/nativewater/OrderListView;", "Lcom/bralevan/base/mvp/IBaseView;", "module_basic_bralevanRelease"},
        xi = 48
)
public interface OrderListView extends LoadingView {
}
