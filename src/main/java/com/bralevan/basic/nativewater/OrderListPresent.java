package com.bralevan.basic.nativewater;

import com.bralevan.base.mvp.LoadingView;

import javax.inject.Inject;

import kotlin.Metadata;

@Metadata(
        mv = {1, 6, 0},
        k = 1,
        d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001B\u0011\b\u0007\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005"},
        d2 = {"Lcom/bralevan/basic/nativewater/OrderListPresent;", "Lcom/bralevan/basic/nativewater/BaseDraggerPresenter;", "Lcom/bralevan/basic/nativewater/OrderListView;", "pIBaseView", "(Lcom/bralevan/basic/nativewater/OrderListView;)V", "module_basic_bralevanRelease"},
        xi = 48
)
public final class OrderListPresent extends BaseDraggerPresenter<OrderListView> {
    @Inject
    public OrderListPresent(OrderListView pIBaseView) {
        super(pIBaseView);
    }
}
