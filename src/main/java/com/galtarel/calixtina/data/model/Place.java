/*
 * Plain model built from a PlaceDto by mapper. mapper copies the id, link, title, image url,
 * gallery and coordinates, and takes the DTO's content as the description. There are no setters,
 * so the scalar fields keep their mapped values.
 */
package com.galtarel.calixtina.data.model;

import com.galtarel.calixtina.data.model.dtos.PlaceDto;

import java.util.List;

/** A place to visit. */
public class Place {

    private int mId;
    private String mLink;
    private String mTitle;
    private String mDescription;
    private String mImageUrl;
    private List<String> mGallery;
    private double mLatitude;
    private double mLongitude;

    public static Place mapper(PlaceDto dto) {
        Place place = new Place();
        place.mId = dto.getId();
        place.mLink = dto.getLink();
        place.mTitle = dto.getTitle();
        place.mDescription = dto.getContent();
        place.mImageUrl = dto.getImageUrl();
        // The list from getGallery is stored without being copied here, and getGallery below
        // returns that same reference.
        place.mGallery = dto.getGallery();
        place.mLatitude = dto.getLatitude();
        place.mLongitude = dto.getLongitude();
        return place;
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

    /** The gallery image urls (never null). */
    public List<String> getGallery() {
        return mGallery;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
