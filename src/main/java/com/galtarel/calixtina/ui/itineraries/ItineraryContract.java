package com.galtarel.calixtina.ui.itineraries;

import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.ui.base.BasePresenter;
import com.galtarel.calixtina.ui.base.BaseView;

import java.util.List;

public interface ItineraryContract {

    interface View extends BaseView {
        /** The itinerary and its places, in the order of its relations. */
        void onDataLoaded(Itinerary itinerary, List<Place> places);
    }

    interface Presenter extends BasePresenter<View> {
        /** @param slug the itinerary's slug or its link */
        void getItineraryFromSlug(String slug);

        void getItineraryFromId(int id);
    }
}
