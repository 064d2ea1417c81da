/*
 * Serves the remote reads of HttpHelper by building a request on the CalixtinaService and, for
 * most of them, handing that Flowable to the matching CacheProviders method under a DynamicKey
 * made from a method label, the current language path and the request arguments. The language path
 * is read from the "lang" entry of the injected SharedPreferences on every call, so switching
 * language changes both the request and the cache entry used. One non-evicting EvictDynamicKey is
 * shared by all cached calls. Login, token validation and beacon registration bypass the cache and
 * call the service with Base64-encoded credentials or a bearer header.
 */
package com.galtarel.calixtina.data.remote;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.galtarel.calixtina.data.local.CacheProviders;
import com.galtarel.calixtina.data.model.dtos.BeaconResponse;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.data.model.dtos.CategoryDto;
import com.galtarel.calixtina.data.model.dtos.CouponDto;
import com.galtarel.calixtina.data.model.dtos.EventsDto;
import com.galtarel.calixtina.data.model.dtos.ImageDto;
import com.galtarel.calixtina.data.model.dtos.IntroDto;
import com.galtarel.calixtina.data.model.dtos.ItineraryDto;
import com.galtarel.calixtina.data.model.dtos.PlaceDto;
import com.galtarel.calixtina.data.model.dtos.PostsDto;
import com.galtarel.calixtina.data.model.dtos.PromotionDto;
import com.galtarel.calixtina.data.model.dtos.RelationDto;
import com.galtarel.calixtina.data.model.dtos.TokenResponse;
import com.galtarel.calixtina.data.model.dtos.WpUserDto;
import com.galtarel.calixtina.data.remote.apis.CalixtinaService;

import io.reactivex.Flowable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Implementation of the HttpHelper class that will differentiate between the Cache and the Remote Service
 * calls.
 */
public class RetrofitHelper implements HttpHelper {

    /**
     * Builds the per-language Flowable requests; it is called in each method before the cache is
     * consulted.
     */
    private CalixtinaService mCalixtinaService;
    /**
     * RxCache providers that take the service Flowable as their loader and return a Flowable keyed
     * by the DynamicKey given in each call.
     */
    private CacheProviders mCacheProviders;
    /**
     * Created with false, so RxCache is never asked to evict the entry for a key; it is final and
     * reused by every cached call.
     */
    private final EvictDynamicKey evictDynamicKey;
    /**
     * Read only by getLangPath, so a change to the stored language takes effect on the next
     * request without rebuilding this helper.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Basic Constructor
     */
    @Inject
    public RetrofitHelper(CalixtinaService calixtinaService, CacheProviders cacheProviders, SharedPreferences sharedPreferences) {
        mCalixtinaService = calixtinaService;
        this.mCacheProviders = cacheProviders;
        // A single instance is enough because it carries no per-call state, only the evict flag.
        this.evictDynamicKey = new EvictDynamicKey(false);
        this.mSharedPreferences = sharedPreferences;
    }

    @Override
    public Flowable<List<PlaceDto>> fetchPlaces(int page, int pageSize) {
        Flowable<List<PlaceDto>> flowable = mCalixtinaService.loadPlaces(getLangPath(), page, pageSize);
        // The key holds the language and page but not pageSize, so two calls that differ only in
        // page size share one cache entry.
        return mCacheProviders.fetchPlaces(flowable, new DynamicKey("fetchPlaces-" + getLangPath() + page), evictDynamicKey);
    }

    @Override
    public Flowable<List<PlaceDto>> fetchPlacesByCategoryId(int categoryId, int page) {
        Flowable<List<PlaceDto>> flowable = mCalixtinaService.loadPlacesFromCategoryId(getLangPath(), categoryId, page);
        // For Spanish, category 12 and page 3 the key is "fetchPlacesByCategoryId-12-3"; for
        // English it becomes "fetchPlacesByCategoryId-en12-3", keeping the two languages apart.
        return mCacheProviders.fetchPlacesByCategoryId(flowable, new DynamicKey("fetchPlacesByCategoryId-" + getLangPath() + categoryId + "-" + page), evictDynamicKey);
    }

    @Override
    public Flowable<List<PlaceDto>> fetchPlacesFromPlacesIds(List<Integer> placesIds, boolean cache) {
        // The id list becomes one comma-separated value that is used both in the request and in
        // the cache key, so the same ids in another order give a different key.
        String idParameter = generateUrlFrom(placesIds);
        if (cache) {
            Flowable<List<PlaceDto>> flowable = mCalixtinaService.loadPlacesFromIds(getLangPath(), idParameter);
            return mCacheProviders.fetchPlacesFromPlacesIds(flowable, new DynamicKey("fetchPlacesFromPlacesIds-" + getLangPath() + idParameter), evictDynamicKey);
        } else {
            // With cache false the raw service Flowable is returned, and nothing is read from or
            // written to the cache.
            return mCalixtinaService.loadPlacesFromIds(getLangPath(), idParameter);
        }
    }

