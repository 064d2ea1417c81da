/*
 * Loads one itinerary with its places in itinerary order and hands both to the view. Either
 * lookup, by deep-link slug or by numeric id, puts the view in its loading state and stores the
 * itinerary in mItinerary. It then fetches the itinerary's relations, sorts them by order, and
 * fetches the places for those ids. Each stage is registered with addSubscribe and starts from the
 * previous stage's onNext, so mItinerary is set before onDataLoaded reads it. An empty result at
 * any stage calls stateEmpty and ends the chain.
 */
package com.galtarel.calixtina.ui.itineraries.single;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.data.model.Relation;
import com.galtarel.calixtina.data.model.dtos.ItineraryDto;
import com.galtarel.calixtina.data.model.dtos.PlaceDto;
import com.galtarel.calixtina.data.model.dtos.RelationDto;
import com.galtarel.calixtina.ui.base.RxPresenter;
import com.galtarel.calixtina.ui.itineraries.ItineraryContract;
import com.galtarel.calixtina.util.CommonSubscriber;
import com.galtarel.calixtina.util.DeepLinkUtils;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ItineraryPresenter extends RxPresenter<ItineraryContract.View>
    implements ItineraryContract.Presenter {

  private DataManager mDataManager;

  /**
   * Set by whichever itinerary lookup emitted last, and read when the places arrive.
   */
  private Itinerary mItinerary;

  @Inject
  public ItineraryPresenter(DataManager dataManager) {
    mDataManager = dataManager;
  }

  /**
   * The two overloads let the caller start from a slug or from an id.
   */
  public void getData(String param) {
    getItineraryFromSlug(param);
  }

  public void getData(int param) {
    getItineraryFromId(param);
  }

  @Override
  public void getItineraryFromSlug(String slug) {
    mView.stateLoading();
    // The raw link goes through DeepLinkUtils.getSlugFromLink before the fetch.
    addSubscribe(mDataManager.fetchItineraryBySlug(DeepLinkUtils.getSlugFromLink(slug))
        .compose(RxUtil.rxSchedulerHelper())
        .map(itineraryDtos -> {
          List<Itinerary> itineraries = new ArrayList<>();
          for (ItineraryDto i : itineraryDtos) {
            itineraries.add(Itinerary.mapper(i));
          }
          return itineraries;
        })
        .subscribeWith(new CommonSubscriber<List<Itinerary>>(mView) {
          @Override
          public void onNext(List<Itinerary> itineraries) {
            // Only the first itinerary in the list is used. An empty list shows the empty state
            // and fetches no places.
            if (!itineraries.isEmpty()) {
              mItinerary = itineraries.get(0);
              getPlacesFromItineraryId(mItinerary.getId());
            } else {
              mView.stateEmpty();
            }
          }
        }));
  }

  @Override
  public void getItineraryFromId(int id) {
    mView.stateLoading();
    addSubscribe(mDataManager.fetchItineraryById(id)
        .compose(RxUtil.rxSchedulerHelper())
        .map(Itinerary::mapper)
        .subscribeWith(new CommonSubscriber<Itinerary>(mView) {
          @Override
          public void onNext(Itinerary itinerary) {
            mItinerary = itinerary;
            getPlacesFromItineraryId(mItinerary.getId());
          }
        }));
  }

  private void getPlacesFromItineraryId(int id) {
    addSubscribe(mDataManager.fetchRelationFromCateogoryItineraryId(id, 100)
        .compose(RxUtil.rxSchedulerHelper())
        .map(relationDtos -> {
          List<Relation> relations = new ArrayList<>();
          for (RelationDto r : relationDtos) {
            relations.add(Relation.mapper(r));
          }
          return relations;
        })
        .subscribeWith(new CommonSubscriber<List<Relation>>(mView) {
          @Override
          public void onNext(List<Relation> relations) {
            if (!relations.isEmpty()) {
              List<Integer> places = new ArrayList<>();
              // Sorting by getOrder ascending fixes the order of the place ids. For example,
              // relations with orders 3, 1, 2 and place ids 30, 10, 20 give [10, 20, 30].
              Collections.sort(relations, (lhs, rhs) -> Integer.compare(lhs.getOrder(), rhs.getOrder()));
              for (Relation relation : relations) {
                places.add(relation.getCategoryPlaceId());
              }
              getPlacesFromIds(places);
            } else {
              mView.stateEmpty();
            }
          }
        }));
  }

  private void getPlacesFromIds(final List<Integer> placesIds) {
    addSubscribe(mDataManager.fetchPlacesFromPlacesIds(placesIds, true)
        .compose(RxUtil.rxSchedulerHelper())
        .onErrorResumeNext(Flowable.just(new ArrayList<PlaceDto>()))
        .map(placeDtos -> {
          List<Place> places = new ArrayList<>();
          for (PlaceDto p : placeDtos) {
            places.add(Place.mapper(p));
          }
          return places;
        })
        .subscribeWith(new CommonSubscriber<List<Place>>(mView) {
          @Override
          public void onError(Throwable e) {
            // Logs through Timber and shows the empty state.
            Timber.e(e);
            mView.stateEmpty();
          }

          @Override
          public void onNext(List<Place> places) {
            List<Place> placesFull = new ArrayList<>();
            // A failed fetch arrives as an empty result, and either leaves the view empty.
            if (!places.isEmpty()) {
              // Keep the places in the same order as the requested ids
              for (int id : placesIds) {
                // Requested ids are scanned in order against every returned place. A place whose
                // id was not requested is dropped, and an id listed twice adds its place twice.
                for (Place pl : places) {
                  if (id == pl.getId()) {
                    placesFull.add(pl);
                  }
                }
              }
              // placesFull can be empty if no returned place matched a requested id, and it is
              // still delivered.
              mView.onDataLoaded(mItinerary, placesFull);
            } else {
              mView.stateEmpty();
            }
          }
        }));
  }
}
