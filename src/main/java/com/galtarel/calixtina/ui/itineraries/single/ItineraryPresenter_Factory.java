/*
 * Builds ItineraryPresenter instances for dependency injection from a DataManager. get and
 * provideInstance ask the Provider for a DataManager on each call and return a new presenter each
 * time. create wraps a Provider in a factory, and newItineraryPresenter builds a presenter
 * directly from a DataManager that is already in hand.
 */
package com.galtarel.calixtina.ui.itineraries.single;

import com.galtarel.calixtina.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItineraryPresenter_Factory implements Factory<ItineraryPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public ItineraryPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ItineraryPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static ItineraryPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new ItineraryPresenter(mDataManagerProvider.get());
  }

  public static ItineraryPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new ItineraryPresenter_Factory(mDataManagerProvider);
  }

  public static ItineraryPresenter newItineraryPresenter(DataManager dataManager) {
    return new ItineraryPresenter(dataManager);
  }
}
