package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

/** Members shared by the WordPress REST post types (wp-json/wp/v2/<type>) the app reads. */
public abstract class WpItemDto {

    @SerializedName("id")
    int mId;
    @SerializedName("link")
    String mLink;
    @SerializedName("title")
    Rendered mTitle;
    @SerializedName("content")
    Rendered mContent;
    @SerializedName("featured_image_url")
    String mImageUrl;

    /** A WordPress text field: {"rendered": "..."}. */
    static class Rendered {
        @SerializedName("rendered")
        String mRendered;

        Rendered(String rendered) {
            mRendered = rendered;
        }

        /** The text of the field, "" when absent. */
        static String text(Rendered field) {
            return field == null || field.mRendered == null ? "" : field.mRendered;
        }
    }

    public int getId() {
        return mId;
    }

    public String getLink() {
        return mLink;
    }

    public String getTitle() {
        return Rendered.text(mTitle);
    }

    /** The body (html). */
    public String getContent() {
        return Rendered.text(mContent);
    }

    /** The url of the featured image, null when none. */
    public String getImageUrl() {
        return mImageUrl;
    }
}
