/*
 * Declares the Retrofit calls the app makes to its WordPress REST API. Each call returns an RxJava
 * Flowable that emits the parsed body. Most paths start from WP, whose lang segment is pasted in
 * as given because encoded = true, so "" and "en" go in unescaped. List calls take page, per_page,
 * include or slug query values. The three authentication calls instead take a full URL from the
 * caller, and the token checks also take an Authorization header value.
 */
package com.galtarel.calixtina.data.remote.apis;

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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

/** The app's WordPress REST API; {lang} is "" (Spanish) or "en", ids are comma separated. */
public interface CalixtinaService {

    String WP = "{lang}/wp-json/wp/v2/";

    /**
     * WordPress pages start at 1. Both page and per_page are passed straight from the caller.
     */
    @GET(WP + "lugar")
    Flowable<List<PlaceDto>> loadPlaces(@Path(value = "lang", encoded = true) String lang, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * Filters by the categoria-lugar term id. No per_page is sent, so the server's default page
     * size applies.
     */
    @GET(WP + "lugar")
    Flowable<List<PlaceDto>> loadPlacesFromCategoryId(@Path(value = "lang", encoded = true) String lang, @Query("categoria-lugar") int categoryId, @Query("page") int page);

    /**
     * The fixed per_page=100 in the path and the include query are joined into one query string.
     * include takes comma separated ids, e.g. "12,40,7". At most 100 items come back, since 100 is
     * the WordPress per_page limit.
     */
    @GET(WP + "lugar?per_page=100")
    Flowable<List<PlaceDto>> loadPlacesFromIds(@Path(value = "lang", encoded = true) String lang, @Query("include") String ids);

    @GET(WP + "itinerario?per_page=100")
    Flowable<List<ItineraryDto>> loadItinerariesFromIds(@Path(value = "lang", encoded = true) String lang, @Query("include") String ids);

    @GET(WP + "itinerario")
    Flowable<List<ItineraryDto>> loadItinerariesFromCategoryId(@Path(value = "lang", encoded = true) String lang, @Query("categoria-itinerario") int categoryId, @Query("page") int page);

    /**
     * Each row links one place to the given itinerary and carries its position there, read as
     * RelationDto. perPage bounds how many links one call returns.
     */
    @GET(WP + "relacion")
    Flowable<List<RelationDto>> loadPlacesRelationsByCategoryItineraryId(@Path(value = "lang", encoded = true) String lang, @Query("itinerario") int itineraryId, @Query("per_page") int perPage);

    /**
     * Returns a list, not one object, because WordPress filters the collection by slug. The list
     * is empty when no place has that slug.
     */
    @GET(WP + "lugar")
    Flowable<List<PlaceDto>> loadPlaceBySlug(@Path(value = "lang", encoded = true) String lang, @Query("slug") String slug);

    /**
     * Addressing by id in the path returns a single object instead of a list.
     */
    @GET(WP + "lugar/{id}")
    Flowable<PlaceDto> loadPlaceById(@Path(value = "lang", encoded = true) String lang, @Path("id") int placeId);

    /**
     * ImageDto maps no field, so the only usable result is whether the call succeeds.
     */
    @GET(WP + "media/{id}")
    Flowable<ImageDto> loadImage(@Path(value = "lang", encoded = true) String lang, @Path("id") int imageId);

    @GET(WP + "media?per_page=100")
    Flowable<List<ImageDto>> loadImages(@Path(value = "lang", encoded = true) String lang, @Query("include") String ids);

    @GET(WP + "categoria-lugar?per_page=100")
    Flowable<List<CategoryDto>> loadCategoriesPlaces(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "categoria-itinerario?per_page=100")
    Flowable<List<CategoryDto>> loadCategoriesItineraries(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "posts/{id}")
    Flowable<PostsDto> loadNewById(@Path(value = "lang", encoded = true) String lang, @Path("id") int newId);

    /**
     * destacado=1 and slider=1 are sent as fixed query flags. These flag calls send no page value,
     * so only the server's first page comes back. The same pattern repeats below for places,
     * itineraries, promotions and events.
     */
    @GET(WP + "posts?destacado=1")
    Flowable<List<PostsDto>> loadFeaturedNews(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "itinerario?slider=1")
    Flowable<List<ItineraryDto>> loadItinerariesSlider(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "posts?slider=1")
    Flowable<List<PostsDto>> loadNewsSlider(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "promocion?slider=1")
    Flowable<List<PromotionDto>> loadPromotionsSlider(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "promocion?destacado=1")
    Flowable<List<PromotionDto>> loadFeaturedPromotions(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "evento/{id}")
    Flowable<EventsDto> loadEventById(@Path(value = "lang", encoded = true) String lang, @Path("id") int eventId);

    @GET(WP + "evento?slider=1")
    Flowable<List<EventsDto>> loadEventsSlider(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "lugar?slider=1")
    Flowable<List<PlaceDto>> loadPlacesSlider(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "itinerario")
    Flowable<List<ItineraryDto>> loadItineraryBySlug(@Path(value = "lang", encoded = true) String lang, @Query("slug") String slug);

    @GET(WP + "itinerario/{id}")
    Flowable<ItineraryDto> loadItinerary(@Path(value = "lang", encoded = true) String lang, @Path("id") int itineraryId);

    /**
     * Pages through itineraries with the server's default page size, since no per_page is sent.
     */
    @GET(WP + "itinerario")
    Flowable<List<ItineraryDto>> loadItineraries(@Path(value = "lang", encoded = true) String lang, @Query("page") int page);

    @GET(WP + "lugar?destacado=1")
    Flowable<List<PlaceDto>> loadFeaturedPlaces(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "itinerario?destacado=1")
    Flowable<List<ItineraryDto>> loadFeaturedItineraries(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "cupon?per_page=100")
    Flowable<List<CouponDto>> loadCoupons(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "posts")
    Flowable<List<PostsDto>> loadNews(@Path(value = "lang", encoded = true) String lang, @Query("page") int page, @Query("per_page") int perPage);

    @GET(WP + "posts")
    Flowable<List<PostsDto>> loadNewBySlug(@Path(value = "lang", encoded = true) String lang, @Query("slug") String slug);

    /**
     * Filters events by a custom field through filter[...] parameters. metaKey names the field,
     * metaCompare the operator and metaValue the number compared against. orderBy gives the sort
     * field and order the direction.
     */
    @GET(WP + "evento")
    Flowable<List<EventsDto>> loadFutureEvents(@Path(value = "lang", encoded = true) String lang, @Query("page") int page, @Query("filter[meta_key]") String metaKey, @Query("filter[meta_compare]") String metaCompare,
            @Query("filter[meta_value]") long metaValue, @Query("per_page") int perPage, @Query("filter[orderby]") String orderBy,
            @Query("order") String order);

    @GET(WP + "evento")
    Flowable<List<EventsDto>> loadEventBySlug(@Path(value = "lang", encoded = true) String lang, @Query("slug") String slug);

    @GET(WP + "evento?destacado=1")
    Flowable<List<EventsDto>> loadFeaturedEvents(@Path(value = "lang", encoded = true) String lang);

    /**
     * before is a date string that WordPress compares against publication dates. Paging works as
     * in loadNews.
     */
    @GET(WP + "evento")
    Flowable<List<EventsDto>> loadPastEvents(@Path(value = "lang", encoded = true) String lang, @Query("page") int page, @Query("before") String date, @Query("per_page") int perPage);

    @GET(WP + "baliza")
    Flowable<List<BeaconsDto>> loadBeacons(@Path(value = "lang", encoded = true) String lang, @Query("per_page") int perPage);

    @GET(WP + "baliza/{id}")
    Flowable<BeaconsDto> loadBeaconById(@Path(value = "lang", encoded = true) String lang, @Path("id") int beaconId);

    @GET(WP + "baliza")
    Flowable<List<BeaconsDto>> loadBeaconBySlug(@Path(value = "lang", encoded = true) String lang, @Query("slug") String slug);

    /**
     * Fetches up to 100 wizard slides in one page. ComparatorOrder sorts them by their order
     * field, not by the response order.
     */
    @GET(WP + "wizard?per_page=100")
    Flowable<List<IntroDto>> loadWizards(@Path(value = "lang", encoded = true) String lang);

    @GET(WP + "promocion/{id}")
    Flowable<PromotionDto> loadPromotionById(@Path(value = "lang", encoded = true) String lang, @Path("id") int promotionId);

    @GET(WP + "promocion")
    Flowable<List<PromotionDto>> loadPromotionBySlug(@Path(value = "lang", encoded = true) String lang, @Query("slug") String slug);

    @GET(WP + "promocion")
    Flowable<List<PromotionDto>> loadPromotions(@Path(value = "lang", encoded = true) String lang, @Query("per_page") int perPage);

    /** The credentials go in the form body, so no log of the URL holds them. */
    @FormUrlEncoded
    @POST
    Flowable<WpUserDto> getToken(@Url String url, @Field("username") String username, @Field("password") String password);

    /**
     * The caller passes the complete endpoint URL and the Authorization header value.
     * TokenResponse maps no field, so success or error is the whole answer.
     */
    @POST
    Flowable<TokenResponse> validateToken(@Header("Authorization") String authorization, @Url String url);

    /**
     * Same shape as validateToken: a full URL plus an Authorization header, with the body read as
     * BeaconResponse.
     */
    @POST
    Flowable<BeaconResponse> registerBeacon(@Header("Authorization") String authorization, @Url String url);
}
