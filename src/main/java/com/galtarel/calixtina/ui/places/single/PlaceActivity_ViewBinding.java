/*
 * Attaches the views of the single-place screen to fields of a PlaceActivity and routes clicks on
 * six views to its handler methods, then undoes both in unbind. The constructor looks up every
 * view under one root, so it must run after the activity's layout is set. unbind may run once;
 * afterwards the activity's view fields are null and the six views have no click listener.
 */
package com.galtarel.calixtina.ui.places.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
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
import com.silencedut.daynighttogglebutton.DayNightToggleButton;

public class PlaceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private PlaceActivity target;

  /**
   * Each of these six fields keeps one clicked view so unbind can take its listener off again; all
   * are null after unbind.
   */
  private View view2131296436;

  private View view2131296443;

  private View view2131296326;

  private View view2131296327;

  private View view2131296328;

  private View view2131296444;

  @UiThread
  public PlaceActivity_ViewBinding(PlaceActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceActivity_ViewBinding(final PlaceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_single, "field 'mToolbar'", Toolbar.class);
    target.mImageToolbar = Utils.findRequiredViewAsType(source, R.id.image_toolbar, "field 'mImageToolbar'", ImageView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_single, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLayoutMap = Utils.findRequiredView(source, R.id.map_place_detail, "field 'mLayoutMap'");
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_single_title, "field 'mTextTitle'", TextView.class);
    target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_single_place_description, "field 'mTextDescription'", TextView.class);
    target.mRecyclerGallery = Utils.findRequiredViewAsType(source, R.id.galleryRecycler, "field 'mRecyclerGallery'", RecyclerView.class);
    // One lookup serves both a field and a click method: the same view is cast into fabAddRoute
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.fab_add_route, "field 'fabAddRoute' and method 'onClickAddRoute'");
    target.fabAddRoute = Utils.castView(view, R.id.fab_add_route, "field 'fabAddRoute'", FloatingActionButton.class);
    view2131296436 = view;
    // The debouncing listener drops rapid repeat taps before calling the activity's handler; it
    // captures target, which is why unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddRoute();
      }
    });
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.menu_fab, "field 'fabMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.fab_speech, "field 'mFabSpeech' and method 'onClickSpeech'");
    // Cast to the design-library FloatingActionButton, unlike fabAddRoute, which is the
    // com.github.clans type.
    target.mFabSpeech = Utils.castView(view, R.id.fab_speech, "field 'mFabSpeech'", android.support.design.widget.FloatingActionButton.class);
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpeech();
      }
    });
    target.mToggle = Utils.findRequiredViewAsType(source, R.id.toggle_text, "field 'mToggle'", DayNightToggleButton.class);
    // Views bound only to a method get no activity field, so the field kept here and the listener
    // are the only references this binding holds to them.
    view = Utils.findRequiredView(source, R.id.bt_navigate, "method 'onClickNavigate'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigate();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_share, "method 'onClickShare'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_view, "method 'onClickOpenMap'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpenMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_text, "method 'onClickText'");
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImageToolbar = null;
    target.mCollapsingToolbar = null;
    target.mAppBarLayout = null;
    target.mLayoutMap = null;
    target.mTextTitle = null;
    target.mTextDescription = null;
    target.mRecyclerGallery = null;
    target.fabAddRoute = null;
    target.fabMenu = null;
    target.mFabSpeech = null;
    target.mToggle = null;

    // Removing each listener stops the view from holding the captured activity after the bindings
    // are cleared.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
