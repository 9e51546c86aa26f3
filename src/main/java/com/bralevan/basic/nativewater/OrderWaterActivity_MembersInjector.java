/*
 * Assigns an OrderWaterPresent from its provider to the mDraggerPresent field of an
 * OrderWaterActivity; DaggerWaterComponent holds one instance and uses it for every inject.
 */
package com.bralevan.basic.nativewater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderWaterActivity_MembersInjector implements MembersInjector<OrderWaterActivity> {
  private final Provider<OrderWaterPresent> mDraggerPresentProvider;

  public OrderWaterActivity_MembersInjector(Provider<OrderWaterPresent> mDraggerPresentProvider) {
    this.mDraggerPresentProvider = mDraggerPresentProvider;
  }

  public static MembersInjector<OrderWaterActivity> create(Provider<OrderWaterPresent> mDraggerPresentProvider) {
    return new OrderWaterActivity_MembersInjector(mDraggerPresentProvider);
  }

  @Override
  public void injectMembers(OrderWaterActivity instance) {
    // A null activity is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Backed by OrderWaterPresent_Factory, every injection builds a new presenter.
    instance.mDraggerPresent = mDraggerPresentProvider.get();
  }
}
