/*
 * A splash screen that decides which screen comes next. After injecting DataManager, it either
 * waits 600 ms and opens MainActivity, or, when showWizard() is true, fetches the wizard entries
 * and then the beacons on IO threads. Only after the beacon fetch ends, with or without an error,
 * does it start a timer. That timer opens WizardActivity with the sorted entries, or opens
 * MainActivity if no entries arrived. Timer subscriptions go into mDisposables, which onDestroy
 * disposes. Each path calls finish() after starting the next activity.
 */
package com.galtarel.calixtina.ui.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.dtos.IntroDto;
import com.galtarel.calixtina.di.components.ActivityComponent;
import com.galtarel.calixtina.di.components.DaggerActivityComponent;
import com.galtarel.calixtina.di.modules.ActivityModule;
import com.galtarel.calixtina.ui.base.SimpleLoadingActivity;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.wizard.WizardActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends SimpleLoadingActivity {

    @Inject DataManager mDataManager;
    /**
     * Stays null until the wizard fetch succeeds. If that fetch fails, the list remains null and
     * startTimerWizard goes to MainActivity.
     */
    List<IntroDto> introDtoList;
    /**
     * A zero delay, so the wizard path waits only for the two fetches. The timer still moves the
     * callback to the main thread before navigating.
     */
    private static final int SHOW_SPLASH_FOR_MILLISECONDS = 0;
    private Observable<Long> mObservableTimer;
    /** The timers; once the splash is destroyed, a timer is disposed as soon as it is added. */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Injection must come before the showWizard call below, because mDataManager is null until
        // then.
        getActivityComponent().inject(this);
        startLoading();
        if (mDataManager.showWizard()) {
            getWizard();
        } else {
            startTimerMain();
        }
    }

    public void startTimerWizard() {
        mObservableTimer = Observable.timer(SHOW_SPLASH_FOR_MILLISECONDS, TimeUnit.MILLISECONDS);
        Observable<Long> observableObserveOnHandler = mObservableTimer.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        mDisposables.add(observableObserveOnHandler.subscribe(l -> {
            // Example: a wizard response holding an empty list has size 0, so the app opens
            // MainActivity rather than the wizard.
            if (introDtoList != null && introDtoList.size() > 0) {
                startWizard();
            } else {
                startMain();
            }
        }));
    }

    public void startTimerMain() {
        // A fixed 600 ms wait on the path that skips the wizard.
        mObservableTimer = Observable.timer(600, TimeUnit.MILLISECONDS);
        // The timer emits on a new thread. observeOn moves the callback to the main thread, where
        // startActivity and finish are called.
        Observable<Long> observableObserveOnHandler = mObservableTimer.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        mDisposables.add(observableObserveOnHandler.subscribe(l -> {
            startMain();
        }));
    }
    private void startWizard() {
        // Sorts introDtoList in place with IntroDto.ComparatorOrder before passing it to
        // WizardActivity.
        Collections.sort(introDtoList, new IntroDto.ComparatorOrder());
        startActivity(WizardActivity.getCallingIntent(this, introDtoList));
        finish();
    }

    private void startMain() {
        startActivity(MainActivity.getCallingIntent(this));
        finish();
    }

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
     * Both the success and the error branch continue to getBeacons. A failed wizard fetch still
     * leads to navigation, with introDtoList left unchanged.
     */
    @SuppressLint("CheckResult")
    private void getWizard() {
        mDataManager.fetchWizard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    introDtoList = response;
                    getBeacons();
                }, error -> {
                    getBeacons();
                });
    }

    @SuppressLint("CheckResult")
    private void getBeacons() {
        mDataManager.fetchBeacons(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    startTimerWizard();
                }, error -> {
                    Timber.e(error.getMessage());
                    startTimerWizard();
                });
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
