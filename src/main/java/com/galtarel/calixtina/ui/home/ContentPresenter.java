package com.galtarel.calixtina.ui.home;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.Place;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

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
                return toRows(mDataManager.fetchPlacesByCategoryId(id, 1), Place::mapper);
            case ITINERARIES_ALL:
                return toRows(mDataManager.fetchItineraries(1), Itinerary::mapper);
            default:
                return toRows(mDataManager.fetchFeaturedPlaces(), Place::mapper);
        }
    }

    /** Maps each dto of every list the source emits. */
    public static <D> Flowable<List<Object>> toRows(Flowable<List<D>> dtos, Function<D, Object> mapper) {
        return dtos.flatMapSingle(list -> Flowable.fromIterable(list).map(mapper).toList());
    }
}
