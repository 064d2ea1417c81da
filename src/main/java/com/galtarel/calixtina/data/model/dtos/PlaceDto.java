/*
 * Adds a place's gallery and coordinates to the shared WordPress fields. Gson leaves the
 * coordinates at 0.0 when the response lacks them. When the gallery is absent, its getter returns
 * a fresh empty list that is not stored.
 */
package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

// GET {lang}/wp-json/wp/v2/lugar
public class PlaceDto extends WpItemDto {

    @SerializedName("wpcf-galeria")
    List<String> mGallery;
    @SerializedName("wpcf-latitud")
    double mLatitude;
    @SerializedName("wpcf-longitud")
    double mLongitude;

    /** The urls of the gallery images (never null). */
    public List<String> getGallery() {
        return mGallery == null ? new ArrayList<>() : mGallery;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
