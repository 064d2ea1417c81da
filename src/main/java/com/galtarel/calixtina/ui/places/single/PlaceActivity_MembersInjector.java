/*
 * Sets PlaceActivity's presenter field from a provider. injectMembers takes one instance per call
 * and assigns it directly through injectMPresenter, which relies on the field not being private.
 */
package com.galtarel.calixtina.ui.places.single;


import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceActivity_MembersInjector implements MembersInjector<PlaceActivity> {
  private final Provider<PlacePresenter> mPresenterProvider;

  public PlaceActivity_MembersInjector(Provider<PlacePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PlaceActivity> create(Provider<PlacePresenter> mPresenterProvider) {
    return new PlaceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PlaceActivity instance) {
    // The provider is asked once per injection. Whether it returns a shared presenter depends on
    // the provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(PlaceActivity instance, PlacePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
