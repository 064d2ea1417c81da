/*
 * Assigns the presenter directly into the fragment's package-visible mPresenter field for Dagger.
 */
package com.galtarel.calixtina.ui.itineraries.single;

public final class ItineraryDetailFragment_MembersInjector {

  public static void injectMPresenter(ItineraryDetailFragment instance, ItineraryPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
