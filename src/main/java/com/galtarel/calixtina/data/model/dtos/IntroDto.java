/*
 * Holds one intro wizard slide that Gson parses from the API, and carries it between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * same four values in the same order: title string, order, images, texts. ComparatorOrder puts
 * slides in display order by their order field.
 */
package com.galtarel.calixtina.data.model.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// GET {lang}/wp-json/wp/v2/wizard (one slide of the intro wizard)
public class IntroDto implements Parcelable {

    @SerializedName("title")
    WpItemDto.Rendered mTitle;
    @SerializedName("wpcf-orden")
    int mOrder;
    @SerializedName("wpcf-imagen-wizard")
    List<String> mImages;
    @SerializedName("wpcf-texto-intro")
    List<String> mTexts;

    /** Sorts the slides by ascending order. */
    public static class ComparatorOrder implements Comparator<IntroDto> {
        @Override
        public int compare(IntroDto lhs, IntroDto rhs) {
            // Integer.compare is used instead of subtraction, so extreme order values cannot
            // overflow into the wrong sign.
            return Integer.compare(lhs.mOrder, rhs.mOrder);
        }
    }

    private IntroDto(Parcel in) {
        // The title comes back as a plain string wrapped in a new Rendered. A missing title was
        // written as "", so it stays "" after the round trip.
        mTitle = new WpItemDto.Rendered(in.readString());
        mOrder = in.readInt();
        mImages = in.createStringArrayList();
        mTexts = in.createStringArrayList();
    }

    public static final Creator<IntroDto> CREATOR = new Creator<IntroDto>() {
        @Override
        public IntroDto createFromParcel(Parcel in) {
            return new IntroDto(in);
        }

        @Override
        public IntroDto[] newArray(int size) {
            return new IntroDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The getters are written rather than the raw fields, so null lists travel as empty lists
        // and a null title travels as "".
        dest.writeString(getTitleString());
        dest.writeInt(mOrder);
        dest.writeStringList(getWpcfimagenwizard());
        dest.writeStringList(getWpcftextointro());
    }

    public String getTitleString() {
        return WpItemDto.Rendered.text(mTitle);
    }

    public int getOrder() {
        return mOrder;
    }

    /** The slide image urls (never null). */
    public List<String> getWpcfimagenwizard() {
        return mImages == null ? new ArrayList<>() : mImages;
    }

    /** The slide texts (never null). */
    public List<String> getWpcftextointro() {
        return mTexts == null ? new ArrayList<>() : mTexts;
    }
}
