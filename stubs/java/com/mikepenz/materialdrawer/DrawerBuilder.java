// Stand-in for MaterialDrawer, from the app's calls: collects the header, items and click
// listener; build() puts the Drawer around the activity's content view.
package com.mikepenz.materialdrawer;

import android.app.Activity;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawerBuilder {
    Activity mActivity;
    AccountHeader mHeader;
    final List<IDrawerItem> mItems = new ArrayList<>();
    Drawer.OnDrawerItemClickListener mListener;

    public DrawerBuilder withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /** No shadow here. */
    public DrawerBuilder withInnerShadow(boolean innerShadow) {
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader header) {
        mHeader = header;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... items) {
        Collections.addAll(mItems, items);
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public Drawer build() {
        return new Drawer(this);
    }
}
