/*
 * Plain model built from an ItineraryDto by mapper. mapper copies the id, link, title and image
 * url, and takes the DTO's content as the description. There are no setters, so an Itinerary keeps
 * its mapped values.
 */
package com.galtarel.calixtina.data.model;

import com.galtarel.calixtina.data.model.dtos.ItineraryDto;

/** An itinerary: a route through several places. */
public class Itinerary {

    private int mId;
    private String mLink;
    private String mTitle;
    private String mDescription;
    private String mImageUrl;

    public static Itinerary mapper(ItineraryDto dto) {
        Itinerary itinerary = new Itinerary();
        itinerary.mId = dto.getId();
        itinerary.mLink = dto.getLink();
        itinerary.mTitle = dto.getTitle();
        itinerary.mDescription = dto.getContent();
        itinerary.mImageUrl = dto.getImageUrl();
        return itinerary;
    }

    public int getId() {
        return mId;
    }

    public String getLink() {
        return mLink;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The description (html). */
    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
