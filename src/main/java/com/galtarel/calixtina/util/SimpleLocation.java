/*
 * Holds a plain latitude/longitude value type and a helper that turns an Android Address into one
 * line of text.
 */
package com.galtarel.calixtina.util;

import android.location.Address;

public class SimpleLocation {

    /** A position in degrees. */
    public static class Point {
        public final double latitude;
        public final double longitude;

        public Point(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** The address lines joined with ", ". */
    public static String getAddressText(Address address) {
        StringBuilder text = new StringBuilder();
        // The max index is inclusive, hence <=. Lines "Rúa Nova 1" and "Santiago" give "Rúa Nova
        // 1, Santiago"; an address with no lines (index -1) gives "".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }
}