    @Override
    public Flowable<List<ItineraryDto>> fetchItinerariesFromIds(List<Integer> itinerariesIds, boolean cache) {
        String idParameter = generateUrlFrom(itinerariesIds);
        Flowable<List<ItineraryDto>> flowable = mCalixtinaService.loadItinerariesFromIds(getLangPath(), idParameter);
        // The service Flowable is built in both branches; without caching it is returned as is.
        if (!cache) {
            return flowable;
        }
        // Unlike the place variant, this key puts a dash between the language path and the id
        // list.
        return mCacheProviders.fetchItinerariesByIds(flowable, new DynamicKey("fetchItinerariesByIds-" + getLangPath() + "-" + idParameter), evictDynamicKey);

    }

    @Override
    public Flowable<List<ItineraryDto>> fetchItinerariesByCategoryId(int categoryId, int page) {
        Flowable<List<ItineraryDto>> flowable = mCalixtinaService.loadItinerariesFromCategoryId(getLangPath(), categoryId, page);
        return mCacheProviders.fetchItinerariesByCategoryId(flowable, new DynamicKey("fetchItinerariesByCategoryId-" + getLangPath() + categoryId + "-" + page), evictDynamicKey);
    }

    @Override
    public Flowable<List<RelationDto>> fetchRelationFromCateogoryItineraryId(int itineraryId, int perPage) {
        Flowable<List<RelationDto>> flowable = mCalixtinaService.loadPlacesRelationsByCategoryItineraryId(getLangPath(), itineraryId, perPage);
        // The key omits perPage, so a cached relation list is reused whatever page size a later
        // call asks for.
        return mCacheProviders.fetchRelationFromCateogoryItineraryId(flowable, new DynamicKey("fetchRelationFromCateogoryItineraryId-" + getLangPath() + itineraryId), evictDynamicKey);
    }

    @Override
    public Flowable<List<PlaceDto>> fetchPlaceBySlug(String placeSlug) {
        Flowable<List<PlaceDto>> flowable = mCalixtinaService.loadPlaceBySlug(getLangPath(), placeSlug);
        return mCacheProviders.fetchPlaceBySlug(flowable, new DynamicKey("fetchPlaceBySlug-" + getLangPath() + placeSlug), evictDynamicKey);
    }

    @Override
    public Flowable<PlaceDto> fetchPlaceById(int placeId) {
        Flowable<PlaceDto> flowable = mCalixtinaService.loadPlaceById(getLangPath(), placeId);
        return mCacheProviders.fetchPlaceById(flowable, new DynamicKey("fetchPlaceById-" + getLangPath() + placeId), evictDynamicKey);
    }

    @Override
    public Flowable<ImageDto> fetchImage(int imageId) {
        Flowable<ImageDto> flowable = mCalixtinaService.loadImage(getLangPath(), imageId);
        return mCacheProviders.fetchImage(flowable, new DynamicKey("fetchImage-" + getLangPath() + imageId), evictDynamicKey);
    }

    @Override
    public Flowable<List<ImageDto>> fetchImages(List<Integer> imageId) {
        String idQuery = generateUrlFrom(imageId);
        Flowable<List<ImageDto>> flowable = mCalixtinaService.loadImages(getLangPath(), idQuery);
        // The key is built from the same joined id string that is sent, so an empty list yields
        // the key "fetchImages-" plus the language path.
        return mCacheProviders.fetchImages(flowable, new DynamicKey("fetchImages-" + getLangPath() + idQuery), evictDynamicKey);
    }

