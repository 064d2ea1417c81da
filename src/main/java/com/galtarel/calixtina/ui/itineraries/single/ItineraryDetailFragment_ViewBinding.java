/*
 * Wires an ItineraryDetailFragment's view fields and two click handlers to views found under a
 * given root view, and undoes that wiring on unbind. The constructor looks up each required view
 * by id, typed to its field, and attaches debounced click listeners to the add-route and share
 * buttons that call onClickAddRoute and onClickShare on the fragment. It keeps its own references
 * to those two clickable views so that unbind can detach their listeners after nulling the
 * fragment fields. unbind works once per binding.
 */
package com.galtarel.calixtina.ui.itineraries.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.galtarel.calixtina.R;

public class ItineraryDetailFragment_ViewBinding implements Unbinder {
  private ItineraryDetailFragment target;

  /**
   * Kept so unbind can remove this view's listener even after the fragment's mFabAddRoute field
   * has been cleared.
   */
  private View fabAddRouteView;

  /**
   * The share button has no fragment field, so this is the only reference through which its
   * listener can be removed.
   */
  private View shareButtonView;

  @UiThread
  public ItineraryDetailFragment_ViewBinding(final ItineraryDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails on a missing id or a view of another type, and the quoted text
    // only names the field in that failure message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_single, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_toolbar, "field 'mImage'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_single_title, "field 'mTextTitle'", TextView.class);
    target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_single_itinerary_description, "field 'mTextDescription'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count_places, "field 'mTextCount'", TextView.class);
    // Found and cast in two steps because the same view is needed both as a typed field and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.fab_add_route, "field 'mFabAddRoute' and method 'onClickAddRoute'");
    target.mFabAddRoute = Utils.castView(view, R.id.fab_add_route, "field 'mFabAddRoute'", FloatingActionButton.class);
    fabAddRouteView = view;
    // A debounced listener drops a second click that arrives right after the first, so one quick
    // double tap calls onClickAddRoute once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddRoute();
      }
    });
    target.mFabMenu = Utils.findRequiredViewAsType(source, R.id.menu_fab, "field 'mFabMenu'", FloatingActionMenu.class);
    // Looked up only to attach the share handler.
    view = Utils.findRequiredView(source, R.id.bt_share, "method 'onClickShare'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItineraryDetailFragment target = this.target;
    // A null target marks bindings already cleared, so a second unbind call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mImage = null;
    target.mTextTitle = null;
    target.mTextDescription = null;
    target.mTextCount = null;
    target.mFabAddRoute = null;
    target.mFabMenu = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    fabAddRouteView.setOnClickListener(null);
    fabAddRouteView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
