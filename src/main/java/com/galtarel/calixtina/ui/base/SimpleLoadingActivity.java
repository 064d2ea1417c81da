package com.galtarel.calixtina.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galtarel.calixtina.R;

/**
 * An activity without presenter whose layout may hold a view_progress shown while it loads.
 */
public class SimpleLoadingActivity extends AppCompatActivity {

    public void startLoading() {
        setProgressVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        setProgressVisibility(View.GONE);
    }

    private void setProgressVisibility(int visibility) {
        View progress = findViewById(R.id.view_progress);
        if (progress != null) {
            progress.setVisibility(visibility);
        }
    }
}
