/*
 * Wires the presenter chain for OrderWaterActivity from a caller-supplied WaterModule. The builder
 * must be given a module before build; the constructor then links three objects once: a factory
 * that asks the module for the view, a presenter factory that passes that view into a new
 * OrderWaterPresent, and a members injector that stores the presenter in the activity. inject only
 * delegates to that injector, so each call runs the whole chain and yields a fresh presenter.
 */
package com.bralevan.basic.nativewater;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWaterComponent implements WaterComponent {
  private Provider<WaterContract.AddOrderView> getViewProvider;

  private Provider<OrderWaterPresent> orderWaterPresentProvider;

  private MembersInjector<OrderWaterActivity> orderWaterActivityMembersInjector;

  private DaggerWaterComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Must come first, because the presenter factory on the next step takes this provider as its
    // view source.
    this.getViewProvider = WaterModule_GetViewFactory.create(builder.waterModule);

    // OrderWaterPresent declares no fields to fill, so the factory gets an injector that does
    // nothing after construction.
    this.orderWaterPresentProvider = OrderWaterPresent_Factory.create(MembersInjectors.noOp(), getViewProvider);

    this.orderWaterActivityMembersInjector =
        OrderWaterActivity_MembersInjector.create(orderWaterPresentProvider);
  }

  @Override
  public void inject(OrderWaterActivity orderWaterActivity) {
    orderWaterActivityMembersInjector.injectMembers(orderWaterActivity);
  }

  public static final class Builder {
    private WaterModule waterModule;

    private Builder() {
    }

    public WaterComponent build() {
      // initialize reads builder.waterModule directly, so a missing module is stopped here rather
      // than failing on the first get.
      if (waterModule == null) {
        throw new IllegalStateException(
            WaterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerWaterComponent(this);
    }

    public Builder waterModule(WaterModule waterModule) {
      // A null module is rejected at the setter, before build is reached.
      this.waterModule = Preconditions.checkNotNull(waterModule);
      return this;
    }
  }
}
