/*
 * Sets up process-wide state when the app process starts. It plants a Timber debug tree only if no
 * tree is planted yet, and sets OpenSans as Calligraphy's default font, looked up through the
 * fontPath attribute. It then builds the Dagger AppComponent around an AppModule holding this
 * application, and registers with ServiceController. The two static getters return what onCreate
 * stored, and they return null before it has run.
 */
package com.galtarel.calixtina.app;

import android.app.Application;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.service.ServiceController;
import com.galtarel.calixtina.di.components.AppComponent;
import com.galtarel.calixtina.di.components.DaggerAppComponent;
import com.galtarel.calixtina.di.modules.AppModule;

import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CalixtinaApp extends Application {

    private static CalixtinaApp sInstance;
    private static AppComponent sAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other steps so that code run during them can already reach the
        // application through getInstance.
        sInstance = this;
        // With a tree already planted, a second DebugTree would make Timber log every message
        // twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        sAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        ServiceController.register(this);
    }

    public static CalixtinaApp getInstance() {
        return sInstance;
    }

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }
}
