/*
 * Turns a CouponDto into a Parcelable value object that can be passed between Android components,
 * and formats its price and validity dates for display. Instances come only from mapper or from a
 * Parcel, because both constructors are private. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them. A new field has to go in at the same position in
 * both.
 */
package com.galtarel.calixtina.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtarel.calixtina.data.model.dtos.CouponDto;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** A discount coupon of a promotion. */
public class Coupon implements Parcelable {

    public String thumbnailUrl;
    public String title;
    public int percent;
    public String excerpt;
    public double basePrize;
    public String content;
    public int placeId;
    /** "yyyy-MM-dd" or null. */
    public String validFrom;
    /** "yyyy-MM-dd" or null. */
    public String validTo;

    private Coupon() {
    }

    public static Coupon mapper(CouponDto dto) {
        Coupon coupon = new Coupon();
        coupon.thumbnailUrl = dto.getImageUrl();
        coupon.title = dto.getTitle();
        coupon.percent = dto.getPercent();
        coupon.excerpt = dto.getExcerpt();
        // The DTO's base price is stored under the field name basePrize.
        coupon.basePrize = dto.getBasePrice();
        coupon.content = dto.getContent();
        coupon.placeId = dto.getPlaceId();
        coupon.validFrom = dto.getValidFrom();
        coupon.validTo = dto.getValidTo();
        return coupon;
    }

    /** The base price less the discount, with two decimals. */
    public String getPrizeWithDiscount() {
        // The arithmetic is in double from left to right, so nothing truncates. For example, base
        // 20.0 at 15 percent gives 20.0 * 85 / 100 = 17.0, shown as "17.00". Some default locales
        // show a comma instead, as in "17,00".
        return String.format(Locale.getDefault(), "%.2f", basePrize * (100 - percent) / 100);
    }

    public String getValidFromFormated(Locale locale) {
        return format(validFrom, locale);
    }

    public String getValidToFormated(Locale locale) {
        return format(validTo, locale);
    }

    /** A "yyyy-MM-dd" date as a medium date of the locale, "" when absent or unreadable. */
    private static String format(String date, Locale locale) {
        if (date == null) {
            return "";
        }
        try {
            // The fixed US-locale pattern reads the stored text the same way on every device. The
            // result is then rendered in the locale passed in, and a ParseException yields ""
            // instead of an error.
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    private Coupon(Parcel in) {
        thumbnailUrl = in.readString();
        title = in.readString();
        percent = in.readInt();
        excerpt = in.readString();
        basePrize = in.readDouble();
        content = in.readString();
        placeId = in.readInt();
        validFrom = in.readString();
        validTo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnailUrl);
        dest.writeString(title);
        dest.writeInt(percent);
        dest.writeString(excerpt);
        dest.writeDouble(basePrize);
        dest.writeString(content);
        dest.writeInt(placeId);
        dest.writeString(validFrom);
        dest.writeString(validTo);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name when rebuilding Coupons, or arrays of
     * them, from a Parcel.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
