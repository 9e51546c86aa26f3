/*
 * Creates OrderListPresent instances on demand. Each get asks the view provider for an
 * OrderListView, passes it to the constructor, then runs the members injector on the new object
 * and returns it; nothing is cached between calls.
 */
package com.bralevan.basic.nativewater;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderListPresent_Factory implements Factory<OrderListPresent>{
    private final MembersInjector<OrderListPresent> orderListPresentMembersInjector;
    private final Provider<OrderListView> pIBaseViewProvider;

    public OrderListPresent_Factory(MembersInjector<OrderListPresent> orderListPresentMembersInjector, Provider<OrderListView> pIBaseViewProvider) {
        this.orderListPresentMembersInjector = orderListPresentMembersInjector;
        this.pIBaseViewProvider = pIBaseViewProvider;
    }

    @Override
    public OrderListPresent get() {
        // The view is fetched before construction because the constructor needs it, and injection
        // runs afterwards on the finished object. In DaggerWaterListComponent each call therefore
        // triggers one more WaterListModule.getView and returns a distinct presenter.
        return MembersInjectors.injectMembers(this.orderListPresentMembersInjector, new OrderListPresent(this.pIBaseViewProvider.get()));
    }

    public static Factory<OrderListPresent> create(MembersInjector<OrderListPresent> orderListPresentMembersInjector, Provider<OrderListView> pIBaseViewProvider) {
        return new OrderListPresent_Factory(orderListPresentMembersInjector, pIBaseViewProvider);
    }
}
