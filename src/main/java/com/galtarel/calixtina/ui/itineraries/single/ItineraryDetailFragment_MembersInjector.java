package com.galtarel.calixtina.ui.itineraries.single;


import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItineraryDetailFragment_MembersInjector implements MembersInjector<ItineraryDetailFragment> {
  private final Provider<ItineraryPresenter> mPresenterProvider;

  public ItineraryDetailFragment_MembersInjector(Provider<ItineraryPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ItineraryDetailFragment> create(Provider<ItineraryPresenter> mPresenterProvider) {
    return new ItineraryDetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ItineraryDetailFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ItineraryDetailFragment instance, ItineraryPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
