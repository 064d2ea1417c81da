// Stand-in for MaterialDrawer, from the app's calls: a row with a switch; only user flips (switch
// or row) reach the listener, withChecked just sets the shown state.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;

public class SwitchDrawerItem extends AbstractDrawerItem<SwitchDrawerItem> {
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchDrawerItem withChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    public SwitchDrawerItem withOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
        return this;
    }

    @Override public View createView(Context c, boolean selected) {
        LinearLayout row = (LinearLayout) super.createView(c, selected);
        SwitchCompat switchView = new SwitchCompat(c);
        switchView.setChecked(mChecked);
        switchView.setOnCheckedChangeListener((button, isChecked) -> {
            mChecked = isChecked;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, button, isChecked);
            }
        });
        row.addView(switchView);
        row.setOnClickListener(v -> switchView.toggle());
        return row;
    }
}
