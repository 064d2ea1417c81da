/*
 * Scans a QR code and opens the screen it points to. onCreate shows a loading state and starts the
 * scanner, and the scan comes back in onActivityResult. That method cuts the text so it begins at
 * the app's QR host, picks a screen by the path prefix and passes on the full scanned text. Links
 * under the beacon path instead fetch a beacon by its slug through DataManager, and
 * getBeaconIntent picks a screen by the beacon's type. The isBeacon flag tells onActivityResult to
 * leave finishing to that fetch, so the activity closes once the scan is handled either way.
 */
package com.galtarel.calixtina.ui.qr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.di.components.ActivityComponent;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.base.SimpleLoadingActivity;
import com.galtarel.calixtina.ui.events.EventSingleActivity;
import com.galtarel.calixtina.ui.image.ImageActivity;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryActivity;
import com.galtarel.calixtina.ui.music.MusicPlayerActivity;
import com.galtarel.calixtina.ui.news.single.NewSingleActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.promotion.PromotionActivity;
import com.galtarel.calixtina.ui.ruleta.RuletaActivity;
import com.galtarel.calixtina.ui.scratch.ScratchActivity;
import com.galtarel.calixtina.ui.treasure.TreasureActivity;
import com.galtarel.calixtina.ui.video.VideoYoutubeActivity;
import com.galtarel.calixtina.ui.webview.WebviewActivity;
import com.galtarel.calixtina.util.DeepLinkUtils;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QRActivity extends SimpleLoadingActivity {

    /**
     * Injected by getActivityComponent().inject in onCreate and used only by the beacon fetch, so
     * it must be set before a scan result can arrive.
     */
    @Inject DataManager manager;

    /**
     * Set when a beacon link is scanned so that onActivityResult does not finish before the
     * asynchronous fetch has opened its screen.
     */
    private boolean isBeacon;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, QRActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        // Injection runs before startQR so that manager is ready when the scan result comes back.
        getActivityComponent().inject(this);
        // The loading state covers this screen while the scanner runs in front of it and while a
        // beacon is fetched.
        startLoading();
        startQR();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds a new component from the application component on each call; onCreate calls it once
     * to inject the fields.
     */
    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(CalixtinaApp.getAppComponent())
                .activityModule(getActivityModule())
                .build();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    /**
     * Opens QRCameraActivity through the ZXing integrator with rotation allowed and no beep; the
     * scan returns to onActivityResult.
     */
    private void startQR() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(QRCameraActivity.class);
        integrator.setPrompt("");
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The integrator returns null for request codes that are not its own, and those go to the
        // superclass instead. A cancelled scan gives a result with null contents, which
        // cleanHttpsStringWordpress turns into an empty string, so no prefix matches and the
        // activity finishes.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String contents = result.getContents();
            // Text before the host, such as a scheme, is dropped so the prefix checks can match,
            // while the screens below still receive the full scanned text.
            String cleanedString = cleanHttpsStringWordpress(contents);
            // Prefixes are checked in order and the first match wins; text with the host but an
            // unknown path, or without the host, opens nothing and the activity just finishes.
            if (cleanedString.startsWith("qr.sampletown.example/beacon")) {

                isBeacon = true;
                // Passes the uncut text; DeepLinkUtils takes the slug from it.
                loadBeaconIdFromSlug(result.getContents());

            } else if (cleanedString.startsWith("qr.sampletown.example/evento")) {

                startActivity(EventSingleActivity.getCallingIntent(this, result.getContents()));

            } else if (cleanedString.startsWith("qr.sampletown.example/itinerario")) {
                startActivity(ItineraryActivity.getCallingIntent(this, result.getContents()));
            } else if (cleanedString.startsWith("qr.sampletown.example/promocion")) {
                startActivity(PromotionActivity.getCallingIntent(this, result.getContents()));
            } else if (cleanedString.startsWith("qr.sampletown.example/lugar")) {
                startActivity(PlaceActivity.getCallingIntent(this, result.getContents()));
            } else if (cleanedString.startsWith("qr.sampletown.example/noticia")) {
                startActivity(NewSingleActivity.getCallingIntent(this, result.getContents()));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Beacon links finish once the beacon has been loaded
        if (!isBeacon) {
            finish();
        }
    }

    // Returns the link from the host onwards, or "" when the host is missing or the input is null
    public static String cleanHttpsStringWordpress(String toCleanUrl) {
        try {
            return toCleanUrl.substring(toCleanUrl.indexOf("qr.sampletown.example"));
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("CheckResult")
    private void loadBeaconIdFromSlug(String data) {
        // Fetches the beacons matching the slug and uses the first one to pick the next screen.
        // Both the success and the error path finish the activity, which the skipped finish in
        // onActivityResult relies on.
        manager.fetchBeaconBySlug(DeepLinkUtils.getSlugFromLink(data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(beacons -> {

                    // A type that opens no screen gives null, so nothing starts and the activity
                    // only finishes.
                    Intent intent = getBeaconIntent(this, beacons.get(0));
                    if (intent != null) {
                        startActivity(intent);
                    }

                    finish();

                }, t -> {
                    Timber.e(t);
                    finish();
                });
    }

    /** The screen a beacon opens, chosen by its type; null when its type opens none. */
    public static Intent getBeaconIntent(Context context, BeaconsDto beacon) {
        if (beacon.hasPlace() && beacon.getType() == BeaconsDto.TYPE.PLACE) {
            return PlaceActivity.getCallingIntent(context, beacon.getPlaceId());
        }
        if (beacon.getType() == BeaconsDto.TYPE.AUDIO) {
            return MusicPlayerActivity.getCallingIntent(context, beacon.getAudioTitle(), beacon.getAudioDescription(), beacon.getAudioUrl(), beacon.getAudioImageUrl(), beacon.getAudioImageUrl());
        }
        if (beacon.getType() == BeaconsDto.TYPE.VIDEO) {
            return VideoYoutubeActivity.getCallingIntent(context, beacon.getVideoUrl(), beacon.getVideoTitle(), beacon.getVideoDescription());
        }
        if (beacon.getType() == BeaconsDto.TYPE.IMAGE) {
            return ImageActivity.getStartIntent(context, beacon.getImageFromImageType(), beacon.getDescritionFromImageType());
        }
        if (beacon.getType() == BeaconsDto.TYPE.URL) {
            return WebviewActivity.getCallingIntent(context, beacon.getWebsiteFromTypeUrl());
        }
        if (beacon.getType() == BeaconsDto.TYPE.TREASURE) {
            return TreasureActivity.getCallingIntent(context, beacon.getCustomId(), beacon.getTitle(), beacon.getGift());
        }
        if (beacon.getType() == BeaconsDto.TYPE.RASCA) {
            // The gift text is the gift and the code on two lines, e.g. gift "Free coffee" and
            // code "AB12" become "Free coffee\nAB12".
            return ScratchActivity.getCallingIntent(context, beacon.getCustomId(), beacon.getRascaImageUrl(), beacon.getTitle(), beacon.getRascaGift() + "\n" + beacon.getRascaCode());
        }
        if (beacon.getType() == BeaconsDto.TYPE.RULETA) {
            return RuletaActivity.getCallingIntent(context, beacon.getLink());
        }
        return null;
    }

}
