/*
 * Fills SplashActivity's injected field. Each call to injectMembers takes a DataManager from the
 * provider and assigns it to mDataManager through the static injectMDataManager. That method can
 * also be called directly with an existing instance. create does the same as calling the
 * constructor.
 */
package com.galtarel.calixtina.ui.splash;

import com.galtarel.calixtina.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public SplashActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DataManager> mDataManagerProvider) {
    return new SplashActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  public static void injectMDataManager(SplashActivity instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
