/*
 * Gson target for a category. id stays 0 and name stays null when their JSON keys are missing.
 */
package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// GET {lang}/wp-json/wp/v2/categoria-lugar and categoria-itinerario
public class CategoryDto {

    @SerializedName("id")
    int mId;
    @SerializedName("name")
    String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
