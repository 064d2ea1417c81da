package com.galtarel.calixtina.ui.main;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galtarel.calixtina.R;

/**
 * The main screen's own toolbar (menu icon, title, filter icon): transparent over a list's header,
 * or opaque in the primary colour with the title.
 */
public class MainToolbar {

    private MainActivity mActivity;
    private Toolbar mToolbar;
    private TextView mTitle;

    public MainToolbar(MainActivity activity, Toolbar toolbar, TextView title) {
        mActivity = activity;
        mToolbar = toolbar;
        mTitle = title;
    }

    public void showFilterButton(boolean show) {
        mActivity.findViewById(R.id.ic_filter).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTransparent(boolean transparent) {
        mToolbar.setBackgroundColor(transparent ? Color.TRANSPARENT : ContextCompat.getColor(mActivity, R.color.primary));
        mTitle.setVisibility(transparent ? View.INVISIBLE : View.VISIBLE);
    }
}
