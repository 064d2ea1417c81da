/*
 * Declares RxCache providers, one per kind of content. RxCache builds the implementation from this
 * interface at runtime. Every method takes the same three arguments. The first is the Flowable
 * that loads fresh data. The second is a DynamicKey, which keeps one stored entry per key value
 * inside that provider. The third is an EvictDynamicKey which, when built with true, drops the
 * stored entry for that key so that the source is read again. RxCache tells providers apart by
 * method name, so renaming a method changes which stored entries it reads. No lifetime annotation
 * is declared on any provider here.
 */
package com.galtarel.calixtina.data.local;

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

import io.reactivex.Flowable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;

import java.util.List;

/** RxCache providers: the cached value for the key, else the source's (then cached). */
public interface CacheProviders {

    /**
     * The key has to differ for every page and page size requested. Otherwise a later page would
     * be answered with the list already stored under that key.
     */
    Flowable<List<PlaceDto>> fetchPlaces(Flowable<List<PlaceDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PlaceDto>> fetchPlacesByCategoryId(Flowable<List<PlaceDto>> source, DynamicKey key, EvictDynamicKey evict);

    /**
     * The key has to reflect the whole id list, because two different lists under one key would
     * share a single stored result.
     */
    Flowable<List<PlaceDto>> fetchPlacesFromPlacesIds(Flowable<List<PlaceDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<ItineraryDto>> fetchItinerariesByIds(Flowable<List<ItineraryDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<ItineraryDto>> fetchItinerariesByCategoryId(Flowable<List<ItineraryDto>> source, DynamicKey key, EvictDynamicKey evict);

    /**
     * Caches the relations of an itinerary, so a route's place order can be served from storage
     * like its places.
     */
    Flowable<List<RelationDto>> fetchRelationFromCateogoryItineraryId(Flowable<List<RelationDto>> source, DynamicKey key, EvictDynamicKey evict);

    /**
     * Slug lookups store the whole list the source emits, matching the List that
     * DataManager.fetchPlaceBySlug returns.
     */
    Flowable<List<PlaceDto>> fetchPlaceBySlug(Flowable<List<PlaceDto>> source, DynamicKey key, EvictDynamicKey evict);

    /**
     * Single-item providers store one DTO per key, so the key must change along with the id.
     */
    Flowable<PlaceDto> fetchPlaceById(Flowable<PlaceDto> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<ImageDto> fetchImage(Flowable<ImageDto> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<ImageDto>> fetchImages(Flowable<List<ImageDto>> source, DynamicKey key, EvictDynamicKey evict);

    /**
     * Takes a DynamicKey even though the request has no parameter. Callers still have to pass one,
     * and a constant key keeps a single entry.
     */
    Flowable<List<CategoryDto>> fetchCategoriesPlaces(Flowable<List<CategoryDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<CategoryDto>> fetchCategoriesItineraries(Flowable<List<CategoryDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<PostsDto> fetchNewById(Flowable<PostsDto> source, DynamicKey key, EvictDynamicKey evict);

    /**
     * Featured and slider providers are separate from the plain list providers. The same items can
     * therefore be stored under several providers at once, and evicting one of them leaves the
     * others untouched.
     */
    Flowable<List<PostsDto>> fetchFeaturedNews(Flowable<List<PostsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<ItineraryDto>> fetchItinerariesSlider(Flowable<List<ItineraryDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PostsDto>> fetchNewsSlider(Flowable<List<PostsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PromotionDto>> fetchPromotionsSlider(Flowable<List<PromotionDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PromotionDto>> fetchFeaturedPromotions(Flowable<List<PromotionDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<EventsDto> fetchEventById(Flowable<EventsDto> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<EventsDto>> fetchEventsSlider(Flowable<List<EventsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PlaceDto>> fetchPlacesSlider(Flowable<List<PlaceDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<ItineraryDto>> fetchItineraryBySlug(Flowable<List<ItineraryDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<ItineraryDto> fetchItineraryById(Flowable<ItineraryDto> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<ItineraryDto>> fetchItineraries(Flowable<List<ItineraryDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PlaceDto>> fetchFeaturedPlaces(Flowable<List<PlaceDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<ItineraryDto>> fetchFeaturedItineraries(Flowable<List<ItineraryDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<CouponDto>> fetchCoupons(Flowable<List<CouponDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PostsDto>> fetchNews(Flowable<List<PostsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PostsDto>> fetchNewBySlug(Flowable<List<PostsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<EventsDto>> fetchEvents(Flowable<List<EventsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<EventsDto>> fetchEventyBySlug(Flowable<List<EventsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<EventsDto>> fetchFeaturedEvents(Flowable<List<EventsDto>> source, DynamicKey key, EvictDynamicKey evict);

    /**
     * Passing an evicting EvictDynamicKey is how a fresh beacon list is forced; otherwise a stored
     * entry for the key is returned without calling the source.
     */
    Flowable<List<BeaconsDto>> fetchBeacons(Flowable<List<BeaconsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<BeaconsDto> fetchBeaconById(Flowable<BeaconsDto> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<BeaconsDto>> fetchBeaconBySlug(Flowable<List<BeaconsDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<IntroDto>> fetchWizard(Flowable<List<IntroDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<PromotionDto> fetchPromotionById(Flowable<PromotionDto> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PromotionDto>> fetchPromotionBySlug(Flowable<List<PromotionDto>> source, DynamicKey key, EvictDynamicKey evict);

    Flowable<List<PromotionDto>> fetchPromotions(Flowable<List<PromotionDto>> source, DynamicKey key, EvictDynamicKey evict);
}
