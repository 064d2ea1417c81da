package com.galtarel.calixtina.data.remote;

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

import io.reactivex.Flowable;

import java.util.List;

/**
 * Access point to the remote content of the app, either cached or fetched directly from the API.
 */
public interface HttpHelper {

    /**
     * Fetch all places from API
     *
     * @param page Page to get
     * @param pageSize Amount of items per page
     * @return Flowable of places
     */
    Flowable<List<PlaceDto>> fetchPlaces(int page, int pageSize);

    /**
     * Fetch all from certain category.
     *
     * @param categoryId CategoryId
     * @param page Page to fetch
     * @return Flowable of places.
     */
    Flowable<List<PlaceDto>> fetchPlacesByCategoryId(int categoryId, int page);

    /**
     * Fetch all places giving it's ids.
     *
     * @param placesIds of the places.
     * @param cache whether or not should be cache
     * @return Flowable of Places.
     */
    Flowable<List<PlaceDto>> fetchPlacesFromPlacesIds(List<Integer> placesIds, boolean cache);



    /**
     * Fetch all itineraries giving their ids.
     *
     * @param itinerariesIds of the itineraries.
     * @param cache          whether or not should be cache
     * @return Flowable of Items.
     */
    Flowable<List<ItineraryDto>> fetchItinerariesFromIds(List<Integer> itinerariesIds, boolean cache);

    /**
     * Fetch Itineraries from certain category.
     *
     * @param categoryId of the items
     * @return Flowable of related items.
     */
    Flowable<List<ItineraryDto>> fetchItinerariesByCategoryId(int categoryId, int page);

    /**
     * Fetch relations between itineraries and places.
     *
     * @param itineraryId whose releations we want.
     * @param perPage Amount of relations per page
     * @return Flowable of Relation Dtos
     */
    Flowable<List<RelationDto>> fetchRelationFromCateogoryItineraryId(int itineraryId,int perPage);


    /**
     * Download all the content of a place from the API.
     *
     * @param placeSlug Slug of the place
     * @return Flowable of place dtos.
     */
    Flowable<List<PlaceDto>> fetchPlaceBySlug(String placeSlug);



    /**
     * Download all the content of a place from the API.
     *
     * @param placeId ID of the place
     * @return Flowable of all mapped dtos.
     */
    Flowable<PlaceDto> fetchPlaceById(int placeId);

    /**
     * Download all the content of an image
     *
     * @param imageId of the image
     * @return Flowable of image dto.
     */
    Flowable<ImageDto> fetchImage(int imageId);

    /**
     * Download all the content of all of the images that matches the ids
     *
     * @param imageIds of the images
     * @return Flowable of image dtos.
     */
    Flowable<List<ImageDto>> fetchImages(List<Integer> imageIds);

    /**
     * Get all categories for the places
     *
     * @return Flowable of list of category dto.
     */
    Flowable<List<CategoryDto>> fetchCategoriesPlaces();

    /**
     * Get all the categories for the itineraries
     *
     * @return Flowable of list of category dto.
     */
    Flowable<List<CategoryDto>> fetchCategoriesItineraries();

    /**
     * Get a new by it's id
     *
     * @param newId Id of the new.
     * @return Flowable of posts.
     */
    Flowable<PostsDto> fetchPostById(int newId);

    /**
     * Download the news marked as featured.
     *
     * @return Flowable of desired posts
     */
    Flowable<List<PostsDto>> fetchFeaturedNews();

    /**
     * Download the itineraries mark as slider
     *
     * @return Flowable of desired itineraries
     */
    Flowable<List<ItineraryDto>> fetchItinerariesSlider();


    /**
     * Download the news marked as slider.
     *
     * @return Flowable of desired posts
     */
    Flowable<List<PostsDto>> fetchNewsSlider();

    /**
     * Download the promotions marked a slider in the API.
     *
     * @return Flowable of promotions
     */
    Flowable<List<PromotionDto>> fetchPromotionSlider();

    /**
     * Download a promotion by it's id
     */

    Flowable<PromotionDto> fetchPromotionById(int promotionId);

    /**
     * Download a promotion by it's slug
     */
    Flowable<List<PromotionDto>> fetchPromotionBySlug(String promotionSlug);

    /**
     * Download the promotions from the API.
     *
     * @return Flowable of promotions
     */
    Flowable<List<PromotionDto>> fetchPromotions();

    /**
     * Download the promotions marked as featured in the API
     *
     * @return Flowable of promotions.
     */
    Flowable<List<PromotionDto>> fetchFeaturedPromotions();

    /**
     * Download an event by it's id
     *
     * @param eventId Id of the event
     * @return Flowableo of events
     */
    Flowable<EventsDto> fetchEventById(int eventId);

    /**
     * Download the events marked as slider
     *
     * @return Flowable of slider events
     */
    Flowable<List<EventsDto>> fetchEventSlider();


    /**
     * Download places marked as slider
     */

    Flowable<List<PlaceDto>> fetchPlacesSlider();


    /**
     * Download itinerary by Slug
     *
     * @return Flowable of matching itineraries
     */
    Flowable<List<ItineraryDto>> fetchItineraryBySlug(String itinerarySlug);

    /**
     * Download itinerary by Id
     *
     * @return Flowable of the itinerary
     */
    Flowable<ItineraryDto> fetchItineraryById(int itineraryId);

    /**
     * Fetch itineraries content
     */
    Flowable<List<ItineraryDto>> fetchItineraries(int page);

    /**
     * Download the places marked as featured in the API.
     *
     * @return - Flowable of featured places
     */
    Flowable<List<PlaceDto>> fetchFeaturedPlaces();

    /**
     * Fetch featured itineraries
     *
     * @return - Flowable of featured itineraries
     */
    Flowable<List<ItineraryDto>> fetchFeaturedItineraries();

    /**
     * Fetch coupons of the promotions
     *
     * @return - Flowable of coupons Dtos
     */
    Flowable<List<CouponDto>> fetchCoupons();

    Flowable<List<PostsDto>> fetchNews(int page);

    Flowable<List<PostsDto>> fetchNewBySlug(String slug);

    Flowable<List<EventsDto>> fetchFutureEvents(int page);

    Flowable<List<EventsDto>> fetchEventBySlug(String slug);

    Flowable<List<EventsDto>> fetchFeaturedEvents();

    Flowable<List<EventsDto>> fetchPastEvents(int page);

    Flowable<List<BeaconsDto>> fetchBeacons(boolean fetchFromRemote);

    Flowable<BeaconsDto> fetchBeaconById(int beaconId);

    Flowable<List<BeaconsDto>> fetchBeaconBySlug(String beaconSlug);

    Flowable<WpUserDto> logIn(String username, String password);

    Flowable<TokenResponse> validateToken(String token);
    Flowable<BeaconResponse> registerBeacon(String token, int major, int minor);

    Flowable<List<IntroDto>> fetchWizard();
}
