/*
 * Creates PlacePresenter instances for dependency injection: get and provideInstance ask the
 * DataManager provider for a value on each call and build a new presenter from it, while
 * newPlacePresenter takes a DataManager directly. create wraps a provider in a new factory.
 */
package com.galtarel.calixtina.ui.places.single;

import com.galtarel.calixtina.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacePresenter_Factory implements Factory<PlacePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public PlacePresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public PlacePresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static PlacePresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new PlacePresenter(mDataManagerProvider.get());
  }

  public static PlacePresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new PlacePresenter_Factory(mDataManagerProvider);
  }

  public static PlacePresenter newPlacePresenter(DataManager mDataManager) {
    return new PlacePresenter(mDataManager);
  }
}
