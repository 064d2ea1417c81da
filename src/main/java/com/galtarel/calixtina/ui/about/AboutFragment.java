/*
 * Shows a fixed layout as the about page; it has no state or data to load.
 */
package com.galtarel.calixtina.ui.about;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtarel.calixtina.R;

import me.yokeyword.fragmentation.SupportFragment;

/** The app's about text. */
public class AboutFragment extends SupportFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
