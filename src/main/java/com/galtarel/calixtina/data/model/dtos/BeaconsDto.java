/*
 * Gson target for a beacon record. Each field is filled by reflection from the JSON key named in
 * its annotation. A key missing from the JSON leaves the field at its Java default: null for
 * strings and 0 for ints. mType selects what the beacon opens, and the getters return the raw
 * fields with no check that they fit that type.
 */
package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// GET {lang}/wp-json/wp/v2/baliza (an iBeacon, also reached by QR, and the content it opens)
public class BeaconsDto extends WpItemDto {

    /** What the beacon opens; "wpcf-tipo" holds the constant name. */
    public enum TYPE {PLACE, AUDIO, VIDEO, IMAGE, URL, TREASURE, RASCA, RULETA}

    /**
     * Gson matches the JSON string to a constant name exactly. A value matching no constant leaves
     * mType null, so code that switches on getType has to handle null.
     */
    @SerializedName("wpcf-tipo")
    TYPE mType;
    /**
     * Major and minor are the two iBeacon numbers, read as plain ints.
     */
    @SerializedName("wpcf-major")
    int mMajor;
    @SerializedName("wpcf-minor")
    int mMinor;
    @SerializedName("wpcf-lugar")
    int mPlaceId;
    @SerializedName("wpcf-audio-titulo")
    String mAudioTitle;
    @SerializedName("wpcf-audio-descripcion")
    String mAudioDescription;
    @SerializedName("wpcf-audio-url")
    String mAudioUrl;
    @SerializedName("wpcf-audio-imagen")
    String mAudioImageUrl;
    @SerializedName("wpcf-video-url")
    String mVideoUrl;
    @SerializedName("wpcf-video-titulo")
    String mVideoTitle;
    @SerializedName("wpcf-video-descripcion")
    String mVideoDescription;
    @SerializedName("wpcf-imagen")
    String mImage;
    @SerializedName("wpcf-imagen-descripcion")
    String mImageDescription;
    @SerializedName("wpcf-url")
    String mWebsite;
    @SerializedName("wpcf-id-cupon")
    String mCustomId;
    @SerializedName("wpcf-regalo")
    String mGift;
    @SerializedName("wpcf-rasca-imagen")
    String mRascaImageUrl;
    @SerializedName("wpcf-rasca-regalo")
    String mRascaGift;
    @SerializedName("wpcf-rasca-codigo")
    String mRascaCode;

    public TYPE getType() {
        return mType;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public boolean hasPlace() {
        // A missing "wpcf-lugar" key and an explicit 0 both mean no place, because 0 is the int
        // default.
        return mPlaceId != 0;
    }

    public int getPlaceId() {
        return mPlaceId;
    }

    public String getAudioTitle() {
        return mAudioTitle;
    }

    public String getAudioDescription() {
        return mAudioDescription;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getAudioImageUrl() {
        return mAudioImageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public String getVideoDescription() {
        return mVideoDescription;
    }

    public String getImageFromImageType() {
        return mImage;
    }

    public String getDescritionFromImageType() {
        return mImageDescription;
    }

    public String getWebsiteFromTypeUrl() {
        return mWebsite;
    }

    /** The id of the coupon a treasure or scratch beacon gives. */
    public String getCustomId() {
        return mCustomId;
    }

    public String getGift() {
        return mGift;
    }

    public String getRascaImageUrl() {
        return mRascaImageUrl;
    }

    public String getRascaGift() {
        return mRascaGift;
    }

    public String getRascaCode() {
        return mRascaCode;
    }
}
