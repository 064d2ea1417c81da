/*
 * Connects each view field of EventSingleActivity to a view in its layout, and disconnects them
 * again. The one-argument constructor searches the window's decor view, so it only works after
 * setContentView, which onCreate calls before binding. The two-argument constructor looks up every
 * id under the given root and assigns the view to its field. Lookup fails at once if a view is
 * missing or has the wrong type. unbind nulls every field and the stored target, so a second call
 * throws.
 */
package com.galtarel.calixtina.ui.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;

public class EventSingleActivity_ViewBinding implements Unbinder {
  private EventSingleActivity target;

  @UiThread
  public EventSingleActivity_ViewBinding(EventSingleActivity target) {
    // The decor view holds the whole window, so any view inflated into the activity can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventSingleActivity_ViewBinding(EventSingleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent or the view cannot be cast. A layout that drops one of these ids therefore fails
    // while the screen is being created.
    target.imageToolbar = Utils.findRequiredViewAsType(source, R.id.image_toolbar, "field 'imageToolbar'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_single, "field 'mToolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbarSingle = Utils.findRequiredViewAsType(source, R.id.appbar_single, "field 'appbarSingle'", AppBarLayout.class);
    target.textSingleTitle = Utils.findRequiredViewAsType(source, R.id.text_single_title, "field 'textSingleTitle'", TextView.class);
    target.textSinglePlaceDescription = Utils.findRequiredViewAsType(source, R.id.text_single_place_description, "field 'textSinglePlaceDescription'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.lytAddress = Utils.findRequiredViewAsType(source, R.id.lyt_address, "field 'lytAddress'", LinearLayout.class);
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'textDistance'", TextView.class);
    target.lytDistance = Utils.findRequiredViewAsType(source, R.id.lyt_distance, "field 'lytDistance'", LinearLayout.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.lytPhone = Utils.findRequiredViewAsType(source, R.id.lyt_phone, "field 'lytPhone'", LinearLayout.class);
    target.textWebsite = Utils.findRequiredViewAsType(source, R.id.text_website, "field 'textWebsite'", TextView.class);
    target.lytWebsite = Utils.findRequiredViewAsType(source, R.id.lyt_website, "field 'lytWebsite'", LinearLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSingleActivity target = this.target;
    // A null target means unbind already ran, so calling it twice is rejected instead of silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds on to the
    // activity.
    this.target = null;

    // Nulling each field lets the view tree be released while the activity object still exists.
    target.imageToolbar = null;
    target.mToolbar = null;
    target.collapsingToolbar = null;
    target.appbarSingle = null;
    target.textSingleTitle = null;
    target.textSinglePlaceDescription = null;
    target.textAddress = null;
    target.lytAddress = null;
    target.textDistance = null;
    target.lytDistance = null;
    target.textPhone = null;
    target.lytPhone = null;
    target.textWebsite = null;
    target.lytWebsite = null;
    target.textDate = null;
    target.container = null;
  }
}
