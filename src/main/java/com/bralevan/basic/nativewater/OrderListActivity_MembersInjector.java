/*
 * Stores an OrderListPresent from the given provider in an OrderListActivity's mDraggerPresent
 * field; DaggerWaterListComponent creates one instance over OrderListPresent_Factory and calls it
 * on each inject.
 */
package com.bralevan.basic.nativewater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderListActivity_MembersInjector implements MembersInjector<OrderListActivity> {
    private final Provider<OrderListPresent> mDraggerPresentProvider;
    public OrderListActivity_MembersInjector(Provider<OrderListPresent> mDraggerPresentProvider) {
        this.mDraggerPresentProvider = mDraggerPresentProvider;
    }

    public static MembersInjector<OrderListActivity> create(Provider<OrderListPresent> mDraggerPresentProvider) {
        return new OrderListActivity_MembersInjector(mDraggerPresentProvider);
    }

    @Override
    public void injectMembers(OrderListActivity instance) {
        // A null activity throws before any presenter is made.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // With OrderListPresent_Factory behind the provider, each injection builds a separate
            // presenter.
            instance.mDraggerPresent = this.mDraggerPresentProvider.get();
        }
    }
}
