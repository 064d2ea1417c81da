/*
 * Covers the callbacks the main screen receives: loaded categories and itineraries, location and
 * address updates, a failed location start, the three outcomes of a permission request, and the
 * login state.
 */
package com.galtarel.calixtina.ui.main;

import android.location.Address;
import android.location.Location;

import com.galtarel.calixtina.data.Category;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.ui.base.BaseView;

import java.util.List;

/** What MainPresenter tells the main screen. */
public interface MainContract {

    interface View extends BaseView {

        void onCategoriesLoaded(List<Category> categories);

        void onItinerariesLoaded(List<Itinerary> itineraries);

        void onLocationUpdate(Location location);

        void onAddressUpdate(Address address);

        void onLocationSettingsUnsuccessful();

        void onPermissionLocationGranted();

        void onPermissionLocationDenied();

        /**
         * Sent when the permission was refused and no rationale should be shown.
         */
        void onPermissionLocationNeverAsk();

        void onUserLogged(boolean logged);
    }
}
