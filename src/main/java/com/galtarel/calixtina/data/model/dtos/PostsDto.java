package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// GET {lang}/wp-json/wp/v2/posts (news)
public class PostsDto extends WpItemDto {

    @SerializedName("date")
    String mDate;

    /** The publication date as the API gives it ("yyyy-MM-ddTHH:mm:ss"). */
    public String getDate() {
        return mDate;
    }
}
