// Stand-in for MaterialDrawer, from the app's calls: a DrawerLayout around the activity's content
// whose left panel lists the header and a row per item.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class Drawer {

    public interface OnDrawerItemClickListener {
        /** Returning false closes the drawer. */
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }

    public interface OnDrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private final Activity mActivity;
    private final DrawerLayout mLayout;
    private final LinearLayout mPanel;
    private final OnDrawerItemClickListener mListener;
    private final Map<IDrawerItem, View> mRows = new IdentityHashMap<>();
    private IDrawerItem mSelected;
    private OnDrawerListener mOnDrawerListener;

    Drawer(DrawerBuilder builder) {
        mActivity = builder.mActivity;
        mListener = builder.mListener;
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        content.removeView(root);

        mLayout = new DrawerLayout(mActivity);
        mLayout.addView(root, new DrawerLayout.LayoutParams(MATCH, MATCH));
        ScrollView scroll = new ScrollView(mActivity);
        scroll.setBackgroundColor(Color.WHITE);
        mPanel = new LinearLayout(mActivity);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mPanel);
        mLayout.addView(scroll, new DrawerLayout.LayoutParams(AbstractDrawerItem.dp(mActivity, 280), MATCH, GravityCompat.START));
        content.addView(mLayout);

        if (builder.mHeader != null) mPanel.addView(builder.mHeader.getView());
        for (IDrawerItem item : builder.mItems) addItem(item);

        mLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerSlide(View drawerView, float slideOffset) {
                if (mOnDrawerListener != null) mOnDrawerListener.onDrawerSlide(drawerView, slideOffset);
            }

            @Override public void onDrawerOpened(View drawerView) {
                if (mOnDrawerListener != null) mOnDrawerListener.onDrawerOpened(drawerView);
            }

            @Override public void onDrawerClosed(View drawerView) {
                if (mOnDrawerListener != null) mOnDrawerListener.onDrawerClosed(drawerView);
            }
        });
    }

    public DrawerLayout getDrawerLayout() {
        return mLayout;
    }

    public void openDrawer() {
        mLayout.openDrawer(GravityCompat.START, false);
    }

    /** Closes on the next main-loop turn, so a listener set just after still hears it. */
    public void closeDrawer() {
        mLayout.post(() -> mLayout.closeDrawer(GravityCompat.START, false));
    }

    public void setOnDrawerListener(OnDrawerListener listener) {
        mOnDrawerListener = listener;
    }

    public void addItem(IDrawerItem item) {
        mPanel.addView(render(item));
    }

    /** Removes top-level items only. */
    public void removeItem(long identifier) {
        for (IDrawerItem item : new ArrayList<>(mRows.keySet())) {
            if (item.getIdentifier() == identifier && mRows.get(item).getParent() == mPanel) {
                mPanel.removeView(mRows.remove(item));
            }
        }
    }

    public void updateItem(IDrawerItem item) {
        View old = mRows.get(item);
        if (old == null || old.getParent() == null) return;
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        parent.removeViewAt(index);
        parent.addView(render(item), index);
    }

    private View render(IDrawerItem item) {
        AbstractDrawerItem<?> drawerItem = (AbstractDrawerItem<?>) item;
        View view = drawerItem.createView(mActivity, item == mSelected);
        // Icon + name rows only, not dividers or section titles.
        if (view instanceof LinearLayout && !view.hasOnClickListeners()) {
            view.setOnClickListener(v -> onRowClick(v, drawerItem));
        }
        if (item instanceof ExpandableDrawerItem && ((ExpandableDrawerItem) item).isExpanded()) {
            LinearLayout group = new LinearLayout(mActivity);
            group.setOrientation(LinearLayout.VERTICAL);
            group.addView(view);
            for (IDrawerItem subItem : ((ExpandableDrawerItem) item).getSubItems()) {
                group.addView(render(subItem));
            }
            view = group;
        }
        mRows.put(item, view);
        return view;
    }

    private void onRowClick(View row, AbstractDrawerItem<?> item) {
        int position = ((ViewGroup) row.getParent()).indexOfChild(row);
        boolean changed = false;
        if (item instanceof ExpandableDrawerItem) {
            ExpandableDrawerItem expandable = (ExpandableDrawerItem) item;
            expandable.setExpanded(!expandable.isExpanded());
            changed = true;
        }
        if (item.isSelectable() && mSelected != item) {
            IDrawerItem old = mSelected;
            mSelected = item;
            if (old != null) updateItem(old);
            changed = true;
        }
        if (changed) updateItem(item);

        OnDrawerItemClickListener listener = item.getOnDrawerItemClickListener() != null
                ? item.getOnDrawerItemClickListener() : mListener;
        if (listener != null && !listener.onItemClick(row, position, item)) closeDrawer();
    }
}
