package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// GET {lang}/wp-json/wp/v2/media
public class ImageDto {

    @SerializedName("id")
    int mId;
    @SerializedName("source_url")
    String mSourceUrl;

    public int getId() {
        return mId;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }
}
