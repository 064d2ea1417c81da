/*
 * Fills the injected DataManager field of an EventSingleActivity from a Dagger Provider.
 * injectMembers asks the provider for a value on each call and passes it to injectManager.
 * injectManager assigns the field directly, so the field must not be private.
 */
package com.galtarel.calixtina.ui.events;

import com.galtarel.calixtina.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventSingleActivity_MembersInjector implements MembersInjector<EventSingleActivity> {
  private final Provider<DataManager> managerProvider;

  public EventSingleActivity_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<EventSingleActivity> create(Provider<DataManager> managerProvider) {
    return new EventSingleActivity_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(EventSingleActivity instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(EventSingleActivity instance, DataManager manager) {
    instance.manager = manager;
  }
}
