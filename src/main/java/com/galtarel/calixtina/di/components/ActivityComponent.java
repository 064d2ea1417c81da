/*
 * Dagger component for the screens. Each inject method fills the fields of one activity or
 * fragment, and the DataManager they need comes from AppComponent, on which this component
 * depends. A new screen needs its own inject method here before Dagger can fill it.
 */
package com.galtarel.calixtina.di.components;

import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.coupons.single.CouponActivity;
import com.galtarel.calixtina.ui.events.EventSingleActivity;
import com.galtarel.calixtina.ui.events.EventsActivity;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryDetailFragment;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.qr.QRActivity;
import com.galtarel.calixtina.ui.splash.SplashActivity;
import com.galtarel.calixtina.ui.wizard.WizardActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(MainActivity mainActivity);

    void inject(CouponActivity couponActivity);

    void inject(EventsActivity eventsActivity);

    void inject(EventSingleActivity eventSingleActivity);

    void inject(QRActivity qrActivity);

    void inject(SplashActivity splashActivity);

    void inject(WizardActivity wizardActivity);

    void inject(PlaceActivity placeActivity);

    /**
     * The only fragment in the list; it is injected the same way as the activities.
     */
    void inject(ItineraryDetailFragment itineraryDetailFragment);
}
