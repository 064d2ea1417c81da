package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// GET {lang}/wp-json/wp/v2/relacion (an itinerary-place link with its order in the itinerary)
public class RelationDto {

    @SerializedName("id")
    int mId;
    @SerializedName("itinerario")
    int mItineraryId;
    @SerializedName("lugar")
    int mPlaceId;
    @SerializedName("wpcf-orden")
    int mOrder;

    public int getId() {
        return mId;
    }

    public int getItineraryId() {
        return mItineraryId;
    }

    public int getCategoryPlaceId() {
        return mPlaceId;
    }

    public int getOrder() {
        return mOrder;
    }
}
