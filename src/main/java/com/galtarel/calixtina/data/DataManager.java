/*
 * Forwards each remote request unchanged to HttpHelper, and each on-device read or write to
 * PreferencesHelper. It adds no caching, threading or error handling of its own, so HttpHelper and
 * the subscriber decide when and on which thread remote work runs. Preference methods return their
 * result directly rather than through a Flowable. The only transformation is in saveLastLocation,
 * which reduces a Location to its latitude and longitude.
 */
package com.galtarel.calixtina.data;

import android.location.Location;

import com.galtarel.calixtina.data.local.prefs.PreferencesHelper;
import com.galtarel.calixtina.data.model.dtos.BeaconResponse;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.data.model.dtos.CategoryDto;
import com.galtarel.calixtina.data.model.dtos.CouponDto;
import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.data.model.dtos.IntroDto;
import com.galtarel.calixtina.data.model.dtos.ItineraryDto;
import com.galtarel.calixtina.data.model.dtos.PlaceDto;
import com.galtarel.calixtina.data.model.dtos.PostsDto;
import com.galtarel.calixtina.data.model.dtos.PromotionDto;
import com.galtarel.calixtina.data.model.dtos.RelationDto;
import com.galtarel.calixtina.data.model.dtos.TokenResponse;
import com.galtarel.calixtina.data.remote.HttpHelper;
import com.galtarel.calixtina.util.SimpleLocation;

import io.reactivex.Flowable;

import java.util.List;

/** The UI's access to the remote content (HttpHelper) and the local preferences. */
public class DataManager {

    /**
     * Both helpers are final and set once in the constructor. Neither is checked for null, so a
     * null helper fails only when the first call is delegated to it.
     */
    private final HttpHelper mHttpHelper;
    private final PreferencesHelper mPreferencesHelper;

    public DataManager(HttpHelper httpHelper, PreferencesHelper preferencesHelper) {
        mHttpHelper = httpHelper;
        mPreferencesHelper = preferencesHelper;
    }

    /**
     * Lookups by id yield a single DTO, while lookups by slug yield a List, following HttpHelper's
     * types. A caller after one item by slug has to take it from that list.
     */
    public Flowable<EventsDto> fetchEventById(int eventId) {
        return mHttpHelper.fetchEventById(eventId);
    }

    public Flowable<List<EventsDto>> fetchEventBySlug(String slug) {
        return mHttpHelper.fetchEventBySlug(slug);
    }

    public Flowable<List<ItineraryDto>> fetchItineraryBySlug(String itinerarySlug) {
        return mHttpHelper.fetchItineraryBySlug(itinerarySlug);
    }

    public Flowable<ItineraryDto> fetchItineraryById(int itineraryId) {
        return mHttpHelper.fetchItineraryById(itineraryId);
    }

    /** The place relations of an itinerary. */
    public Flowable<List<RelationDto>> fetchRelationFromCateogoryItineraryId(int itineraryId, int perPage) {
        // The itinerary id and page size pass through untouched. Each resulting relation carries a
        // place id and its position, and those ids can then be handed to fetchPlacesFromPlacesIds.
        return mHttpHelper.fetchRelationFromCateogoryItineraryId(itineraryId, perPage);
    }

    /**
     * The cache flag is forwarded as given; its effect is decided entirely by HttpHelper.
     */
    public Flowable<List<PlaceDto>> fetchPlacesFromPlacesIds(List<Integer> placesIds, boolean cache) {
        return mHttpHelper.fetchPlacesFromPlacesIds(placesIds, cache);
    }

    public Flowable<List<PlaceDto>> fetchPlaceBySlug(String placeSlug) {
        return mHttpHelper.fetchPlaceBySlug(placeSlug);
    }

    public Flowable<PlaceDto> fetchPlaceById(int placeId) {
        return mHttpHelper.fetchPlaceById(placeId);
    }

    public Flowable<List<BeaconsDto>> fetchBeaconBySlug(String beaconSlug) {
        return mHttpHelper.fetchBeaconBySlug(beaconSlug);
    }

    public Flowable<List<IntroDto>> fetchWizard() {
        return mHttpHelper.fetchWizard();
    }

    /**
     * fetchFromRemote is forwarded as given; this class never chooses between stored and remote
     * data.
     */
    public Flowable<List<BeaconsDto>> fetchBeacons(boolean fetchFromRemote) {
        return mHttpHelper.fetchBeacons(fetchFromRemote);
    }

