/*
 * Fills the mDraggerPresent field of a BaseDraggerActivity with a presenter taken from the
 * supplied provider, for any presenter type P that extends BaseDraggerPresenter.
 */
package com.bralevan.basic.nativewater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDraggerActivity_MembersInjector<P extends BaseDraggerPresenter<?>> implements MembersInjector<BaseDraggerActivity<P>> {
  private final Provider<P> mDraggerPresentProvider;

  public BaseDraggerActivity_MembersInjector(Provider<P> mDraggerPresentProvider) {
    this.mDraggerPresentProvider = mDraggerPresentProvider;
  }

  public static <P extends BaseDraggerPresenter<?>> MembersInjector<BaseDraggerActivity<P>> create(
      Provider<P> mDraggerPresentProvider) {
    return new BaseDraggerActivity_MembersInjector<P>(mDraggerPresentProvider);
  }

  @Override
  public void injectMembers(BaseDraggerActivity<P> instance) {
    // A null target fails at once, before the provider is asked, so no presenter is created for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether activities share a presenter depends only on
    // that provider.
    instance.mDraggerPresent = mDraggerPresentProvider.get();
  }
}
