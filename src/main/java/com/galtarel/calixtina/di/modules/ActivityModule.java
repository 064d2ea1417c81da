/*
 * Hands the activity it was built with to anything in the graph that asks for an Activity.
 */
package com.galtarel.calixtina.di.modules;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }
}