    public Flowable<List<CategoryDto>> fetchCategoriesPlaces() {
        return mHttpHelper.fetchCategoriesPlaces();
    }

    /**
     * Page numbers pass through as given; nothing here counts pages or detects a last page.
     */
    public Flowable<List<ItineraryDto>> fetchItineraries(int page) {
        return mHttpHelper.fetchItineraries(page);
    }

    public Flowable<List<PlaceDto>> fetchFeaturedPlaces() {
        return mHttpHelper.fetchFeaturedPlaces();
    }

    public Flowable<List<PlaceDto>> fetchPlacesByCategoryId(int categoryId, int page) {
        return mHttpHelper.fetchPlacesByCategoryId(categoryId, page);
    }

    /**
     * Unlike the other paged calls, this one lets the caller choose the page size.
     */
    public Flowable<List<PlaceDto>> fetchPlaces(int page, int pageSize) {
        return mHttpHelper.fetchPlaces(page, pageSize);
    }

    public Flowable<List<PostsDto>> fetchNews(int page) {
        return mHttpHelper.fetchNews(page);
    }

    public Flowable<List<PostsDto>> fetchNewBySlug(String slug) {
        return mHttpHelper.fetchNewBySlug(slug);
    }

    public Flowable<List<PromotionDto>> fetchPromotionBySlug(String promotionSlug) {
        return mHttpHelper.fetchPromotionBySlug(promotionSlug);
    }

    public Flowable<List<PromotionDto>> fetchPromotions() {
        return mHttpHelper.fetchPromotions();
    }

    public Flowable<List<CouponDto>> fetchCoupons() {
        return mHttpHelper.fetchCoupons();
    }

    public Flowable<List<EventsDto>> fetchFutureEvents(int page) {
        return mHttpHelper.fetchFutureEvents(page);
    }

    /**
     * The token is supplied by the caller, and nothing here stores it in preferences.
     */
    public Flowable<TokenResponse> validateToken(String token) {
        return mHttpHelper.validateToken(token);
    }

    public Flowable<BeaconResponse> registerBeacon(String token, int major, int minor) {
        return mHttpHelper.registerBeacon(token, major, minor);
    }

    /**
     * True until PreferencesHelper.dontShowWizard has stored false.
     */
    public boolean showWizard() {
        return mPreferencesHelper.showWizard();
    }

    /**
     * Coupon ids come back as raw strings in stored order, not mapped to Coupon objects.
     */
    public List<String> getCoupons() {
        return mPreferencesHelper.getCoupons();
    }

    /**
     * With ImplPreferencesHelper, adding an id that is already present leaves the list unchanged.
     */
    public void addPlaceToMyRoutes(int placeId) {
        mPreferencesHelper.addPlaceToMyRoutes(placeId);
    }

    /**
     * With ImplPreferencesHelper, removing an id that is not in the list writes nothing.
     */
    public void removePlaceToMyRoutes(int placeId) {
        mPreferencesHelper.removePlaceToMyRoutes(placeId);
    }

    public boolean isPlaceAddedToMyRoutes(int placeId) {
        return mPreferencesHelper.isPlaceAddedToMyRoutes(placeId);
    }

    /**
     * The ids come back in the order they were added and can be passed to fetchPlacesFromPlacesIds
     * to load the places themselves.
     */
    public List<Integer> getMyRoutesPlaces() {
        return mPreferencesHelper.getMyRoutesPlaces();
    }

    /**
     * The Location must be non-null. Only latitude and longitude are kept, so accuracy, altitude
     * and time are dropped.
     */
    public void saveLastLocation(Location location) {
        mPreferencesHelper.saveLastLocation(location.getLatitude(), location.getLongitude());
    }

    /**
     * Returns null when no location has been saved yet, so callers need a fallback before the
     * first save.
     */
    public SimpleLocation.Point getLastLocation() {
        return mPreferencesHelper.getLastLocation();
    }

    public String getToken() {
        return mPreferencesHelper.getToken();
    }

    /**
     * Re-adding a beacon id moves it to the front instead of storing it twice, so getNotifications
     * lists each beacon once.
     */
    public void addNotification(int beaconId) {
        mPreferencesHelper.addNotification(beaconId);
    }

    public List<Integer> getNotifications() {
        return mPreferencesHelper.getNotifications();
    }
}
