/*
 * Fills WizardActivity's injected DataManager field. create wraps a provider, and injectMembers
 * asks that provider for a value on each call and assigns it through injectMDataManager.
 */
package com.galtarel.calixtina.ui.wizard;

import com.galtarel.calixtina.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardActivity_MembersInjector implements MembersInjector<WizardActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public WizardActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<WizardActivity> create(Provider<DataManager> mDataManagerProvider) {
    return new WizardActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(WizardActivity instance) {
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  /**
   * Writes the package-visible field directly, which is why mDataManager cannot be private.
   */
  public static void injectMDataManager(WizardActivity instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
