package com.galtarel.calixtina.ui.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galtarel.calixtina.R;

/** An activity without presenter whose layout may hold a view_progress shown while it loads. */
public class SimpleLoadingActivity extends AppCompatActivity {

    public void startLoading() {
        showProgress(this, true);
    }

    public void stopLoading() {
        showProgress(this, false);
    }

    /** Shows or hides the activity's view_progress, if it has one. */
    static void showProgress(Activity activity, boolean show) {
        View progress = activity.findViewById(R.id.view_progress);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
