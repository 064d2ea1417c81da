package com.galtarel.calixtina.ui.itineraries;

import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.ui.base.BasePresenter;
import com.galtarel.calixtina.ui.base.BaseView;

import java.util.List;

/**
 * Contract between the itinerary screen and its presenter (MVP).
 */
public interface ItineraryContract {

    interface View extends BaseView {
        /**
         * The itinerary and its places, in the order of its relations.
         */
        void onDataLoaded(Itinerary itinerary, List<Place> places);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Loads the itinerary whose slug (or link) is given.
         */
        void getItineraryFromSlug(String slug);

        void getItineraryFromId(int id);
    }
}
