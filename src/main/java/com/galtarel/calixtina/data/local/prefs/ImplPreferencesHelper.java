/*
 * Keeps the app's on-device state in one private SharedPreferences file. Each list of ids lives
 * under a single string key as comma-joined text. Every list operation reads the whole string,
 * edits a fresh ArrayList and writes the whole string back. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.galtarel.calixtina.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.util.SimpleLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PreferencesHelper on the app's "calixtina_prefs"; lists are kept as comma-joined strings. */
public class ImplPreferencesHelper implements PreferencesHelper {

    private static final String KEY_COUPONS = "coupons";
    private static final String KEY_MY_ROUTES = "my_routes";
    private static final String KEY_LATITUDE = "last_latitude";
    private static final String KEY_LONGITUDE = "last_longitude";
    private static final String KEY_NOTIFICATIONS = "notifications";

    /**
     * Initialised at construction, so the helper must be created only after CalixtinaApp.onCreate
     * has stored the instance. Otherwise getInstance returns null and construction fails.
     */
    private final SharedPreferences mPrefs =
            CalixtinaApp.getInstance().getSharedPreferences("calixtina_prefs", Context.MODE_PRIVATE);

    @Override
    public void addCoupon(String couponId) {
        addOnce(KEY_COUPONS, couponId);
    }

    @Override
    public List<String> getCoupons() {
        return getList(KEY_COUPONS);
    }

    @Override
    public void dontShowWizard() {
        mPrefs.edit().putBoolean("show_wizard", false).apply();
    }

    @Override
    public boolean showWizard() {
        return mPrefs.getBoolean("show_wizard", true);
    }

    @Override
    public void addPlaceToMyRoutes(int placeId) {
        addOnce(KEY_MY_ROUTES, String.valueOf(placeId));
    }

    @Override
    public void removePlaceToMyRoutes(int placeId) {
        List<String> places = getList(KEY_MY_ROUTES);
        // remove(Object) drops only the first match and returns false when the id is absent, in
        // which case nothing is written.
        if (places.remove(String.valueOf(placeId))) {
            putList(KEY_MY_ROUTES, places);
        }
    }

    @Override
    public boolean isPlaceAddedToMyRoutes(int placeId) {
        // Matching is on whole list elements, so id 12 is not found inside a stored "120".
        return getList(KEY_MY_ROUTES).contains(String.valueOf(placeId));
    }

    @Override
    public List<Integer> getMyRoutesPlaces() {
        return getIds(KEY_MY_ROUTES);
    }

    /** Stored as the raw bits: SharedPreferences has no double. */
    @Override
    public void saveLastLocation(double latitude, double longitude) {
        // doubleToRawLongBits keeps all 64 bits, so the value read back equals the saved one
        // exactly.
        mPrefs.edit()
                .putLong(KEY_LATITUDE, Double.doubleToRawLongBits(latitude))
                .putLong(KEY_LONGITUDE, Double.doubleToRawLongBits(longitude))
                .apply();
    }

    @Override
    public SimpleLocation.Point getLastLocation() {
        // Checking latitude alone is enough because saveLastLocation writes both keys in the same
        // edit.
        if (!mPrefs.contains(KEY_LATITUDE)) {
            return null;
        }
        return new SimpleLocation.Point(Double.longBitsToDouble(mPrefs.getLong(KEY_LATITUDE, 0)),
                Double.longBitsToDouble(mPrefs.getLong(KEY_LONGITUDE, 0)));
    }

    @Override
    public String getToken() {
        return mPrefs.getString("token", null);
    }

    @Override
    public void addNotification(int beaconId) {
        // With "3,7" stored and beacon 7 added, the list becomes [3] and then [7, 3], saved as
        // "7,3". Adding beacon 5 next gives "5,7,3".
        List<String> ids = getList(KEY_NOTIFICATIONS);
        ids.remove(String.valueOf(beaconId));
        ids.add(0, String.valueOf(beaconId));
        putList(KEY_NOTIFICATIONS, ids);
    }

    @Override
    public List<Integer> getNotifications() {
        return getIds(KEY_NOTIFICATIONS);
    }

    /**
     * Appends only when the value is absent, which keeps each value once with the oldest first. A
     * duplicate causes no write.
     */
    private void addOnce(String key, String value) {
        List<String> values = getList(key);
        if (!values.contains(value)) {
            values.add(value);
            putList(key, values);
        }
    }

    private List<Integer> getIds(String key) {
        List<Integer> ids = new ArrayList<>();
        for (String id : getList(key)) {
            // Integer.valueOf throws for an element that is not a decimal int. The ids stored
            // under these keys are written through String.valueOf(int).
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    /** A new, modifiable list of the comma-joined values under the key. */
    private List<String> getList(String key) {
        String joined = mPrefs.getString(key, "");
        // "".split(",") yields one empty element, so an empty string is special-cased. Wrapping
        // asList in an ArrayList makes the result resizable for add and remove.
        return joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    private void putList(String key, List<String> values) {
        mPrefs.edit().putString(key, TextUtils.join(",", values)).apply();
    }
}
