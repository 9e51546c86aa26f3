/*
 * Builds the injection chain for OrderListActivity from a WaterListModule handed to its builder.
 * initialize links, in order, a view provider backed by the module, an OrderListPresent factory
 * that consumes that view, and a members injector that puts the presenter into the activity.
 * inject delegates to that injector, so every injected activity gets a newly built presenter and a
 * new getView call on the module. The builder refuses to build until a non-null module is set.
 */
package com.bralevan.basic.nativewater;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWaterListComponent implements WaterListComponent {
  private Provider<OrderListView> getViewProvider;

  private Provider<OrderListPresent> orderListPresentProvider;

  private MembersInjector<OrderListActivity> orderListActivityMembersInjector;

  private DaggerWaterListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The view provider is created first since the presenter factory below needs it as a
    // constructor argument.
    this.getViewProvider = WaterListModule_GetViewFactory.create(builder.waterListModule);

    // OrderListPresent has no fields of its own to fill, so a no-op injector is passed.
    this.orderListPresentProvider = OrderListPresent_Factory.create(MembersInjectors.noOp(), getViewProvider);

    this.orderListActivityMembersInjector =
        OrderListActivity_MembersInjector.create(orderListPresentProvider);
  }

  @Override
  public void inject(OrderListActivity orderListView) {
    orderListActivityMembersInjector.injectMembers(orderListView);
  }

  public static final class Builder {
    private WaterListModule waterListModule;

    private Builder() {
    }

    public WaterListComponent build() {
      // initialize dereferences the module through the view factory later, so an unset module is
      // caught here with a clear message.
      if (waterListModule == null) {
        throw new IllegalStateException(
            WaterListModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerWaterListComponent(this);
    }

    public Builder waterListModule(WaterListModule waterListModule) {
      // Null is refused here, so build only ever sees a set module or none.
      this.waterListModule = Preconditions.checkNotNull(waterListModule);
      return this;
    }
  }
}
