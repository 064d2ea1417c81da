// Stand-in for MaterialDrawer, from the app's calls: a row whose sub-items show while expanded
// (a click toggles); a spinner shows while loading.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandableDrawerItem extends AbstractDrawerItem<ExpandableDrawerItem> {
    private final List<IDrawerItem> mSubItems = new ArrayList<>();
    private boolean mLoading;
    private boolean mExpanded;

    public ExpandableDrawerItem withSubItems(IDrawerItem... subItems) {
        Collections.addAll(mSubItems, subItems);
        return this;
    }

    public void setIsLoading(boolean loading) {
        mLoading = loading;
    }

    public List<IDrawerItem> getSubItems() {
        return mSubItems;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override public View createView(Context c, boolean selected) {
        LinearLayout row = (LinearLayout) super.createView(c, selected);
        if (mLoading) {
            ProgressBar progress = new ProgressBar(c, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            row.addView(progress, new LinearLayout.LayoutParams(dp(c, 20), dp(c, 20)));
        }
        return row;
    }
}
