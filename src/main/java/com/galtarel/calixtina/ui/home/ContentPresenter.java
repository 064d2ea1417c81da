package com.galtarel.calixtina.ui.home;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.Flowable;

import java.util.List;

/** Loads the rows of a {@link ContentListFragment}. */
public class ContentPresenter {

    public enum ContentType {
        /** The featured places. */
        HOME,
        /** The places of one category. */
        PLACES_FROM_CATEGORY,
        /** Every itinerary. */
        ITINERARIES_ALL
    }

    private final DataManager mDataManager;

    public ContentPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /** {@link Place}s, or {@link Itinerary}s for ITINERARIES_ALL. */
    public Flowable<List<Object>> loadContent(ContentType type, int id) {
        switch (type) {
            case PLACES_FROM_CATEGORY:
                return RxUtil.mapList(mDataManager.fetchPlacesByCategoryId(id, 1), Place::mapper);
            case ITINERARIES_ALL:
                return RxUtil.mapList(mDataManager.fetchItineraries(1), Itinerary::mapper);
            default:
                return RxUtil.mapList(mDataManager.fetchFeaturedPlaces(), Place::mapper);
        }
    }
}
