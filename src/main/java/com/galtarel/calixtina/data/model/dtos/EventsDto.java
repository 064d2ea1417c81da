/*
 * Gson target for an event, with display helpers that never return null. Each text getter gives ""
 * for a missing value. getDate turns the stored Unix seconds into a medium date in the device's
 * default locale.
 */
package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

// GET {lang}/wp-json/wp/v2/evento
public class EventsDto extends WpItemDto {

    /** Unix seconds. */
    @SerializedName("wpcf-fecha-evento")
    long mEventDate;
    @SerializedName("wpcf-lugar-evento")
    String mLocation;
    @SerializedName("wpcf-organizador")
    String mOrganization;
    @SerializedName("wpcf-web")
    String mWeb;
    @SerializedName("wpcf-telefono")
    String mPhone;

    /** The event date as a medium date in the default locale, "" when absent. */
    public String getDate() {
        // 0 is the value a missing key leaves, so it is treated as no date.
        if (mEventDate == 0) {
            return "";
        }
        // mEventDate is a long, so the multiplication stays in long. For example, 86400 seconds
        // becomes 86400000 milliseconds, one day after the epoch. The date is shown in the default
        // time zone.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(mEventDate * 1000));
    }

    public String getLocation() {
        return orEmpty(mLocation);
    }

    public String getOrganization() {
        return orEmpty(mOrganization);
    }

    public String getWeb() {
        return orEmpty(mWeb);
    }

    public String getPhone() {
        return orEmpty(mPhone);
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
