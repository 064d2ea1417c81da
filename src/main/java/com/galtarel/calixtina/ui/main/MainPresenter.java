/*
 * Drives the main screen through a view that must also be a FragmentActivity, because mView is
 * cast to reach the fragment manager, system services and a Geocoder context. Permission requests
 * go through a headless LocationPermissionFragment, which routes the result back to the activity.
 * startLocationRefresh registers mLocationListener, which forwards each fix to the view and
 * reverse-geocodes it into an address. Category, itinerary and token requests run as Rx
 * subscriptions handed to addSubscribe. detachView removes the location listener before the base
 * detach runs.
 */
package com.galtarel.calixtina.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.galtarel.calixtina.data.Category;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.Itinerary;
import com.galtarel.calixtina.data.model.dtos.TokenResponse;
import com.galtarel.calixtina.ui.base.RxPresenter;
import com.galtarel.calixtina.util.CommonSubscriber;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/** Loads the drawer's content, follows the location and checks the user token for the main screen. */
public class MainPresenter extends RxPresenter<MainContract.View> {

    /**
     * The only permission requested here. The rationale check in LocationPermissionFragment uses
     * the same constant.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Fragment tag, so a repeated check reuses the fragment already added instead of adding
     * another.
     */
    private static final String TAG = "location_permission";

    private final DataManager mDataManager;
    /**
     * Set only by startLocationRefresh. detachView checks it for null because updates may never
     * have started.
     */
    private LocationManager mLocationManager;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override public void onLocationChanged(Location location) {
            // Each fix goes to the view first and then starts a geocoder lookup, so every location
            // update adds one subscription.
            mView.onLocationUpdate(location);
            loadAddress(location);
        }

        @Override public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override public void onProviderEnabled(String provider) {
        }

        @Override public void onProviderDisabled(String provider) {
        }
    };

    @Inject
    public MainPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /** Reports a granted permission at once, else asks for it through a LocationPermissionFragment. */
    public void checkForLocationPermission() {
        FragmentActivity activity = (FragmentActivity) mView;
        if (ContextCompat.checkSelfPermission(activity, LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mView.onPermissionLocationGranted();
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new LocationPermissionFragment();
            // commitNow adds the fragment synchronously, so it is attached before
            // requestPermissions is called on it.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        // The result comes back to the fragment's onRequestPermissionsResult, not to this
        // presenter, and request code 1 is not checked there.
        fragment.requestPermissions(new String[]{LOCATION}, 1);
    }

    /** Starts updates from the GPS and network providers the device has. */
    public void startLocationRefresh() {
        mLocationManager = (LocationManager) ((Activity) mView).getSystemService(Context.LOCATION_SERVICE);
        boolean started = false;
        try {
            List<String> providers = mLocationManager.getAllProviders();
            // GPS is tried before network. Each provider the device lists is registered, so both
            // may feed the same listener.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider)) {
                    // Requests updates at least 10000 ms (10 s) apart and after at least 10 m of
                    // movement.
                    mLocationManager.requestLocationUpdates(provider, 10000L, 10f, mLocationListener);
                    started = true;
                }
            }
        } catch (SecurityException e) {
            Timber.e(e);
            // A SecurityException counts as a failure even if the GPS registration before it had
            // succeeded.
            started = false;
        }
        if (!started) {
            // Also reached when the device lists neither provider.
            mView.onLocationSettingsUnsuccessful();
        }
    }

    private void loadAddress(Location location) {
        // With no geocoder backend, no address is looked up, but location updates still reach the
        // view.
        if (!Geocoder.isPresent()) {
            return;
        }
        Geocoder geocoder = new Geocoder((Context) mView);
        // getFromLocation can block and throw IOException, so it runs inside fromCallable, and any
        // error goes to Timber. A maxResults of 1 asks for at most one address.
        addSubscribe(Flowable.fromCallable(() -> geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(addresses -> {
                    // Only the first address is used, and an empty result sends nothing to the
                    // view.
                    if (!addresses.isEmpty()) {
                        mView.onAddressUpdate(addresses.get(0));
                    }
                }, Timber::e));
    }

    public void saveLastLocation(Location location) {
        mDataManager.saveLastLocation(location);
    }

    public void getCategoriesPlaces() {
        addSubscribe(RxUtil.mapList(mDataManager.fetchCategoriesPlaces(), Category::mapper)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<List<Category>>(mView) {
                    @Override public void onNext(List<Category> categories) {
                        mView.onCategoriesLoaded(categories);
                    }
                }));
    }

    public void getItineraries() {
        addSubscribe(RxUtil.mapList(mDataManager.fetchItineraries(1), Itinerary::mapper)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<List<Itinerary>>(mView) {
                    @Override public void onNext(List<Itinerary> itineraries) {
                        mView.onItinerariesLoaded(itineraries);
                    }
                }));
    }

    /** Logged means a stored token that the server accepts. */
    public void checkUserAuth() {
        String token = mDataManager.getToken();
        // With no stored token, the user is reported as logged out without a network call.
        if (token == null) {
            mView.onUserLogged(false);
            return;
        }
        addSubscribe(mDataManager.validateToken(token)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<TokenResponse>(mView) {
                    @Override public void onNext(TokenResponse response) {
                        mView.onUserLogged(true);
                    }

                    // Overriding onError means any validation failure, network errors included, is
                    // reported as logged out instead of going through CommonSubscriber's error
                    // path.
                    @Override public void onError(Throwable e) {
                        Timber.e(e);
                        mView.onUserLogged(false);
                    }
                }));
    }

    /** Also stops the location updates. */
    @Override public void detachView() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.detachView();
    }

    /** Asks for the location permission and tells the activity the answer. */
    public static class LocationPermissionFragment extends Fragment {
        @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            MainContract.View view = (MainContract.View) getActivity();
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                view.onPermissionLocationGranted();
            } else if (shouldShowRequestPermissionRationale(LOCATION)) {
                view.onPermissionLocationDenied();
            } else {
                view.onPermissionLocationNeverAsk();
            }
        }
    }
}
