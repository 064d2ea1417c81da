package com.galtarel.calixtina.ui.places.single;

import android.annotation.SuppressLint;

import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.data.model.dtos.PlaceDto;
import com.galtarel.calixtina.ui.base.RxPresenter;
import com.galtarel.calixtina.util.CommonSubscriber;
import com.galtarel.calixtina.util.DeepLinkUtils;
import com.galtarel.calixtina.util.RxUtil;
import com.galtarel.calixtina.util.SimpleLocation;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Class that handles all communications
 * between UI {@link PlaceActivity}
 * and data, loaded from local storage and network.
 */
public class PlacePresenter extends RxPresenter<PlaceContract.View>
    implements PlaceContract.Presenter {

  /**
   * Set once through injection and never reassigned.
   */
  private DataManager mDataManager;

  @Inject
  public PlacePresenter(DataManager dataManager) {
    mDataManager = dataManager;
  }

  @Override
  public void attachView(PlaceContract.View view) {
    super.attachView(view);
  }

  /**
   * Get one place from server by specified Url
   *
   * @param url
   */
  @Override
  public void getData(String url) {
    // mView is used before any request starts, so a view must already be attached when this is
    // called.
    mView.stateLoading();
    // Only the slug taken from the link is sent to the server.
    String slug = DeepLinkUtils.getSlugFromLink(url);
    Flowable<List<PlaceDto>> placesFlowable =
        mDataManager.fetchPlaceBySlug(slug)
            .compose(RxUtil.<List<PlaceDto>>rxSchedulerHelper());

    addSubscribe(placesFlowable.subscribeWith(new CommonSubscriber<List<PlaceDto>>(mView) {
      @Override
      @SuppressLint("CheckResult")
      public void onNext(List<PlaceDto> placesDto) {
        // The slug query returns a list. fromArray emits it as one item and flatMapIterable
        // flattens it, so each PlaceDto is mapped and toList gathers the results again. For
        // example, two dtos produce two Places.
        Observable.fromArray(placesDto)
            .flatMapIterable(placesDtos -> {
              return placesDtos;
            })
            .map(placeDto -> Place.mapper(placeDto))
            .toList()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(places -> {
              // An empty result means no place matched the slug, and it is shown as a loading
              // error. When several places match, only the first is shown.
              if (!places.isEmpty()) {
                mView.showContent(places.get(0));
              } else {
                mView.onErrorLoadingPlace();
              }
            }, throwable -> {
              // A mapping failure also reaches the view as a loading error, and the message is
              // logged.
              mView.onErrorLoadingPlace();
              Timber.e(throwable.getMessage());
            });
      }
    }));
  }

  /**
   * Get one place from server by specified ID
   *
   * @param id
   */
  @Override
  public void getData(int id) {
    mView.stateLoading();
    Flowable<PlaceDto> placeFlowable =
        mDataManager.fetchPlaceById(id)
            .compose(RxUtil.<PlaceDto>rxSchedulerHelper());

    addSubscribe(placeFlowable.subscribeWith(new CommonSubscriber<PlaceDto>(mView) {
      @Override
      public void onNext(PlaceDto place) {
        // Mapping runs on a new thread, and the result is delivered on the main thread because
        // showContent updates views.
        Observable.just(place)
            .map(Place::mapper)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mappedPlace -> mView.showContent(mappedPlace),
                throwable -> {
                  mView.onErrorLoadingPlace();
                  Timber.e(throwable.getMessage());
                });
      }
    }));
  }

  /**
   * Retrieve the last loaded location
   *
   * @return last loaded location
   */
  public SimpleLocation.Point getLocation() {
    return mDataManager.getLastLocation();
  }

  /**
   * Add place to "My Routes"
   * @param placeId
   */
  public void addToMyRoutes(int placeId) {
    mDataManager.addPlaceToMyRoutes(placeId);
  }

  /**
   * Remove place from "My Routes"
   * @param placeId
   */
  public void removeFromMyRoutes(int placeId) {
    mDataManager.removePlaceToMyRoutes(placeId);
  }

  /**
   * Checking whether this place is already added to "My Routes".
   * @param placeId id of the place to be checked.
   * @return true if the place is already added.
   */
  public boolean isAddedToMyRoutes(int placeId) {
    return mDataManager.isPlaceAddedToMyRoutes(placeId);
  }
}
