package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// GET {lang}/wp-json/wp/v2/cupon
public class CouponDto extends WpItemDto {

    @SerializedName("excerpt")
    Rendered mExcerpt;
    @SerializedName("wpcf-porcentaje")
    int mPercent;
    @SerializedName("wpcf-precio-base")
    double mBasePrice;
    @SerializedName("wpcf-valido-desde")
    String mValidFrom;
    @SerializedName("wpcf-valido-hasta")
    String mValidTo;
    @SerializedName("wpcf-lugar")
    int mPlaceId;

    public String getExcerpt() {
        return Rendered.text(mExcerpt);
    }

    /** The discount in percent. */
    public int getPercent() {
        return mPercent;
    }

    public double getBasePrice() {
        return mBasePrice;
    }

    /** "yyyy-MM-dd", null when absent. */
    public String getValidFrom() {
        return mValidFrom;
    }

    /** "yyyy-MM-dd", null when absent. */
    public String getValidTo() {
        return mValidTo;
    }

    /** The place the coupon belongs to, 0 when none. */
    public int getPlaceId() {
        return mPlaceId;
    }
}
