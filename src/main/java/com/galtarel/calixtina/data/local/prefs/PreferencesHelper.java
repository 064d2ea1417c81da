package com.galtarel.calixtina.data.local.prefs;

import com.galtarel.calixtina.util.SimpleLocation;

import java.util.List;

/** What the app keeps on the device. */
public interface PreferencesHelper {

    void addCoupon(String couponId);

    /** The saved coupon ids, oldest first. */
    List<String> getCoupons();

    void dontShowWizard();

    boolean showWizard();

    void addPlaceToMyRoutes(int placeId);

    void removePlaceToMyRoutes(int placeId);

    boolean isPlaceAddedToMyRoutes(int placeId);

    /** The place ids in My routes, in the order they were added. */
    List<Integer> getMyRoutesPlaces();

    void saveLastLocation(double latitude, double longitude);

    /** Null when none was saved. */
    SimpleLocation.Point getLastLocation();

    /** The user token, null when none. */
    String getToken();

    /** Keeps the beacon whose notification was shown as the newest one. */
    void addNotification(int beaconId);

    /** The beacon ids of the shown notifications, newest first. */
    List<Integer> getNotifications();
}
