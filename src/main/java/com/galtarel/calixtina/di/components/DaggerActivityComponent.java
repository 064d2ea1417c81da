/*
 * Dagger's implementation of ActivityComponent. A Builder takes the AppComponent. Each inject call
 * either wraps the app's DataManager in a new presenter or hands the DataManager over directly,
 * then writes it into the screen through that screen's MembersInjector. Nothing is cached, so
 * every inject makes a new presenter. build throws unless appComponent was called first.
 */
package com.galtarel.calixtina.di.components;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.base.BaseActivity_MembersInjector;
import com.galtarel.calixtina.ui.coupons.single.CouponActivity;
import com.galtarel.calixtina.ui.coupons.single.CouponPresenter;
import com.galtarel.calixtina.ui.events.EventSingleActivity;
import com.galtarel.calixtina.ui.events.EventSingleActivity_MembersInjector;
import com.galtarel.calixtina.ui.events.EventsActivity;
import com.galtarel.calixtina.ui.events.EventsPresenter;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryDetailFragment;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryDetailFragment_MembersInjector;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryPresenter_Factory;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.main.MainPresenter;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity_MembersInjector;
import com.galtarel.calixtina.ui.places.single.PlacePresenter_Factory;
import com.galtarel.calixtina.ui.qr.QRActivity;
import com.galtarel.calixtina.ui.qr.QRActivity_MembersInjector;
import com.galtarel.calixtina.ui.splash.SplashActivity;
import com.galtarel.calixtina.ui.splash.SplashActivity_MembersInjector;
import com.galtarel.calixtina.ui.wizard.WizardActivity;
import com.galtarel.calixtina.ui.wizard.WizardActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Set once in initialize from the builder. It is the only source of the DataManager.
   */
  private AppComponent appComponent;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private DataManager getDataManager() {
    // A null DataManager from AppComponent fails here with a NullPointerException instead of
    // reaching a screen.
    return Preconditions.checkNotNull(
        appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // A fresh MainPresenter on every inject, so a recreated activity gets a new presenter.
    BaseActivity_MembersInjector.injectMPresenter(mainActivity, new MainPresenter(getDataManager()));
  }

  @Override
  public void inject(CouponActivity couponActivity) {
    BaseActivity_MembersInjector.injectMPresenter(couponActivity, new CouponPresenter(getDataManager()));
  }

  @Override
  public void inject(EventsActivity eventsActivity) {
    BaseActivity_MembersInjector.injectMPresenter(eventsActivity, new EventsPresenter(getDataManager()));
  }

  @Override
  public void inject(EventSingleActivity eventSingleActivity) {
    // These screens take the DataManager itself, with no presenter in between.
    EventSingleActivity_MembersInjector.injectManager(eventSingleActivity, getDataManager());
  }

  @Override
  public void inject(QRActivity qrActivity) {
    QRActivity_MembersInjector.injectManager(qrActivity, getDataManager());
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    SplashActivity_MembersInjector.injectMDataManager(splashActivity, getDataManager());
  }

  @Override
  public void inject(WizardActivity wizardActivity) {
    WizardActivity_MembersInjector.injectMDataManager(wizardActivity, getDataManager());
  }

  @Override
  public void inject(PlaceActivity placeActivity) {
    // The presenter is built through the static helper of PlacePresenter_Factory, which needs only
    // the DataManager.
    PlaceActivity_MembersInjector.injectMPresenter(
        placeActivity, PlacePresenter_Factory.newPlacePresenter(getDataManager()));
  }

  @Override
  public void inject(ItineraryDetailFragment itineraryDetailFragment) {
    ItineraryDetailFragment_MembersInjector.injectMPresenter(
        itineraryDetailFragment, ItineraryPresenter_Factory.newItineraryPresenter(getDataManager()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ActivityComponent build() {
      // Without appComponent no DataManager can be reached, so build fails at once instead of at
      // the first inject.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * No binding of ActivityModule is used by the injected classes.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is only checked for null and then dropped, so passing null throws.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here, so build's check only catches the case where this method was never
      // called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
