/*
 * Sets QRActivity's manager field from a DataManager provider. injectMembers takes one value per
 * call and assigns it through injectManager, which relies on the field not being private.
 */
package com.galtarel.calixtina.ui.qr;

import com.galtarel.calixtina.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QRActivity_MembersInjector implements MembersInjector<QRActivity> {
  private final Provider<DataManager> managerProvider;

  public QRActivity_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<QRActivity> create(Provider<DataManager> managerProvider) {
    return new QRActivity_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(QRActivity instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * The static setter also lets a caller assign a chosen DataManager without going through a
   * provider.
   */
  public static void injectManager(QRActivity instance, DataManager manager) {
    instance.manager = manager;
  }
}
