// Stand-in for MaterialDrawer (com.mikepenz.materialdrawer), written from its callers in this app:
// collects the drawer's settings and items; build() installs the Drawer in the activity.
package com.mikepenz.materialdrawer;

import android.app.Activity;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawerBuilder {
    private Activity mActivity;
    private AccountHeader mHeader;
    private final List<IDrawerItem> mItems = new ArrayList<>();
    private Drawer.OnDrawerItemClickListener mListener;

    public DrawerBuilder withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /** Accepted for compatibility; no shadow is drawn. */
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

    /** Needs the activity's content view to be set already. */
    public Drawer build() {
        return new Drawer(mActivity, mHeader, mItems, mListener);
    }
}