    @Override
    public Flowable<List<CategoryDto>> fetchCategoriesPlaces() {
        Flowable<List<CategoryDto>> flowable = mCalixtinaService.loadCategoriesPlaces(getLangPath());
        // Category keys have no dash after the label; the key differs only by language, so one
        // entry per language is kept.
        return mCacheProviders.fetchCategoriesPlaces(flowable, new DynamicKey("fetchCategoriesPlaces" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<CategoryDto>> fetchCategoriesItineraries() {
        Flowable<List<CategoryDto>> flowable = mCalixtinaService.loadCategoriesItineraries(getLangPath());
        return mCacheProviders.fetchCategoriesItineraries(flowable, new DynamicKey("fetchCategoriesItineraries" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<PostsDto> fetchPostById(int newId) {
        Flowable<PostsDto> flowable = mCalixtinaService.loadNewById(getLangPath(), newId);
        // The service and provider methods use the "New" naming while this method is named after
        // posts; the key follows the provider name.
        return mCacheProviders.fetchNewById(flowable, new DynamicKey("fetchNewById" + getLangPath() + newId), evictDynamicKey);
    }

    @Override
    public Flowable<List<PostsDto>> fetchFeaturedNews() {
        Flowable<List<PostsDto>> flowable = mCalixtinaService.loadFeaturedNews(getLangPath());
        return mCacheProviders.fetchFeaturedNews(flowable, new DynamicKey("fetchFeaturedNews" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<ItineraryDto>> fetchItinerariesSlider() {
        Flowable<List<ItineraryDto>> flowable = mCalixtinaService.loadItinerariesSlider(getLangPath());
        return mCacheProviders.fetchItinerariesSlider(flowable, new DynamicKey("fetchItinerariesSlider" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<PostsDto>> fetchNewsSlider() {
        Flowable<List<PostsDto>> flowable = mCalixtinaService.loadNewsSlider(getLangPath());
        return mCacheProviders.fetchNewsSlider(flowable, new DynamicKey("fetchNewsSlider" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<PromotionDto>> fetchPromotionSlider() {
        Flowable<List<PromotionDto>> flowable = mCalixtinaService.loadPromotionsSlider(getLangPath());
        return mCacheProviders.fetchPromotionsSlider(flowable, new DynamicKey("fetchPromotionSlider" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<PromotionDto>> fetchFeaturedPromotions() {
        Flowable<List<PromotionDto>> flowable = mCalixtinaService.loadFeaturedPromotions(getLangPath());
        return mCacheProviders.fetchFeaturedPromotions(flowable, new DynamicKey("fetchFeaturedPromotions" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<EventsDto> fetchEventById(int eventId) {
        Flowable<EventsDto> flowable = mCalixtinaService.loadEventById(getLangPath(), eventId);
        return mCacheProviders.fetchEventById(flowable, new DynamicKey("fetchEventById" + getLangPath() + eventId), evictDynamicKey);
    }

    @Override
    public Flowable<List<EventsDto>> fetchEventSlider() {
        Flowable<List<EventsDto>> flowable = mCalixtinaService.loadEventsSlider(getLangPath());
        return mCacheProviders.fetchEventsSlider(flowable, new DynamicKey("fetchEventSlider" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<PlaceDto>> fetchPlacesSlider() {
        Flowable<List<PlaceDto>> flowable = mCalixtinaService.loadPlacesSlider(getLangPath());
        return mCacheProviders.fetchPlacesSlider(flowable, new DynamicKey("fetchPlacesSlider" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<ItineraryDto>> fetchItineraryBySlug(String itinerarySlug) {
        Flowable<List<ItineraryDto>> flowable = mCalixtinaService.loadItineraryBySlug(getLangPath(), itinerarySlug);
        return mCacheProviders.fetchItineraryBySlug(flowable, new DynamicKey("fetchItineraryBySlug-" + getLangPath() + itinerarySlug), evictDynamicKey);
    }

    @Override
    public Flowable<ItineraryDto> fetchItineraryById(int itineraryId) {
        Flowable<ItineraryDto> flowable = mCalixtinaService.loadItinerary(getLangPath(), itineraryId);
        return mCacheProviders.fetchItineraryById(flowable, new DynamicKey("fetchItineraryById-" + getLangPath() + itineraryId), evictDynamicKey);
    }

    @Override
    public Flowable<List<ItineraryDto>> fetchItineraries(int page) {
        Flowable<List<ItineraryDto>> flowable = mCalixtinaService.loadItineraries(getLangPath(), page);
        return mCacheProviders.fetchItineraries(flowable, new DynamicKey("fetchItineraries-" + getLangPath() + page), evictDynamicKey);
    }

    @Override
    public Flowable<List<PlaceDto>> fetchFeaturedPlaces() {
        Flowable<List<PlaceDto>> flowable = mCalixtinaService.loadFeaturedPlaces(getLangPath());
        return mCacheProviders.fetchFeaturedPlaces(flowable, new DynamicKey("fetchFeaturedPlaces" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<ItineraryDto>> fetchFeaturedItineraries() {
        Flowable<List<ItineraryDto>> flowable = mCalixtinaService.loadFeaturedItineraries(getLangPath());
        return mCacheProviders.fetchFeaturedItineraries(flowable, new DynamicKey("fetchFeaturedItineraries" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<CouponDto>> fetchCoupons() {
        Flowable<List<CouponDto>> flowable = mCalixtinaService.loadCoupons(getLangPath());
        return mCacheProviders.fetchCoupons(flowable, new DynamicKey("fetchCoupons" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<PostsDto>> fetchNews(int page) {
        Flowable<List<PostsDto>> flowable = mCalixtinaService.loadNews(getLangPath(), page, 100);
        // The page size is fixed at 100 and appended straight after the page number, so page 2 in
        // Spanish gives the key "fetchNews-2100".
        return mCacheProviders.fetchNews(flowable, new DynamicKey("fetchNews-" + getLangPath() + page + "100"), evictDynamicKey);
    }

    @Override
    public Flowable<List<PostsDto>> fetchNewBySlug(String slug) {
        Flowable<List<PostsDto>> flowable = mCalixtinaService.loadNewBySlug(getLangPath(), slug);
        return mCacheProviders.fetchNewBySlug(flowable, new DynamicKey("fetchNewBySlug-" + getLangPath() + slug), evictDynamicKey);
    }

    @Override
    public Flowable<List<EventsDto>> fetchFutureEvents(int page) {
        // Seconds since the epoch, obtained by integer division of the millisecond clock, so
        // 12,345 ms becomes 12.
        long tStamp = System.currentTimeMillis() / 1000;
        // The same meta field string is passed twice, once as the field compared with ">=" against
        // tStamp and once as the ordering field, with 100 items per page in descending order.
        Flowable<List<EventsDto>> flowable = mCalixtinaService.loadFutureEvents(getLangPath(), page, "wpcf-fecha-evento", ">=", tStamp, 100, "wpcf-fecha-evento", "desc");
        // The key holds only language and page, not tStamp, so while a cached entry is kept it is
        // returned for later calls even though the time bound has moved on; past events share the
        // same provider under a different label.
        return mCacheProviders.fetchEvents(flowable, new DynamicKey("fetchFutureNews-" + getLangPath() + page), evictDynamicKey);
    }

    @Override
    public Flowable<List<EventsDto>> fetchEventBySlug(String slug) {
        Flowable<List<EventsDto>> flowable = mCalixtinaService.loadEventBySlug(getLangPath(), slug);
        return mCacheProviders.fetchEventyBySlug(flowable, new DynamicKey("fetchEventyBySlug-" + getLangPath() + slug), evictDynamicKey);
    }

    @Override
    public Flowable<List<EventsDto>> fetchFeaturedEvents() {
        Flowable<List<EventsDto>> flowable = mCalixtinaService.loadFeaturedEvents(getLangPath());
        return mCacheProviders.fetchFeaturedEvents(flowable, new DynamicKey("fetchFeaturedEvents-" + getLangPath()), evictDynamicKey);
    }

    @Override
    public Flowable<List<EventsDto>> fetchPastEvents(int page) {
        // Date.toString formats the current moment in the device's default time zone, and that
        // text is what the service receives.
        String date = new Date().toString();
        Flowable<List<EventsDto>> flowable = mCalixtinaService.loadPastEvents(getLangPath(), page, date, 100);
        // As with future events, the date is not part of the key, which differs from the
        // future-events key only by its label.
        return mCacheProviders.fetchEvents(flowable, new DynamicKey("fetchPastNews-" + getLangPath() + page), evictDynamicKey);
    }

    /**
     * Joins the ids with commas and strips the final comma, so [4, 9, 15] builds "4,9,15," and
     * returns "4,9,15"; an empty list returns "", and a null list or a null element throws
     * NullPointerException when the loop runs or unboxes.
     */
    @NonNull
    private String generateUrlFrom(List<Integer> placesIds) {
        String idFilter = "";
        for (int id : placesIds) {
            idFilter += id + ",";
        }
        // The guard keeps substring from being called with -1 when the list was empty.
        if (idFilter.length() > 0) {
            idFilter = idFilter.substring(0, idFilter.length() - 1);
        }
        return idFilter;
    }

    @Override
    public Flowable<List<BeaconsDto>> fetchBeacons(boolean fetchFromRemote) {
        // When the flag is true the request goes through the cache under a key that also carries
        // the fixed page size of 100.
        if (fetchFromRemote) {
            Flowable<List<BeaconsDto>> flowable = mCalixtinaService.loadBeacons(getLangPath(), 100);
            return mCacheProviders.fetchBeacons(flowable, new DynamicKey("fetchBeacons" + getLangPath() + "100"), evictDynamicKey);
        } else {
            // When the flag is false the service Flowable is returned directly, with the same
            // 100-item request but no cache lookup or storage.
            return mCalixtinaService.loadBeacons(getLangPath(), 100);
        }
    }

    @Override
    public Flowable<BeaconsDto> fetchBeaconById(int beaconId) {
        Flowable<BeaconsDto> flowable = mCalixtinaService.loadBeaconById(getLangPath(), beaconId);
        return mCacheProviders.fetchBeaconById(flowable, new DynamicKey("fetchBeaconById-" + getLangPath() + beaconId), evictDynamicKey);
    }

    @Override
    public Flowable<List<BeaconsDto>> fetchBeaconBySlug(String beaconSlug) {
        Flowable<List<BeaconsDto>> flowable = mCalixtinaService.loadBeaconBySlug(getLangPath(), beaconSlug);
        return mCacheProviders.fetchBeaconBySlug(flowable, new DynamicKey("fetchBeaconBySlug-" + getLangPath() + beaconSlug), evictDynamicKey);
    }

    @Override
    public Flowable<WpUserDto> logIn(String username, String password) {
        String endpoint = "https://app.tourism-portal.example/wp-json/jwt-auth-base64/v1/token";
        // Username and password are each turned into bytes with the platform default charset and
        // Base64-encoded with NO_WRAP so no line breaks end up in the values; the result is not
        // cached, and a null argument throws before any request is built.
        return mCalixtinaService.getToken(endpoint, Base64.encodeToString(username.getBytes(), Base64.NO_WRAP), Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
    }

    @Override
    public Flowable<TokenResponse> validateToken(String token) {
        String endpoint = "https://app.tourism-portal.example/wp-json/jwt-auth/v1/token/validate";
        // The token is sent as a bearer header together with a full endpoint string, and the
        // response is never cached.
        String header = "Bearer " + token;
        return mCalixtinaService.validateToken(header, endpoint);
    }

    @Override
    public Flowable<BeaconResponse> registerBeacon(String token, int major, int minor) {
        // The %s placeholders format the two ints in decimal, so major 3 and minor 7 give
        // "major=3&minor=7" in the endpoint string.
        String endpoint = String.format("https://app.tourism-portal.example/wp-json/calixtina/v1/beacon?major=%s&minor=%s", major, minor);
        // The same bearer header form as validateToken; each registration call goes straight to
        // the service.
        String header = "Bearer " + token;
        return mCalixtinaService.registerBeacon(header, endpoint);
    }

    @Override
    public Flowable<List<IntroDto>> fetchWizard() {
        Flowable<List<IntroDto>> flowable = mCalixtinaService.loadWizards(getLangPath());
        // The key label here follows the service method name rather than this method's name.
        return mCacheProviders.fetchWizard(flowable, new DynamicKey("loadWizards-" + getLangPath()), evictDynamicKey);
    }

    private String getLangPath() {
        // A missing "lang" entry defaults to "es", so a fresh install gets the Spanish path.
        String lang = mSharedPreferences.getString("lang", "es");
        // Spanish maps to an empty path and every other stored value maps to "en", so only two
        // language variants of any request or cache key exist.
        if (lang.equals("es")) {
            return "";
        } else {
            return "en";
        }
    }


    @Override
    public Flowable<PromotionDto> fetchPromotionById(int promotionId) {
        Flowable<PromotionDto> flowable = mCalixtinaService.loadPromotionById(getLangPath(), promotionId);
        // The key ends with the language path and id, so id 5 gives "fetchPromotionById-5" in
        // Spanish and "fetchPromotionById-en5" in English.
        return mCacheProviders.fetchPromotionById(flowable, new DynamicKey("fetchPromotionById-" + getLangPath() + promotionId), evictDynamicKey);
    }

    @Override
    public Flowable<List<PromotionDto>> fetchPromotionBySlug(String promotionSlug) {
        Flowable<List<PromotionDto>> flowable = mCalixtinaService.loadPromotionBySlug(getLangPath(), promotionSlug);
        return mCacheProviders.fetchPromotionBySlug(flowable, new DynamicKey("fetchPromotionBySlug-" + getLangPath() + promotionSlug), evictDynamicKey);
    }

    @Override
    public Flowable<List<PromotionDto>> fetchPromotions() {
        Flowable<List<PromotionDto>> flowable = mCalixtinaService.loadPromotions(getLangPath(), 100);
        // The int 100 is concatenated as text, so the Spanish key is "loadPromotions-100",
        // matching the 100 items per page sent to the service.
        return mCacheProviders.fetchPromotions(flowable, new DynamicKey("loadPromotions-" + getLangPath() + 100), evictDynamicKey);
    }
}
