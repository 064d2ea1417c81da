package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// GET {lang}/wp-json/wp/v2/relacion (an itinerary-place link with its order in the itinerary)
public class RelationDto {

    @SerializedName("lugar")
    int mPlaceId;
    @SerializedName("wpcf-orden")
    int mOrder;

    public int getCategoryPlaceId() {
        return mPlaceId;
    }

    public int getOrder() {
        return mOrder;
    }
}
