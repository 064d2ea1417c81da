package com.galtarel.calixtina.data.local.prefs;

import com.galtarel.calixtina.util.SimpleLocation;

import java.util.List;

/**
 * What the app keeps on the device: saved coupons, the wizard opt-out, My routes, the last location and
 * the user's token.
 */
public interface PreferencesHelper {

    void addCoupon(String couponId);

    /** The saved coupon ids, oldest first. */
    List<String> getCoupons();

    void dontShowWizard();

    boolean showWizard();

    void addPlaceToMyRoutes(int placeId);

    void removePlaceToMyRoutes(int placeId);

    boolean isPlaceAddedToMyRoutes(int placeId);

    /** The ids of the places in My routes, in the order they were added. */
    List<Integer> getMyRoutesPlaces();

    void saveLastLocation(double latitude, double longitude);

    /** The last saved location, null when none. */
    SimpleLocation.Point getLastLocation();

    /** The stored user token, null when none. */
    String getToken();

    /** Keeps the beacon whose notification was shown as the newest one. */
    void addNotification(int beaconId);

    /** The ids of the beacons whose notifications were shown, newest first. */
    List<Integer> getNotifications();
}
