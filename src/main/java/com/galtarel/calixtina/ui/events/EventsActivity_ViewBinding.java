/*
 * Connects EventsActivity's recycler field and sends clicks on the back image to onClickBack, then
 * undoes both in unbind. The clicked view is kept in view2131296486 so unbind can remove its
 * listener. Clearing target first makes a second unbind throw.
 */
package com.galtarel.calixtina.ui.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtarel.calixtina.R;

public class EventsActivity_ViewBinding implements Unbinder {
  private EventsActivity target;

  private View view2131296486;

  @UiThread
  public EventsActivity_ViewBinding(EventsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventsActivity_ViewBinding(final EventsActivity target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_events, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onClickBack'");
    view2131296486 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one double tap does not call
    // onClickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;

    // Removing the listener drops its reference to the activity before the stored view is cleared.
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
  }
}
