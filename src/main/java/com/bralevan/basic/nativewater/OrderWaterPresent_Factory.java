/*
 * Produces OrderWaterPresent objects on demand for DaggerWaterComponent. Each get pulls an
 * AddOrderView from the view provider, builds the presenter with it, applies the members injector
 * and returns that same object; no instance is kept, so repeated calls give separate presenters.
 */
package com.bralevan.basic.nativewater;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderWaterPresent_Factory implements Factory<OrderWaterPresent> {
  /**
   * Runs on each new presenter after construction; DaggerWaterComponent passes a no-op injector
   * here.
   */
  private final MembersInjector<OrderWaterPresent> orderWaterPresentMembersInjector;

  /**
   * Asked once per get, so the module's getView runs once for every presenter built.
   */
  private final Provider<WaterContract.AddOrderView> pIBaseViewProvider;

  public OrderWaterPresent_Factory(
      MembersInjector<OrderWaterPresent> orderWaterPresentMembersInjector,
      Provider<WaterContract.AddOrderView> pIBaseViewProvider) {
    this.orderWaterPresentMembersInjector = orderWaterPresentMembersInjector;
    this.pIBaseViewProvider = pIBaseViewProvider;
  }

  @Override
  public OrderWaterPresent get() {
    // Construction comes before injection because the view is a constructor argument, while the
    // injector can only act on an existing object.
    return MembersInjectors.injectMembers(
        orderWaterPresentMembersInjector, new OrderWaterPresent(pIBaseViewProvider.get()));
  }

  public static Factory<OrderWaterPresent> create(
      MembersInjector<OrderWaterPresent> orderWaterPresentMembersInjector,
      Provider<WaterContract.AddOrderView> pIBaseViewProvider) {
    return new OrderWaterPresent_Factory(orderWaterPresentMembersInjector, pIBaseViewProvider);
  }
}
